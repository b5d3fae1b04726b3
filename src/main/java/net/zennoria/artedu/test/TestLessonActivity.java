/*
 * Plays one video in a NiceVideoPlayer. onCreate attaches a TxVideoPlayerController, passes
 * videoUrl and null to the player, then calls setmIsProcessor(true).
 */
package net.zennoria.artedu.test;

import android.os.Bundle;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test_lesson)
public class TestLessonActivity extends BaseActivity {
    @ViewInject(R.id.nice_video_player)
    NiceVideoPlayer videoPlayer;

    String videoUrl = "http://YOUR_APP_ID.vod2.myqcloud.com/YOUR_BUCKET/YOUR_FILE_ID/video.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        // The controller is set before the address is passed. videoPlayer is non-null here only
        // because the base onCreate has already injected it.
        videoPlayer.setController(controller);
        videoPlayer.a(videoUrl,null);
        videoPlayer.setmIsProcessor(true);
    }
}
