// Stand-in for Cling's GENASubscription: the current values of an event.
package org.fourthline.cling.model.gena;

import java.util.Map;

import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

public class GENASubscription {
    private final Service service;
    private final Map<String, StateVariableValue> currentValues;

    public GENASubscription(Service service, Map<String, StateVariableValue> currentValues) {
        this.service = service;
        this.currentValues = currentValues;
    }

    public Service getService() {
        return service;
    }

    public Map<String, StateVariableValue> getCurrentValues() {
        return currentValues;
    }
}
