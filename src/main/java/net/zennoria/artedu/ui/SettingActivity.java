/*
 * Settings screen with three on/off switches, links to static pages and other screens, logout and
 * an update check. Each switch keeps a boolean field, the view's selected state and a preference
 * in step, and writes the preference on every tap. The download-network preference key ends with
 * the current user's id, so each account keeps its own value. The update check asks the server for
 * the newest version, compares version codes, and hands a newer APK to the system DownloadManager
 * after storage permission is granted.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.VersionResponse;
import net.zennoria.artedu.ui.user.UserBlackListActivity;
import net.zennoria.artedu.ui.user.UserModifyActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.service.DownloadFileService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.iv_msg)
    ImageView msgSwitch;

    @ViewInject(R.id.iv_download_network_type)
    ImageView downloadNetSwitch;

    @ViewInject(R.id.iv_shortvideo_start)
    ImageView autoPlaySwitch;

    /**
     * Mirrors the per-user preference, which defaults to off.
     */
    private boolean downloadNetEnabled;

    private boolean autoPlayEnabled;

    @ViewInject(R.id.setting_txt_version)
    private TextView versionText;

    @ViewInject(R.id.setting_progress)
    private View progressView;

    /**
     * Replaced from preferences in onCreate; the false here holds only until then.
     */
    boolean msgEnabled = false;

    private void downloadApk(String downloadUrl) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Always saved under the same file name in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setMimeType("application/vnd.android.package-archive");

        long versionId = manager.enqueue(request);
        // The enqueue id is stored so the download can be identified later.
        PrefsUtils.putLong("KEY_DOWNLOAD_APK", versionId);
    }

    private void showUpdateMessage(String msg) {
        // A null or empty message falls back to a generic update-failed toast.
        if (TextUtils.isEmpty(msg))
            Toast.makeText(this, "版本更新失败！", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void checkVersion() {
        progressView.setVisibility(View.VISIBLE);
        // The progress view is hidden in each branch below, because onNetResult does nothing.
        HttpUtils.doGet("/app/version/last", null, new IHttpCallback<VersionResponse>() {
            @Override
            public void onNetFail(int error, String msg) {
                showUpdateMessage(msg);
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onNetSuccess(VersionResponse obj) {
                // A response without data is reported as a failure with the generic message.
                if (obj.data == null) {
                    showUpdateMessage(null);
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.GONE);
                    handleVersion(obj.data);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Event({R.id.ll_black_list,R.id.setting_root_suggest, R.id.setting_root_modify_pwd, R.id.setting_root_logout, R.id.setting_root_version, R.id.setting_root_about, R.id.setting_userprotocl,
            R.id.setting_useryinsi})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_root_version:
                checkVersion();
                break;
            case R.id.setting_root_modify_pwd:
                navigateTo(UserModifyActivity.class);
                break;
            case R.id.setting_root_logout:
                // The account is cleared first, then running downloads are paused and their
                // service stopped, before the screen closes.
                UserSession.saveAccount((UserAccount) null);
                stopDownloadServices();
                ToastUtils.show(SettingActivity.this, "退出成功");
                finish();
                break;
            case R.id.setting_root_about:
                WebActivity.open(this, "关于我们", "https://api.host.example//static/app/about.html");
                break;
            case R.id.setting_userprotocl:
                WebActivity.open(this, "服务协议", "https://api.host.example//static/app/userprotocol.html");
                break;
            case R.id.setting_root_suggest:
                HelpActivity.start(this,getString(R.string.help), "https://api.host.example//static/app/help.html");
                break;
            case R.id.setting_useryinsi:
                WebActivity.open(this, "隐私政策", "https://api.host.example//static/app/useryinsi.html");
                break;
            case R.id.ll_black_list:
                navigateTo(UserBlackListActivity.class);
                break;

        }
    }

    public void stopDownloadServices() {
        Intent intent = new Intent(activityContext, DownloadFileService.class);
        // The pause command goes through startService, and a separate stopService call follows it.
        intent.setAction("ACTION_ALL_PAUSE");
        startService(intent);
        stopService(new Intent(activityContext, DownloadFileService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");

        // Messages and auto play default to on. Download on the mobile network defaults to off.
        msgEnabled = PrefsUtils.getBoolean("sp_is_open_msg_notif", true);
        autoPlayEnabled = PrefsUtils.getBoolean("sp_is_auto_play", true);
        // Needs a logged-in user, since the user's id is part of the key.
        downloadNetEnabled = PrefsUtils.getBoolean("sp_is_open_download_network" + UserSession.getUser().id, false);

        msgSwitch.setSelected(msgEnabled);
        msgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignment flips the field and passes the new value to the view in one step.
                msgSwitch.setSelected(msgEnabled = !msgEnabled);
                PrefsUtils.putBoolean("sp_is_open_msg_notif", msgEnabled);
            }
        });

        downloadNetSwitch.setSelected(downloadNetEnabled);
        downloadNetSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadNetEnabled = !downloadNetEnabled;
                downloadNetSwitch.setSelected(downloadNetEnabled);
                PrefsUtils.putBoolean("sp_is_open_download_network" + UserSession.getUser().id, downloadNetEnabled);
            }
        });

        autoPlaySwitch.setSelected(autoPlayEnabled);
        autoPlaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlayEnabled = !autoPlayEnabled;
                autoPlaySwitch.setSelected(autoPlayEnabled);
                PrefsUtils.putBoolean("sp_is_auto_play", autoPlayEnabled);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshed on every start rather than only on create.
        versionText.setText(DensityUtils.getVersionName(this));
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    private void handleVersion(VersionResponse.VersionResponse1 version) {
        long versionCode = DensityUtils.getVersionCode(this);

        // Example: server code 12 against installed 12 counts as up to date, while 13 leads to a
        // download.
        if (version.versionCode <= versionCode) {
            Toast.makeText(SettingActivity.this, "当前版本是最新版本！", Toast.LENGTH_SHORT).show();
        } else {
            // An empty download address ends the check with no message at all.
            if (!TextUtils.isEmpty(version.appUrl)) {
                // Without permission the check ends here, so the user has to start it again once
                // permission is granted.
                if (!requestStoragePermission())
                    return;

                downloadApk(version.appUrl);
            }
        }
    }
}
