/*
 * Offers Alipay as a payment choice. pay() takes the signed order string from the unified-order
 * reply and runs the Alipay SDK's blocking payV2 on a new thread. It then posts the result map
 * back to a Handler as message 1. The handler turns that map into a callback: onPaySuccess for
 * status "9000", otherwise onPayFailed with the SDK memo or a fixed message chosen from the
 * status. Message 2 instead reads an authorization result and only shows a toast. The Handler is
 * built without a looper argument, so it binds to the looper of the thread that constructs the
 * channel, and the callbacks run there.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayChannelType;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.UnifiedOrder;

import java.util.Map;

public class AlipayPayChannel extends PayChannel {
    public AlipayPayChannel(Activity activity, PayCallback callback) {
        super(activity, "支付宝", R.drawable.pay_alipay, callback);
    }

    /**
     * Returns this so the call can be chained after the constructor; the enabled flag itself is
     * declared in PayChannel.
     */
    public AlipayPayChannel setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    /**
     * The Handler is created in the field initializer, so the constructing thread needs a Looper,
     * normally the main thread; results from the pay thread arrive here through sendMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj must be the Map returned by payV2; only the Map type is checked at
                    // run time, not its String entries.
                    AlipayResult alipayResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = alipayResult.getResultStatus();

                    // Only "9000" counts as success, and the branch ends right after onPaySuccess.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        if (callback != null)
                            callback.onPaySuccess(PayChannelType.ALI.getCode());
                        break;
                    }
                    // A non-empty memo from the SDK is passed to onPayFailed as it is; the status
                    // is mapped to a fixed message only when the memo is empty.
                    String tipStr = alipayResult.getMemo();
                    if (StringUtil.isEmpty(tipStr)) {
                        // The mapping has two steps: status string to a small code, then code to a
                        // message. "4000" keeps the initial 1 and gets the order-failed message;
                        // an unlisted status such as "7000" becomes -1 and gets the generic
                        // payment-failed message.
                        int resultStatus = 1;
                        switch (resultInfo) {
                            case "4000":
                                break;
                            case "5000":
                                resultStatus = 2;
                                break;
                            case "6001":
                                resultStatus = 3;
                                break;
                            case "6002":
                                resultStatus = 4;
                                break;
                            case "8000":
                                resultStatus = 0;
                                break;
                            default:
                                resultStatus = -1;
                                break;
                        }
                        // Code 0 (from "8000") gives a result-being-confirmed message rather than
                        // a failure message, yet it is still reported through onPayFailed below.
                        switch (resultStatus) {
                            case 0:
                                tipStr = "支付结果确认中";
                                break;
                            case 1:
                                tipStr = "订单支付失败";
                                break;
                            case 2:
                                tipStr = "重复请求";
                                break;
                            case 3:
                                tipStr = "支付请求被取消";
                                break;
                            case 4:
                                tipStr = "网络连接出错";
                                break;
                            default:
                                tipStr = "支付失败";
                                break;
                        }
                    }
                    // resultStatus 为非"9000"则代表可能支付失败
                    if (callback != null)
                        callback.onPayFailed(PayChannelType.ALI.getCode(), tipStr);
                    break;
                case 2:
                    // For an authorization result, success needs both status "9000" and result
                    // code "200". Either way the toast includes the auth code, and no callback is
                    // made.
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus1 = authResult.getResultStatus();
                    String resultCode = authResult.getResultCode();
                    String authCode = authResult.getAuthCode();
                    // resultStatus 为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(resultCode, "200")) {
                        ToastUtil.show(activity, "授权成功\n" + String.format("authCode:%s", authCode), Toast.LENGTH_SHORT);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.show(activity, "授权失败" + String.format("authCode:%s", authCode), Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getChannelType() {
        return PayChannelType.ALI.getCode();
    }

    @Override
    public void pay(Activity activity, PayOrderInfo order, UnifiedOrder unifiedMsg) {
        // Without a signed order string there is nothing to send, so the method returns without
        // calling either callback.
        if (unifiedMsg == null || StringUtil.isEmpty(unifiedMsg.body)) {
            return;
        }
        // Declared final so the Runnable below can capture it.
        final String signedOrder = unifiedMsg.body;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask uses the activity stored at construction, not the activity parameter.
                // payV2 blocks until the Alipay flow ends, which is why it runs off the calling
                // thread.
                PayTask alipay = new PayTask(AlipayPayChannel.this.activity);
                Map<String, String> result = alipay.payV2(signedOrder, true);
                Message msg = new Message();
                // what = 1 sends the map to the payment branch of handler.
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付，结果交给 handler 处理
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
