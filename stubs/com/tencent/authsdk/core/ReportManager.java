// Stand-in for the Tencent AuthSDK's event reporting: logs the event, sends nothing.
package com.tencent.authsdk.core;

import android.content.Context;
import android.util.Log;

public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) instance = new ReportManager();
        return instance;
    }

    public void report(String event, int type) {
        Log.d("authsdk", "event " + event + " " + type);
    }
}
