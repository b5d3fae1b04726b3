// Stand-in for MTA's crash callback.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJavaCrash(Thread thread, Throwable throwable);
    void onJniNativeCrash(String errLog);
}
