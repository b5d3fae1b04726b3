// Stand-in for the Tencent AuthSDK's identity service client: no service is reachable, so each request reports a network failure.
package com.tencent.authsdk.core.net;

import android.os.Handler;
import android.os.Looper;

public class OcrManager {
    public interface OcrCallback {
        void onOcrResult(boolean success, OcrRequest.OcrRequestResult result);
    }

    public interface ActionCallback {
        void onActionCode(boolean success, int[] actionCodes, String message);
    }

    /** The service's code for an unreachable service (network codes are -1 .. -10099). */
    public static final int CODE_NETWORK = -1;
    private static OcrManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected OcrManager() {
    }

    public static synchronized OcrManager getInstance() {
        if (instance == null) instance = new OcrManager();
        return instance;
    }

    /**
     * Every request in this stub ends here with a network failure posted to the main thread, where
     * the SDK's client would send the request to its service.
     */
    private void fail(final OcrCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OcrRequest.OcrRequestResult result = new OcrRequest.OcrRequestResult();
                result.code = CODE_NETWORK;
                result.message = "网络异常，请重试！";
                callback.onOcrResult(false, result);
            }
        });
    }

    public void verifyIdentity(String idcard, String name, String photo, OcrCallback callback) {
        fail(callback);
    }

    public void uploadImage(byte[] image, String ext, OcrCallback callback) {
        fail(callback);
    }

    public void queryResult(int side, String orderNo, OcrCallback callback) {
        fail(callback);
    }

    public void checkIdInfo(OcrCallback callback) {
        fail(callback);
    }

    public void requestActionCode(final ActionCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onActionCode(false, null, "网络异常，请重试！");
            }
        });
    }
}
