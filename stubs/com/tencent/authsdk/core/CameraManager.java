// Stand-in for the Tencent AuthSDK's camera helper, over android.hardware.Camera.
package com.tencent.authsdk.core;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private Camera camera;
    private boolean front;

    public static CameraManager getInstance() {
        return instance;
    }

    public void setFrontCamera(boolean front) {
        this.front = front;
    }

    public void openCamera(SurfaceHolder holder, int width, int height, int rotation, boolean mirror) throws IOException {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int n = 0; n < Camera.getNumberOfCameras(); n++) {
            Camera.getCameraInfo(n, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) id = n;
        }
        camera = Camera.open(id);
        if (camera == null) throw new IOException("no camera");
        int degrees = new int[]{0, 90, 180, 270}[rotation & 3];
        camera.setDisplayOrientation((90 - degrees + 360) % 360);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) camera.takePicture(null, null, callback);
    }

    public void closeCamera() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
