/*
 * Offers payment from the account balance as a channel row; it reuses PayChannel's row and adds a
 * line showing the balance set through setAmount.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayChannelType;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.UnifiedOrder;

public class BalancePayChannel extends PayChannel {

    /**
     * This value is passed to StringUtil.formatAmount and read only in createAndBindView, so a
     * later setAmount does not change a row that is already bound.
     */
    private long amount = 0;

    public BalancePayChannel(Activity activity, PayCallback callback) {
        super(activity, "优免支付", R.drawable.o_pay_ym, callback);
    }

    public BalancePayChannel setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public BalancePayChannel setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // super inflates the row and already adds it to parent, so this method only fills in the
        // extra text view and must not add the view again.
        View view = super.createAndBindView(resources, inflater, parent, bindContext);
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setVisibility(View.VISIBLE);
        textView.setText("优先使用优豆，可用余额" + StringUtil.formatAmount(amount) + "元");
        return view;
    }

    @Override
    public int getChannelType() {
        return PayChannelType.BALANCE.getCode();
    }

    @Override
    public void pay(Activity activity, PayOrderInfo order, UnifiedOrder unifiedMsg) {

    }
}
