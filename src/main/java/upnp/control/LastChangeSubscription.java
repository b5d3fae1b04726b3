/*
 * Base for GENA subscriptions whose events carry a LastChange state variable. On each event it
 * takes that value's text and decodes it with the parser a subclass supplies. It then gathers the
 * evented values of every instance ID into one list and passes that list to handleEvents.
 */
package upnp.control;

import upnp.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.InstanceID;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.lastchange.LastChangeParser;

public abstract class LastChangeSubscription extends SubscriptionCallback {
    private static String TAG = LastChangeSubscription.class.getSimpleName();

    public LastChangeSubscription(Service service) {
        super(service);
    }

    abstract public LastChangeParser createParser();

    abstract public void handleEvents(List<EventedValue> values);

    @Override
    protected void eventReceived(GENASubscription sub) {
        StateVariableValue stateVariableValue = (StateVariableValue)sub.getCurrentValues().get("LastChange");
        // Events without a LastChange value are ignored, and handleEvents is not called for them.
        if (stateVariableValue != null && stateVariableValue.getValue() != null) {
            DebugLog.log(TAG, "eventReceived:" + stateVariableValue.getValue().toString());
            LastChangeParser parser = createParser();
            try {
                String valueStr = stateVariableValue.getValue().toString();
                LastChange lastChange = parser.parse(valueStr);
                List<InstanceID> instanceIDs = lastChange.getInstanceIDs();

                List<EventedValue> values = new ArrayList<>();
                for (InstanceID instanceID : instanceIDs) {
                    values.addAll(instanceID.getValues());
                }
                handleEvents(values);
            } catch (Exception e) {
                DebugLog.log(TAG, e);
            }
        }
    }
}
