// Stand-in for Cling's RenderingControlLastChangeParser: Mute and Volume carry their channel.
package org.fourthline.cling.support.renderingcontrol.lastchange;

import java.util.Map;

import org.fourthline.cling.support.lastchange.LastChangeParser;
import org.fourthline.cling.support.model.Channel;

public class RenderingControlLastChangeParser extends LastChangeParser {
    @Override
    protected Object value(String name, Map<String, String> a) {
        // Only 1 or true means muted here, while Cling's boolean also reads yes.
        if ("Mute".equals(name)) return new ChannelMute(Channel.valueOf(a.get("channel")), "1".equals(a.get("val")) || "true".equals(a.get("val")));
        if ("Volume".equals(name)) return new ChannelVolume(Channel.valueOf(a.get("channel")), Integer.valueOf(a.get("val")));
        return a.get("val");
    }
}
