/*
 * A single static helper that adds a window flag to the activity passed in; nothing in this class
 * ever removes the flag again.
 */
package net.zennoria.liteav.common.base;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {
    /**
     * Keeps the screen on while the activity is shown.
     */
    public static void attach(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
