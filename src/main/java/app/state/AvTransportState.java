/*
 * Holds one AVTransport change snapshot: a change-flag map keyed by ten transport variable names,
 * each starting false, plus a last-change text and an instance ID, all exposed through getters.
 */
package app.state;

import java.util.HashMap;

public class AvTransportState {
    private String lastChange;
    private String instanceId;
    private HashMap<String, Boolean> changedFlags = new HashMap<>();

    public AvTransportState() {
        changedFlags.put("TransportState", false);
        changedFlags.put("TransportStatus", false);
        changedFlags.put("NumberOfTracks", false);
        changedFlags.put("CurrentTrack", false);
        changedFlags.put("CurrentTrackDuration", false);
        changedFlags.put("CurrentMediaDuration", false);
        changedFlags.put("CurrentTrackURI", false);
        changedFlags.put("AVTransportURI", false);
        changedFlags.put("CurrentTrackMetaData", false);
        changedFlags.put("CurrentTransportActions", false);
    }

    public String getLastChange() {
        return lastChange;
    }

    public String getInstanceId() {
        return instanceId;
    }

    /**
     * Returns the live map rather than a copy, so callers that edit it change this state's flags
     * and its toString output.
     */
    public HashMap<String, Boolean> getChangedFlags() {
        return changedFlags;
    }

    /**
     * 获取LasChange里面变化的key
     */
    @Override
    public String toString() {
        return changedFlags.toString();
    }
}
