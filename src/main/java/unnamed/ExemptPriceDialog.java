/*
 * Edits a discounted price and an original price in a reusable bottom popup and reports them to an
 * ExemptPriceListener as ints. Callers use init() and setPrices() before show(); show() creates
 * the popup once and rebuilds a two-field numeric form each time. submit() reads both values as
 * longs and applies its checks in order: the discount must be below the original, each must be at
 * least 1, and the original must fit in an int. Only then does it dismiss the popup and narrow
 * both values for the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.ninegrid.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 优免价格
 */

public class ExemptPriceDialog implements View.OnClickListener {

    ExemptPriceListener listener;
    Activity activity;
    /**
     * Stored as an int but formatted with formatAmount() for display. The value read back in
     * submit() is a long.
     */
    int collagePrice;
    ModelListContainer form = null;
    /**
     * Prefilling of both fields depends on this being greater than 0.
     */
    int oldPrice = 0;

    private PopupDialog popWindow;
    private View anchorView;

    public void init(View anchorView, Activity activity, ExemptPriceListener listener) {
        this.listener = listener;
        this.anchorView = anchorView;
        this.activity = activity;
    }

    public void setPrices(int collagePrice, int oldPrice) {
        this.collagePrice = collagePrice;
        this.oldPrice = oldPrice;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is built only once; later show() calls reuse it and only recreate the form.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The combined flags replace the single flag set just above, so the window resizes when
        // the keyboard appears.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        // The top area gets a fixed height of 171 dp converted to pixels, and the container gets
        // 57 dp of horizontal padding.
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // Both inputs are limited to the number input class. Defaults appear only when oldPrice >
        // 0, so setPrices(300, 0) shows two empty fields.
        form = new ModelListContainer(Arrays.asList(
                new IntegerInputItem("collagePrice", "优免价格", "", "请输入价格").setInputType(InputType.TYPE_CLASS_NUMBER).setDefaultValue(oldPrice > 0 ? StringUtil.formatAmount(collagePrice) : ""),
                new IntegerInputItem("oldPrice", "原价", "", "请输入原价").setInputType(InputType.TYPE_CLASS_NUMBER).setDefaultValue(oldPrice > 0 ? StringUtil.formatAmount(oldPrice) : "")
        ));

        // The old rows are removed so that a repeated show() does not duplicate the form.
        lp.removeAllViews();
        form.createAndBindView(activity.getResources(), LayoutInflater.from(activity), lp, null);

        flContent.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.ralderia.merchant.android.R.id.save) {
            submit();
        }
    }

    private void submit() {
        if (! form.isValid(activity)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        form.obtainParamMap(map);
        // Both values are read as long, which lets the upper-bound check below see amounts that
        // exceed int range before they are narrowed.
        long collagePrice = (Long)map.get("collagePrice");
        long oldPrice = (Long)map.get("oldPrice");

        // This comparison runs first, so a pair such as 0 and 0 fails here with this message
        // before the lower-bound checks are reached.
        if (collagePrice >= oldPrice) {
            ToastUtil.show(activity, "拼团价格要低于原价哦", Toast.LENGTH_LONG);
            return;
        }

        // The minimum accepted value is 1. Because the discount is already below the original, a
        // discount of 1 needs an original of at least 2.
        if (collagePrice < 1) {
            ToastUtil.show(activity, "拼团价格不能小于1哦", Toast.LENGTH_LONG);
            return;
        }

        if (oldPrice < 1) {
            ToastUtil.show(activity, "原价格不能小于1哦", Toast.LENGTH_LONG);
            return;
        }

        // Only the original price is bounded here. Since the discount is strictly smaller, an
        // original of Integer.MAX_VALUE or less keeps both values inside int range.
        if (oldPrice > Integer.MAX_VALUE) {
            ToastUtil.show(activity, "原价格过大", Toast.LENGTH_LONG);
            return;
        }

        popWindow.dismiss();
        if (listener != null) {
            // Integer.parseInt would throw NumberFormatException for values outside int range, such
            // as 3000000000; those are rejected above, before the popup is dismissed.
            listener.onPricesConfirmed(Integer.parseInt(String.valueOf(collagePrice)), Integer.parseInt(String.valueOf(oldPrice)));
        }
    }


    /** 价格监听器 */
    public interface ExemptPriceListener {
        void onPricesConfirmed(int collagePrice, int oldPrice);
    }
}
