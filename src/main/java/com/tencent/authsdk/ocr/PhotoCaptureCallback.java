/*
 * Camera picture callback for ID-card capture. It decodes the picture bytes, closes the camera,
 * crops the image to the size given to takePhoto through controller.cropPhoto, and passes the
 * saved path to the activity's onPhotoTaken.
 */
package com.tencent.authsdk.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;

class PhotoCaptureCallback implements Camera.PictureCallback {

    final CameraOcrController controller;
    final Point point;

    PhotoCaptureCallback(CameraOcrController controller, Point point) {
        this.controller = controller;
        this.point = point;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
        Bitmap bitmap = null;
        // With null bytes the camera is left open, cropPhoto gets a null bitmap and returns null,
        // and onPhotoTaken receives a null path.
        if (bytes != null) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            controller.closeCamera();
        }

        String photoPath = controller.cropPhoto(bitmap, point);
        controller.activity.onPhotoTaken(photoPath);
    }
}
