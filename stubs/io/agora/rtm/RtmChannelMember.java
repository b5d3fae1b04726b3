// Stand-in for Agora RTM's channel member.
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId, channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() { return userId; }
    public String getChannelId() { return channelId; }
}
