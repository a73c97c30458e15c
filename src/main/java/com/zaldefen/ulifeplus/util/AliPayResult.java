package com.zaldefen.ulifeplus.util;

import java.util.Map;

/** The result map of an Alipay payment: its status, result and memo entries. */
public class AliPayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }

    public String getResultMsg() {
        return memo;
    }
}
