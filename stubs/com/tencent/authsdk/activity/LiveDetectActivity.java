// Stand-in for the Tencent AuthSDK's page that sends the liveness video with the ID data for the check.
package com.tencent.authsdk.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.core.net.OcrRequest;

public class LiveDetectActivity extends ActivityContext implements OcrManager.OcrCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));
        OcrManager.getInstance().verifyIdentity(AuthConfig.getData("idcard"), AuthConfig.getData("name"),
                getIntent().getStringExtra("video_path"), this);
    }

    @Override
    public void onOcrResult(boolean success, OcrRequest.OcrRequestResult result) {
        if (!success) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            AuthConfig.reportFailure(false);
        }
        finish();
    }
}
