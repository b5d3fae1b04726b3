/*
 * Turns RenderingControl LastChange events into a RenderingControlState for subclasses.
 * createParser supplies the parser that LastChangeSubscription uses to decode each event.
 * handleEvents builds one state per event and copies mute, volume and preset-name values into it
 * through setters that also set the matching change flag. It then passes that state to
 * onStateChanged.
 */
package app.event;

import app.state.RenderingControlState;
import upnp.control.LastChangeSubscription;

import java.util.List;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChangeParser;
import org.fourthline.cling.support.model.Channel;
import org.fourthline.cling.support.renderingcontrol.lastchange.ChannelMute;
import org.fourthline.cling.support.renderingcontrol.lastchange.ChannelVolume;
import org.fourthline.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

public abstract class RenderingControlEventHandler extends LastChangeSubscription {

    public RenderingControlEventHandler(Service service) {
        super(service);
    }

    @Override
    public void handleEvents(List<EventedValue> values) {
        // A new state is built for each event, so the flags mark only values present in this
        // event. Absent values keep their defaults: mute false, volume 0 and preset list null.
        RenderingControlState state = new RenderingControlState();
        for (EventedValue value : values) {
            if ("Mute".equals(value.getName())){
                Object object = value.getValue();
                if (object instanceof ChannelMute) {
                    ChannelMute channelMute = (ChannelMute)object;
                    // Only the Master channel is kept. Values for any other channel are skipped
                    // and leave their flag false.
                    if (Channel.Master.equals(channelMute.getChannel())) {
                        state.setMute(channelMute.getMute());
                    }
                }
            }
            if ("Volume".equals(value.getName())){
                Object object = value.getValue();
                if (object instanceof ChannelVolume) {
                    ChannelVolume channelVolume = (ChannelVolume)object;
                    if (Channel.Master.equals(channelVolume.getChannel())) {
                        state.setVolume(channelVolume.getVolume());
                    }
                }
            }
            if ("PresetNameList".equals(value.getName())){
                state.setPresetNameList(value.getValue().toString());
            }
        }
        onStateChanged(state);
    }

    @Override
    public LastChangeParser createParser() {
        return new RenderingControlLastChangeParser();
    }

    public abstract void onStateChanged(RenderingControlState state);
}
