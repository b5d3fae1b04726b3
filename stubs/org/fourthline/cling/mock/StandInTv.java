// Stand-in for a DLNA TV renderer on the LAN: AVTransport takes a URI, plays, pauses, seeks and stops, and sends LastChange events.
package org.fourthline.cling.mock;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.lastchange.EventedValue;
import org.fourthline.cling.support.lastchange.InstanceID;
import org.fourthline.cling.support.lastchange.LastChange;

public class StandInTv extends RemoteDevice {
    private static StandInTv tv;
    /** Length the TV reports for any media, in seconds. */
    public int mediaSeconds = 600;
    private String uri;
    private String state = "NO_MEDIA_PRESENT";
    private long positionMs;
    private long playingSince;
    private final List<SubscriptionCallback> subscribers = new CopyOnWriteArrayList<>();

    private StandInTv(String name) {
        super(new DeviceIdentity(new UDN("standin-tv-" + name.hashCode())), new DeviceDetails(name),
                new Service(new UDAServiceType("AVTransport")), new Service(new UDAServiceType("RenderingControl")));
    }

    /** Puts the TV on the network, where the next search finds it. */
    public static StandInTv add(String name) {
        return tv = new StandInTv(name);
    }

    public static StandInTv get() {
        return tv;
    }

    public static void remove() {
        tv = null;
    }

    public String getUri() {
        return uri;
    }

    public String getState() {
        return state;
    }

    public synchronized long getPositionMs() {
        // Playback never ends on its own: the position stops at mediaSeconds while the state stays
        // PLAYING, whereas a renderer goes to STOPPED at the end of the media.
        return "PLAYING".equals(state) ? Math.min(positionMs + SystemClock.uptimeMillis() - playingSince, mediaSeconds * 1000L) : positionMs;
    }

    @Override
    public synchronized void invoke(ActionInvocation inv) {
        String action = inv.getAction().getName();
        // Every RenderingControl action, such as setting the volume, throws here, though a UPnP
        // renderer serves them.
        if (!isAvTransport(inv.getAction().getService()))
            throw new UnsupportedOperationException(action);
        switch (action) {
            case "SetAVTransportURI":
                uri = String.valueOf(inv.getInput("CurrentURI").getValue());
                positionMs = 0;
                setState("STOPPED");
                return;
            case "Play":
                if (uri == null) throw new IllegalStateException("no media");
                setState("PLAYING");
                return;
            case "Pause":
                setState("PAUSED_PLAYBACK");
                return;
            case "Stop":
                positionMs = 0;
                setState("STOPPED");
                return;
            case "Seek":
                // Target is read as H:MM:SS whatever the Unit, and fractions of a second are
                // dropped: "0:01:30.5" seeks to 90000 ms.
                long target = seconds(String.valueOf(inv.getInput("Target").getValue())) * 1000L;
                positionMs = Math.max(0, Math.min(target, mediaSeconds * 1000L));
                playingSince = SystemClock.uptimeMillis();
                return;
            case "GetPositionInfo":
                inv.setOutput("Track", 1);
                inv.setOutput("TrackDuration", time(mediaSeconds * 1000L));
                inv.setOutput("TrackURI", uri);
                inv.setOutput("RelTime", time(getPositionMs()));
                inv.setOutput("AbsTime", time(getPositionMs()));
                return;
            case "GetTransportInfo":
                inv.setOutput("CurrentTransportState", state);
                inv.setOutput("CurrentTransportStatus", "OK");
                return;
            default:
                throw new UnsupportedOperationException(action);
        }
    }

    private void setState(String newState) {
        positionMs = getPositionMs();
        playingSince = SystemClock.uptimeMillis();
        state = newState;
        for (SubscriptionCallback s : subscribers) send(s);
    }

    private void send(SubscriptionCallback s) {
        List<EventedValue> values = Arrays.asList(new EventedValue("TransportState", state),
                new EventedValue("CurrentMediaDuration", time(uri == null ? 0 : mediaSeconds * 1000L)),
                new EventedValue("AVTransportURI", uri == null ? "" : uri));
        LastChange lc = new LastChange(Collections.singletonList(new InstanceID(0, values)));
        Map<String, StateVariableValue> event = Collections.singletonMap("LastChange", new StateVariableValue(lc.toString()));
        s.event(event);
    }

    @Override
    public synchronized void subscribe(SubscriptionCallback callback) {
        if (!isAvTransport(callback.getService())) return;
        subscribers.add(callback);
        send(callback);
    }

    private static boolean isAvTransport(Service s) {
        return s.getServiceType().equals(new UDAServiceType("AVTransport"));
    }

    @Override
    public void unsubscribe(SubscriptionCallback callback) {
        subscribers.remove(callback);
    }

    static String time(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static long seconds(String hms) {
        long s = 0;
        for (String p : hms.split(":")) s = s * 60 + Long.parseLong(p.trim().split("\\.")[0]);
        return s;
    }
}
