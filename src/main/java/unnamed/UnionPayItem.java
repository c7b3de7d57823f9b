package unnamed;

import android.app.Activity;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayChannelType;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.UnifiedOrder;

/**
 * UnionPay channel row. The UnionPay SDK is not part of this app, so paying through it always
 * ends in onPayFailed; nothing is charged.
 */
public class UnionPayItem extends PayChannel {

    public UnionPayItem(Activity activity, PayCallback callback) {
        super(activity, "银联支付", R.drawable.com_icon_bankpay_black, callback);
    }

    public UnionPayItem setEnabled(boolean enable) {
        this.enabled = enable;
        return this;
    }

    @Override
    public int getChannelType() {
        return PayChannelType.UNIONPAY.getCode();
    }

    @Override
    public void pay(Activity activity, PayOrderInfo order, UnifiedOrder unifiedMsg) {
        if (callback != null) {
            callback.onPayFailed(getChannelType(), "暂不支持银联支付");
        }
    }
}
