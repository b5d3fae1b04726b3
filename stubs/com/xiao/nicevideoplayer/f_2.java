// Stand-in for the NiceVideoPlayer fork's helper f_2 (formatting and activity helpers; not served here).
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.text.DecimalFormat;

public class f_2 extends CountFormatter {
    public static String a(double money) {
        return formatMoney(money);
    }

    public static String a(long millis) {
        return format(millis);
    }

    public static String a(long count, Context context) {
        return formatCount(count, context);
    }

    public static String b(long count, Context context) {
        return formatCount(count, context);
    }

    public static String b(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /** The activity behind a (wrapped) context. */
    public static Activity b(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Full screen: hides the status bar of the context's activity. */
    public static void a(Context context) {
        Activity activity = b(context);
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Leaves full screen: shows the status bar again. */
    public static void c(Context context) {
        Activity activity = b(context);
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
