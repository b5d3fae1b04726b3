// Stand-in for LiteAV's player settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    /**
     * All setters ignore their values, unlike LiteAV's.
     */
    public void setAutoAdjustCacheTime(boolean auto) {}
    public void setCacheTime(float seconds) {}
    public void setMaxAutoAdjustCacheTime(float seconds) {}
    public void setMinAutoAdjustCacheTime(float seconds) {}
}
