/*
 * Sends each backend identity-check result to the verifier's onVerifyFinished hook. After that,
 * failure code 15 (token expired) and failure code 14 (check already done) show a toast and finish
 * the verifier's activity; other failure codes are left to onVerifyFinished.
 */
package com.tencent.authsdk.ocr;

import android.widget.Toast;

import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.core.net.OcrRequest;

class OcrBackendCallback implements OcrManager.OcrCallback {

    final BaseVerifier verifier;

    OcrBackendCallback(BaseVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public void onOcrResult(boolean success, OcrRequest.OcrRequestResult result) {
        // Called before the failure handling below, so the subclass hook runs even when the
        // activity is about to finish.
        verifier.onVerifyFinished(success);
        if (!success) {
            switch (result.code) {
                case 15:
                    Toast.makeText(verifier.activity, "Token过期", Toast.LENGTH_SHORT).show();
                    verifier.activity.finish();
                    break;
                case 14:
                    Toast.makeText(verifier.activity, "本次校验已完成", Toast.LENGTH_SHORT).show();
                    verifier.activity.finish();
                    break;
            }
        }
    }
}
