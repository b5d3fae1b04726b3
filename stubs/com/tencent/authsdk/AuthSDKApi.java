// Stand-in for the Tencent AuthSDK's entry: opens the SDK's ID input page; results go to the host's callback.
package com.tencent.authsdk;

import android.app.Activity;
import android.content.Intent;

import com.tencent.authsdk.activity.IdcardOcrResultActivity;
import com.tencent.authsdk.callback.IdentityCallback;

public class AuthSDKApi {
    public static void startMainPage(Activity activity, AuthConfig config, IdentityCallback callback) {
        com.tencent.authsdk.config.AuthConfig.start(config.token, config.packageName, callback);
        activity.startActivity(new Intent(activity, IdcardOcrResultActivity.class));
    }
}
