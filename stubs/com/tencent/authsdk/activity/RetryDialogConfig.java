// Stand-in for the Tencent AuthSDK's retry/exit dialog of the liveness recording.
package com.tencent.authsdk.activity;

import com.tencent.authsdk.config.UiConfig;

class RetryDialogConfig extends UiConfig.DialogConfig {
    private final ActionRecordActivity activity;

    RetryDialogConfig(ActionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.liveDetector.resume();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
