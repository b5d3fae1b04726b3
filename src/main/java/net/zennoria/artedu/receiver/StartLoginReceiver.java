/*
 * Receives a broadcast, clears the stored account by saving null, then launches the phone login
 * screen in a new task.
 */
package net.zennoria.artedu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;

/**
 * Description ：清空账号， 释放登录状态
 */

public class StartLoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserSession.saveAccount((UserAccount) null);
        Intent notifyIntent = new Intent(context, UserPhoneLoginActivity.class);
        // This flag is required when starting an activity from a receiver's non-activity context.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);
    }
}
