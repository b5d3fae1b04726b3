/*
 * Shows short toasts through the application context, so a toast does not hold the calling
 * activity, and resolves string resources before showing them.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; empty messages are not shown.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence msg) {
        if (context == null || msg == null || msg.length() == 0) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
