/*
 * Shows an update prompt filled from the launching extras and, on confirm, downloads a new package
 * through the system DownloadManager into the public Downloads folder under a fixed name. A Timer
 * polls that download once a second on its own thread and posts progress, completion or failure to
 * messageHandler, which touches the views on the main thread. On success the package goes to the
 * installer only when its package name and signatures match the running app; otherwise the file is
 * deleted. The back key is swallowed, so the screen is left through the close button or a
 * successful download.
 */
package net.zennoria.artedu.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_download_updata)
public class DowdloadUpdataActivity extends BaseActivity {

    @ViewInject(R.id.tv_version_name)
    TextView versionNameText;
    @ViewInject(R.id.tv_content)
    TextView contentText;
    @ViewInject(R.id.tv_close)
    TextView closeText;
    @ViewInject(R.id.view_line)
    View dividerView;
    @ViewInject(R.id.tv_submit)
    TextView submitText;
    @ViewInject(R.id.tv_progress_num)
    TextView progressNumText;
    @ViewInject(R.id.progressbar)
    ProgressBar progressBar;
    @ViewInject(R.id.ly_hint_view)
    LinearLayout hintLayout;
    @ViewInject(R.id.ly_progressbar)
    LinearLayout progressLayout;

    /**
     * Download address read from the extras; used only when the user confirms.
     */
    private String url;
    /**
     * Read with getLong, so a missing extra gives 0; the value 1 hides the close button and its
     * divider.
     */
    private long type;
    private DownloadManager downloadManager;
    private DownloadManager.Request downloadRequest;
    /**
     * Id returned by enqueue; the poll task filters every query by it so only this download is
     * tracked.
     */
    private long downloadId;

    private Timer pollTimer;
    /**
     * Cancelled from inside its own run once the download reports success or failure.
     */
    private TimerTask pollTask;

    /**
     * Runs on the main thread; timer callbacks post here because views may only be touched from
     * the UI thread. what 1 carries progress, what 2 closes the screen, what 3 reports a failed
     * download and shows the prompt again.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Bundle bundle = msg.getData();
                    int pro = bundle.getInt("pro");
                    String pg_num = bundle.getString("pg_num");

                    progressBar.setProgress(pro);
                    progressNumText.setText(pg_num);
                }
                break;
                case 2:
                    finish();
                    break;
                case 3:
                    ToastUtils.show(DowdloadUpdataActivity.this, "下载失败,请重试");
                    progressLayout.setVisibility(View.GONE);
                    hintLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Returning true for KEYCODE_BACK consumes both key-down and key-up, so the system never
     * finishes the activity from the back key; every other key is passed on unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before initEvents because initEvents needs type to decide whether the
        // close button is shown.
        final String content = intentExtras.getString("content");
        String version_name = intentExtras.getString("version_name");
        url = intentExtras.getString("url");
        type = intentExtras.getLong("type");

        versionNameText.setText(version_name);
        contentText.setText(content);

        initEvents();
    }

    private void initEvents() {
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a false result no download starts; the user is told to grant the permission
                // and reopen the app, and the prompt stays as it is.
                boolean authcheck = requestStoragePermission();
                if (!authcheck) {
                    ToastUtils.show(DowdloadUpdataActivity.this, "打开权限后,重新打开APP根据提示更新版本");
                    return;
                }

                // The prompt is swapped for the progress view before the download starts, so the
                // first poll result has a visible bar to update.
                hintLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                startDownload(url);
            }
        });

        // With type 1 the close button is hidden and back is swallowed, so confirming is the only
        // way forward.
        if (type == 1) {
            closeText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {

        // Any earlier leke.apk is removed first, so the file checked after success comes from this
        // download and not an older one with the same name.
        FileStorage.deleteDownloadFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/leke.apk");

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadRequest = new DownloadManager.Request(Uri.parse(url));

        // Roaming downloads are not allowed, and the system notification stays visible during and
        // after completion.
        downloadRequest.setAllowedOverRoaming(false);
        downloadRequest.setTitle("乐课");
        downloadRequest.setDescription("");
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result is not checked; mkdirs returns false when the folder already exists.
        storageDir.mkdirs(); // Make sure the directory exists

        // Save the downloaded file into the public Downloads directory
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "leke.apk");
        // A maximum of 100 lets the percentage from the poll task go straight onto the bar.
        progressBar.setMax(100);
        final DownloadManager.Query query = new DownloadManager.Query();


        // Polling starts at once and repeats every second until the task is cancelled on success
        // or failure; any other status keeps it running.
        downloadId = downloadManager.enqueue(downloadRequest);
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; filtering by downloadId returns at most one row.
                Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
                if (cursor != null && cursor.moveToFirst()) {
                    int ret = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (ret == DownloadManager.STATUS_SUCCESSFUL) {
                        //直接安装
                        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/leke.apk";
                        // A package that fails the signature check is deleted rather than
                        // installed, and the screen closes either way.
                        if (hasSameSignature(fileName)) {
                            installApk(fileName);
                        } else {
                            FileStorage.deleteDownloadFile(fileName);
                        }

                        //取消定时任务
                        pollTask.cancel();

                        //取消更新界面
                        Message msg = new Message();
                        msg.what = 2;
                        messageHandler.sendMessage(msg);
                    } else if (ret == DownloadManager.STATUS_FAILED) {
                        pollTask.cancel();
                        messageHandler.sendEmptyMessage(3);
                    }

                    // Progress is posted on every poll that finds a row, including the poll that
                    // saw success or failure. Example: 512 of 2048 bytes gives 512*100/2048 = 25,
                    // sent as 25 and "25%". The product is computed in long, so large sizes do not
                    // overflow before the division.
                    long currentSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    int pg = (int) Math.abs(currentSize * 100 / totalSize);

                    Message msg = new Message();
                    Bundle bundle = new Bundle();

                    msg.what = 1;
                    bundle.putInt("pro", pg);
                    bundle.putString("pg_num", pg + "%");
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                }
                cursor.close();
            }
        };

        // No initial delay and a 1000 ms period; the task always runs on the Timer's thread, never
        // the UI thread.
        pollTimer.schedule(pollTask, 0, 1000);
    }


    /**
     * Returns true only when the archive parses, carries at least one signature, names this app's
     * package, and its signature array equals the installed one element by element in order. A
     * NameNotFoundException for this app's own package gives false.
     */
    private boolean hasSameSignature(String fileName) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(String fileName) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The bundle must hold content, version_name, url and type, the keys read in onCreate; false
     * is passed as the helper's first flag.
     */
    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(false, context, data, DowdloadUpdataActivity.class);
    }
}
