/*
 * Sends messages, or a throwable with its stack trace, to Android's debug log.
 */
package upnp.util;

import android.util.Log;

public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, Throwable e) {
        Log.d(tag, e.toString(), e);
    }
}
