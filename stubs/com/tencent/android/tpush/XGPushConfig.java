// Stand-in for XG push's configuration.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /**
     * Does nothing in this stub, while XG push turns its debug logging on or off.
     */
    public static void enableDebug(Context context, boolean debug) {}
}
