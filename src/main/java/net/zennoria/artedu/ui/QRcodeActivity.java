/*
 * Scans QR codes from the camera preview with ZBar and, after the user confirms, posts the code
 * together with the ids given by the caller. onStart opens the camera and starts a preview whose
 * frames go to previewCallback. On the first QR hit, scanning stops and a confirmation dialog
 * chosen by type appears; confirming calls submitQrcode, which posts the code and closes the
 * screen. Autofocus runs as a loop: autoFocusCallback re-posts autoFocusRunnable every second, and
 * the runnable refocuses only while scanning is true. onStop releases the camera and sets
 * needsPreview, so the next onStart opens it again and restarts the preview.
 */
package net.zennoria.artedu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bertsir.zbar.Qr.Image;
import cn.bertsir.zbar.Qr.ImageScanner;
import cn.bertsir.zbar.Qr.Symbol;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.LessonParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.view.CameraPreview;

public class QRcodeActivity extends BaseTitleBarActivity {
    private Camera camera;
    private ImageScanner imageScanner;
    private Handler handler;
    private FrameLayout previewContainer;
    /**
     * startCamera starts the preview only while this is true and then clears it; onStop sets it
     * back so that returning to the screen resumes scanning.
     */
    private boolean needsPreview = true;
    /**
     * Gates the autofocus loop; setting it to false stops refocusing after the next callback.
     */
    private boolean scanning = true;
    /**
     * Read from "mType" with a default of 1. It picks the info text, the dialog text and the ids
     * that submitQrcode sends: 3 sends sveId, 4 sends plessonOrderNum, and any other value sends
     * lessonId and classId.
     */
    private long type;
    private long sveId;
    private long lessonId;
    private long classId;
    private String plessonOrderNum;
    private Context context = this;

    static {
        // Loaded when the class is first initialized, so before startCamera creates any
        // ImageScanner.
        System.loadLibrary("iconv");
    }

    //相机
    private CameraPreview cameraPreview;

