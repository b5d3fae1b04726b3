// Stand-in for LiteAV's pusher settings.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    /**
     * Setters ignore values, unlike LiteAV's.
     */
    public void setFrontCamera(boolean front) {}
    public void setHomeOrientation(int orientation) {}
    public void setWatermark(Bitmap watermark, float x, float y, float width) {}
}
