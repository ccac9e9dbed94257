package com.hx.tubanqinzi.entity;

import java.util.Map;

/**
 * 支付宝支付结果
 * Wraps the map that PayTask.payV2 returns: "resultStatus" (e.g. "9000" paid), "result" (JSON
 * text on success) and "memo".
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus() can return null; compare
        // as "9000".equals(status).
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
