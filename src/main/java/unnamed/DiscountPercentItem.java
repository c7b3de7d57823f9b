/*
 * Provides a form row showing a title and a percentage backed by a long value, edited through a
 * RoomCommissionDialog. Each tap opens a new dialog seeded with the current value. The dialog
 * answers through onCommissionConfirmed, which keeps any non-negative number and displays it
 * divided by 100 with a percent sign. obtainParamMap sends the raw long formatted by
 * StringUtil.formatNumber under paramKey. isValid always passes, and the value starts at 0 until
 * the dialog confirms one.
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

public class DiscountPercentItem extends FormItem implements View.OnClickListener, RoomCommissionDialog.CommissionListener {

    protected String paramKey;

    // text we want to display
    private String text;
    private String title;
    private String hint;
    protected String unitKey;


    /**
     * Holds hundredths of a percent as displayed by toPercent, e.g. 550 shows as 5.5%; there is no
     * setter, so it changes only through the dialog.
     */
    private long value = 0;
    protected ActivityResultListener binder = null;
    protected ClickListener holder;
    private View rootView;
    private int minHeight;

    /**
     * Arguments are stored in the order their names suggest: title on the left, text as the preset
     * center text.
     */
    public DiscountPercentItem(String paramKey, String title, String text, String hint,String unitKey) {
        this.paramKey = paramKey;
        this.title=title;
        this.text = text;
        this.hint = hint;
        this.unitKey = unitKey;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentView, BindContext bindContext) {
        // bind activityResult
        binder = (ActivityResultListener) bindContext.getActivityResultListener();
        // bindContext is dereferenced for both listeners, so binding needs a non-null BindContext.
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
        // Icon size is 57 dp square; the row height is minHeight when positive, else 156 dp.
        params.width = params.height = DensityUtil3.toPx(parentView.getContext(), 57);
        itemView.setOnClickListener(this);
        // Saved for setCenterText, which therefore requires createAndBindView to have run.
        this.rootView = itemView;
        parentView.addView(itemView);
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = minHeight > 0 ? minHeight : DensityUtil3.toPx(parentView.getContext(), 156);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // The dialog is seeded with the raw value, not the percent, and calls back into this item.
        RoomCommissionDialog dialog = new RoomCommissionDialog();
        dialog.init(v, (Activity) v.getContext(), this);
        dialog.setCommission(value);
        dialog.show();
    }

    public void setCenterText(String value) {
        ((CommonTextView) rootView.findViewById(R.id.common_center_tv)).setText(value);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // Submits the raw long; the percent text is display only.
        params.put(paramKey, StringUtil.formatNumber(value));
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public void onCommissionConfirmed(long commission) {
        // A negative commission from the dialog is ignored and the previous value is kept.
        if (commission >= 0) {
            this.value = commission;
            this.setCenterText(toPercent(commission) + "%");
        }
    }

    /**
     * Returns price/100 as a double, or 0 for non-positive input; for example 550 becomes 5.5 and
     * is shown as "5.5%".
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
            // Exact division by 100 always terminates for an integer, so this does not throw for
            // positive inputs.
            BigDecimal b3 = b1.divide(b2);
            b3.setScale(2,BigDecimal.ROUND_HALF_UP);
            result = b3.doubleValue();

        }catch (Exception e){
            result = 0;
        }
        return result;
    }
}
