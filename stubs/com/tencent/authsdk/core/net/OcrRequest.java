// Stand-in for the Tencent AuthSDK's OCR request results.
package com.tencent.authsdk.core.net;

public class OcrRequest {
    public static class OcrRequestResult {
        public int code;
        public String message;
    }

    public static class UploadResult extends OcrRequestResult {
        public String orderNo;
    }

    public static class IdCardResult extends OcrRequestResult {
        public String idcard, name, address, authority, validDate;
    }
}
