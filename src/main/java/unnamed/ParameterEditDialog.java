/*
 * Shows a bottom popup for editing a product parameter's name and content, with the fields
 * prefilled from the constructor values. Both trimmed strings, plus the caller's type, go back
 * through ParameterSaveListener. The constructor stores everything and calls showDialog
 * immediately, so prefill values must be passed in when the object is created. showDialog makes
 * this object the save button's listener, and onClick sends save taps to submit. submit requires
 * both fields to be non-empty, then dismisses the popup and notifies the listener.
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

//编辑参数
public class ParameterEditDialog implements View.OnClickListener {

    Activity activity;
    View anchor;
    ParameterSaveListener listener = null;
    private String paramName;
    private String paramContent;
    /**
     * Not interpreted here; it is handed back unchanged in onSave. The constructor always
     * overwrites the -1 default.
     */
    private int type = -1;

    private PopupDialog dialog;


    public ParameterEditDialog(Activity activity, View anchor, ParameterSaveListener listener, String paramName, String paramContent, int type) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = listener;
        this.type = type;
        this.paramName = paramName;
        this.paramContent = paramContent;
        showDialog();
    }

    @SuppressLint("WrongConstant")
    public void showDialog() {
        dialog = new PopupDialog.Builder(activity).setContentView(R.layout.view_add_product_parameters)
                .setAnimationStyle(R.style.BottomAnimation)
                .setDismissViewId(com.android.base.R.id.tv_cancel).setBackgroundAlpha(0.6f)
                .setSize(DensityUtil3.dip2px(activity, 1280), WindowManager.LayoutParams.WRAP_CONTENT).setOutsideTouchable(true)
                .build();
        dialog.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        dialog.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // The save button and both inputs are looked up inside main_content after showAtLocation.
        View main_content = dialog.findViewById(com.lzy.ninegrid.R.id.main_content);
        main_content.setBackground(anchor.getResources().getDrawable(R.drawable.main_toolbar_menu_bg));
        main_content.findViewById(R.id.tv_save).setOnClickListener(this);
        // A null or empty name or content leaves that input blank, for example when creating a new
        // parameter.
        if (!StringUtil.isEmpty(paramName)) {
            ((CommonEditText) main_content.findViewById(R.id.et_input)).setText(paramName);
        }
        if (!StringUtil.isEmpty(paramContent)) {
            ((CommonEditText) main_content.findViewById(R.id.et_centent_input)).setText(paramContent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            submit(v);
        }
    }

    private void submit(View v) {
        // The name is checked first, so if both fields are empty only the name toast appears.
        String input = ((CommonEditText) dialog.findViewById(R.id.et_input)).getEditableText().toString().trim();
        if (StringUtil.isEmpty(input)) {
            ToastUtil.show(v.getContext(), "请输入参数名称", Toast.LENGTH_LONG);
            return;
        }
        String centent = ((CommonEditText) dialog.findViewById(R.id.et_centent_input)).getEditableText().toString().trim();
        if (StringUtil.isEmpty(centent)) {
            ToastUtil.show(v.getContext(), "请输入参数内容", Toast.LENGTH_LONG);
            return;
        }
        // Both values are valid at this point. The popup closes before the listener is called, and
        // a null listener drops the values.
        dialog.dismiss();
        if (listener != null) {
            listener.onSave(input, centent, type);
        }
    }

    /**
     * name and content arrive trimmed; type is the constructor's value.
     */
    public interface ParameterSaveListener {
        void onSave(String name, String content, int type);
    }
}
