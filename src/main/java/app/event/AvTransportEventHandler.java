/*
 * Turns AVTransport LastChange events into an AvTransportState for subclasses. The parser chosen
 * here decodes each event, and handleEvents flattens the evented values into a name-to-value map.
 * LastChangeMapper then builds the state object that onStateChanged receives.
 */
package app.event;

import app.state.AvTransportState;
import upnp.control.LastChangeSubscription;
import upnp.util.LastChangeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.LastChangeParser;

public abstract class AvTransportEventHandler extends LastChangeSubscription {

    public AvTransportEventHandler(Service service) {
        super(service);
    }

    @Override
    public LastChangeParser createParser() {
        return new AVTransportLastChangeParser();
    }

    /**
     * 将List<EventedValue>转换成AvTransportState
     */
    @Override
    public void handleEvents(List<EventedValue> values) {
        // A later value with the same name overwrites the earlier one, for example one from a
        // second instance ID.
        Map<String, Object> variables = new HashMap<>();
        for (EventedValue value : values) {
            variables.put(value.getName(), value.getValue());
        }
        AvTransportState state = LastChangeMapper.map(variables, AvTransportState.class);
        // When mapping yields null, subscribers still get a fresh state with every change flag
        // false.
        if (state == null) {
            onStateChanged(new AvTransportState());
            return;
        }
        onStateChanged(state);
    }

    public abstract void onStateChanged(AvTransportState state);
}
