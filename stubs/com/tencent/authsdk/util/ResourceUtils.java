// Stand-in for the Tencent AuthSDK's resource lookup by name.
package com.tencent.authsdk.util;

import android.content.Context;

public class ResourceUtils {
    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
