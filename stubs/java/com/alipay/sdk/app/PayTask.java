// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (the SDK is not served by any
// registry). No payment can be made here: every order ends as cancelled by the user, never paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers like a cashier the user left without paying: resultStatus "6001", empty memo and
     * result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
