// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay app or service here, so an order is never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Pays the signed order string in Alipay, answering the map Alipay answers: with no Alipay to
     * pay in, the payment is left undone (resultStatus 6001, cancelled) and nothing is paid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户中途取消");
        return answer;
    }
}
