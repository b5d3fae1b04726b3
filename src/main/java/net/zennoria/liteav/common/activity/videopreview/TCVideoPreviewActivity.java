/*
 * Shows one full-window VideoView built in code and starts playing the "path" extra as soon as the
 * screen is created.
 */
package net.zennoria.liteav.common.activity.videopreview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the video at the "path" extra; a tap closes it.
 */
public class TCVideoPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String path = getIntent().getStringExtra("path");
        // Without a path the view stays empty, but a tap still closes the screen.
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
        // The click listener sits on the video view itself, and that view fills the whole window.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
