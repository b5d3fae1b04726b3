/*
 * Base Activity that subclasses extend for shared setup: onCreate injects xUtils views and fills
 * extras, onResume and onPause report to Tencent and Umeng statistics, and onStop can release the
 * shared video player. It also offers runtime permission checks that show a confirm dialog and
 * either request the permissions or send the user to the app's settings page.
 */
package net.zennoria.artedu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.VideoPlayerManager;

import org.xutils.x;

public class BaseActivity extends Activity {
    protected Context activityContext;
    /**
     * Saved instance state when present, otherwise the launching intent's extras, and an empty
     * Bundle if both are null; never null after onCreate.
     */
    protected Bundle extras;
    /**
     * Subclasses set this to false to keep the shared player alive through onStop.
     */
    protected boolean releaseVideoOnStop = true;

    /**
     * Positive button reads 确定 (OK) and negative 取消 (Cancel); a null listener just closes the
     * dialog.
     */
    protected void showConfirmDialog(final Context context, String message, DialogInterface.OnClickListener confirm780Listener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", confirm780Listener)
                .setNegativeButton("取消", cancelListener)
                .create();
        dialog.show();
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE, with a rationale asking the user to enable storage
     * access.
     */
    public boolean checkStoragePermission() {
        String rationale = "请打开手机\"读写存储\"权限后才能访问";
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        return checkPermissions(rationale, permissions, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        x.view().inject(this);
        x.Ext.setDebug(false);
        // Saved state wins over intent extras, so a recreated activity reads what was saved rather
        // than its launch extras.
        extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (releaseVideoOnStop) {
            VideoPlayerManager.getInstance().release();
        }
    }

    public static Intent getAppDetailsIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the app's details screen by action and package URI; older versions
        // target the settings component by class name with the package as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    /**
     * 权限检查。
     *
     * @param permissions 权限名字列表
     * @return 如果所有的权限都有了，返回true。有任一权限缺失，请求用户授权，返回false。
     */
    protected boolean checkPermissions(String rationale, final String[] permissions, final BaseActivity activity) {
        // Before Android 6.0 permissions are granted at install, so nothing is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // permissionDenied marks a permission the user has already refused once; a permission not
        // yet asked for is left to the request branch below.
        boolean permissionDenied = false;
        // Example: a never-requested permission is denied but needs no rationale, so
        // permissionDenied stays false while needRequest becomes true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p)
                    == PackageManager.PERMISSION_DENIED
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                permissionDenied = true;
                break;
            }
        }

        boolean needRequest = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequest = true;
                break;
            }
        }

        //权限被拒绝时，引导用户到应用设置页
        if (permissionDenied) {
            // Confirming opens the settings page and finishes this activity; cancelling only
            // finishes it.
            showConfirmDialog(this, rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent localIntent = getAppDetailsIntent(activity);
                    startActivity(localIntent);
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Returns false at once, before the user answers, so the caller must check again
            // later.
            return false;
        }
        //没有权限时，向系统请求权限
        if (needRequest) {
            showConfirmDialog(this, rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 2000 identifies this request in the permission result callback.
                    ActivityCompat.requestPermissions(activity, permissions, 2000);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return false;
        }

        return true;
    }

    /**
     * Same flow for storage, camera and microphone; one missing permission is enough to show the
     * dialog.
     */
    public boolean checkMediaPermissions() {
        String rationale = "请打开\"读写存储\"、\"相机\"和\"录音\"权限后才能访问";
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        return checkPermissions(rationale, permissions, this);
    }
}
