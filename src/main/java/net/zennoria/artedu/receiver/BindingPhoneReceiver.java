/*
 * Reacts to a broadcast by clearing the stored session account, then launching
 * UserRegisterActivity2 as a fresh task.
 */
package net.zennoria.artedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;

/**
 * Description ：清空账号，跳转到注册页面绑定手机
 */
public class BindingPhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Saving null replaces the stored account, so the user is signed out before the screen
        // opens.
        UserSession.saveAccount((UserAccount) null);
        Intent notifyIntent = new Intent(context, UserRegisterActivity2.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);
    }
}
