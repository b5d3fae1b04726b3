/*
 * Holds the action string that MyXGPushBaseReceiver sends with each foreground push message.
 */
package net.zennoria.artedu.receiver;

public class PushAction {

    /**
     * 消息推送的广播
     */
    public static String MSG_PUSH_ACTION = "com.yujian.action.msg.push";
}
