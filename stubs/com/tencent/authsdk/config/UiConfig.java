// Stand-in for the Tencent AuthSDK's UI settings (dialog texts and buttons).
package com.tencent.authsdk.config;

public class UiConfig {
    public static class DialogConfig {
        public String title, message, cancelText, confirmText;

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
