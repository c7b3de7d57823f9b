/*
 * A count field built on EditTextItem2 that switches the keyboard to digits and accepts only a
 * positive whole number. isValid shows errorMessage for empty input and a fixed message for counts
 * at or below zero. Both parameter methods skip empty or non-positive input.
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
 * 个数输入
 */
public class CountInputItem extends EditTextItem2 {


    public CountInputItem(String key, String label, String hint, String errorMessage) {
        super(key, label, hint, errorMessage);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        View contentView = super.createAndBindView(resources, inflater, parentContainer, bindContext);
        // The field is found by the id that EditTextItem2's layout uses for its input.
        CommonEditText editText = (CommonEditText) contentView.findViewById(R.id.common_ed_input);
        // TYPE_CLASS_NUMBER without flags gives a digits-only keyboard, with no decimal point or
        // sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);


        return contentView;
    }

    @Override
    public boolean isValid(Context context) {
        String inputText = getText();
        if(StringUtil.isEmpty(inputText)){
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        // A value of 0 or below by StringUtil.toLong, for example "0", is rejected with a fixed
        // message instead of errorMessage.
        if(StringUtil.toLong(inputText)<=0){
            ToastUtil.showToast(context, "个数至少为1", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String inputText = getText();
        if(!StringUtil.isEmpty(inputText)) {
            Long value = Long.valueOf(StringUtil.toLong(inputText));
            if(value > 0) {
                // The raw text is stored, not the parsed number.
                params.put(key, inputText);
            }
        }

        return params;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getText();
        if(!StringUtil.isEmpty(inputText)) {
            long value = StringUtil.toLong(inputText);
            if(value > 0) {
                // Unlike obtainParam, the map receives a Long parsed from the text by
                // Long.valueOf.
                params.put(key, Long.valueOf(inputText));
            }
        }

        return params;
    }
}
