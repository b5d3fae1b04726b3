/*
 * Copies two entries of the payment result map into fields for later reads.
 */
package net.zennoria.artedu.util;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus ("9000" is paid) and result.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both getters returning null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
