// Stand-in for LiteAV's RTMP pusher: takes the settings and the preview; pushing needs the live licence, which never verifies.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public static final int START_PUSH_ERR_LICENCE_VERIFICATION_FAILED = -5;
    public TXLivePusher(Context context) {}
    public void setConfig(TXLivePushConfig config) {}
    public void setPushListener(ITXLivePushListener listener) {}
    public void setMute(boolean mute) {}
    /**
     * Shows nothing in view, unlike LiteAV, which opens the camera and renders its preview there.
     */
    public void startCameraPreview(TXCloudVideoView view) {}
    public void stopCameraPreview(boolean clearLastFrame) {}
    public int startPusher(String url) { return START_PUSH_ERR_LICENCE_VERIFICATION_FAILED; }
    public void stopPusher() {}
    public boolean setBeautyFilter(int style, int beauty, int whitening, int ruddy) { return true; }
    public void pausePusher() {}
    public void resumePusher() {}
    public int sendCustomVideoData(byte[] data, int format, int width, int height) { return -1; }
}
