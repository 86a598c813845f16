/*
 * Copies the resultStatus and result entries out of a string map once, at construction.
 */
package com.elbevik.app.sst.account.model;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 answers, read by its keys.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map, or a map without either key, leaves the matching field null, so callers must
        // null-check both getters.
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
