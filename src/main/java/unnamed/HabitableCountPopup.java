/*
 * Shows a bottom pop-up for editing how many people a room can hold. Call setup and optionally
 * setHabitableCount before showPopup. The dialog is built once and reused, but the single input
 * form is rebuilt on every show so it starts from the current count. Save validates the field,
 * reads it as a Long and, if it is positive, closes the dialog and reports the value to the
 * listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.ninegrid.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 添加房间可住人数
 */

public class HabitableCountPopup implements View.OnClickListener {
    private PopupDialog popupWindow;
    private View anchorView;
    ModelListContainer formList = null;
    Activity activity;
    OnCountChangeListener listener;
    /**
     * Preset for the field. Values of 0 or below show an empty input.
     */
    long habitableCount;

    public void setup(View anchorView, Activity activity, OnCountChangeListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;
    }

    public void setHabitableCount(long habitableCount) {
        this.habitableCount = habitableCount;
    }

    @SuppressLint("WrongConstant")
    public void showPopup() {
        if (popupWindow == null) {
            PopupDialog.Builder builder = new PopupDialog.Builder(activity);
            popupWindow = builder.setLayout(com.ralderia.merchant.android.R.layout.add_goods_popwindow)
                    .setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation)
                    .setCancelViewId(com.lzy.ninegrid.R.id.cancel)
                    .setSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f).build();
        }
        popupWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the mode set by the line above, adding resize-on-keyboard so
        // the pop-up stays above the soft keyboard.
        popupWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popupWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        relativeLayout.getLayoutParams().height = DensityUtil3.toPx(activity, 171);
        int padding = DensityUtil3.toPx(activity, 57);
        view.setPadding(padding, 0, padding, 0);
        LinearLayout mainBooton = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);
        ClearableTextInput descItem = new DecimalInputItem2("HabitableKey", "可住人数", "", "请输入可住人数")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setHideClearButton(true).setInitialText(habitableCount > 0 ? StringUtil.formatLong(habitableCount) : "");
        formList = new ModelListContainer(Arrays.asList(descItem));
        // Clears the field from the previous show, so reopening the pop-up never stacks duplicate
        // inputs.
        mainBooton.removeAllViews();
        formList.createAndBindView(activity.getResources(), LayoutInflater.from(activity), mainBooton, null);
        // 保存监听事件
        relativeLayout.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralderia.merchant.android.R.id.save:
                submit();
                break;
        }
    }

    /**
     * The map key must match the "HabitableKey" given to the input item in showPopup. The dialog
     * only closes when the count is above 0.
     */
    private void submit() {
        if (!formList.isValid(activity)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        formList.obtainParamMap(map);
        long hbCount = (long) map.get("HabitableKey");
        if (hbCount <= 0) {
            ToastUtil.show(activity, "房间数量必须大于0", Toast.LENGTH_LONG);
            return;
        }
        popupWindow.dismiss();
        if (this.listener != null) {
            this.listener.onCountChanged(hbCount);
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(long habitableCount);
    }
}
