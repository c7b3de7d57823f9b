/*
 * Adds or edits a goods entry made of a name, a quantity and a price in a reusable bottom popup.
 * Callers use init() and setGoods() before show(); show() builds the popup once and rebuilds a
 * three-field form each time, prefilled from the stored values. submit() validates the form, reads
 * the three values, dismisses the popup and picks a callback from editMode. In edit mode it calls
 * onEditClick with both the new values and the values given to setGoods(). Otherwise it calls
 * onSaveClick with only the new ones.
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

import com.lzy.ninegrid.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 商品编辑
 */

public class GoodsEditDialog implements View.OnClickListener {
    GoodsListener listener;
    Activity activity;

    ModelListContainer form = null;

    private PopupDialog popWindow;
    private View anchorView;
    /**
     * The next four fields hold what setGoods() received. They prefill the form and are passed
     * back unchanged as the original values in edit mode.
     */
    String goodsName = "";
    int goodsNum = 0;
    long goodsPrice = 0;
    boolean editMode = false;

    public void init(View anchorView, Activity activity, GoodsListener listener) {
        this.listener = listener;
        this.anchorView = anchorView;
        this.activity = activity;
    }

    /**
     * This must run before show(), because the form defaults are taken from these fields when
     * show() builds it.
     */
    public void setGoods(String name, int num, long price, boolean editMode) {
        this.goodsName = name;
        this.goodsNum = num;
        this.goodsPrice = price;

        this.editMode = editMode;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is created on first use and reused; only its form contents are replaced on
        // later calls.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        //弹出输入法状态
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This combined mode overrides the previous line's mode and makes the popup resize when
        // the keyboard opens.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // The name is used as its default as-is, while a quantity or price of 0 leaves that field
        // empty. For example, setGoods("", 0, 0, false) opens a blank form, and a price of 1250
        // shows as its formatted amount.
        form = new ModelListContainer(Arrays.asList(
                new EditTextItem2("name", "商品名称", "", "请输入商品名称").setDefaultValue(goodsName),
                new CountInputItem("num", "商品数量", "", "请输入商品数量").setDefaultValue(goodsNum > 0 ? String.valueOf(goodsNum) : ""),
                new IntegerInputItem("price", "商品价格", "0.00", "请输入商品价格").setDefaultValue(goodsPrice > 0 ? StringUtil.formatAmount(goodsPrice) : "")
        ));

        // The previous form rows are cleared so that each show() displays exactly one set of
        // fields.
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
        if (!form.isValid(activity)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        form.obtainParamMap(map);
        // The keys match the three items built in show(). The quantity is read as an Integer and
        // the price as a Long, matching the listener's int and long parameters.
        String name = (String)map.get("name");
        int num = (Integer)map.get("num");
        long price = (Long)map.get("price");

        // No range checks are made beyond form.isValid(), so whatever the form accepts is reported
        // as-is.
        popWindow.dismiss();
        if (listener != null) {
            if (editMode) {
                // The last three arguments come from setGoods(), not from the form, so the
                // listener receives the values both before and after the edit.
                listener.onEditClick(name, num, price, this.goodsName, this.goodsNum, this.goodsPrice);
            } else {
                listener.onSaveClick(name, num, price);
            }
        }
    }


    /** 商品编辑聆听器 */
    public interface GoodsListener {

        // 商品保存
        void onSaveClick(String name, int num, long price);

        // 商品编辑
        void onEditClick(String name, int num, long price, String oName, int oNum, long oPrice);

    }
}
