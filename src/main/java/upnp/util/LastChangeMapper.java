/*
 * Builds a new state object by reflection from a map of LastChange variable names to values. It
 * first flags changes in any Map-valued field whose keys already exist, then copies known
 * variables into fields through FIELDS. Any reflective failure is logged through DebugLog and
 * makes the whole result null.
 */
package upnp.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills a state object from LastChange variables: each variable present sets its entry in the
 * state's changed-flags map to true, and the variables the state keeps go into their fields.
 */
public class LastChangeMapper {
    private static final Map<String, String> FIELDS = new HashMap<>();

    static {
        // AvTransportState keeps the transport state in instanceId and the media duration in lastChange.
        FIELDS.put("TransportState", "instanceId");
        FIELDS.put("CurrentMediaDuration", "lastChange");
    }

    /**
     * Returns null when the type can't be built or filled.
     */
    @SuppressWarnings("unchecked")
    public static <T> T map(Map<String, Object> variables, Class<T> type) {
        try {
            T state = type.newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(state);
                // Only keys the state already put in its map are flagged: flags
                // {TransportState=false} with variables {TransportState, Volume} become
                // {TransportState=true}, and Volume is ignored.
                if (value instanceof Map) {
                    Map<String, Boolean> flags = (Map<String, Boolean>) value;
                    for (String name : variables.keySet()) {
                        if (flags.containsKey(name)) flags.put(name, true);
                    }
                }
            }
            for (Map.Entry<String, Object> entry : variables.entrySet()) {
                String name = FIELDS.get(entry.getKey());
                if (name == null || entry.getValue() == null) continue;
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // Stored as toString(), so the target field must be a String, or the whole of
                // map() returns null.
                field.set(state, entry.getValue().toString());
            }
            return state;
        } catch (Exception e) {
            DebugLog.log("LastChangeMapper", e);
            return null;
        }
    }
}
