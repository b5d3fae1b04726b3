/*
 * Animation that applies a 180-degree Y rotation, pivoted on the view's center, to each frame;
 * initialize fixes the center, duration and interpolator before frames are drawn.
 */
package me.nereo.multi_image_selector.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Flips the view by 180 degrees around the Y axis through its center.
 */
public class Rotate3dAnimation extends Animation {
    Camera camera = new Camera();
    int centerX;
    int centerY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        Matrix matrix = t.getMatrix();
        // save and restore keep the Camera's rotation from piling up across frames; the angle
        // stays 180 whatever interpolatedTime is.
        camera.save();
        camera.rotateY(180);
        camera.getMatrix(matrix);
        // Moves the view center to the origin before the rotation and back after it, so the turn
        // pivots on the center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2;
        this.centerY = height / 2;
        // Set here, the 2000 ms duration overrides any setDuration made before the animation is
        // initialized.
        setDuration(2 * 1000);
        setInterpolator(new DecelerateInterpolator());
    }
}