    /**
     * Runs one second after each focus completes; when scanning is false it stops, and the loop
     * ends.
     */
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                camera.autoFocus(autoFocusCallback);
            }
        }
    };
    //扫码后的回调接口
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each frame's leading luminance bytes are read as an 8-bit grey "Y800" image of the
            // preview size.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = parameters.getPreviewSize();
            Image barcode = new Image(previewSize.width, previewSize.height, "Y800");
            barcode.setData(data);

            int result = imageScanner.scanImage(barcode);
            Log.d("mylog", "qr code result code " + result);
            // A non-zero value means at least one symbol was found.
            if (result != 0) {
                scanning = false;
                // The preview stops before the dialog appears, so further frames cannot open a
                // second dialog.
                QRcodeActivity.this.camera.setPreviewCallback(null);
                QRcodeActivity.this.camera.stopPreview();

                for (Symbol sym : imageScanner.getResults()) {
                    // 64: QR code symbol type
                    if (sym.getType() == 64) {
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        vibrator.vibrate(400);
                        if (getCodeTypeName(sym.getType()).equals("二维码")) {
                            final String qrData = sym.getData();
                            // Only data containing this prefix is accepted; any other QR content
                            // shows a toast and closes the screen.
                            if (qrData.contains("zennoria://qrlogin/")) {
                                // In each branch below, cancelling the dialog closes the screen,
                                // while confirming submits qrData.
                                if (type == 1) {
                                    DialogHelper.showConfirmDialog(QRcodeActivity.this, "使用电脑操作将无法返回手机操作模式", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            submitQrcode(qrData);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else if (type == 4) {
                                    DialogHelper.showConfirmDialog(QRcodeActivity.this, "是否进入电脑/电视端互动教室？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            submitQrcode(qrData);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                } else {
                                    DialogHelper.showConfirmDialog(QRcodeActivity.this, "是否使用投屏?", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            submitQrcode(qrData);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.show(QRcodeActivity.this, "无效二维码");
                                finish();
                            }
                            // This does not restart the preview; only a later startCamera call,
                            // after onStop, starts it again.
                            needsPreview = true;
                        } else {
                            ToastUtils.show(QRcodeActivity.this, "无效二维码");
                            finish();
                        }
                    } else {
                        // The symbol is not a QR code, so the preview restarts and scanning
                        // resumes. needsPreview is cleared so startCamera does not start the
                        // preview a second time.
                        needsPreview = false;
                        QRcodeActivity.this.camera.setPreviewCallback(previewCallback);
                        QRcodeActivity.this.camera.startPreview();
                        scanning = true;
                    }
                }
            }
        }
    };

    /**
     * Camera.open() returns null on devices without a back-facing camera. In that case the code
     * opens a front-facing one. Any exception, such as a camera already in use, is printed, and
     * null is returned.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                int selectedCameraId = -1;
                Camera.CameraInfo ci = new Camera.CameraInfo();
                int numberOfCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.getCameraInfo(i, ci);
                    if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        selectedCameraId = i;
                        camera = Camera.open(selectedCameraId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Unlike stopCamera, this also clears scanning but leaves the preview views in place.
     * onDestroy calls it; onStop has normally released the camera already, in which case it does
     * nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            scanning = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns early when the permission request returns false. A null camera shows a dialog whose
     * button closes the screen, and any other failure shows a toast and closes it.
     */
    private void startCamera() {

        if (!requestStorageAndCameraPermissions()) {
            return;
        }
        try {
            camera = openCamera();
            if (camera == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("ZBar4Android");
                dialog.setMessage("ZBar4Android获取相机失败，请重试！");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.create().show();
            } else {
                Symbol.scanType = 1;

                imageScanner = new ImageScanner();

                //关闭其他类型的码扫描
                imageScanner.setConfig(0, 0, 0);
                //只开启二维码扫描
                imageScanner.setConfig(64, 0, 1);


                // CameraPreview receives both callbacks. A new one is added on every start, which
                // is why stopCamera removes the old views.
                cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
                previewContainer = (FrameLayout) findViewById(R.id.cameraPreview);
                previewContainer.addView(cameraPreview);
                if (needsPreview) {
                    needsPreview = false;
                    camera.setPreviewCallback(previewCallback);
                    camera.startPreview();
                    scanning = true;
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "请检查摄像头权限是否开通", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Views are removed before release so that the next startCamera does not stack a second
     * preview on top of the old one.
     */
    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewContainer.removeAllViews();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode);
        setTitle("扫码进入");
        // If this returns false, type and the ids keep their field defaults of 0, and no info text
        // is set.
        if (!requestStorageAndCameraPermissions()) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        type = getIntent().getIntExtra("mType", 1);
        sveId = getIntent().getLongExtra("sveId", 0);
        lessonId = getIntent().getLongExtra("lessonId", 0);
        classId = getIntent().getLongExtra("classId", 0);
        plessonOrderNum = getIntent().getStringExtra("plessonOrderNum");
        TextView tvInfo = (TextView) findViewById(R.id.tv_info);
        if (type == 1) {
            tvInfo.setText(getResources().getString(R.string.qrcode_msg));
        } else if (type == 2 || type == 3) {
            tvInfo.setText(getResources().getString(R.string.qrcode_msg2));
        } else if (type == 4) {
            tvInfo.setText(getResources().getString(R.string.qrcode_msg_3));
        }
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released after super.onDestroy. The references below are cleared so that
        // late callbacks see null rather than a dead camera.
        releaseCamera();

        imageScanner = null;
        autoFocusRunnable = null;
        handler = null;
        autoFocusCallback = null;
        cameraPreview = null;
        previewCallback = null;
        camera = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sets needsPreview so the onStart that follows restarts the preview with a fresh camera.
        needsPreview = true;
        scanning = false;
        stopCamera();
    }

    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera focusCamera) {
            // Re-posts the focus request one second later, whether or not this focus attempt
            // succeeded.
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    /**
     * Example: with type 4 only pLessonOrderNum is set, and the JSON is sent as data next to the
     * raw qrcode and the type. The screen closes after both success and failure.
     */
    private void submitQrcode(String qrData) {
        LessonParam param = new LessonParam();
        LessonParam.LessonParam1 params = new LessonParam.LessonParam1();
        if (type == 3) {
            params.sveId = sveId;
        } else if (type == 4) {
            params.pLessonOrderNum = plessonOrderNum;
        } else {
            params.lessonId = lessonId;
            params.classId = classId;
        }
        String jsonData = JSON.toJSONString(params);
        param.qrcode = qrData;
        param.data = jsonData;
        param.type = type;
        HttpUtils.doPost(param, new IHttpCallback<BaseDataResult>() {
            @Override
            public void onNetSuccess(BaseDataResult baseResult) {
                ToastUtils.show(QRcodeActivity.this, "电脑操作设置成功");
                finish();
            }

            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetFail(int errorCode, String errorMessage) {
                ToastUtils.show(QRcodeActivity.this, errorMessage);
                finish();
            }
        });
    }

    /**
     * Maps the ZBar symbol type to a label: 10 and 14 give the ISBN label, 38 the barcode label,
     * 64 and 128 keep "二维码", and anything else returns "". For example, 64 returns "二维码" and 5
     * returns "".
     */
    public String getCodeTypeName(int type) {
        String name = "二维码";
        switch (type) {
            case 10:
            case 14:
                name = "图书ISBN号";
                break;
            case 38:
                name = "条形码";
                break;
            case 64:
            case 128:
                break;
            default:
                name = "";
                break;
        }
        return name;
    }
}
