/*
 * Shows a bitmap scaled to cover the view, lets the user pinch-zoom between that fitted scale and
 * four times it and drag within the image edges, and crops out whatever currently covers the view.
 * Touch handling only updates shared state (scale, translation, pending deltas, pinch focus and an
 * integer mode) and then invalidates. onDraw rebuilds the matrix from that state according to the
 * mode. Mode 1 means nothing touched yet, 2 and 3 mean zoom in and out, 4 means drag and 5 means
 * relayout after a size change. saveCrop reads the same translation and displayed size to map view
 * pixels back to bitmap pixels.
 */
package net.zennoria.artedu.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZoomImageView extends View {

    private Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float lastX = -1f;
    private float lastY = -1f;
    /**
     * Draw mode chosen by touch and layout events and read by onDraw; it starts at 1, the
     * untouched state.
     */
    private int mode = 1;
    private double lastDistance;
    private int viewWidth;
    private int viewHeight;

    /**
     * Screen pixels per bitmap pixel. It is bounded below by minScale, the cover-fit scale, and
     * above by four times that.
     */
    private float scale;
    /**
     * Size of the bitmap on screen at the current scale, set by fitToView and drawClamped and used
     * to clamp drags and crops.
     */
    private float imageDisplayWidth;
    private float imageDisplayHeight;

    private float minScale;
    private float transX;
    private float transY;
    /**
     * Ratio of the latest pinch step. drawClamped consumes it for the translation and resets it to
     * 1.
     */
    private float scaleFactor;
    private float focusX;
    private float focusY;
    /**
     * Finger movement not yet applied. drawDragged adds it to the translation and zeroes it.
     */
    private float deltaX;
    private float deltaY;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context) {
        super(context);
    }

    /**
     * Euclidean distance between the first two pointers. It needs an event with at least two
     * pointers.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    public void setViewSize(int width, int height){
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Modes 1 and 5 refresh the view size and refit the image, which discards any zoom or pan.
        switch (mode) {
            case 1: // none
                // Initial draw, nothing touched yet
                viewWidth = getWidth();
                viewHeight = getHeight();
                fitToView();
                drawImage(canvas);
                break;
            case 2: // zoom in
            case 3: // zoom out
                drawClamped(canvas);
                return;
            case 4: // drag
                drawDragged(canvas);
                return;
            case 5: // resize
                viewWidth = getWidth();
                viewHeight = getHeight();
                fitToView();
                drawImage(canvas);
                break;
        }

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    private void drawImage(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * Rebuilds the matrix at the new scale. The fits-or-not test uses the displayed size from
     * before this step, while the centering and clamping use the new scaled size.
     */
    private void drawClamped(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        float scaledWidth = (float) bitmap.getWidth() * scale;
        float scaledHeight = (float) bitmap.getHeight() * scale;
        float translateX;
        float translateY;
        if (imageDisplayWidth < viewWidth) {
            // It fits into view
            translateX = (viewWidth - scaledWidth) / 2.0f;
        } else {
            // Zooms about the pinch focus so the image point under it stays put. For example,
            // transX -100, factor 1.5 and focus 200 give -150 - 100 = -250, and the point that was
            // 300 screen pixels from the left edge lands at -250 + 450 = 200.
            translateX = transX * scaleFactor + focusX * (1 - scaleFactor);
            // The image is kept from leaving a gap at either edge. With view width 1000 and scaled
            // width 1200, translateX stays within -200..0.
            if (translateX > 0) {
                translateX = 0;
            } else if (viewWidth - translateX > scaledWidth) {
                translateX = viewWidth - scaledWidth;
            }
        }
        if (imageDisplayHeight < viewHeight) {
            // It fits into view
            translateY = (viewHeight - scaledHeight) / 2.0f;
        } else {
            translateY = transY * scaleFactor + focusY * (1 - scaleFactor);
            if (translateY > 0) {
                translateY = 0;
            } else if (viewHeight - translateY > scaledHeight) {
                translateY = viewHeight - scaledHeight;
            }
        }
        matrix.postTranslate(translateX, translateY);
        transX = translateX;
        transY = translateY;
        // Resetting the factor keeps a redraw without a new pinch step from shifting the
        // translation again.
        scaleFactor = 1f;
        imageDisplayWidth = scaledWidth;
        imageDisplayHeight = scaledHeight;
        drawImage(canvas);
    }

    private void drawDragged(Canvas canvas) {
        matrix.reset();
        float translateX = transX + deltaX;
        float translateY = transY + deltaY;
        matrix.postScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        transX = translateX;
        transY = translateY;
        // Zeroing the deltas means a repeated draw does not apply the same movement twice.
        deltaX = 0;
        deltaY = 0;
        drawImage(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After any interaction, a size change switches to mode 5 so the next draw refits. In mode
        // 1 each draw refits anyway.
        if (changed) {
            if (mode != 1) {
                mode = 5;
                postInvalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The exact float comparison holds after a full zoom-out, because both fitToView and the
        // pinch clamp assign minScale itself.
        if (minScale == scale) {
            // At minimum zoom, let the parent take touch events
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            // Otherwise prevent the parent from taking touch events
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getActionMasked();
        switch (action) {
            // Clearing the last position makes the next drag start from its own first point
            // instead of jumping.
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The second finger landing sets the baseline distance that later moves compare
                // against.
                if (event.getPointerCount() == 2) {
                    lastDistance = spacing(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Going from two fingers to one clears the last position, so the remaining finger
                // does not jump from a stale point.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL: {
                if (event.getPointerCount() == 1) { // Drag
                    float x = event.getX();
                    float y = event.getY();
                    // The first move after a reset yields a zero delta.
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    mode = 4;
                    deltaX = x - lastX;
                    deltaY = y - lastY;
                    // Each axis's delta is dropped whole, not shortened, if it would expose
                    // background. With transX -50, a +80 move would give 30 > 0, so deltaX becomes
                    // 0.
                    if (transX + deltaX > 0) { // left side clamp
                        deltaX = 0;
                    } // Right side clamp
                    else if (viewWidth - (transX + deltaX) > imageDisplayWidth) {
                        deltaX = 0;
                    }
                    if (transY + deltaY > 0) {
                        deltaY = 0;
                        // top clamp
                    } else if (viewHeight - (transY + deltaY) > imageDisplayHeight) { // Bottom
                        deltaY = 0;
                        // clamp
                    }
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) { // Pinch
                    updateFocus(event);
                    double distance = spacing(event);
                    if (distance > lastDistance) {
                        mode = 2; // zoom in
                    } else {
                        mode = 3; // zoom out
                    }
                    // If we reach min or max zoom stop it there!
                    if (mode == 2 && scale < minScale * 4.0f
                            || mode == 3 && scale > minScale) {
                        // For example, distances 200 then 220 give a factor of 1.1. With minScale
                        // 0.5 the cap is 2.0, so 1.9 * 1.1 = 2.09 is pinned to 2.0 while the
                        // factor used for the translation stays 1.1.
                        scaleFactor = (float) (distance / lastDistance);
                        scale *= scaleFactor;
                        // Pin it down
                        if (scale > minScale * 4.0f) {
                            scale = minScale * 4.0f;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        // The baseline advances only when a step is applied, so a pinch held at a
                        // limit keeps its old reference distance.
                        lastDistance = distance;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Only stores the bitmap and schedules a draw; fitting happens in onDraw.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    private void fitToView() {
        if (bitmap != null) {
            matrix.reset();
            final int intrinsicWidth = bitmap.getWidth();
            final int intrinsicHeight = bitmap.getHeight();
            // The scale makes the image cover the view, with the longer side overflowing and
            // centered. A 4000x2000 bitmap in a 1000x1000 view gets display size 2000x1000, scale
            // 0.5, transX -500 and transY 0.
            if (intrinsicWidth / (intrinsicHeight * 1.0f) >= viewWidth / (viewHeight * 1.0f)) {
                imageDisplayHeight = viewHeight;
                imageDisplayWidth = imageDisplayHeight * intrinsicWidth / intrinsicHeight;
            } else {
                imageDisplayWidth = viewWidth;
                imageDisplayHeight = imageDisplayWidth * intrinsicHeight / intrinsicWidth;
            }

            scale = imageDisplayWidth / (intrinsicWidth * 1.0f);
            // Here the lower zoom bound is fixed at the current cover-fit scale.
            minScale = scale;
            matrix.postScale(scale, scale);
            transX = (viewWidth - imageDisplayWidth) / 2.0f;
            transY = (viewHeight - imageDisplayHeight) / 2.0f;
            matrix.postTranslate(transX, transY);
        }
    }

    private void updateFocus(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        // The midpoint of the two fingers is the anchor drawClamped zooms about.
        focusX = (x1 + x2) / 2.0f;
        focusY = (y1 + y2) / 2.0f;
    }

    /**
     * 保存裁剪后的图片
     */
    public void saveCrop(String destination){

        if (bitmap == null) {
            return;
        }
        // In mode 1 the fitted state is recomputed from the stored view size, which setViewSize
        // may have supplied before any draw.
        if (mode == 1){
            fitToView();
        }

        // Bitmap pixels per screen pixel, the inverse of the scale field. In the 4000x2000 example
        // this is 2, so dx = 500 * 2 = 1000, dy = 0 and the crop is the centered 2000x2000 square.
        float scale = (float)bitmap.getWidth()/imageDisplayWidth;

        // While the image covers the view, transX is at most 0, so its magnitude is how far the
        // view's left edge sits inside the image.
        float dx = Math.abs(0- transX) * scale;

        float dy = Math.abs(0 - transY) * scale;

        float width = viewWidth * scale;

        float height = viewHeight * scale;

        // The offsets and size are truncated to whole pixels.
        Bitmap crop = Bitmap.createBitmap(bitmap, (int)dx, (int)dy, (int)width, (int)height);
        try {
            File file = new File(destination);
            if (!file.exists()){
                // Missing parent directories are created before the file.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The crop is written as JPEG at quality 100. IO errors are only printed, and the
            // method returns normally.
            crop.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
