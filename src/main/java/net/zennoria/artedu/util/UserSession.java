/*
 * Holds the logged-in UserAccount in a static field backed by PrefsUtils and loads it lazily on
 * the first read. saveAccount writes the field, the stored JSON and the HTTP session header
 * together. checkLogin turns a logged-out state into a trip to the phone login screen.
 */
package net.zennoria.artedu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedulib.net.HttpUtils;

/**
 * The logged-in account, kept as JSON in the "config" preferences so that it survives a restart.
 */
public class UserSession {
    private static final String KEY_ACCOUNT = "key_user_account";
    private static UserAccount account;

    public static void init(Context context) {
        PrefsUtils.init(context);
    }

    /**
     * Null while logged out.
     */
    public static UserAccount getUser() {
        if (account == null) {
            String json = PrefsUtils.getString(KEY_ACCOUNT, null);
            // The parsed account is cached, so later reads skip the preferences until refresh or
            // saveAccount.
            if (json != null) account = JSON.parseObject(json, UserAccount.class);
        }
        return account;
    }

    /**
     * Stores the account and sends its token as the session header; null logs out.
     */
    public static void saveAccount(UserAccount user) {
        // Profile replies carry no token, so the session token is kept.
        if (user != null && user.token == null && getUser() != null) user.token = getUser().token;
        // Example: after a login account with token T is stored, a profile reply without a token
        // gets T before it replaces the cached copy.
        account = user;
        PrefsUtils.putString(KEY_ACCOUNT, user == null ? null : JSON.toJSONString(user));
        HttpUtils.setHeader(user == null ? null : user.token);
    }

    /**
     * Drops the cached account so the next read comes from the preferences.
     */
    public static void refresh() {
        account = null;
    }

    public static boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * Opens the phone login screen and returns false while logged out.
     */
    public static boolean checkLogin(Context context) {
        if (isLoggedIn()) return true;
        Intent intent = new Intent(context, UserPhoneLoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
