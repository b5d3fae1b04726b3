// Stand-in for the Tencent AuthSDK's ID page: manual input, or the confirmation of a recognised card.
package com.tencent.authsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.config.SdkConfig;
import com.tencent.authsdk.ocr.BaseVerifier;
import com.tencent.authsdk.ocr.IdcardInputPresenter;
import com.tencent.authsdk.ocr.IdcardResultPresenter;
import com.tencent.authsdk.util.ResourceUtils;

public class IdcardOcrResultActivity extends ActivityContext {
    private BaseVerifier presenter;
    private IdcardInputPresenter inputPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "sdk_activity_idcard_ocr_result"));
        setTitleText(SdkConfig.getInstance().getConfig().getCommon().getTitle());
        showBackButton(true);
        if (getIntent().hasExtra("idcard_info")) presenter = new IdcardResultPresenter(this);
        else presenter = inputPresenter = new IdcardInputPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && inputPresenter != null) {
            IDCardInfo info = data.getParcelableExtra("idcard_info");
            if (info != null) inputPresenter.fillInfo(info);
        }
    }

    @Override
    public void onBackPressed() {
        AuthConfig.reportFailure(true);
        super.onBackPressed();
    }
}
