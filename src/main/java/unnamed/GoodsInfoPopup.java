/*
 * A bottom popup for entering one goods item's name, quantity and price. Callers call setup,
 * optionally setDefaults, then show. show builds the PopupDialog once, and on every call rebuilds
 * a ModelListContainer of three input items filled from the defaults. Tapping save validates those
 * items and collects them into a map under name, num and price. It then dismisses the popup and
 * notifies the listener. In edit mode the listener also receives the default values.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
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
 * 商品信息弹窗
 */
public class GoodsInfoPopup implements View.OnClickListener {

    private PopupDialog popup;
    private View anchorView;
    Activity activity;

    GoodsSaveListener listener;

    /**
     * Null until show runs. save reads it, so save is reachable only after show has wired the
     * button.
     */
    ModelListContainer paramView = null;
    String defaultName = "";
    /**
     * Zero means no default, which shows as an empty field.
     */
    long defaultNum = 0l;
    long defaultPrice = 0l;
    boolean editMode = false;
    private String itemId;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.ralderia.merchant.android.R.id.save) {
            save();
        }
    }

    private void save() {

        // Each item checks itself and shows its own message. A failure returns early and the popup
        // stays open.
        if (!paramView.isValid(activity)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        paramView.obtainParamMap(params);

        String name = (String) params.get("name");
        // These casts need the num and price items to put Long values in the map. Any other boxed
        // type throws ClassCastException.
        long num = (long) params.get("num");
        long price = (long) params.get("price");
        popup.dismiss();
        if (listener != null) {
            // Edit mode comes only from setDefaults. Without it, the plain onGoodsSaved is called
            // with the new values alone.
            if (editMode) {
                listener.onGoodsSavedWithSpec(itemId, name, num, price, defaultName, defaultNum, defaultPrice);
            } else {
                listener.onGoodsSaved(itemId, name, num, price);
            }
        }
    }

    public interface GoodsSaveListener {
        void onGoodsSaved(String id, String name, long num, long price);

        void onGoodsSavedWithSpec(String id, String name, long num, long price, String oldName, long oldNum, long oldPrice);

    }

    public GoodsInfoPopup() {
    }

    public void setup(View v, Activity activity, GoodsSaveListener listener, String id) {
        this.listener = listener;
        this.anchorView = v;
        this.activity = activity;
        this.itemId = id;
    }

    public void setDefaults(String name, long num, long price, boolean editMode) {
        this.defaultName = name;
        this.defaultNum = num;
        this.defaultPrice = price;
        this.editMode = editMode;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The dialog is created once and reused on later show calls, while its content below is
        // rebuilt each time.
        if (popup == null) {
            popup = new PopupDialog.Builder(activity)
                    .setLayout(com.ralderia.merchant.android.R.layout.add_goods_popwindow)
                    .setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation)
                    .setCancelViewId(com.lzy.ninegrid.R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6F)
                    .create();
        }

        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//弹出键盘不遮挡布局

        popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View v = popup.getView(R.id.main_content);
        Drawable drawable = v.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg);
        // 设置背景
        v.setBackground(drawable);
        RelativeLayout contentTop = v.findViewById(com.android.base.R.id.main_content_top);

        // The top bar is 171 scaled units high, and the content gets 57 scaled units of padding on
        // each side.
        contentTop.getLayoutParams().height = DensityUtil3.scaleSize(activity, 171);

        int padding = DensityUtil3.scaleSize(activity, 57);
        v.setPadding(padding, 0, padding, 0);

        LinearLayout bottomContainer = v.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);


        // Defaults become the starting texts, and a zero number or price leaves its field empty.
        // For example, defaultNum 3 gives "3" while 0 gives "". The price goes through
        // StringUtil.formatAmount.
        paramView = new ModelListContainer(Arrays.asList(
                new EditTextItem2("name", "商品名称", "", "请输入商品名称").setDefaultValue(defaultName),
                new CountInputItem("num", "商品数量", "", "请输入商品数量").setDefaultValue(defaultNum > 0 ? String.valueOf(defaultNum) : ""),
                new IntegerInputItem("price", "商品价格", "0.00", "请输入商品价格").setDefaultValue(defaultPrice > 0 ? StringUtil.formatAmount(defaultPrice) : "")
        ));

        // Clearing first stops a repeated show from stacking a second set of inputs.
        bottomContainer.removeAllViews();
        paramView.createAndBindView(activity.getResources(), LayoutInflater.from(activity), bottomContainer, null);

        // The save button is in the top bar, not among the inputs in the bottom container.
        contentTop.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);

    }
}
