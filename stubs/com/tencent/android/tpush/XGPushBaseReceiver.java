// Stand-in for XG push's receiver base: turns the push service's PUSH_MESSAGE and FEEDBACK broadcasts into its callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;
    public static final String PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    static final int REGISTER = 1, UNREGISTER = 2, SET_TAG = 3, DELETE_TAG = 4, CLICKED = 5, SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
            return;
        }
        int code = intent.getIntExtra("code", SUCCESS);
        switch (intent.getIntExtra("feedback", 0)) {
            case REGISTER: onRegisterResult(context, code, new XGPushRegisterResult(intent.getStringExtra("token"))); break;
            case UNREGISTER: onUnregisterResult(context, code); break;
            case SET_TAG: onSetTagResult(context, code, intent.getStringExtra("tag")); break;
            case DELETE_TAG: onDeleteTagResult(context, code, intent.getStringExtra("tag")); break;
            case CLICKED: onNotifactionClickedResult(context, new XGPushClickedResult(new XGPushTextMessage(intent))); break;
            case SHOWED: onNotifactionShowedResult(context, new XGPushShowedResult(new XGPushTextMessage(intent))); break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);
    public abstract void onUnregisterResult(Context context, int errorCode);
    public abstract void onSetTagResult(Context context, int errorCode, String tagName);
    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
    public abstract void onTextMessage(Context context, XGPushTextMessage message);
    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
