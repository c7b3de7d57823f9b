/*
 * Edits a pair of prices, a collage price and an original price, in a reusable bottom popup and
 * reports them to a PriceListener. Callers use init() and then setPrices() before show(), because
 * show() reads the stored prices to prefill the form. show() builds the popup once, then rebuilds
 * a two-field ModelListContainer in the popup's bottom area each time it runs. Tapping save calls
 * submit(), which validates the form and requires the collage price to be below the original
 * price. On success it dismisses the popup and passes both values as longs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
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
 * 拼团价格
 */

public class CollagePriceDialog implements View.OnClickListener {

    PriceListener listener;
    Activity activity;
    /**
     * Used only as the default text of the collage price field, and only when oldPrice is greater
     * than 0.
     */
    long collagePrice;
    ModelListContainer form = null;
    /**
     * Acts as the switch for prefilling both fields: when it is 0 or below, both inputs start
     * empty.
     */
    long oldPrice = 0;

    private PopupDialog popWindow;
    private View anchorView;

    public void init(View anchorView, Activity activity, PriceListener listener) {
        this.listener = listener;
        this.anchorView = anchorView;
        this.activity = activity;
    }

    public void setPrices(long collagePrice, long oldPrice) {
        this.collagePrice = collagePrice;
        this.oldPrice = oldPrice;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is created lazily on the first show() and reused afterwards. The form,
        // however, is rebuilt on every call.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Only this second setting survives: keyboard state unchanged plus adjust-resize, so the
        // popup shrinks rather than being covered by the keyboard.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        // The top area's height is fixed at 171 dp, converted to pixels for the current screen
        // density.
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // Both defaults depend on oldPrice > 0. For example, setPrices(500, 0) leaves both fields
        // blank, while setPrices(500, 800) fills both with their formatted amounts.
        form = new ModelListContainer(Arrays.asList(
                new IntegerInputItem("collagePrice", "拼团价格", "", "请输入拼团价格").setDefaultValue(oldPrice > 0 ? StringUtil.formatAmount(collagePrice) : ""),
                new IntegerInputItem("oldPrice", "原价", "0.00", "请输入原价").setDefaultValue(oldPrice > 0 ? StringUtil.formatAmount(oldPrice) : "")
        ));

        // Views from an earlier show() are cleared first, so reopening the popup does not stack a
        // second set of rows.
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
        // The keys read here match the keys given to the two IntegerInputItem fields in show().
        long collagePrice = (Long)map.get("collagePrice");
        long oldPrice = (Long)map.get("oldPrice");

        // The check is strict, so equal prices fail. For example, 1000 against 1000 shows the
        // toast, while 999 against 1000 passes. The popup stays open on failure.
        if (collagePrice >= oldPrice) {
            ToastUtil.show(activity, "拼团价格要低于原价哦", Toast.LENGTH_LONG);
            return;
        }

        // The popup is dismissed before the listener runs. A null listener means the values are
        // silently dropped.
        popWindow.dismiss();
        if (listener != null) {
            listener.onPricesConfirmed(collagePrice, oldPrice);
        }
    }


    /** 价格监听器 */
    public interface PriceListener {
        void onPricesConfirmed(long collagePrice, long oldPrice);
    }
}
