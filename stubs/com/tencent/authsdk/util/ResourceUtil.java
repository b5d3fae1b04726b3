// Stand-in for the Tencent AuthSDK's ResourceUtil, the same lookup as ResourceUtils.
package com.tencent.authsdk.util;

import android.content.Context;

public class ResourceUtil extends ResourceUtils {
    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }
}
