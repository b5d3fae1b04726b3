// Stand-in for MTA statistics settings; statistics report nowhere.
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean enable) {}
    public static void setAutoExceptionCaught(boolean caught) {}
    public static void setStatSendStrategy(StatReportStrategy strategy) {}
    public static void setSendPeriodMinutes(int minutes) {}
}
