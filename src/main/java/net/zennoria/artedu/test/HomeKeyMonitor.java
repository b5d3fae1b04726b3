/*
 * Turns the system broadcast sent when system dialogs close into home-key callbacks. The
 * constructor builds one receiver and a filter for that single action. register and unregister
 * attach and detach that receiver on the given context, so they must be called in pairs. Each
 * broadcast goes to handleSystemDialog, which reads the reason extra and calls the listener set
 * through setHomeKeyListener.
 */
package net.zennoria.artedu.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyMonitor {
    private Context context = null;
    private IntentFilter filter = null;
    /**
     * Set only in the constructor, so register and unregister always act on the same receiver
     * object.
     */
    private HomeKeyReceiver receiver = null;
    private HomeKeyListener listener = null;

    public HomeKeyMonitor(Context context) {
        this.context = context;
        this.receiver = new HomeKeyReceiver();
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setHomeKeyListener(HomeKeyListener keyListener) {
        this.listener = keyListener;
    }

    public void register() {
        context.registerReceiver(receiver,filter);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleSystemDialog(context,intent);
        }
    }

    private void handleSystemDialog(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // A broadcast with no reason extra, or one that arrives before a listener is set, is
            // dropped. Reasons other than the two matched below are ignored.
            if (reason != null && listener != null) {
                if (reason.equals("homekey"))
                    listener.onHomePressed();  // 按下HOME
                else if (reason.equals("recentapps"))
                    listener.onLongPress();  // 长按HOME
            }
        }
    }

    public interface HomeKeyListener{
        public void onLongPress();
        public void onHomePressed();
    }
}
