// Stand-in for LiteAV's recorder: takes the settings and the preview; recording needs the UGC licence, which never verifies.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    public interface VideoCustomProcessListener {
    }

    private static TXUGCRecord instance;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) instance = new TXUGCRecord();
        return instance;
    }

    /**
     * Returns success but opens no camera and draws nothing in view, unlike LiteAV, which starts
     * the camera preview there.
     */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) { return 0; }
    public void stopCameraPreview() {}
    public int startRecord() { return TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED; }
    public int stopRecord() { return 0; }
    public int pauseRecord() { return 0; }
    public int resumeRecord() { return 0; }
    public TXUGCPartsManager getPartsManager() { return partsManager; }
    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {}
    public void setVideoProcessListener(VideoCustomProcessListener listener) {}
    public void setHomeOrientation(int orientation) {}
    public void setRenderRotation(int rotation) {}
    public void setRecordSpeed(int speed) {}
    public void setAspectRatio(int ratio) {}
    public void setWatermark(Bitmap watermark, TXVideoEditConstants.TXRect rect) {}
    public void setBeautyDepth(int style, int beauty, int whitening, int ruddy) {}
    public void setBeautyStyle(int style) {}
    public void setFaceScaleLevel(int level) {}
    public void setEyeScaleLevel(int level) {}
    public void setFaceShortLevel(int level) {}
    public void setFaceVLevel(int level) {}
    public void setChinLevel(int level) {}
    public void setNoseSlimLevel(int level) {}
    public void setFilter(Bitmap filter) {}
    public void setSpecialRatio(float ratio) {}
    public boolean setGreenScreenFile(String path, boolean loop) { return false; }
    public void setMotionTmpl(String path) {}
    public void switchCamera(boolean front) {}
    /**
     * Always false, so the torch never turns on, unlike LiteAV, which lights it where the camera
     * has one.
     */
    public boolean toggleTorch(boolean on) { return false; }
    public boolean pauseBGM() { return true; }
    public boolean stopBGM() { return true; }
    public void release() {}
}
