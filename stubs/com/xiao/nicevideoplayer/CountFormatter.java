// Stand-in for the NiceVideoPlayer fork's count, money and time formatter (not served here).
package com.xiao.nicevideoplayer;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.Locale;

public class CountFormatter {
    public static String formatCount(long count, Context context) {
        if (count < 10000) return String.valueOf(count);
        if (count < 100000000) return new DecimalFormat("0.#").format(count / 10000d) + "万";
        return new DecimalFormat("0.#").format(count / 100000000d) + "亿";
    }

    public static String format(long count, Context context) {
        return formatCount(count, context);
    }

    public static String formatMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from one hour on. */
    public static String format(long millis) {
        long s = Math.max(0, millis) / 1000;
        if (s >= 3600) return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
