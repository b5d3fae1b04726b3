// Stand-in for the Tencent AuthSDK's page before the face check; its button starts the liveness recording.
package com.tencent.authsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.config.SdkConfig;

public class IdentityDetectActivity extends ActivityContext {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(SdkConfig.getInstance().getConfig().getCommon().getTitle());
        showBackButton(true);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tip = new TextView(this);
        tip.setText("请 " + AuthConfig.getData("name") + " 本人进行人脸识别");
        Button start = new Button(this);
        start.setText("开始识别");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IdentityDetectActivity.this, ActionRecordActivity.class));
                finish();
            }
        });
        root.addView(tip);
        root.addView(start);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        AuthConfig.reportFailure(true);
        super.onBackPressed();
    }
}
