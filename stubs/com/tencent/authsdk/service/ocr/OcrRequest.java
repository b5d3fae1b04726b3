// Stand-in for the Tencent AuthSDK's service.ocr.OcrRequest, the same results as core.net.OcrRequest.
package com.tencent.authsdk.service.ocr;

public class OcrRequest extends com.tencent.authsdk.core.net.OcrRequest {
}
