// Stand-in for MTA's crash reporter; reports nowhere.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {
    private static final StatCrashReporter INSTANCE = new StatCrashReporter();
    public static StatCrashReporter getStatCrashReporter(Context context) { return INSTANCE; }
    /**
     * All ignored here; MTA installs crash handlers.
     */
    public void setJavaCrashHandlerStatus(boolean on) {}
    public void setJniNativeCrashStatus(boolean on) {}
    public void addCrashCallback(StatCrashCallback callback) {}
}
