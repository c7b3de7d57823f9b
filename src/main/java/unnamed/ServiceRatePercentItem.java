/*
 * Provides a form row for a service rate stored as a long and shown as a percentage; it is edited
 * through a CommissionPopup. Tapping creates a new popup seeded with the current value through
 * setCurrentRate. The popup answers through onConfirm, and a non-negative result is kept and
 * displayed divided by 100 plus "%". obtainParamMap submits the raw long via
 * StringUtil.formatNumber under paramKey. isValid always passes, so the initial value, 0 or
 * whatever setValue gave, is submitted if nothing is picked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.math.BigDecimal;
import java.util.HashMap;

public class ServiceRatePercentItem extends FormItem implements View.OnClickListener, CommissionPopup.OnCommissionConfirmListener {

    protected String paramKey;

    // text we want to display
    private String text;
    private String title;
    private String hint;
    protected String unitKey;


    /**
     * Stored in hundredths of a percent as toPercent shows, e.g. 300 displays as 3.0%.
     */
    private long value = 0;
    protected ActivityResultListener binder = null;
    protected ClickListener holder;
    private View rootView;
    private int minHeight;

    /**
     * The second argument becomes the title and the third the preset center text, the reverse of
     * their parameter names.
     */
    public ServiceRatePercentItem(String paramKey, String text, String title, String hint, String unitKey) {
        this.paramKey = paramKey;
        this.title = text;
        this.text = title;
        this.hint = hint;
        this.unitKey = unitKey;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentView, BindContext bindContext) {
        // bind activityResult
        binder = (ActivityResultListener) bindContext.getActivityResultListener();
        // Both listener casts dereference bindContext, so the item needs a non-null BindContext
        // when bound.
        holder = (ClickListener) bindContext.getClickListener();
        View itemView = inflater.inflate(R.layout.common_two_tv, parentView, false);
        CommonTextView titleTextView = (CommonTextView) itemView.findViewById(R.id.common_tv);
        // do not show title TextView if title is empty
        if (!StringUtil.isEmpty(title)) {
            titleTextView.setText(title);
        }
        CommonTextView contentTextView = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
        if (!StringUtil.isEmpty(hint)) {
            contentTextView.setHint(hint);
        }
        if (!StringUtil.isEmpty(text)) {
            contentTextView.setText(text);
        }
        CommonImageView imageView = (CommonImageView) itemView.findViewById(com.android.base.R.id.image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The icon becomes a 57 dp square and the row takes minHeight when positive, otherwise 156
        // dp.
        params.width = params.height = DensityUtil3.toPx(parentView.getContext(), 57);
        itemView.setOnClickListener(this);
        // Kept for setCenterText, which only works once the row is bound.
        this.rootView = itemView;
        parentView.addView(itemView);
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = minHeight > 0 ? minHeight : DensityUtil3.toPx(parentView.getContext(), 156);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // A new popup is made on each tap and reports back to this item's onConfirm.
        CommissionPopup media = new CommissionPopup();

        media.init(v, (Activity) v.getContext(), this);
        media.setCurrentRate(value);
        media.show();

    }

    /**
     * Chainable setter for the starting value; it does not refresh text already on screen.
     */
    public ServiceRatePercentItem setValue(long v) {
        this.value = v;
        return this;
    }

    public void setCenterText(String value) {
        ((CommonTextView) rootView.findViewById(R.id.common_center_tv)).setText(value);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // The raw long is submitted, not the percent shown on screen.
        params.put(paramKey, StringUtil.formatNumber(value));
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void onConfirm(long rebate) {
        // A negative rate from the popup is ignored, leaving the previous value and text.
        if (rebate >= 0) {
            this.value = rebate;
            this.setCenterText(toPercent(rebate) + "%");
        }
    }

    /**
     * Returns price/100 as a double, or 0 for non-positive values; for example 300 becomes 3 and
     * displays as "3.0%".
     */
    public double toPercent(long price) {
        if (price <= 0) {
            return 0;
        }
        int currentBase = 100;

        double result = 0;

        try {
            BigDecimal b1 = new BigDecimal(price);
            BigDecimal b2 = new BigDecimal(currentBase);
            // Dividing an integer by 100 always yields a terminating decimal, so this exact divide
            // does not throw here.
            BigDecimal b3 = b1.divide(b2);
            b3.setScale(2, BigDecimal.ROUND_HALF_UP);
            result = b3.doubleValue();

        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public long getValue() {
        return value;
    }
}
