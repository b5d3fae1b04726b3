// Stand-in for the Tencent AuthSDK's ID card camera page, driving CameraOcrController.
package com.tencent.authsdk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.ocr.CameraOcrController;
import com.tencent.authsdk.util.ResourceUtils;

public class CameraActivity extends ActivityContext implements View.OnClickListener {
    /** 1 while a photo is being taken or recognised. */
    private int state;
    private SurfaceView previewView;
    private CameraOcrController controller;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "sdk_activity_camera"));
        previewView = (SurfaceView) findViewById(ResourceUtils.getIdentifier(this, "id", "sdk_activity_camera_preview"));
        findViewById(ResourceUtils.getIdentifier(this, "id", "sdk_activity_camera_shutter")).setOnClickListener(this);
        controller = new CameraOcrController(this, previewView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
    }

    @Override
    public void onClick(View v) {
        if (state == 1) return;
        state = 1;
        controller.takePhoto(new Point(previewView.getWidth(), previewView.getHeight()));
    }

    public int getState() {
        return state;
    }

    public void onCameraOpened() {
        state = 0;
    }

    public void onCameraError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void onPhotoTaken(String photoPath) {
        if (photoPath == null) onRecognized(false, null, "ocr识别失败");
        else controller.uploadOcrImage(photoPath);
    }

    public void showLoading() {
        loadingDialog = new AlertDialog.Builder(this).setMessage("识别中…").setCancelable(false).show();
    }

    /** A recognised side moves on to the other side, or returns the card to the input page. */
    public void onRecognized(boolean finished, IDCardInfo info, String message) {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        state = 0;
        if (finished && info != null && controller.advanceSide() == 0) {
            setResult(RESULT_OK, new Intent().putExtra("idcard_info", info));
            finish();
        } else {
            controller.openCamera();
        }
    }
}
