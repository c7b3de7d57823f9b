/*
 * Shows a bottom-anchored popup where the user types a product classification name, then passes
 * the trimmed name to a save listener. The constructor stores the activity, anchor and listener
 * and calls showDialog right away, so creating the object is what displays the popup. showDialog
 * builds the PopupDialog and makes this object the save button's listener. onClick sends save taps
 * to submit, which checks the input, dismisses the popup and calls onSave with null as the second
 * argument.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

//产品分类新增
public class ClassificationEditDialog implements View.OnClickListener {

    Activity activity;
    View anchor;
    ClassificationSaveListener listener = null;

    private PopupDialog dialog;


    public ClassificationEditDialog(Activity activity, View anchor, ClassificationSaveListener listener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        showDialog();
    }

    @SuppressLint("WrongConstant")
    public void showDialog() {
        dialog = new PopupDialog.Builder(activity).setContentView(R.layout.view_add_product_classification)
                .setAnimationStyle(R.style.BottomAnimation)
                .setDismissViewId(com.android.base.R.id.tv_cancel).setBackgroundAlpha(0.6f)
                .setSize(DensityUtil3.dip2px(activity, 1280), WindowManager.LayoutParams.WRAP_CONTENT).setOutsideTouchable(true)
                .build();
        dialog.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        dialog.findViewById(R.id.tv_save).setOnClickListener(this);
        dialog.findViewById(com.lzy.ninegrid.R.id.main_content).setBackground(anchor.getResources().getDrawable(R.drawable.main_toolbar_menu_bg));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            submit(v);
        }
    }

    private void submit(View v) {
        // Input made only of whitespace trims to empty and is rejected with a toast. The popup
        // stays open so the user can try again.
        String input = ((CommonEditText) dialog.findViewById(R.id.et_input)).getEditableText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            ToastUtil.show(v.getContext(), "您还没有输入内容哦", Toast.LENGTH_LONG);
            return;
        }
        // The popup is dismissed before the listener runs. With a null listener the typed name is
        // simply dropped.
        dialog.dismiss();
        if (listener != null) {
            listener.onSave(input, null);
        }
    }

    /**
     * Receives the saved name. This dialog always passes null for value.
     */
    public interface ClassificationSaveListener {
        void onSave(String name, Object value);
    }
}
