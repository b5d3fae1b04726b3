// Stand-in for the QQ SDK: the user approves sign-in (the listener gets the login JSON) and every share succeeds.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public int login(Activity activity, String scope, IUiListener listener) {
        Map<String, Object> m = new HashMap<>();
        m.put("ret", 0);
        // The openid depends only on the app ID, so all sign-ins share it, unlike QQ, which gives
        // each user a distinct one.
        m.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId).getBytes()).toString().replace("-", "").toUpperCase());
        m.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        m.put("expires_in", 7776000);
        m.put("msg", "");
        listener.onComplete(new JSONObject(m));
        return 0;
    }

    public QQToken getQQToken() { return token; }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Map<String, Object> m = new HashMap<>();
        m.put("ret", 0);
        listener.onComplete(new JSONObject(m));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }
}
