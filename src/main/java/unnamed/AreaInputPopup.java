/*
 * Shows a popup anchored to the bottom of the screen with a single decimal area field, and reports
 * a positive area back through AreaConfirmListener. A caller runs setup to supply the anchor view,
 * activity and listener, may call setArea to prefill the field, then calls showPopup. The
 * PopupDialog is built once and reused, while the form inside it is rebuilt on every show. Tapping
 * the save view goes through onClick to submit, which validates the form and reads the area from
 * the collected parameter map. It rejects values not above zero with a toast, and otherwise
 * dismisses the popup before calling the listener.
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

public class AreaInputPopup implements View.OnClickListener {


    @SuppressLint("WrongConstant")
    public void showPopup() {
        // The dialog is built only on the first show; later shows reuse the same PopupDialog, and
        // the builder wires the cancel view to close it.
        if (popup == null) {
            popup = new PopupDialog.Builder(activity)
                    .setLayoutId(com.ralderia.merchant.android.R.layout.add_goods_popwindow)
                    .setAnimationStyle(com.ralderia.merchant.android.R.style.FadeAnimation)
                    .setCancelViewId(com.lzy.ninegrid.R.id.cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .build();
        }
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so the keyboard state is left
        // unchanged and the window resizes when the keyboard appears.
        popup.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        View v = popup.findView(com.lzy.ninegrid.R.id.main_content);
        v.setBackground(v.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));
        RelativeLayout topView = (RelativeLayout) v.findViewById(com.android.base.R.id.main_content_top);
        // The top bar is 171 dp tall and the content gets 57 dp padding on each side, both
        // converted to pixels by DensityUtil3.
        topView.getLayoutParams().height = DensityUtil3.toPx(activity, 171);
        int margin = DensityUtil3.toPx(activity, 57);
        v.setPadding(margin, 0, margin, 0);
        LinearLayout layout = (LinearLayout) v.findViewById(com.ralderia.merchant.android.R.id.main_content_bootom);
        // A one-element array is wrapped by Arrays.asList into the list the ModelListContainer
        // drives; its key collageAcreage is the one submit reads back.
        ClearableTextInput[] textInputList = new ClearableTextInput[1];
        DecimalInputItem2 input2 = new DecimalInputItem2("collageAcreage", "房间面积", "", "请输入面积");
        // The field is prefilled only for a positive area, so setArea(0) or no setArea call leaves
        // it blank and its hint shows.
        input2.setDefaultText(area > 0 ? StringUtil.formatAmount(area) : "");
        textInputList[0] = input2;
        form = new ModelListContainer(Arrays.asList(textInputList));
        // Rows from an earlier show are cleared so that reopening does not stack a second area
        // field under the first.
        layout.removeAllViews();
        form.createAndBindView(activity.getResources(), LayoutInflater.from(activity), layout, null);
        // The save listener is attached again on each show because the form is rebuilt inside the
        // reused popup.
        topView.findViewById(com.ralderia.merchant.android.R.id.save).setOnClickListener(this);
    }


    private PopupDialog popup;
    private View anchor;
    /**
     * Set by setup; showPopup dereferences both activity and anchor, so setup must run first.
     */
    Activity activity;
    AreaConfirmListener listener;


    /**
     * Replaced on every showPopup, so submit always reads the form from the latest show.
     */
    ModelListContainer form = null;


    public void setup(View anchorView, Activity activity, AreaConfirmListener listener) {
        anchor = anchorView;
        this.activity = activity;
        this.listener = listener;

    }

    /**
     * Used only as the prefill value; submit reports the newly entered value and does not write it
     * back here.
     */
    private long area;

    public void setArea(long area) {
        this.area = area;
    }

    public interface AreaConfirmListener {
        void onConfirm(long area);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ralderia.merchant.android.R.id.save) {
            submit();
        }
    }

    private void submit(){
        // An invalid form leaves the popup open and the listener is not called.
        if (!form.isValid(activity))
            return;
        HashMap<String,Object> params = new HashMap<>();
        form.obtainParamMap(params);
        // The cast and unboxing expect the decimal item to have put a Long under collageAcreage.
        long roomArea = (Long) params.get("collageAcreage");
        // Zero or a negative area shows a long toast and returns, keeping the popup open for
        // correction.
        if (roomArea <= 0){
            ToastUtil.show(activity,"面积必须大于0",Toast.LENGTH_LONG);
            return;
        }
        // The popup is dismissed only after every check passes, and before the listener runs.
        popup.dismiss();
        if (listener != null){
            listener.onConfirm(roomArea);
        }
    }
}
