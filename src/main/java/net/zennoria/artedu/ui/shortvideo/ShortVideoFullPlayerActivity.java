/*
 * Full-screen player for either an online URL or a downloaded file described by a DownloadInfo.
 * onCreate locks the orientation from the isPortrait extra, builds the controller and attaches it
 * to the player, then sets up one of two modes depending on whether a file was given. Both modes
 * end by calling startPlayerDelayed. In file mode, the controller's back button opens
 * QRcodeActivity with the file's ids; in both modes, the controller's finish listener closes the
 * screen. The two static starters store extras under the keys onCreate reads.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.File;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.service.DownloadInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_full_player)
public class ShortVideoFullPlayerActivity extends BaseActivity {
    @ViewInject(R.id.nice_video_player)
    NiceVideoPlayer playerView;
    TxVideoPlayerController playerController;
    /**
     * Created with the activity, so its runnables run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Null in URL mode; whether it is null decides which setup branch onCreate takes.
     */
    private DownloadInfo fileInfo;

    /**
     * Waits 1000 ms before calling the player, once per onCreate.
     */
    private void startPlayerDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.u();
            }
        }, 1000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = intentExtras.getString("KEY_URL");
        String posterUrl = intentExtras.getString("KEY_POSETERURL");
        // getBoolean gives false for a missing key, and that case gets landscape; both starters
        // always set the key.
        Boolean isPortrait = intentExtras.getBoolean("isPortrait");
        fileInfo = (DownloadInfo) intentExtras.getSerializable("is_fileinfo");
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        playerController = new TxVideoPlayerController(activityContext);
        if (fileInfo != null) {
            playerController.getPosterImageView().setImageURI(fileInfo.posterUrl);
        }
        playerController.setFinishCliskListener(new TxVideoPlayerController.f_2() {
            @Override
            public void onFinish() {
                ShortVideoFullPlayerActivity.this.finish();
            }
        });
        playerView.setController(playerController);
        playerView.setFullScreen(this);
        if (null != fileInfo) {
            // The local path is the directory plus "/" plus the name; for example, "/sdcard/dl"
            // and "a.mp4" give "/sdcard/dl/a.mp4".
            File file = new File(fileInfo.getPath() + "/" + fileInfo.getName());
            playerView.a(file.getPath(), null);
            playerController.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activityContext, QRcodeActivity.class);
                    // Adds sveId when shortVideoId is non-zero. Otherwise it adds lessonId and
                    // classId when lessonVideoId is non-zero, and otherwise sends only mType.
                    intent.putExtra("mType", fileInfo.mType);
                    if (fileInfo.shortVideoId != 0)
                        intent.putExtra("sveId", fileInfo.shortVideoId);
                    else {
                        if (fileInfo.lessonVideoId != 0) {
                            intent.putExtra("lessonId", fileInfo.lessonVideoId);
                            intent.putExtra("classId", fileInfo.classId);
                        }
                    }
                    activityContext.startActivity(intent);
                }
            });
            playerController.setLenght(fileInfo.duration);
            playerController.f(View.GONE);
            playerController.e(View.GONE);
            playerController.setTitle(fileInfo.title);
            playerController.setShowTop(true);
            playerController.setBackPosterUrl(fileInfo.posterUrl);
            playerView.a(fileInfo.url, null);
            playerView.setFilePathWithDecodeEnc(file.getPath());
        } else {
            playerController.f(View.GONE);
            playerController.e(View.GONE);
            playerController.g(View.GONE);
            playerController.e(View.GONE);
            // In URL mode the back button keeps the controller's own behaviour, because no
            // listener is set here.
            playerView.a(url, null);
            playerController.setBackPosterUrl(posterUrl);
        }

        startPlayerDelayed();
    }

    /**
     * 启动页面参数
     *
     * @param activity
     */
    public static void startWithUrl(Context activity, String url, String posterUrl, boolean isPortrait) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("KEY_POSETERURL", posterUrl);
        bundle.putBoolean("isPortrait", isPortrait);
        BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, ShortVideoFullPlayerActivity.class);
    }

    /**
     * Sets no KEY_URL, so onCreate reads a null url, which the file branch never uses.
     */
    public static void startWithFile(Context activity, DownloadInfo fileInfo, boolean isPortrait) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("is_fileinfo", fileInfo);
        bundle.putBoolean("isPortrait", isPortrait);
        BaseActivity.startActivityIfNetworkAvailable(true, activity, bundle, ShortVideoFullPlayerActivity.class);
    }
}
