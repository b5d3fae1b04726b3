// Stand-in for Cling's SubscriptionCallback: subscribes to a service's events on its device.
package org.fourthline.cling.controlpoint;

import java.util.Map;

import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;

public abstract class SubscriptionCallback implements Runnable {
    protected final Service service;

    protected SubscriptionCallback(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }

    public void run() {
        service.getDevice().subscribe(this);
    }

    public void end() {
        service.getDevice().unsubscribe(this);
    }

    /** Called by the device for each event it sends. */
    public void event(Map<String, StateVariableValue> values) {
        eventReceived(new GENASubscription(service, values));
    }

    /**
     * Only eventReceived is abstract here; Cling's class also requires established, failed, ended
     * and eventsMissed.
     */
    protected abstract void eventReceived(GENASubscription subscription);
}
