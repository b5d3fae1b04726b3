/*
 * Drives ID-card photo capture and OCR for CameraActivity. The camera opens only when the
 * controller is not paused, the surface exists, the camera is not already open and the activity
 * state is not 1; onResume, onPause and the surface callbacks set these flags and retry. takePhoto
 * leads to PhotoCaptureCallback, which closes the camera, crops the picture through cropPhoto and
 * returns its path to the activity. uploadOcrImage uploads that file with IdCardBackCallback,
 * whose query reply goes to IdCardFrontCallback, which fills cardBuilder and reports to the
 * activity. The 0x10 bit of sideMode selects side 0; without it the side is 1.
 */
package com.tencent.authsdk.ocr;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.activity.CameraActivity;
import com.tencent.authsdk.config.SdkConfig;
import com.tencent.authsdk.core.CameraManager;
import com.tencent.authsdk.core.ReportManager;
import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.core.net.OcrRequest;
import com.tencent.authsdk.util.BitmapUtils;
import com.tencent.authsdk.util.FileUtils;
import com.tencent.authsdk.util.ImageCompressor;

public class CameraOcrController implements SurfaceHolder.Callback {

    CameraActivity activity;
    private SurfaceView previewView;
    private boolean cameraOpened = false;

    /**
     * Holds the side bit 0x10 plus a low bit that is set when backend OCR is enabled.
     */
    private int sideMode = 0;
    private boolean paused;
    private boolean surfaceReady;
    IDCardInfo.Builder cardBuilder;

    private OcrManager.OcrCallback backCallback = new IdCardBackCallback(this);
    OcrManager.OcrCallback frontCallback = new IdCardFrontCallback(this);

    public CameraOcrController(CameraActivity activity, SurfaceView previewView) {
        this.activity = activity;
        this.previewView = previewView;

        previewView.setKeepScreenOn(true);
        this.previewView.setFocusable(true);

        this.previewView.getHolder().addCallback(this);

        // With backend OCR enabled this is 17 (0x11), otherwise 16 (0x10); both start on side 0.
        sideMode = SdkConfig.getInstance().getConfig().getOcr().isBackend() ? 17 : 16;
    }

    /**
     * Rotates the picture 90 degrees and then cuts a preview-sized area from its center. Example:
     * a 1080x1920 rotated image with a 720x1280 preview gives x = 180 and y = 320. If the preview
     * is larger than the image on an axis, that axis starts at 0 and keeps the full image size.
     * Returns null when the bitmap is null, and recycles the input bitmap before returning.
     */
    final String cropPhoto(Bitmap bitmap, Point previewSize) {
        String photoPath = null;

        if (bitmap != null) {
            int width = previewSize.x;
            int height = previewSize.y;

            // rotate, then crop the centre to the preview size
            Bitmap bitmapRotated = BitmapUtils.rotate(bitmap, 90.0F);
            int rotateWidth = bitmapRotated.getWidth();
            int rotateHeight = bitmapRotated.getHeight();
            int x = rotateWidth / 2 - width / 2;
            int y = rotateHeight / 2 - height / 2;
            if (x < 0) {
                x = 0;
                width = rotateWidth;
            }
            if (y < 0) {
                y = 0;
                height = rotateHeight;
            }
            Bitmap cropBitmap = Bitmap.createBitmap(
                    bitmapRotated,
                    x, y,
                    width, height
            );
            if (cropBitmap != null) {
                photoPath = FileUtils.saveBitmap(cropBitmap);
            }

            if (bitmapRotated.isRecycled()) {
                bitmapRotated.recycle();
            }
            if (cropBitmap.isRecycled()) {
                cropBitmap.recycle();
            }
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return photoPath;
    }

    void fillCardInfo(OcrRequest.IdCardResult result) {
        // The builder is created once and kept, so side 0 fields (number, name, address) and side
        // 1 fields (authority, validity) build up in the same object.
        if (cardBuilder == null) {
            cardBuilder = new IDCardInfo.Builder();
        }
        if (getSide() == 0) {
            cardBuilder.IDcard(result.idcard)
                    .name(result.name)
                    .IDcard_address(result.address);
        } else {
            cardBuilder.authority(result.authority)
                    .valid_date(result.validDate);
        }
    }

    private void recognizeFile(String path) {
        Bitmap bitmap;
        try {
            // Decodes with limits of 1000 by 1000, then compresses the image before upload. A null
            // bitmap or any exception reports failure to the activity without showing the loading
            // view.
            bitmap = BitmapUtils.decodeFile(path, 1000, 1000);
            if (bitmap != null) {
                activity.showLoading();
                OcrManager ocrManager = OcrManager.getInstance();
                ocrManager.uploadImage(ImageCompressor.compress(bitmap), ".jpg", backCallback);
            } else {
                activity.onRecognized(false, null, "ocr识别失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.onRecognized(false, null, "ocr识别失败");
        }
    }

    final void closeCamera() {
        cameraOpened = false;
        CameraManager.getInstance().closeCamera();
    }

    public void onResume() {
        paused = false;
        openCamera();
    }

    public void takePhoto(Point photoSize) {
        CameraManager.getInstance().takePicture(new PhotoCaptureCallback(this, photoSize));
    }

    public void uploadOcrImage(String photoPath) {
        recognizeFile(photoPath);

        // The report key follows the current side, and the report is sent after the upload request
        // has been started.
        if (getSide() == 0) {
            ReportManager.getInstance(activity).report("ocrface.upload", 4);
        } else {
            ReportManager.getInstance(activity).report("ocrback.upload", 4);
        }
    }

    public void onPause() {
        paused = true;
        closeCamera();
    }

    public int getSide() {
        // Side 0 while the 0x10 bit is set, side 1 otherwise.
        return (sideMode & 0x10) == 16 ? 0 : 1;
    }

    public int advanceSide() {
        // With the side bit set, only the low bit is kept: 17 becomes 1 and 16 becomes 0, and both
        // now read as side 1. Without the side bit the mode becomes 0.
        sideMode = (sideMode & 0x10) == 16 ?
                sideMode & 1 : sideMode & 0;
        return sideMode;
    }

    public boolean isSideSwitched() {
        // Same expression as advanceSide but without storing it. It is true only for 17: 17 & 1 =
        // 1, while 16 gives 0 and 1 gives 1 & 0 = 0.
        return ((sideMode & 0x10) == 16 ?
                sideMode & 1 : sideMode & 0) != 0;
    }

    public void openCamera() {
        // Any of these flags blocks the open, so whichever of onResume and surfaceCreated comes
        // last is the call that opens the camera.
        if (paused || !surfaceReady || cameraOpened) {
            return;
        }
        if (activity.getState() == 1) {
            return;
        }
        try {
            // Always uses the rear camera. cameraOpened is set only after openCamera succeeds; on
            // an exception the activity gets the camera-failed message and a later call may retry.
            CameraManager.getInstance().setFrontCamera(false);
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            CameraManager.getInstance().openCamera(previewView.getHolder(), previewView.getWidth(), previewView.getHeight(), rotation, false);
            cameraOpened = true;
            activity.onCameraOpened();
        } catch (Exception e) {
            e.printStackTrace();
            activity.onCameraError("相机开启失败");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Marks the surface usable before openCamera checks it.
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing surfaceReady stops openCamera from reopening the camera until a new surface is
        // created.
        surfaceReady = false;
        closeCamera();
    }

    public void release() {
        // Drops the activity reference and closes the camera; meant as the last call on this
        // controller.
        activity = null;
        closeCamera();
    }
}
