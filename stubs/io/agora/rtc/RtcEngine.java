// Stand-in for Agora RTC's call engine: renders nothing; engines joined to the same channel in this process
// see each other (first remote video on join, offline on leave), reported on the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private static RtcEngine current;
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        // The appId and context are never checked, so create never throws here, unlike Agora,
        // which fails on an invalid app ID.
        return current = new RtcEngine(handler);
    }

    public static synchronized void destroy() {
        if (current != null) current.leaveChannel();
        current = null;
    }

    public static SurfaceView CreateRendererView(Context context) { return new SurfaceView(context); }
    public int enableVideo() { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int enableDualStreamMode(boolean enabled) { return 0; }
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int switchCamera() { return 0; }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (channels) {
            leaveChannel();
            channel = channelName;
            // A uid of 0 gets a random value from 1 to Integer.MAX_VALUE here; Agora assigns its
            // own uid instead.
            uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE) + 1;
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) channels.put(channelName, members = new ArrayList<>());
            for (RtcEngine other : members) {
                other.post(uid, true);
                post(other.uid, true);
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members != null && members.remove(this)) {
                for (RtcEngine other : members) other.post(uid, false);
            }
            channel = null;
        }
        return 0;
    }

    private void post(final int remoteUid, final boolean joined) {
        // These callbacks run on the main looper here, whereas Agora calls its handler on an SDK
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (joined) handler.onFirstRemoteVideoDecoded(remoteUid, 640, 480, 0);
                else handler.onUserOffline(remoteUid, 0);
            }
        });
    }
}
