// Stand-in for the Tencent AuthSDK's action-liveness detector: with no face engine it finds no face and, after a wait, reports that.
package com.tencent.authsdk.presenter.live.action.detect;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ulsee.sdk.actionlive.ULSeeActionLiveManager;

public class LiveDetector implements SurfaceHolder.Callback {
    public interface Listener {
        void onDetectFailed();

        /** 0 no face, 1 wrong pose. */
        void onDetectError(int error);

        void onPreviewSizeChanged(Camera.Size size);

        void onNetworkError(String message);

        void onFacePositionChanged(float[] position);

        void onFaceNotFound();

        void onFaceLost();

        void onActionStarted();

        void onActionPrompt();
    }

    private static final long NO_FACE_TIMEOUT = 10000;
    private final ULSeeActionLiveManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String videoPath;
    private boolean debug;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            listener.onDetectFailed();
            listener.onDetectError(0);
        }
    };

    public LiveDetector(ULSeeActionLiveManager manager) {
        this.manager = manager;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setup(SurfaceView previewView, int rotation, String videoPath) {
        this.videoPath = videoPath;
    }

    public void setDebugEnabled(boolean debug) {
        this.debug = debug;
    }

    public void resume() {
        handler.removeCallbacks(timeout);
        if (listener != null) listener.onFaceNotFound();
        handler.postDelayed(timeout, NO_FACE_TIMEOUT);
    }

    public void pause() {
        handler.removeCallbacks(timeout);
    }

    public void release() {
        pause();
        listener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pause();
    }
}
