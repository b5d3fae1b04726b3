// Stand-in for Cling's LocalDevice: a device this process serves.
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {
    public LocalDevice(DeviceIdentity identity, DeviceDetails details, Service... services) {
        super(identity, details, services);
    }
}
