/*
 * Edits a single rebate value in a reusable bottom popup and reports it to a RebateListener.
 * Callers use init() and setRebate() before show(). show() builds the popup once and recreates a
 * one-field form with a "%" label, prefilled when the stored rebate is positive. submit()
 * validates the form, reads the value as a long and accepts it only when it is at least 0 and
 * below 10000. It then dismisses the popup and notifies the listener.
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
 * 红包返还比例
 */

public class RedPacketRebateDialog
        implements View.OnClickListener {

    RebateListener listener;
    Activity activity;
    /**
     * The rebate is shown as a formatted amount only when it is greater than 0; a value of 0
     * leaves the field empty.
     */
    long rebate;
    ModelListContainer form = null;

    private PopupDialog popWindow;
    private View anchorView;

    public void init(View anchorView, Activity activity, RebateListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;

    }

    /**
     * Call this before show(), since show() reads the value to set the initial text.
     */
    public void setRebate(long rebate) {
        this.rebate = rebate;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The PopupDialog is constructed only on the first show() and reused afterwards.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call's combined flags replace the first's, so the window adjusts its size to
        // the keyboard.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // The key roomCommisKey is the same key submit() reads back. The field uses setInitialText
        // rather than setDefaultValue for its starting content.
        form = new ModelListContainer(Arrays.asList(
                new NumberInputItem("roomCommisKey", "红包返还比例", "", "请输入红包返还比例").setClearLabel("%").setInitialText(rebate > 0 ? StringUtil.formatAmount(rebate) : "")
        ));

        // The container is emptied so that reopening the popup shows one field, not one per show()
        // call.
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
        long cms = (Long)map.get("roomCommisKey");

        // 0 is accepted; only negative values show this toast and keep the popup open.
        if (cms < 0) {
            ToastUtil.show(activity, "红包返还比例不能小于0%", Toast.LENGTH_LONG);
            return;
        }

        // The upper bound is exclusive, so 9999 is accepted and 10000 is not.
        if (cms >= 10000) {
            ToastUtil.show(activity, "红包返还比例必须小于100%", Toast.LENGTH_LONG);
            return;
        }

        // The popup closes only after both bounds pass, and the listener receives the raw long
        // value.
        popWindow.dismiss();
        if (listener != null) {
            listener.onRebateConfirmed(cms);
        }
    }


    /** 返还比例监听器 */
    public interface RebateListener {
        void onRebateConfirmed(long rebate);
    }
}
