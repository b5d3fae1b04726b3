// Stand-in for Agora RTM's channel: an in-process channel (channel id -> joined members) that delivers each message to the other members.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmChannel {
    private static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    private final String id;
    private final RtmChannelMember self;
    private final RtmChannelListener listener;

    RtmChannel(String id, RtmChannelMember self, RtmChannelListener listener) {
        this.id = id;
        this.self = self;
        this.listener = listener;
    }

    private List<RtmChannel> members() {
        synchronized (channels) {
            List<RtmChannel> list = channels.get(id);
            if (list == null) channels.put(id, list = new ArrayList<>());
            return list;
        }
    }

    private List<RtmChannel> others() {
        synchronized (channels) {
            List<RtmChannel> list = new ArrayList<>(members());
            list.remove(this);
            return list;
        }
    }

    public void join(ResultCallback<Void> callback) {
        synchronized (channels) {
            if (!members().contains(this)) members().add(this);
        }
        // The callback and the member events run at once on the calling thread; Agora RTM reports
        // them later on its own thread.
        if (callback != null) callback.onSuccess(null);
        for (RtmChannel other : others()) {
            other.listener.onMemberJoined(self);
            other.listener.onMemberCountUpdated(members().size());
        }
    }

    public void leave(ResultCallback<Void> callback) {
        boolean removed;
        synchronized (channels) {
            removed = members().remove(this);
        }
        if (callback != null) callback.onSuccess(null);
        if (removed) for (RtmChannel other : others()) {
            other.listener.onMemberLeft(self);
            other.listener.onMemberCountUpdated(members().size());
        }
    }

    public void release() {}

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        List<RtmChannelMember> list = new ArrayList<>();
        for (RtmChannel c : new ArrayList<>(members())) list.add(c.self);
        callback.onSuccess(list);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        for (RtmChannel other : others()) other.listener.onMessageReceived(message, self);
        if (callback != null) callback.onSuccess(null);
    }
}
