/*
 * Shows a bottom popup with one numeric field for the 优豆返还比例 rate and reports an accepted value to
 * a listener. init must run before show, because show uses the anchor view and the activity, and
 * setCurrentRate decides the field's starting text. show builds the dialog once and reuses it but
 * rebuilds the form on every call. The save button hands control to submit, which validates and
 * range-checks the value, then dismisses the popup and notifies the listener.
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
 * 优豆返还比例弹窗
 */
public class CommissionPopup implements View.OnClickListener {
    private PopupDialog dialog;
    Activity activity;
    private View anchorView;
    ModelListContainer form = null;
    long               currentRate;
    OnCommissionConfirmListener listener;

    public void init(View anchorView, Activity activity, OnCommissionConfirmListener listener) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.listener = listener;
    }

    public void setCurrentRate(long currentRate) {
        this.currentRate = currentRate;
    }

    @SuppressLint("WrongConstant")
    public void show() {
        if (dialog == null) {
            // Built only on the first show, and later shows reuse the same dialog and its layout.
            dialog = new PopupDialog.Builder(activity)
                    .setLayout(com.ralderia.merchant.android.R.layout.add_goods_popwindow)
                    .setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation)
                    .setCancelId(R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(.6f)
                    .build();
        }

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, leaving the keyboard state unchanged
        // while resizing the window for it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        View mainView = dialog.findViewById(R.id.main_content);
        mainView.setBackground(
                mainView.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));
        RelativeLayout topLayout = (RelativeLayout) mainView.findViewById(com.android.base.R.id
                .main_content_top);
        // The top bar is 171 design px tall, with 57 design px side padding on the content.
        topLayout.getLayoutParams().height = DensityUtil3.dpToPx(activity, 171);
        int sp =DensityUtil3. dpToPx(activity, 57);
        mainView.setPadding(sp,0,sp,0);

        LinearLayout llBootom = (LinearLayout) mainView.findViewById(com.ralderia.merchant.android.R.id
                .main_content_bootom);

        // Clearing first keeps a repeated show from stacking a second input row under the first.
        llBootom.removeAllViews();
        // A currentRate of 0 or less starts the field empty, and a positive rate is shown through
        // StringUtil.formatAmount.
        form = new ModelListContainer(Arrays.asList(new ClearableTextInput[]{
                new NumberInputItem("roomCommisKey", "优豆返还比例", "", "请输入优豆返还比例")
                        .setClearLabel("%").setInitialText(currentRate>0?
                        StringUtil.formatAmount(currentRate): "")
        }));
        form.createAndBindView(activity.getResources(), LayoutInflater.from(activity), llBootom,
                null);
        topLayout.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.ralderia.merchant.android.R.id.save){
            submit();
        }
    }

    private void submit() {
        // A failed form check returns with the dialog still open.
        if(!form.isValid(activity)) return;
        HashMap<String,Object> params = new HashMap<>();
        form.obtainParamMap(params);
        // The cast unboxes the map value, so a missing key or a value that is not a Long throws
        // here.
        long rate = (long)params.get("roomCommisKey");
        // Accepted rates are 0 through 9999. A rate of 10000 or more, or a negative one, shows a
        // toast and keeps the dialog open.
        if(rate< 0L){
            ToastUtil.showToast(activity, "优豆返还比例不能小于0%", Toast.LENGTH_LONG);
        }
        else if(rate>= 10000L){
            ToastUtil.showToast(activity, "优豆返还比例必须小于100%", Toast.LENGTH_LONG);
        }
        else {
            // Dismiss runs before the listener, so the callback sees the popup closed, and the
            // listener may be null.
            dialog.dismiss();
            if(listener!=null) {
                listener.onConfirm((long) params.get("roomCommisKey"));
            }
        }
    }

    public interface OnCommissionConfirmListener{
        void onConfirm(long ratio);
    }

}
