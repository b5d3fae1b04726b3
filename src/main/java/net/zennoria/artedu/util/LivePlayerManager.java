/*
 * Keeps one process-wide TXLivePusher that previews the camera in an attached TXCloudVideoView,
 * pushes to a URL and reports push events to one LiveStatusListener. Callers attach an activity
 * and a view, then call startPush. Later calls adjust mute, orientation, beauty, watermark or
 * custom frames on the running pusher. The shared config and the muted flag are applied again to
 * every new pusher, and destroy stops the push and drops every attached reference.
 */
package net.zennoria.artedu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One shared RTMP pusher: camera preview in the attached view, stream to the push URL.
 */
public class LivePlayerManager implements ITXLivePushListener {
    private static LivePlayerManager instance;

    private Activity activity;
    private TXCloudVideoView videoView;
    private LiveStatusListener listener;
    private TXLivePusher pusher;
    /**
     * Shared across pushes: the camera side, orientation and watermark set here carry over to the
     * next startPush.
     */
    private TXLivePushConfig config = new TXLivePushConfig();
    /**
     * Remembered so that a pusher created later starts with the same mute state.
     */
    private boolean muted;

    public interface LiveStatusListener {
        void onStreamStarted();

        void onStreamStopped();

        void onStreamError();

        void onNetworkBroken();
    }

    public static synchronized LivePlayerManager getInstance() {
        if (instance == null) {
            instance = new LivePlayerManager();
        }
        return instance;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachVideoView(TXCloudVideoView videoView) {
        this.videoView = videoView;
    }

    public void setListener(LiveStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Stops any running push, then previews the chosen camera and pushes to the URL.
     */
    public void startPush(boolean isFrontCamera, String pushUrl) {
        // Stopping first means at most one pusher exists; the previous push reports
        // onStreamStopped before the new one starts.
        stopPush();
        // attachActivity and attachVideoView must have been called first.
        pusher = new TXLivePusher(activity.getApplicationContext());
        config.setFrontCamera(isFrontCamera);
        pusher.setConfig(config);
        pusher.setPushListener(this);
        pusher.setMute(muted);
        pusher.startCameraPreview(videoView);
        // A non-zero return from startPusher is reported as onStreamError. The pusher is kept, so
        // a later stop still cleans it up.
        if (pusher.startPusher(pushUrl) != 0 && listener != null) {
            listener.onStreamError();
        }
    }

    private void stopPush() {
        if (pusher == null) {
            return;
        }
        // The listener is removed before stopping, so events from the old pusher do not reach the
        // LiveStatusListener.
        pusher.setPushListener(null);
        pusher.stopCameraPreview(true);
        pusher.stopPusher();
        pusher = null;
        if (listener != null) {
            listener.onStreamStopped();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (pusher != null) {
            pusher.setMute(muted);
        }
    }

    public void pause() {
        if (pusher != null) {
            pusher.pausePusher();
        }
    }

    public void resume() {
        if (pusher != null) {
            pusher.resumePusher();
        }
    }

    public void setPortraitMode(boolean portrait) {
        config.setHomeOrientation(portrait ? TXLiveConstants.VIDEO_ANGLE_HOME_DOWN : TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT);
        if (pusher != null) {
            pusher.setConfig(config);
        }
    }

    public void setViewRect(int left, int top, int width, int height) {
        // The cast needs the view's parent to give margin layout params; the rect is applied as
        // the left and top margins plus the size.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    /**
     * x is the logo's left edge as a fraction of the picture width.
     */
    public void setBeautyFilter(int beauty, int whitening, int ruddy) {
        // Beauty values go straight to the live pusher and are not stored in config, so they must
        // be set again after each startPush.
        if (pusher != null) pusher.setBeautyFilter(0, beauty, whitening, ruddy);
    }

    public void setWatermark(Bitmap bitmap, float x) {
        config.setWatermark(bitmap, x, 0.05f, 0.1f);
        if (pusher != null) {
            pusher.setConfig(config);
        }
    }

    public void sendVideoFrame(byte[] data, int format, int width, int height) {
        if (pusher != null) {
            pusher.sendCustomVideoData(data, format, width, height);
        }
    }

    public void destroy() {
        // stopPush runs while the listener is still set, so onStreamStopped fires before the
        // references are cleared.
        stopPush();
        listener = null;
        videoView = null;
        activity = null;
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        if (listener == null) {
            return;
        }
        // The disconnect test sits before the catch-all event < 0 test, so a disconnect always
        // reports through onNetworkBroken.
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            listener.onStreamStarted();
        } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            listener.onNetworkBroken();
        } else if (event < 0) {
            listener.onStreamError();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }
}
