/*
 * Edits a room count in a reusable bottom popup and reports it to a RoomCountListener as an int.
 * Callers use init() and setRoomCount() before show(). show() builds the popup once and recreates
 * a one-field numeric form each time, prefilled when the stored count is positive. submit()
 * validates the form, reads the count as a long and requires it to be between 1 and
 * Integer.MAX_VALUE. It then dismisses the popup and narrows the value to int for the listener.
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
 * 房间数量
 */

public class RoomCountDialog implements View.OnClickListener {

    RoomCountListener listener;
    Activity activity;
    /**
     * Prefills the input only when greater than 0, and is formatted through formatAmount() for
     * display.
     */
    int roomCount;    //房间总数
    ModelListContainer form = null;

    private PopupDialog popWindow;
    private View anchorView;

    public void init(View anchorView, Activity activity, RoomCountListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Call this before show(), because show() reads the count when building the form.
     */
    public void setRoomCount(int count) {
        this.roomCount = count;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is created only once and reused; each show() replaces just the form inside it.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This combined mode replaces the mode set above, so the popup resizes when the keyboard
        // opens.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // The field is limited to the number input class and has no clear button. A count of 0
        // leaves it blank.
        form = new ModelListContainer(Arrays.asList(
                new DecimalInputItem2("roomSize", "房间数量", "", "请输入房间数量").setInputType(InputType.TYPE_CLASS_NUMBER).setHideClearButton(true).setInitialText(roomCount > 0 ? StringUtil.formatAmount(roomCount) : "")
        ));

        // Old rows are removed first so each show() displays a single input.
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
        // The value is read as a long so that counts beyond int range can be caught before
        // narrowing.
        long roomSize = (Long)map.get("roomSize");

        // 0 and negative counts are rejected; the smallest accepted value is 1.
        if (roomSize <= 0) {
            ToastUtil.show(activity, "房间数量必须大于0", Toast.LENGTH_LONG);
            return;
        }
        // For example, 3000000000 exceeds Integer.MAX_VALUE, so it shows this toast and the popup
        // stays open.
        if (roomSize > Integer.MAX_VALUE) {
            ToastUtil.show(activity, "房间数量过大", Toast.LENGTH_LONG);
            return;
        }

        // The popup closes only after both range checks pass.
        popWindow.dismiss();
        if (listener != null) {
            // Values beyond int range are rejected above, before the popup closes.
            listener.onRoomCountConfirmed(Integer.parseInt(String.valueOf(roomSize)));
        }
    }

    /** 房间数量监听器 */
    public interface RoomCountListener {
        void onRoomCountConfirmed(int count);
    }
}
