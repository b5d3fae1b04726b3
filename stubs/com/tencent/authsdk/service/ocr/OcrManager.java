// Stand-in for the Tencent AuthSDK's service.ocr.OcrManager, the same client as core.net.OcrManager.
package com.tencent.authsdk.service.ocr;

public class OcrManager extends com.tencent.authsdk.core.net.OcrManager {
    private OcrManager() {
    }
}
