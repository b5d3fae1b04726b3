// Stand-in for XG push's manager: registering hands back this install's token, to the callback and to the app's receiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            // Here the token is a random local UUID, where XG push gets it from its service.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.FEEDBACK).setPackage(context.getPackageName())
                .putExtra("feedback", XGPushBaseReceiver.REGISTER).putExtra("token", token));
    }
}
