/*
 * Handles callbacks from the Tencent XG push service. A successful registration stores the device
 * token. A text message has its custom JSON payload parsed into a MsgPush and routed: type 6
 * starts the video call screen at once, while other types become a system notification and, when
 * the app is in the foreground, are also rebroadcast inside the package under
 * PushAction.MSG_PUSH_ACTION. showPushNotification is the shared end of that path and obeys the
 * user's notification setting.
 */
package net.zennoria.artedu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.model.response.MsgPush;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.lesson.LessonSmallAnswerVideoActivity;
import net.zennoria.artedu.ui.lesson.LessonIMActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyXGPushBaseReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionClickedResult(Context arg0, XGPushClickedResult arg1) {
    }

    @Override
    public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
        if (arg0 == null || arg1 == null) {
            return;
        }
        String pushDesc = "您有1条新消息, " + "通知被展示 ， " + arg1.toString();
        showPushToast(arg0, pushDesc);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }

        String text = "";
        // The token is read and stored in UserLocalStore only on SUCCESS; a failure keeps any
        // token stored before and just logs the error code.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
            text += "token:" + token;
            UserLocalStore.getInstance().setDeviceToken(token);
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPush", text);
        showPushToast(context, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        //获取自定义key-value
        String customContent = message.getCustomContent();
        // A null or empty custom content is ignored; only the custom content is parsed, never the
        // message title or body.
        if (customContent != null && customContent.length() != 0) {
            try {
                // Two parsers are used: org.json reads the outer object, then fastjson maps the
                // "msg" string to MsgPush. Each parser's JSONException is caught and printed, so a
                // missing key or malformed payload drops the message.
                JSONObject obj = new JSONObject(customContent);
                String customPhone = obj.getString("msg");
                // A "msg" value of JSON null ends handling here, with no notification and no
                // broadcast.
                if (obj.isNull("msg")) {

                    return;
                }

                MsgPush msgPush = JSON.parseObject(customPhone, MsgPush.class);
                // 6: a private-lesson call; the order number comes as themeId and is the video channel.
                if (msgPush.msgType == 6) {
                    Intent call = new Intent(context, LessonSmallAnswerVideoActivity.class);
                    call.putExtra("channelID", msgPush.themeId);
                    call.putExtra("account", msgPush.fromUserId + "");
                    // EXCLUDE_FROM_RECENTS keeps the call screen out of the recent-apps list. The
                    // early return means a call produces neither a notification nor an in-app
                    // broadcast.
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(call);
                    return;
                }
                ArtEduApplication.getInstance().isInBackground();
                // In the background, every message of any type becomes a clickable notification,
                // and no in-app broadcast is sent.
                if (ArtEduApplication.getInstance().isInBackground()) {
                    showPushNotification(msgPush, context, true);
                } else {
                    // For a type 2 message in the foreground: in test mode with fromUserId equal
                    // to launchTime, no notification is posted; in test mode otherwise, it is
                    // posted without a click action; outside test mode, it is clickable like other
                    // types.
                    if (msgPush.msgType == 2) {
                        if (ArtEduApplication.isTestMode && msgPush.fromUserId == ArtEduApplication.launchTime) {
                            // 不弹出消息
                        } else if (ArtEduApplication.isTestMode && msgPush.fromUserId != ArtEduApplication.launchTime) {
                            showPushNotification(msgPush, context, false);
                        } else {
                            showPushNotification(msgPush, context, true);
                        }

                    } else {
                        showPushNotification(msgPush, context, true);
                    }
                    // This broadcast is sent in every foreground case, and setPackage limits
                    // delivery to receivers in this app.
                    Intent intent = new Intent();
                    intent.setAction(PushAction.MSG_PUSH_ACTION);
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("key", msgPush);
                    context.sendBroadcast(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    private void showPushToast(Context context, String text) {
    }

    private void showPushNotification(MsgPush push, Context context, boolean isClickGoto) {

        // The setting defaults to true, so notifications are shown until the user turns them off.
        if (!PrefsUtils.getBoolean("sp_is_open_msg_notif", true))
            return;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
        Intent nfIntent;

        // Type 2 opens LessonIMActivity with the sender's name, id and themeId; every other type
        // opens SplashActivity. Setting the action to the current time makes each intent differ,
        // so PendingIntent.getActivity does not match an earlier pending intent and reuse its old
        // extras.
        if (push.msgType == 2) {
            nfIntent = new Intent(context, LessonIMActivity.class);
            Bundle mBundle = new Bundle();
            nfIntent.putExtra("name", push.fromUserName);
            nfIntent.putExtra("toUserId", push.fromUserId);
            nfIntent.putExtra("themeId", push.themeId);
            nfIntent.setAction(System.currentTimeMillis() + "");
        } else {
            nfIntent = new Intent(context, SplashActivity.class);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, nfIntent, 0);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker(push.title);
        builder.setContentTitle(push.title);
        builder.setContentText(push.content);
        if (isClickGoto) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setNumber(1);

        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every notification uses id 1, so each new one replaces the one shown before.
        notificationManager.notify(1, notification);
    }
}
