// Stand-in for XG push's notification-clicked result.
package com.tencent.android.tpush;

/**
 * Unlike the SDK's class, this stub exposes no getters for the title, content or custom content.
 */
public class XGPushClickedResult {
    private final XGPushTextMessage message;

    XGPushClickedResult(XGPushTextMessage message) {
        this.message = message;
    }

    @Override
    public String toString() { return "XGPushClickedResult " + message; }
}
