// Stand-in for the NiceVideoPlayer fork's player view: plays nothing, keeps its state and position and tells its controller.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 10, MODE_FULL_SCREEN = 11, MODE_TINY_WINDOW = 12;

    private final FrameLayout container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TxVideoPlayerController controller;
    private int state = STATE_IDLE, mode = MODE_NORMAL;
    private String url, cachePath, bgImageUrl, decodeFilePath;
    private Map<String, String> headers;
    private int videoWidth, videoHeight;
    private long position;
    private boolean processor;
    private Activity fullScreenActivity;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            // Position moves one second per timer tick with no media behind it, unlike a real
            // player, whose position comes from the decoded stream.
            position += 1000;
            long duration = controller == null ? 0 : controller.getLength();
            // Completion rests on the length set on the controller, not on any media, so with no
            // length set, playing never completes.
            if (duration > 0 && position >= duration) {
                position = duration;
                setState(STATE_COMPLETED);
            } else {
                handler.postDelayed(this, 1000);
            }
            if (controller != null) controller.onProgress(position);
        }
    };

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        NiceVideoPlayerManager.instance().setActivity(f_2.b(context));
    }

    public void setController(TxVideoPlayerController controller) {
        container.removeView(this.controller);
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        container.addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controller.onPlayStateChanged(state);
    }

    public TxVideoPlayerController getController() {
        return controller;
    }

    public void setUp(String url, String cachePath, Map<String, String> headers) {
        this.url = url;
        this.cachePath = cachePath;
        this.headers = headers;
    }

    public void a(String url, String cachePath, Map<String, String> headers) {
        setUp(url, cachePath, headers);
    }

    public void a(String url, Map<String, String> headers) {
        setUp(url, null, headers);
    }

    public String getUrl() {
        return url;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void a(int width, int height) {
        setVideoSize(width, height);
    }

    public void setBgImageUrl(String url) {
        bgImageUrl = url;
    }

    public void setTopVis(boolean visible) {
        if (controller != null) controller.setTopVisibility(visible);
    }

    public void setmIsProcessor(boolean processor) {
        this.processor = processor;
    }

    /** A downloaded file that is read through the decoding of downloads. */
    public void setFilePathWithDecodeEnc(String path) {
        decodeFilePath = path;
    }

    public void setFullScreen(Activity activity) {
        fullScreenActivity = activity;
        mode = MODE_FULL_SCREEN;
    }

    public void start() {
        if (state != STATE_IDLE) {
            d();
            return;
        }
        NiceVideoPlayerManager manager = NiceVideoPlayerManager.instance();
        if (manager.c() != null && manager.c() != this) manager.c().r();
        manager.c(this);
        setState(STATE_PREPARING);
        // Preparing always ends after a fixed 100 ms, unlike a real player, which waits for the
        // media to be prepared and can fail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_PREPARING) play();
            }
        }, 100);
    }

    public void u() {
        start();
    }

    private void play() {
        setState(STATE_PLAYING);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) setState(STATE_PAUSED);
    }

    public void b() {
        pause();
    }

    /** Resumes a paused player, or plays a completed one again from the start. */
    public void d() {
        if (state == STATE_COMPLETED) position = 0;
        if (state == STATE_PAUSED || state == STATE_COMPLETED) play();
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean a() {
        return isIdle();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean f() {
        return isPlaying();
    }

    public boolean q() {
        return isPlaying();
    }

    /** Preparing or playing. */
    public boolean p() {
        return state == STATE_PREPARING || state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long pos) {
        // Only moves the position counter, unlike a real player, which seeks the media to pos.
        position = pos;
    }

    /** Stops playback and goes back to idle. */
    public void r() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        setState(STATE_IDLE);
    }

    /** Leaves full screen or the small window, stops, and stops being the current player. */
    public void o() {
        j();
        mode = MODE_NORMAL;
        r();
        if (controller != null) controller.j();
        if (NiceVideoPlayerManager.instance().c() == this) NiceVideoPlayerManager.instance().c(null);
    }

    /** Moves the player into parent at the given size. */
    public void a(ViewGroup parent, int width, int height) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        parent.addView(this, width, height);
    }

    /** Small window: shows the player's picture in the given layout. */
    public void a(ViewGroup smallLayout) {
        if (mode == MODE_TINY_WINDOW) return;
        removeView(container);
        smallLayout.addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mode = MODE_TINY_WINDOW;
    }

    /** Leaves the small window. */
    public void j() {
        if (mode != MODE_TINY_WINDOW) return;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mode = MODE_NORMAL;
    }

    /** Back: leaves full screen (telling the controller) or the small window; false when in neither. */
    boolean exitMode() {
        if (mode == MODE_TINY_WINDOW) {
            j();
            return true;
        }
        if (mode == MODE_FULL_SCREEN) {
            mode = MODE_NORMAL;
            fullScreenActivity = null;
            if (controller != null) controller.onFinish();
            return true;
        }
        return false;
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayStateChanged(state);
    }
}
