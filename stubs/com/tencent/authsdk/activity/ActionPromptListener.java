// Stand-in for the Tencent AuthSDK's listener that moves on to the liveness check once the action prompt has played.
package com.tencent.authsdk.activity;

import com.tencent.authsdk.widget.SongTextView;

class ActionPromptListener implements SongTextView.PlayListener {
    private final ActionRecordActivity activity;

    ActionPromptListener(ActionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayEnd() {
        activity.openLiveDetect();
    }
}
