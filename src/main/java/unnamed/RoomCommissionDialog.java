/*
 * Edits a single commission value in a reusable bottom popup and reports it to a
 * CommissionListener. The call order is init(), setCommission(), then show(). show() creates the
 * popup on first use and rebuilds a one-field form with a "%" label each time. submit() validates
 * the form, reads the value as a long, accepts it only in the range 0 to 9999, dismisses the popup
 * and passes the value on.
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
 * 推广拥金
 */

public class RoomCommissionDialog
        implements View.OnClickListener {

    CommissionListener listener;
    Activity activity;
    /**
     * Prefills the field through formatAmount() when it is greater than 0; otherwise the field
     * starts blank.
     */
    long commission;
    ModelListContainer form = null;

    private PopupDialog popWindow;
    private View anchorView;

    public void init(View anchorView, Activity activity, CommissionListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;

    }

    /**
     * Must be set before show(), since show() reads it to build the form.
     */
    public void setCommission(long commission) {
        this.commission = commission;
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // The popup is built lazily and kept for later show() calls, while the form is rebuilt
        // each time.
        if (popWindow == null) {
            popWindow = new PopupDialog.Builder(activity).setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow).setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation).setCancelViewId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundAlpha(0.6f).build();
        }

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The combined flags overwrite the single flag set just above, so the popup resizes when
        // the keyboard appears.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View view = popWindow.findViewById(R.id.main_content);
        view.setBackground(view.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));

        RelativeLayout flContent = (RelativeLayout) view.findViewById(com.android.base.R.id.main_content_top);
        // The top area's height is fixed at 171 dp and the container gets 57 dp of side padding,
        // both converted to pixels.
        flContent.getLayoutParams().height = DensityUtil3.dip2px(activity, 171);
        int padding = DensityUtil3.dip2px(activity, 57);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout lp = (LinearLayout) view.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);

        // The key roomCommisKey is what submit() looks up. The initial text is empty when the
        // stored commission is 0 or negative.
        form = new ModelListContainer(Arrays.asList(
                new NumberInputItem("roomCommisKey", "推广拥金", "", "请输入推广拥金").setClearLabel("%").setInitialText(commission > 0 ? StringUtil.formatAmount(commission) : "")
        ));

        // Previous rows are removed so a repeated show() does not add duplicate fields.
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
        // The value comes back as a Long under the same key used to build the field.
        long cms = (Long)map.get("roomCommisKey");

        // 0 passes this check; only negative values are rejected, and the popup stays open.
        if (cms < 0) {
            ToastUtil.show(activity, "推广拥金不能小于0哦", Toast.LENGTH_LONG);
            return;
        }

        // The upper bound is exclusive: 9999 passes and 10000 is rejected.
        if (cms >= 10000) {
            ToastUtil.show(activity, "推广拥金必须小于100哦", Toast.LENGTH_LONG);
            return;
        }

        // Dismissal happens after validation. With a null listener the value is discarded.
        popWindow.dismiss();
        if (listener != null) {
            listener.onCommissionConfirmed(cms);
        }
    }


    /** 推广拥金监听器 */
    public interface CommissionListener {
        void onCommissionConfirmed(long commission);
    }
}
