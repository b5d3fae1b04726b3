/*
 * Handles the reply to the OCR result query. A success with code 0 picks a success message for the
 * current side, fills cardBuilder through fillCardInfo, builds an IDCardInfo and reports finished.
 * A failure reports not finished with no card info, using the same message rules as the upload
 * callback.
 */
package com.tencent.authsdk.ocr;

import android.text.TextUtils;

import com.tencent.authsdk.IDCardInfo;
import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.core.net.OcrRequest;
import com.tencent.authsdk.util.ResourceUtils;

class IdCardFrontCallback implements OcrManager.OcrCallback {

    final CameraOcrController controller;

    IdCardFrontCallback(CameraOcrController controller) {
        this.controller = controller;
    }

    @Override
    public void onOcrResult(boolean success, OcrRequest.OcrRequestResult result) {
        boolean finished;
        IDCardInfo idCardInfo = null;
        String errorMsg = "";
        if (success) {
            switch (result.code) {
                case 0:
                    // The success message names the front (portrait) side when getSide is 0 and
                    // the emblem side otherwise.
                    errorMsg = controller.getSide() == 0 ? "人像面识别成功" : "国徽面识别成功";
                    finished = true;
                    controller.fillCardInfo((OcrRequest.IdCardResult) result);
                    // Built after filling, and the builder is shared, so after side 1 the card
                    // info also has any fields filled from an earlier side 0 result.
                    idCardInfo = controller.cardBuilder.build();
                    break;
                default:
                    // A successful reply with any non-zero code returns here, so the activity gets
                    // no onRecognized call for it.
                    return;
            }
        } else {
            finished = false;
            int code = result.code;
            // Codes from -1 down to -10099 get the network-error text; other codes use the server
            // message when it is non-empty, or else the generic failure text.
            if (code < 0 && code > -10100) {
                errorMsg = controller.activity.getResources().getString(ResourceUtils.getIdentifier(controller.activity, "string", "sdk_network_error_tips"));
            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    errorMsg = result.message;
                } else {
                    errorMsg = controller.activity.getResources().getString(ResourceUtils.getIdentifier(controller.activity, "string", "sdk_ocr_fail_reason"));
                }
            }
        }
        controller.activity.onRecognized(finished, idCardInfo, errorMsg);
    }
}
