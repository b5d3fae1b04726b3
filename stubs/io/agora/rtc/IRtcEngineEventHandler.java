// Stand-in for Agora RTC's event handler.
package io.agora.rtc;

/**
 * Keeps four of Agora's many callbacks.
 */
public abstract class IRtcEngineEventHandler {
    public void onUserOffline(int uid, int reason) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
}
