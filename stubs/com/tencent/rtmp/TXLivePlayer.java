// Stand-in for LiteAV's live player: decodes nothing, keeps its state and reports first frame and play begin.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;
    public TXLivePlayer(Context context) {}
    public void setPlayerView(TXCloudVideoView view) {}

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setRenderMode(int mode) {}
    public boolean enableHardwareDecode(boolean enable) { return true; }
    public void setConfig(TXLivePlayConfig config) {}

    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) return -1;
        playing = true;
        // Both events are posted at once with no stream connected, unlike LiteAV, which sends them
        // only after the URL's stream arrives and its first frame decodes.
        report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "render first video frame");
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin");
        return 0;
    }

    private void report(final int event, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                if (!playing || listener == null) return;
                Bundle b = new Bundle();
                b.putString(TXLiveConstants.EVT_MSG, msg);
                listener.onPlayEvent(event, b);
            }
        });
    }

    public boolean isPlaying() { return playing; }
    public void pause() {}
    public void resume() {}
    public int stopRecord() { return 0; }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }
}
