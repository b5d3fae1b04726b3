// Stand-in for XG push's notification-showed result.
package com.tencent.android.tpush;

/**
 * Unlike the SDK's class, this stub exposes no getters for the title, content or custom content.
 */
public class XGPushShowedResult {
    private final XGPushTextMessage message;

    XGPushShowedResult(XGPushTextMessage message) {
        this.message = message;
    }

    @Override
    public String toString() { return "XGPushShowedResult " + message; }
}
