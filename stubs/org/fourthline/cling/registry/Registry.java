// Stand-in for Cling's Registry: keeps the known devices in memory and tells its listeners of changes.
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

public class Registry {
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Device> devices = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    public void addDevice(LocalDevice device) {
        if (devices.contains(device)) return;
        devices.add(device);
        // Listeners run on the caller's thread here, while Cling hands these calls to its registry
        // listener executor.
        for (RegistryListener l : listeners) l.localDeviceAdded(this, device);
    }

    public void addDevice(RemoteDevice device) {
        if (devices.contains(device)) return;
        devices.add(device);
        for (RegistryListener l : listeners) l.remoteDeviceAdded(this, device);
    }

    public boolean removeDevice(RemoteDevice device) {
        if (!devices.remove(device)) return false;
        for (RegistryListener l : listeners) l.remoteDeviceRemoved(this, device);
        return true;
    }

    public void shutdown() {
        for (RegistryListener l : listeners) l.beforeShutdown(this);
        devices.clear();
        for (RegistryListener l : listeners) l.afterShutdown();
    }
}
