/*
 * Forwards registry additions and removals to an Android Handler as messages, so they are handled
 * on the handler's thread. Each message has what set to 0 for an added device or 1 for a removed
 * one, with a new DeviceItem as obj. The shutdown callbacks only log.
 */
package app.registry;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.device.DeviceItem;
import upnp.control.UpnpRegistryListener;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

public class RegistryEventListener extends UpnpRegistryListener {
    private Handler handler;

    public RegistryEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void deviceAdded(Device device) {
        // Without a handler the event is dropped, since the message needs a target.
        if (handler == null) return;

        DeviceItem di = new DeviceItem(device);
        Message msg = Message.obtain(handler);
        msg.what = 0;
        msg.obj = di;
        msg.sendToTarget();
    }

    @Override
    public void deviceRemoved(Device device) {
        if (handler == null) return;
        Message msg = Message.obtain(handler);
        msg.what = 1;
        // A fresh DeviceItem still equals the one sent on addition, because equality delegates to
        // the wrapped device.
        msg.obj = new DeviceItem(device);
        msg.sendToTarget();
    }

    @Override
    public void beforeShutdown(Registry registry) {
        Log.d("mylog", "======TestRegistryListener beforeShutdown");
    }

    @Override
    public void afterShutdown() {
        Log.d("mylog", "======TestRegistryListener afterShutdown");
    }
}
