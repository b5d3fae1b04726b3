// Stand-in for the Tencent AuthSDK's running check state: token, host callback, options and collected data.
package com.tencent.authsdk.config;

import android.content.Intent;

import com.tencent.authsdk.callback.IdentityCallback;

import java.util.HashMap;
import java.util.Map;

public class AuthConfig {
    public static class Options {
        public boolean requireInfoMatch;
        public String infoMismatchTip = "身份信息与预留信息不一致";
        public String resultTip = "请核对您的身份信息";
    }

    private static String token, packageName;
    private static IdentityCallback callback;
    private static final Options options = new Options();
    private static final Map<String, String> data = new HashMap<>();

    public static void start(String bizToken, String hostPackage, IdentityCallback identityCallback) {
        token = bizToken;
        packageName = hostPackage;
        callback = identityCallback;
        data.clear();
    }

    public static String getToken() {
        return token;
    }

    public static IdentityCallback getIdentityCallback() {
        return callback;
    }

    public static Options getOptions() {
        return options;
    }

    public static SdkConfig getSdkSettings() {
        return SdkConfig.getInstance();
    }

    public static void putData(String key, String value) {
        data.put(key, value);
    }

    public static String getData(String key) {
        return data.get(key);
    }

    /** Tells the host the check ended without passing (failed, or left by the user). */
    public static void reportFailure(boolean back) {
        if (callback == null) return;
        Intent intent = new Intent();
        intent.putExtra("extra_token", token);
        intent.putExtra("extra_identity_status", false);
        intent.putExtra("index_back", back);
        IdentityCallback c = callback;
        callback = null;
        c.onIdentityResult(intent);
    }
}
