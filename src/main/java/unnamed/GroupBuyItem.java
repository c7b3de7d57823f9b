/*
 * Provides a number-only text field for the minimum group-buy size. Empty input or a value below
 * 200 is rejected with a toast. Only positive values are written to the parameter maps, as a
 * String in one map and a Long in the other.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 团购最低人数
 */

public class GroupBuyItem extends EditTextItem2 {
    public GroupBuyItem(String key, String title, String hint, String message) {
        super(key, title, hint, message);
    }

    /**
     * The superclass builds and binds the row first. Only the keyboard type is changed afterwards.
     */
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext listener) {
        View view = super.createAndBindView(resources, inflater, container, listener);
        CommonEditText edText = (CommonEditText) view.findViewById(R.id.common_ed_input);
        edText.setInputType(InputType.TYPE_CLASS_NUMBER);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        String text = getText();
        if (StringUtil.isEmpty(text)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        // Example: "150" parses to 150, which is below 200, so the method fails. "200" passes.
        if (StringUtil.parseLong(text) < 200){
            ToastUtil.show(context, "拼团至少两人", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String text = getText();
        if (!StringUtil.isEmpty(text)) {
            // Empty or non-positive input leaves the key out of the map instead of sending 0.
            if (StringUtil.parseLong(text)>0){
                params.put(key, text);
            }
        }
        return params;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String text = getText();
        if (!StringUtil.isEmpty(text)) {
            if (StringUtil.parseLong(text)>0){
                params.put(key, Long.valueOf(text));
            }
        }
        return params;
    }
}
