// Stand-in for Cling's Service: a typed service of a device.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public class Service {
    private final ServiceType serviceType;
    private Device device;

    public Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public Device getDevice() {
        return device;
    }

    void setDevice(Device device) {
        this.device = device;
    }

    /**
     * Makes a new Action for any name, while Cling returns null for an unknown action.
     */
    public Action getAction(String name) {
        return new Action(name, this);
    }
}
