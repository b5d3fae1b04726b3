// Stand-in for the Tencent AuthSDK's handler of the action challenge (which actions to ask for).
package com.tencent.authsdk.activity;

import com.tencent.authsdk.core.net.OcrManager;

class ActionCodeCallback implements OcrManager.ActionCallback {
    private final ActionRecordActivity activity;

    ActionCodeCallback(ActionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionCode(boolean success, int[] actionCodes, String message) {
        activity.dismissLoadingDialog();
        if (success) activity.actionCodes = actionCodes;
        else activity.onNetworkError(message);
    }
}
