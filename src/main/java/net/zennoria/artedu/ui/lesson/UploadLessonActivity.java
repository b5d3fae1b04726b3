/*
 * Shows the progress of one video upload and sends cancel and pause requests to UploadService.
 * When started with a task in the "data" extra it starts that upload; otherwise it loads the
 * current user's stored task. With no task it shows the empty layout instead. Updates arrive as
 * broadcasts with the action "ACTION_UPDATE_DATA" that carry the task under "obj". Each update
 * redraws the panel, progress bar, buttons and status text according to the task's status code.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.upload.UploadService;
import net.zennoria.artedu.upload.UploadTask;
import net.zennoria.artedu.upload.UploadTaskStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.DialogHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 课程上传
 * 进入：MyLessonActivity
 */
@ContentView(R.layout.activity_lesson_upload)
public class UploadLessonActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.tv_title)
    TextView         titleText;
    @ViewInject(R.id.progressbar)
    ProgressBar      progressBar;
    @ViewInject(R.id.tv_statuc)
    TextView         statusText;
    @ViewInject(R.id.tv_progress)
    TextView         progressText;
    @ViewInject(R.id.tv_right)
    TextView         pauseButton;
    @ViewInject(R.id.tv_right1)
    TextView         startButton;
    @ViewInject(R.id.empty)
    LinearLayout     emptyLayout;
    @ViewInject(R.id.ll_upload_status)
    LinearLayout     statusLayout;
    @ViewInject(R.id.tv_speed)
    TextView         speedText;
    @ViewInject(R.id.ll_pancel)
    LinearLayout     panelLayout;

    /**
     * 更新上传进度
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Intents without an action are ignored. updateUploadView reads the task's fields
            // without a null check, so each update broadcast must carry the task.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("ACTION_UPDATE_DATA")) {
                    UploadTask task = (UploadTask)intent.getSerializableExtra("obj");
                    updateUploadView(task);
                }
            }
        }
    };

    /**
     * Lets unregistering run once; calling unregisterReceiver a second time for the same receiver
     * throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_DATA");
        // The receiver is registered in onCreate and unregistered in onBackPressed or onDestroy,
        // whichever comes first, so the calls must stay paired if any of them moves.
        activityContext.registerReceiver(updateReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterUpdateReceiver() {
        if (!receiverRegistered) {
            return;
        }
        receiverRegistered = false;
        activityContext.unregisterReceiver(updateReceiver);
    }

    @Event({R.id.tv_left, R.id.tv_right, R.id.tv_right1})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // Cancel and pause only send an action to the service after the user confirms. The
                // view changes only when the service broadcasts the new status.
                DialogHelper.showConfirmDialog(this, " 你确认要取消上传?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, UploadService.class);
                        intent.setAction("ACTION_CANCEL");
                        activityContext.startService(intent);
                    }
                }, null);
                break;
            case R.id.tv_right:
                DialogHelper.showConfirmDialog(this, " 你确认要暂停上传?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, UploadService.class);
                        intent.setAction("ACTION_PAUSE");
                        activityContext.startService(intent);
                    }
                }, null);
                break;
            case R.id.tv_right1:
                // Resuming goes through the task store rather than sending an action to the
                // service.
                UploadTaskStore.getInstance(activityContext).resumeUpload(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        unregisterUpdateReceiver();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("上传视频");
        UploadTask task = (UploadTask)intentExtras.get("data");
        if (task == null) {
            task = UploadTaskStore.getInstance(activityContext).loadTask(UserSession.getUser().id);
        } else {
            // Only a passed-in task is started here; a stored task is only displayed until the
            // user taps resume.
            UploadTaskStore.getInstance(activityContext).startUpload(activityContext, task); // 传入任务时直接启动上传
        }
        showUpload(task);
        // Registered after the first draw, so the initial view comes from the task object and
        // later ones come from broadcasts.
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterUpdateReceiver();
        super.onDestroy();
    }

    /**
     * Each call first resets to the waiting look: waiting drawable, start button visible and pause
     * hidden. The status branches then override that look, and a status outside 1 to 8 keeps it.
     */
    private void updateUploadView(final UploadTask task) {
        long totalSize = 0;
        long videoFileSize = task.videoFileSize;
        totalSize += videoFileSize;
        
        if (totalSize == 0) {
            progressBar.setProgress(0);
        } else {
            // Percent is computed in float: 25 MB uploaded of 100 MB gives 25. A zero file size
            // skips the division and shows 0.
            int progress = (int)((task.uploadSize * 100.0f) / totalSize);
            progressBar.setProgress(progress);
        }
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_download_waitting));
        pauseButton.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
        totalSize = task.videoFileSize;
        
        long downloadSize = task.uploadSize;
        progressText.setText(UploadTask.getFormatSize(task.uploadSize) + " / " + UploadTask.getFormatSize(task.videoFileSize));
        panelLayout.setVisibility(View.VISIBLE);
        // By their labels, status codes 1 to 8 mean waiting, uploading, no network, failed,
        // succeeded, paused, cancelled and processing.
        if (task.status == 1) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("等待上传");
        } else if (task.status == 2) {
            speedText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            speedText.setText(UploadTask.getFormatSize(task.speed) + "/s");
            // Only while uploading is pause offered in place of start.
            pauseButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_download_lodding));
        } else if (task.status == 3) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("无网络");
        } else if (task.status == 4) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("上传失败");
        } else if (task.status == 5) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("上传成功");
            panelLayout.setVisibility(View.GONE);
        } else if (task.status == 6) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("已暂停");
        } else if (task.status == 7) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("已取消上传");
            panelLayout.setVisibility(View.GONE);
        } else if (task.status == 8) {
            speedText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("视频正在处理");
            panelLayout.setVisibility(View.GONE);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_download_lodding));
            // Processing progress is also divided by the video file size: processProgress 30 of
            // videoFileSize 60 gives 50 on the bar.
            float progress = (task.processProgress / (float)task.videoFileSize);
            progressBar.setMax(100);
            progressBar.setProgress((int)(progress * 100));
            progressText.setText(UploadTask.getFormatSize(task.processProgress) + " / "
                + UploadTask.getFormatSize(task.videoFileSize));
        }
    }

    private void showUpload(final UploadTask uploadTask) {
        if (uploadTask != null) {
            statusLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The title is set only here, so it keeps the class name of the task passed to
            // showUpload.
            titleText.setText(uploadTask.className);
            updateUploadView(uploadTask);
        } else {
            statusLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
