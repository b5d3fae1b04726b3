// Stand-in for Agora RTM's client: logs in within this process (users logged in here are online) and makes in-process channels.
package io.agora.rtm;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtmClient {
    private static final Set<String> online = new HashSet<>();
    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        this.userId = userId;
        synchronized (online) {
            online.add(userId);
        }
        // The token is never checked, and login always succeeds synchronously; Agora RTM verifies
        // it and calls back on its own thread.
        listener.onConnectionStateChanged(3, 2);
        if (callback != null) callback.onSuccess(null);
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (online) {
            online.remove(userId);
        }
        listener.onConnectionStateChanged(1, 8);
        if (callback != null) callback.onSuccess(null);
    }

    public void release() {}

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(channelId, new RtmChannelMember(userId, channelId), channelListener);
    }

    public RtmMessage createMessage() { return new RtmMessage(); }

    public void queryPeersOnlineStatus(Set<String> peers, ResultCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> status = new HashMap<>();
        synchronized (online) {
            for (String peer : peers) status.put(peer, online.contains(peer));
        }
        callback.onSuccess(status);
    }
}
