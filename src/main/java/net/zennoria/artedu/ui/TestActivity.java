/*
 * Full-screen activity that logs a count of local videos on creation. On each configuration change
 * it either starts the camera push path or, when the camera view is hidden, tells the live player
 * manager whether the screen is now portrait. Camera frames reach the player manager only through
 * the dispatcher listener set in startPushing, gated by pushEnabled.
 */
package net.zennoria.artedu.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.LivePlayerManager;
import net.zennoria.artedu.util.VideoFrameDispatcher;
import net.zennoria.artedu.view.CameraSurfaceView;
import net.zennoria.liteav.shortvideo.choose.LocalVideoLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    String rtmpPlayUrl = "rtmp://YOUR_BIZID.liveplay.myqcloud.com/live/YOUR_STREAM_ID";
    String rtmpPushUrl = "rtmp://YOUR_BIZID.livepush.myqcloud.com/live/YOUR_STREAM_ID?bizid=YOUR_BIZID&txSecret=YOUR_TX_SECRET&txTime=YOUR_TX_TIME";

    @ViewInject(R.id.surfaceViewEx)
    CameraSurfaceView cameraView;

    private boolean pushEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so all window setup comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // 按页加载，直到某页不满 pageSize 条为止
        int pageIndex = 0;
        int pageSize = 16;
        // Paging continues while a page comes back full, so the logged count covers full pages
        // only: 40 videos give pages of 16, 16 and 8, stop at pageIndex 2 and log 32.
        while (pageSize <= LocalVideoLoader.getInstance(this).getVideoList(pageIndex * pageSize, pageSize).size()) {
            pageIndex++;
        }
        Log.d("mylog", "count " + pageIndex * pageSize);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A visible camera view means pushing is wanted, so every configuration change opens the
        // camera again and registers a new frame listener.
        if (cameraView.getVisibility() == View.VISIBLE) {
            startPushing();
        } else {
            // 竖屏传 true，横屏传 false
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                LivePlayerManager.getInstance().setPortraitMode(true);
            } else {
                LivePlayerManager.getInstance().setPortraitMode(false);
            }
        }
    }

    private void startPushing() {
        cameraView.setmActivity(this);
        cameraView.openCamera();
        cameraView.startPreview();
        VideoFrameDispatcher.getInstance().setFrameListener(new VideoFrameDispatcher.FrameListener() {
            @Override
            public void onFrame(byte[] bytes, int width, int height) {
                // Frames are forwarded with their own width and height; while pushEnabled is false
                // they are dropped.
                if (pushEnabled) {
                    LivePlayerManager.getInstance().sendVideoFrame(bytes, 3, width, height);
                }
            }
        });
    }
}
