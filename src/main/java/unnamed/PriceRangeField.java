/*
 * A form row holding a current price and an original price, edited together in a
 * CollagePriceDialog. A tap opens the dialog with both stored prices. onPricesConfirmed accepts
 * them only when both are positive. It then stores them, shows the formatted price and reveals the
 * original-price line. isValid requires both to be positive, and obtainParamMap writes them as
 * longs under key and oldKey. priceText and oldPrice are kept so a later createAndBindView shows
 * the confirmed values again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class PriceRangeField extends FormItem implements View.OnClickListener, CollagePriceDialog.PriceListener {

    protected String key;
    protected String oldKey;
    private String title;
    private String hint;
    /**
     * -1 marks no price yet, and isValid treats any value of 0 or less as missing.
     */
    private long price = -1;
    CommonTextView priceView;
    /**
     * The formatted text of the confirmed price, reused when the view is bound again.
     */
    private String priceText;
    CommonTextView oldPriceView;
    private long oldPrice = -1;
    protected String emptyMessage;
    private int minHeight;

    public PriceRangeField(String key, String oldKey, String title, String hint, String emptyMessage) {
        this.key = key;
        this.oldKey = oldKey;
        this.title = title;
        this.hint = hint;
        this.emptyMessage = emptyMessage;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup viewGroup,
                                  BindContext payload) {

        View v = inflater.inflate(R.layout.collage_price, viewGroup, false);
        CommonTextView t = v.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(title)) {
            t.setText(title);
        }
        t.getLayoutParams().width = DensityUtil3.scaleSize(viewGroup.getContext(), 260);
        priceView = v.findViewById(R.id.common_center_tv);
        if (!StringUtil.isEmpty(hint)) {
            priceView.setHint(hint);
        }
        // Restores the last confirmed price when the row is recreated. On the first bind it is
        // null and the hint shows.
        if(!StringUtil.isEmpty(priceText)){
            priceView.setText(priceText);
        }
        oldPriceView = v.findViewById(R.id.old_price);
        // The original-price line keeps its layout visibility until a positive original price
        // exists.
        if (oldPrice > 0) {
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText("原价 " + StringUtil.formatAmount(oldPrice));
        }
        v.setOnClickListener(this);
        viewGroup.addView(v);
        v.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.scaleSize(viewGroup.getContext(), 156);
        return v;
    }

    @Override
    public void onClick(View view) {
        CollagePriceDialog dialog = new CollagePriceDialog();
        dialog.init(view, (Activity) view.getContext(), this);
        // Both start at -1, so the first open passes -1 for each.
        dialog.setPrices(price, oldPrice);
        dialog.show();
    }

    @Override
    public void onPricesConfirmed(long price, long originalPrice) {
        // Both values must be positive together. For example, (1500, 0) changes nothing and keeps
        // the earlier prices and text.
        if (price > 0 && originalPrice > 0) {
            this.oldPrice = originalPrice;
            this.price = price;
            priceText = StringUtil.formatAmount(price);
            priceView.setText(priceText);
            oldPriceView.setVisibility(View.VISIBLE);
            oldPriceView.setText("原价 " + StringUtil.formatAmount(originalPrice));
        }

    }

    @Override
    public boolean isValid(Context context) {
        if (price <= 0) {
            ToastUtil.show(context, this.emptyMessage, Toast.LENGTH_LONG);
            return false;
        } else if (oldPrice <= 0) {
            ToastUtil.show(context, this.emptyMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // Writes without checks, so before any confirm both entries are -1.
        map.put(key, price);
        map.put(oldKey, oldPrice);
        return map;
    }
}
