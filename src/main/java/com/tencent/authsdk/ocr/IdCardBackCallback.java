/*
 * Handles the reply to the image upload. A success with code 0 reads orderNo from the UploadResult
 * and queries the result for the controller's current side, with the reply going to frontCallback;
 * a success with any other code does nothing. On failure it picks a message and calls
 * onRecognized(false, null, message) on the activity.
 */
package com.tencent.authsdk.ocr;

import android.text.TextUtils;

import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.core.net.OcrRequest;
import com.tencent.authsdk.util.ResourceUtils;

class IdCardBackCallback implements OcrManager.OcrCallback {

    final CameraOcrController controller;

    IdCardBackCallback(CameraOcrController controller) {
        this.controller = controller;
    }

    @Override
    public void onOcrResult(boolean success, OcrRequest.OcrRequestResult result) {
        String errorMsg = "";
        if (success) {
            switch (result.code) {
                case 0:
                    // Assumes that a successful upload reply is an UploadResult; another subtype
                    // would throw here.
                    String order = ((OcrRequest.UploadResult) result).orderNo;
                    OcrManager ocrManager = OcrManager.getInstance();
                    ocrManager.queryResult(controller.getSide(), order, controller.frontCallback);
                    break;
                default:
                    break;
            }
        } else {
            int code = result.code;
            // Codes from -1 down to -10099 count as network errors; -10100 and below, 0 and
            // positive codes use the server message, or the generic OCR failure text if that
            // message is empty.
            if (code < 0 && code > -10100) {
                errorMsg = controller.activity.getResources().getString(ResourceUtils.getIdentifier(controller.activity, "string", "sdk_network_error_tips"));
            } else {
                if (!TextUtils.isEmpty(result.message)) {
                    errorMsg = result.message;
                } else {
                    errorMsg = controller.activity.getResources().getString(ResourceUtils.getIdentifier(controller.activity, "string", "sdk_ocr_fail_reason"));
                }
            }
            controller.activity.onRecognized(false, null, errorMsg);
        }
    }
}
