/*
 * Keeps one process-wide handle to a bound Cling Android UPnP service and holds work until the
 * service is connected. The constructor binds the service. Until onServiceConnected sets
 * upnpService, addRegistryListener only stores the listener and addLocalDevice only records the
 * device. On connection the stored listener is registered, and refreshDevices re-adds local
 * devices, reports every registry device to the pending listener and starts a search.
 * executeAction and subscribe need a connected service.
 */
package upnp.control;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import net.zennoria.upnp.upnp.service.UpnpDeviceService;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.UDN;

public class UpnpManager {
    private static UpnpManager instance;
    protected AndroidUpnpService upnpService;
    private UpnpRegistryListener pendingListener;
    private ConcurrentHashMap<UDN, LocalDevice> localDevices;

    private UpnpManager(Application application) {
        application.bindService(new Intent(application, UpnpDeviceService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);
        localDevices = new ConcurrentHashMap<>();
    }

    /**
     * Lazy singleton: only the first call's application is used for binding, and later arguments
     * are ignored.
     */
    public static UpnpManager getInstance(Application application) {
        if (instance == null) {
            instance = new UpnpManager(application);
        }
        return instance;
    }

    /**
     * A new call replaces any earlier pending listener, which refreshDevices replays to.
     */
    public void addRegistryListener(UpnpRegistryListener listener) {
        if (upnpService != null) {
            upnpService.getRegistry().addListener(listener);
        }
        pendingListener = listener;
    }

    /**
     * Also drops the listener from the pending slot, so it is not kept on this singleton.
     */
    public void removeRegistryListener(UpnpRegistryListener listener) {
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(listener);
        }
        if (pendingListener == listener) {
            pendingListener = null;
        }
    }

    public void addLocalDevice(LocalDevice device) {
        if (upnpService != null && device.getIdentity() != null) {
            upnpService.getRegistry().addDevice(device);
        }

        // The device is recorded whether or not the service is connected, so onServiceConnected
        // and refreshDevices can add it to the registry later. A second device with the same UDN
        // replaces the first.
        putDevice(device.getIdentity().getUdn(), device);
    }

    private void putDevice(UDN udn, LocalDevice device) {
        localDevices.put(udn, device);
    }

    public void refreshDevices() {
        // Re-adding through addLocalDevice puts each entry back under the same UDN, so the map
        // does not grow.
        for (Map.Entry<UDN, LocalDevice> entry : localDevices.entrySet()) {
            addLocalDevice(entry.getValue());
        }
        for (Device device : upnpService.getRegistry().getDevices()) {
            pendingListener.deviceAdded(device);
        }
        upnpService.getControlPoint().search();
    }

    public Future executeAction(ActionResultCallback callback) {
        return upnpService.getControlPoint().execute(callback);
    }

    public void subscribe(SubscriptionCallback callback) {
        upnpService.getControlPoint().execute(callback);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            upnpService = (AndroidUpnpService) service;
            if (pendingListener != null) {
                upnpService.getRegistry().addListener(pendingListener);
                refreshDevices();
            } else {
                for (LocalDevice device : localDevices.values()) {
                    addLocalDevice(device);
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // Cleared so later calls only record listeners and devices again; the pending listener
            // and local devices are kept.
            upnpService = null;
        }
    };

}
