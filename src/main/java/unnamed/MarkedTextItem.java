/*
 * Read-only text field whose real value comes from setValue rather than typing; it shows "已标记"
 * when a value is present at bind time. Validation requires that value, and obtainParam adds
 * nothing to the string parameters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 已标记文本框
 *
 */

public class MarkedTextItem extends EditTextItem2 {
    private String value = "";

    public MarkedTextItem(String key, String label, String hint, String errorMessage) {
        super(key, label, hint, errorMessage);
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
        View root = super.createAndBindView(res, inflater, parent, bindCtx);

        CommonEditText ciiet = (CommonEditText) root.findViewById(R.id.common_ed_input);
        // Not focusable, so the user cannot edit the text directly.
        ciiet.setFocusable(false);
        // Checked only while binding; a later setValue does not change the shown text, but
        // setDisplayText does.
        if (!StringUtil.isEmpty(value)) {
            ciiet.setText("已标记");
        }
        return root;
    }

    @Override
    public boolean isValid(Context context) {
        if (StringUtil.isEmpty(value)) {
            ToastUtil.show(context, errorMessage, 1);
            return false;
        }
        return true;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // The marked value is not written to the string parameters.
        return params;
    }

    /**
     * Sets the text shown in the field, also when it is already bound.
     */
    public void setDisplayText(String text) {
        // Storing it as the default value also covers a field that has not been bound yet.
        setDefaultValue(text);
        if (editText != null) {
            editText.setText(text);
        }
    }
}
