/*
 * An EditTextItem2 field that accepts a number through a DecimalInputFilter and a numeric keyboard
 * that allows a decimal point, and submits the value as a long from StringUtil.toLong. It is valid
 * only when that value is above zero, and it reports failure without any toast. setInputType and
 * setDefaultText store values that the field picks up at bind time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class IntegerInputItem extends EditTextItem2 {

    /**
     * The default allows digits and a decimal point; setInputType replaces it before binding.
     */
    private int inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;

    public IntegerInputItem(String key, String label, String hint, String errorMessage) {
        super(key, label, hint, errorMessage);
    }

    public IntegerInputItem setInputType(int inputType){
        this.inputType = inputType;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        View inputView = super.createAndBindView(resources, inflater, parentContainer, bindContext);
        CommonEditText editText = (CommonEditText) inputView.findViewById(R.id.common_ed_input);
        editText.setInputType(inputType);
        // setFilters replaces any filters the parent put on the field with this single
        // DecimalInputFilter.
        editText.setFilters(new InputFilter[]{new DecimalInputFilter()});
        return inputView;
    }



    @Override
    public boolean isValid(Context context) {
        String inputText = getText();
        // Unlike the sibling items, no message is shown; the caller only receives false.
        if(StringUtil.isEmpty(inputText)){
            return false;
        }

        if(StringUtil.toLong(inputText)<=0){
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        String inputText = getText();

        if(!StringUtil.isEmpty(inputText)){
            long inputInt = StringUtil.toLong(inputText);
            if(inputInt > 0) {
                // The parsed long is written back as text, so the submitted value is the number,
                // not the raw input.
                params.put(key, String.valueOf(inputInt));
            }
        }

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getText();

        if(!StringUtil.isEmpty(inputText)){
            long inputInt = StringUtil.toLong(inputText);
            if(inputInt > 0) {
                // The object map gets the long boxed as a Long.
                params.put(key, inputInt);
            }
        }

        return params;
    }

    /**
     * Delegates to EditTextItem2's setDefaultValue.
     */
    public IntegerInputItem setDefaultText(String text) {
        setDefaultValue(text);
        return this;
    }
}
