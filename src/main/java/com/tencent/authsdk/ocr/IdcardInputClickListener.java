/*
 * Handles taps on the manual name and ID entry screen. The next button checks connectivity,
 * reports an event and passes the typed name and ID to the presenter for remote checking. The
 * shutter view opens the camera screen. The listener holds the presenter it was built with and
 * reads that presenter's package-visible views directly.
 */
package com.tencent.authsdk.ocr;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tencent.authsdk.activity.CameraActivity;
import com.tencent.authsdk.config.AuthConfig;
import com.tencent.authsdk.service.EventReporter;
import com.tencent.authsdk.service.ocr.OcrManager;
import com.tencent.authsdk.util.NetworkUtil;
import com.tencent.authsdk.util.ResourceUtil;

class IdcardInputClickListener implements View.OnClickListener {

    final IdcardInputPresenter presenter;

    IdcardInputClickListener(IdcardInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v == presenter.nextButton) {
            if (NetworkUtil.isNetworkAvailable(presenter.activity)) {
                EventReporter.getInstance(presenter.activity).report("manuallyocr.next", 4);

                // With ID-info checking on, the boolean from recognizeRemote is ignored, and
                // submission waits for the presenter's onOcrResult callback after checkIdInfo.
                if (AuthConfig.getSdkSettings().getConfig().getOcr().isCheckIdInfo()) {
                    presenter.recognizeRemote(presenter.nameEdit.getText().toString(),
                            presenter.idcardEdit.getText().toString());
                    // 等待回调核实身份信息
                    OcrManager.getInstance().checkIdInfo(presenter);
                } else {
                    boolean checking = presenter.recognizeRemote(presenter.nameEdit.getText().toString(),
                            presenter.idcardEdit.getText().toString());
                    // True means a remote check is pending, so only the loading dialog is shown
                    // and onVerifyFinished later calls submit; false submits at once.
                    if (checking) {
                        presenter.showLoadingDialog();
                    } else {
                        presenter.submit();
                    }
                }

            } else {
                // When offline, no event is reported and the only feedback is this toast.
                Toast.makeText(presenter.activity,
                        ResourceUtil.getResourceId(presenter.activity, "string", "sdk_network_error_tips"),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (v == presenter.shutterView) {
            EventReporter.getInstance(presenter.activity).report("manuallyocr.shoot", 4);
            Intent intent = new Intent(presenter.activity, CameraActivity.class);
            // Request code 1 identifies the camera result when it comes back to the host
            // activity's onActivityResult.
            presenter.activity.startActivityForResult(intent, 1);
        }
    }

}
