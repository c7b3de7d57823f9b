/*
 * Provides a form row holding a selling price and an original price, both edited together in an
 * ExemptPriceDialog. The prices start at -1, meaning not set. The dialog's onPricesConfirmed
 * accepts them only when both are positive, then updates the value label and shows the
 * original-price label. isValid refuses the form with emptyMessage until both prices are positive.
 * obtainParamMap writes the two ints under priceKey and originalPriceKey.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class PriceRangeItem extends FormItem implements View.OnClickListener, ExemptPriceDialog.ExemptPriceListener {

    protected String priceKey;
    protected String originalPriceKey;
    protected String emptyMessage;
    // text we want to display
    private String text;
    private String title;
    private String hint;
    private int minHeight;

    /**
     * -1 marks a price that has not been chosen; isValid and the original-price label both treat
     * anything not above 0 as unset.
     */
    private int price = -1;
    private int originalPrice = -1;
    CommonTextView valueText;
    CommonTextView originalPriceText;

    /**
     * The fourth argument is stored as hint; text has no constructor argument and is filled only
     * after a confirmed price.
     */
    public PriceRangeItem(String priceKey, String originalPriceKey, String title, String heit, String emptyMessage) {
        this.priceKey = priceKey;
        this.originalPriceKey = originalPriceKey;
        this.title = title;
        this.hint = heit;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentView, BindContext bindContext) {
        View itemView = inflater.inflate(R.layout.collage_room, parentView, false);
        CommonTextView titleTextView = (CommonTextView) itemView.findViewById(R.id.common_tv);
        // do not show title TextView if title is empty
        if (!StringUtil.isEmpty(title)) {
            titleTextView.setText(title);
        }
        // The title column is fixed at 260 dp so the value and original-price labels line up to
        // its right.
        titleTextView.getLayoutParams().width = DensityUtil3.toPx(parentView.getContext(), 260);
        valueText = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
        if (!StringUtil.isEmpty(hint)) {
            valueText.setHint(hint);
        }
        if (!StringUtil.isEmpty(text)) {
            valueText.setText(text);
        }
        originalPriceText = (CommonTextView) itemView.findViewById(R.id.old_price);
        // The original-price label is shown only when a positive original price is already known
        // at bind time; otherwise it keeps the layout's default visibility.
        if (originalPrice > 0) {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText("原价 "+StringUtil.formatAmount(originalPrice));
        }
        itemView.setOnClickListener(this);
        parentView.addView(itemView);
        final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Row height is minHeight when positive, otherwise 156 dp converted to pixels.
        layoutParams.height = minHeight > 0 ? minHeight : DensityUtil3.toPx(parentView.getContext(), 156);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // A new dialog per tap, seeded with the current pair, including -1 for unset prices.
        ExemptPriceDialog dialog=new ExemptPriceDialog();
        dialog.init(v, (Activity) v.getContext(), this);
        dialog.setPrices(price,originalPrice);
        dialog.show();
    }

    @Override
    public void onPricesConfirmed(int price, int originalPrice) {
        // A pair is accepted only if both prices are positive; a partial or zero entry leaves the
        // previous state and labels untouched.
        if (price > 0 && originalPrice > 0) {
            this.price = price;
            this.originalPrice = originalPrice;
            this.text = StringUtil.formatAmount(price);
            // The labels captured during createAndBindView are updated, so the row must have been
            // bound before the dialog confirms.
            this.valueText.setText(text);
            this.originalPriceText.setVisibility(View.VISIBLE);
            this.originalPriceText.setText("原价 "+StringUtil.formatAmount(originalPrice));
        }
    }

    @Override
    public boolean isValid(Context context) {
        if (price <= 0 || originalPrice <= 0) {
            // Duration 1 is Toast.LENGTH_LONG.
            ToastUtil.show(context, emptyMessage, 1);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> builder) {
        // The values go in as ints, unlike the percent items, which submit a formatted number.
        builder.put(priceKey, price);
        builder.put(originalPriceKey, originalPrice);
        return builder;
    }
}
