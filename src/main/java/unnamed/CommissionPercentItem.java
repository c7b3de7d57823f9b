/*
 * Provides a form row that shows a title and a percentage, and stores the underlying value as a
 * long. Tapping the row opens a RedPacketRebateDialog seeded with the current value. When the
 * dialog confirms a non-negative number through onRebateConfirmed, the row keeps that number and
 * shows it divided by 100 with a percent sign. obtainParamMap writes the raw long, formatted by
 * StringUtil.formatNumber, under paramKey. isValid accepts any state, so an untouched row submits
 * its initial value, 0 unless setValue was called.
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

public class CommissionPercentItem extends FormItem implements View.OnClickListener, RedPacketRebateDialog.RebateListener {

    protected String paramKey;

    // text we want to display
    private String text;
    private String title;
    private String hint;
    protected String unitKey;


    /**
     * The raw value is held in hundredths of a percent as shown by toPercent, e.g. 1250 displays
     * as 12.5%.
     */
    private long value = 0;
    protected ActivityResultListener binder = null;
    protected ClickListener holder;
    private View rootView;
    private int minHeight;


    /**
     * The second argument is stored as title and the third as text, the preset center text; the
     * argument names are the other way round.
     */
    public CommissionPercentItem(String paramKey, String text, String title,String hint,String unitKey) {
        this.paramKey = paramKey;
        this.title=text;
        this.text = title;
        this.hint = hint;
        this.unitKey = unitKey;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentView, BindContext bindContext) {
        // bind activityResult
        binder = (ActivityResultListener) bindContext.getActivityResultListener();
        // Both casts run on bindContext's listeners, so this item needs a non-null BindContext.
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
        // The icon is forced to a 57 dp square and the row height to minHeight when positive,
        // otherwise 156 dp.
        params.width = params.height = DensityUtil3.toPx(parentView.getContext(), 57);
        itemView.setOnClickListener(this);
        // Kept so setCenterText can find the center label later; setCenterText therefore only
        // works after createAndBindView.
        this.rootView = itemView;
        parentView.addView(itemView);
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = minHeight > 0 ? minHeight : DensityUtil3.toPx(parentView.getContext(), 156);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is created on every tap, seeded with the current raw value, and reports
        // back to this item.
        RedPacketRebateDialog dialog=new RedPacketRebateDialog();
        dialog.init(v, (Activity) v.getContext(), this);
        dialog.setRebate(value);
        dialog.show();
    }

    /**
     * Returns this so it can be chained onto the constructor when building a form list.
     */
    public CommissionPercentItem setValue(long value) {
        this.value = value;
        return this;
    }

    public void setCenterText(String value) {
        ((CommonTextView) rootView.findViewById(R.id.common_center_tv)).setText(value);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // The raw long is submitted, not the displayed percent, so 1250 goes out as
        // formatNumber(1250) rather than 12.5.
        params.put(paramKey, StringUtil.formatNumber(value));
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void onRebateConfirmed(long rebate) {
        // Negative results are ignored and the previous value and text stay as they were.
        if (rebate >= 0) {
            this.value = rebate;
            this.setCenterText(toPercent(rebate) + "%");
        }
    }

    /**
     * Divides by 100 using BigDecimal; inputs of 0 or less return 0 without dividing. For example
     * 100 gives 1.0, and the caller shows it as "1.0%".
     */
    public double toPercent(long price) {
        if (price <= 0) {
            return 0;
        }
        int  currentBase = 100;

        double result = 0;

        try{
            BigDecimal b1=new BigDecimal(price);
            BigDecimal b2=new BigDecimal(currentBase);
            // Dividing an integer by 100 always terminates, so this exact divide does not throw
            // for positive inputs.
            BigDecimal b3 = b1.divide(b2);
            b3.setScale(2,BigDecimal.ROUND_HALF_UP);
            result = b3.doubleValue();

        }catch (Exception e){
            result = 0;
        }
        return result;
    }

    public long getValue() {
        return value;
    }
}
