// Stand-in for Umeng's common SDK setup; reports nowhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {}
}
