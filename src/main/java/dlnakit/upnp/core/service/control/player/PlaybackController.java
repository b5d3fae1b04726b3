/*
 * Drives a renderer's AVTransport service. Every public method goes through execute, which builds
 * an invocation with InstanceID 0 plus name/value pairs, sends it through the shared UpnpManager
 * and, on success, posts a code to the handler and runs an optional follow-up. setMedia chains
 * SetAVTransportURI, then Play and an optional Seek. lastPosition, in milliseconds, is shared
 * between setMedia and seek. When the device has no AVTransport service, every call does nothing.
 */
package dlnakit.upnp.core.service.control.player;

import android.app.Application;
import android.os.Handler;

import java.util.Map;

import upnp.control.ActionResultCallback;
import upnp.control.UpnpManager;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.item.Item;

/**
 * Sends AVTransport actions to the renderer. When one succeeds the handler gets 15 (playing),
 * 14 (paused) or 16 (stopped).
 */
public class PlaybackController {
    private final Service service;
    private final Handler handler;
    private final UpnpManager manager;
    private long lastPosition;

    public PlaybackController(Device device, Handler handler, long lastPosition, Application application) {
        this.service = device.findService(new UDAServiceType("AVTransport"));
        this.handler = handler;
        // Milliseconds; setMedia divides it by 1000 before seeking.
        this.lastPosition = lastPosition;
        this.manager = UpnpManager.getInstance(application);
    }

    /**
     * Sets the item's URI on the renderer and starts it, from lastPosition when that is past 0.
     */
    public void setMedia(Item item) {
        execute("SetAVTransportURI", -1, new Runnable() {
            public void run() {
                // Play and Seek go out only after the renderer accepted the URI. Seek is sent
                // right after Play is queued, not after Play succeeds.
                resume();
                if (lastPosition > 0) {
                    // Example: lastPosition 95000 gives 95 seconds, sent as Target "00:01:35".
                    execute("Seek", -1, null, "Unit", "REL_TIME", "Target", formatTime(lastPosition / 1000));
                }
            }
        }, "CurrentURI", item.getFirstResource().getValue(), "CurrentURIMetaData", "");
    }

    public void resume() {
        execute("Play", 15, null, "Speed", "1");
    }

    public void pause() {
        execute("Pause", 14, null);
    }

    public void stop() {
        execute("Stop", 16, null);
    }

    /**
     * Seeks to progress percent of the given "HH:MM:SS" duration.
     */
    public void seek(String duration, int progress) {
        // Example: duration "00:10:00" is 600 seconds, and progress 25 gives 150, sent as
        // "00:02:30", so lastPosition becomes 150000. An unparsable duration gives target 0.
        long target = parseTime(duration) * progress / 100;
        lastPosition = target * 1000;
        execute("Seek", -1, null, "Unit", "REL_TIME", "Target", formatTime(target));
    }

    private void execute(String action, final int what, final Runnable then, Object... args) {
        if (service == null) return;
        ActionResultCallback callback = new ActionResultCallback(new ActionInvocation(service.getAction(action))) {
            @Override
            public void onResult(ActionInvocation invocation, Map<String, Object> result) {
                // A negative what sends no message; SetAVTransportURI and Seek pass -1.
                if (what >= 0) handler.sendEmptyMessage(what);
                if (then != null) then.run();
            }
        };
        callback.setInput("InstanceID", "0");
        // Arguments are read as name, value pairs; an odd last argument is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            callback.setInput((String) args[i], args[i + 1]);
        }
        manager.executeAction(callback);
    }

    public static long parseTime(String time) {
        long seconds = 0;
        try {
            for (String part : time.split(":")) {
                // Each colon field multiplies the running total by 60 before adding, and
                // fractional seconds are dropped. Example: "01:02:03.500" gives 1, then 62, then
                // 3723.
                seconds = seconds * 60 + Long.parseLong(part.trim().split("\\.")[0]);
            }
        } catch (NumberFormatException e) {
            // A single non-numeric field makes the whole result 0.
            return 0;
        }
        return seconds;
    }

    static String formatTime(long seconds) {
        // Example: 3725 gives "01:02:05". Hours above 99 just widen the first field.
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
