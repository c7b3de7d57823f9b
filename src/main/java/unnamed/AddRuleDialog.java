/*
 * Shows a bottom popup for entering a rule and its content, then hands both strings to a
 * RuleListener. The constructor stores the activity, anchor view and listener and calls show() at
 * once, so creating an instance is what opens the popup. The save button is wired to this object's
 * onClick, which calls submit(). submit() rejects blank input with a toast and leaves the popup
 * open; otherwise it dismisses the popup and reports the trimmed values.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.base.R;
import com.android.base.widget.CommonEditText;

/**
 * 添加活动规则
 */

public class AddRuleDialog implements View.OnClickListener {

    private PopupDialog popWindow;
    RuleListener listener = null;
    Activity activity;
    View anchorView;

    /**
     * show() runs inside the constructor, so all three fields are assigned first. A null listener
     * is allowed: submit() then only dismisses the popup.
     */
    public AddRuleDialog(Activity activity, View anchorView, RuleListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        show();
    }

    @SuppressLint("WrongConstant")
    public void show() {

        // No null check here, so every call to show() builds and shows a new PopupDialog instead
        // of reusing the previous one.
        popWindow = new PopupDialog.Builder(activity)
                .setLayoutId(com.ralderia.merchant.android.R.layout.popwind_add_rule)
                .setAnimationStyle(com.ralderia.merchant.android.R.style.BottomAnimation)
                .setCancelViewId(R.id.tv_cancel)
                .setBackgroundAlpha(0.6f)
                .setSize(DensityUtil3.dip2px(activity, 1280), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .build();

        // 输入法弹出时窗口自动调整大小
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line above, so only the combined value takes
        // effect: the keyboard state is left unchanged and the window resizes when the keyboard
        // opens.
        popWindow.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        popWindow.findViewById(com.ralderia.merchant.android.R.id.rule_save).setOnClickListener(this);

        View rootView = popWindow.findViewById(com.lzy.ninegrid.R.id.main_content);
        rootView.setBackground(anchorView.getResources().getDrawable(com.ralderia.merchant.android.R.drawable.main_toolbar_menu_bg));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ralderia.merchant.android.R.id.rule_save) {
            submit(v);
        }
    }

    private void submit(View v) {
        // The text is trimmed before the emptiness check, so input made only of spaces counts as
        // empty and shows the toast.
        String rule = ((CommonEditText)popWindow.findViewById(com.ralderia.merchant.android.R.id.et_input)).getEditableText().toString().trim();
        if (StringUtil.isEmpty(rule)) {
            ToastUtil.show(v.getContext(), "您还没有输入规则", Toast.LENGTH_LONG);
            return;
        }
        String content = ((CommonEditText)popWindow.findViewById(com.ralderia.merchant.android.R.id.et_input_content)).getEditableText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(v.getContext(), "您还没有输入规则内容哦", Toast.LENGTH_LONG);
            return;
        }
        // The popup closes only after both fields pass their checks; on either failure the user
        // stays in the popup with their text intact.
        popWindow.dismiss();
        if (listener != null) {
            listener.onRuleConfirmed(rule, content);
        }
    }

    /** 监听器 */
    public interface RuleListener {
        void onRuleConfirmed(String rule, String content);
    }

}
