/*
 * Watches a renderer's AVTransport service in two ways. init subscribes an event handler once
 * through the shared UpnpManager, and reset ends it so that init can subscribe again. start posts
 * a runnable that asks for GetPositionInfo and reposts itself on the same handler every second
 * until stop. Results and events arrive as messages on that handler. Without an AVTransport
 * service, neither init nor start does anything.
 */
package dlnakit.upnp.core.service.control.player;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import app.event.AvTransportEventHandler;
import app.state.AvTransportState;
import upnp.control.ActionResultCallback;
import upnp.control.UpnpManager;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

/**
 * Follows the renderer: its LastChange events go to the handler as 101 with an AvTransportState,
 * and while started its position info (GetPositionInfo's outputs) goes as 20 once a second.
 */
public class ProgressTracker {
    private final Service service;
    private final Handler handler;
    private final UpnpManager manager;
    private AvTransportEventHandler subscription;
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when stop was called exits here and does not repost.
            if (!running) return;
            ActionResultCallback callback = new ActionResultCallback(new ActionInvocation(service.getAction("GetPositionInfo"))) {
                @Override
                public void onResult(ActionInvocation invocation, Map<String, Object> result) {
                    Message.obtain(handler, 20, result).sendToTarget();
                }
            };
            callback.setInput("InstanceID", "0");
            manager.executeAction(callback);
            // The next poll comes a second after this send, whether or not a reply has arrived.
            handler.postDelayed(this, 1000);
        }
    };

    public ProgressTracker(Device device, Handler handler, Application application) {
        this.service = device.findService(new UDAServiceType("AVTransport"));
        this.handler = handler;
        this.manager = UpnpManager.getInstance(application);
    }

    public void init() {
        // Calling init twice keeps the first subscription.
        if (service == null || subscription != null) return;
        subscription = new AvTransportEventHandler(service) {
            @Override
            public void onStateChanged(AvTransportState state) {
                Message.obtain(handler, 101, state).sendToTarget();
            }
        };
        manager.subscribe(subscription);
    }

    public void start() {
        // The running check keeps a second start from queueing a second poll loop.
        if (service == null || running) return;
        running = true;
        handler.post(poll);
    }

    public void stop() {
        running = false;
        // Clearing the flag and removing the queued run together end the loop.
        handler.removeCallbacks(poll);
    }

    /**
     * Ends the event subscription; init subscribes again.
     */
    public void reset() {
        if (subscription != null) {
            subscription.end();
            subscription = null;
        }
    }
}
