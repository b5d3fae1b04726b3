/*
 * Handles the next button on the OCR result screen. When online, it reports an event and then
 * takes one of three paths: it lets a remote check for changed entries run, starts an ID-info
 * check, or goes straight to the presenter's final step.
 */
package com.tencent.authsdk.ocr;

import android.view.View;
import android.widget.Toast;

import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.service.EventReporter;
import com.tencent.authsdk.service.ocr.OcrManager;
import com.tencent.authsdk.util.NetworkUtil;
import com.tencent.authsdk.util.ResourceUtil;

class IdcardResultClickListener implements View.OnClickListener {

    final IdcardResultPresenter presenter;

    IdcardResultClickListener(IdcardResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(this.presenter.activity)) {
            EventReporter.getInstance(this.presenter.activity).report("ocrresults.next", 4);
            // hasChanged already starts recognizeRemote when it returns true, so only the loading
            // dialog is shown here, and onVerifyFinished continues the flow.
            if (this.presenter.hasChanged()) {// 已修改信息，请求远端校验，回调时会自动处理
                this.presenter.showLoadingDialog();
            } else {
                if (AuthConfig.getSdkSettings().getConfig().getOcr().isCheckIdInfo()) {
                    this.presenter.showLoadingDialog();
                    // 等待验证结果回调通过后 继续校验身份信息
                    OcrManager.getInstance().checkIdInfo(this.presenter);
                } else {
                    // Unchanged OCR data with checking off needs no remote call.
                    this.presenter.showIdFormatError();
                }
            }

        } else {
            Toast.makeText(this.presenter.activity,
                    ResourceUtil.getResourceId(this.presenter.activity, "string", "sdk_network_error_tips"),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
