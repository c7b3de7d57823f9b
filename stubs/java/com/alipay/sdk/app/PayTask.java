// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (the SDK is not served by any
// registry). No payment is made here: every order ends as cancelled by the user, never paid, unless
// a test's own call to answerPaid(true) has the next orders paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the orders from now on are paid (as a user paying would). */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /**
     * Answers like a cashier the user left without paying: resultStatus "6001", empty memo and
     * result. A paid order first gets Alipay's notice to the merchant's server (the order's
     * notify_url: out_trade_no, total_amount, trade_status TRADE_SUCCESS), then "9000".
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "");
        result.put("result", "");
        if (paid) {
            Map<String, String> order = new HashMap<>();
            try {
                for (String pair : orderInfo.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String notice = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                        + "&total_amount=" + URLEncoder.encode(order.get("total_amount"), "UTF-8")
                        + "&trade_status=TRADE_SUCCESS";
                HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(notice.getBytes(StandardCharsets.UTF_8));
                out.close();
                if (connection.getResponseCode() == 200) {
                    result.put("resultStatus", "9000");
                }
                connection.disconnect();
            } catch (Exception e) {
                result.put("resultStatus", "6002");
            }
        }
        return result;
    }
}
