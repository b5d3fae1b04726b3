// Stand-in for the NiceVideoPlayer fork's manager of the one current player (not served here).
package com.xiao.nicevideoplayer;

import android.app.Activity;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer current;
    private Activity activity;

    protected NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) sInstance = new NiceVideoPlayerManager();
        return sInstance;
    }

    public static NiceVideoPlayerManager h() {
        return instance();
    }

    public static NiceVideoPlayerManager getInstance() {
        return instance();
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    public NiceVideoPlayer getCurrentPlayer() {
        return current;
    }

    public NiceVideoPlayer a() {
        return current;
    }

    public NiceVideoPlayer c() {
        return current;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        current = player;
    }

    public void c(NiceVideoPlayer player) {
        current = player;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity b() {
        return activity;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) current.o();
        current = null;
    }

    public void releasePlayer() {
        releaseNiceVideoPlayer();
    }

    public void release() {
        releaseNiceVideoPlayer();
    }

    public void e() {
        releaseNiceVideoPlayer();
    }

    public void f() {
        releaseNiceVideoPlayer();
    }

    /** Suspends the current player (home key, recent apps). */
    public void g() {
        if (current != null && current.isPlaying()) current.pause();
    }

    /** Back leaves the current player's full screen or small window first. */
    public boolean handleBackPressed() {
        return current != null && current.exitMode();
    }
}
