/*
 * Adapts Cling's RegistryListener so that subclasses handle one pair of callbacks: local and
 * remote additions both go to deviceAdded, and removals go to deviceRemoved. The shutdown
 * callbacks do nothing, and the discovery and update callbacks are left to subclasses.
 */
package upnp.control;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * Folds the remote and local registry callbacks into deviceAdded and deviceRemoved.
 */
public abstract class UpnpRegistryListener implements RegistryListener {

    public abstract void deviceAdded(Device device);

    public abstract void deviceRemoved(Device device);

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        deviceAdded(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        deviceRemoved(device);
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
        deviceAdded(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
        deviceRemoved(device);
    }

    /**
     * No deviceRemoved calls are made for devices still registered at shutdown.
     */
    @Override
    public void beforeShutdown(Registry registry) {
    }

    @Override
    public void afterShutdown() {
    }
}
