// Stand-in for MTA's statistics service; reports nowhere.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {
    /**
     * All no-ops; MTA records and sends statistics.
     */
    public static void setContext(Context context) {}
    public static void registerActivityLifecycleCallbacks(Application application) {}
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
}
