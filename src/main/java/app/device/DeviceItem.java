/*
 * Wraps a Cling device for display in a list. describe lists the display string and then one
 * service type per line, but only once the device is fully hydrated. toString gives the friendly
 * name, marked with " *" until the device is fully hydrated. Equality and hashing delegate to the
 * wrapped device, so two wrappers made for the same device match.
 */
package app.device;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

public class DeviceItem {
    private Device device;

    public DeviceItem(Device device) {
        this.device = device;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        if (device.isFullyHydrated()) {
            sb.append(device.getDisplayString()).append("\n\n");
            Service[] services = device.getServices();
            for (Service service : services) {
                sb.append(service.getServiceType())
                        .append("\n");
            }
        } else {
            sb.append("正在查找设备详情,请稍后.");
        }
        return sb.toString();
    }

    public Device getDevice() {
        return device;
    }

    public boolean isAvTransport() {
        // Matches on the text that describe builds, so this returns false until the device is
        // fully hydrated, because only then are service types listed.
        return describe().contains("AVTransport");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DeviceItem.class != o.getClass()) return false;
        DeviceItem that = (DeviceItem) o;
        return device.equals(that.device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        String name = (device.getDetails() != null && device.getDetails().getFriendlyName() != null ?
                device.getDetails().getFriendlyName() : device.getDisplayString());
        return !device.isFullyHydrated() ? name + " *" : name;
    }
}
