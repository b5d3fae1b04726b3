// Stand-in for Cling's Device; a device answers the actions and subscriptions sent to its services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.ServiceType;

public abstract class Device {
    private final DeviceIdentity identity;
    private final DeviceDetails details;
    private final Service[] services;

    protected Device(DeviceIdentity identity, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.details = details;
        this.services = services;
        for (Service s : services) s.setDevice(this);
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Service[] getServices() {
        return services;
    }

    public Service findService(ServiceType type) {
        for (Service s : services) if (s.getServiceType().equals(type)) return s;
        return null;
    }

    public boolean isFullyHydrated() {
        return true;
    }

    public String getDisplayString() {
        return details.getFriendlyName();
    }

    /**
     * Throws with the action name; in Cling a Device has no invoke, subscribe or unsubscribe,
     * since these go through a ControlPoint.
     */
    public void invoke(ActionInvocation invocation) {
        throw new UnsupportedOperationException(invocation.getAction().getName());
    }

    public void subscribe(SubscriptionCallback callback) {
    }

    public void unsubscribe(SubscriptionCallback callback) {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device) o).identity.getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }
}
