/*
 * Provides a clearable numeric field that takes decimal-style keyboard input through a
 * DecimalInputFilter. Its text is read back as a long for both parameter maps, and empty input
 * fails validation with a toast.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class NumberInputItem extends ClearableTextInput {
    private int inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    public NumberInputItem(String key, String title, String number, String message) {
        super(key, title, number, message);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext listener) {
        View view = super.createAndBindView(resources, inflater, container, listener);
        CommonEditText edText = (CommonEditText) view.findViewById(R.id.common_content_inputs);
        edText.setInputType(inputType);
        // setFilters replaces any filters the superclass set, so DecimalInputFilter is the only
        // filter left on this field.
        DecimalInputFilter accuracy = new DecimalInputFilter();//精度
        InputFilter[] array = new InputFilter[1];
        array[0] = accuracy;
        edText.setFilters(array);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        String text = getInputText();
        if (StringUtil.isEmpty(text)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String text = getInputText();
        // Empty text adds nothing. Otherwise the value goes through StringUtil.parseLong and is
        // put back as a String.
        if (!StringUtil.isEmpty(text)) {
            long value = StringUtil.parseLong(text);
            params.put(this.paramKey, String.valueOf(value));
        }
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String text = getInputText();
        if (!StringUtil.isEmpty(text)) {
            // If parsing throws, the key is left out of the map and no error is reported.
            try {
                long value = StringUtil.parseLong(text);
                params.put(this.paramKey, value);
            } catch (Exception e) {

            }
        }
        return params;
    }
}
