/*
 * A ClearableTextInput for numbers: it switches the field to a numeric keyboard that allows a
 * decimal point, and installs a DecimalInputFilter. Validation and both parameter methods go
 * through StringUtil.toLong, so what is checked and submitted is a long. setDefaultText forwards
 * to setInitialText and, like the input type, must be set before createAndBindView.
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

public class DecimalInputItem2 extends ClearableTextInput {

    /**
     * The default allows digits and a decimal point; setInputType replaces it wholesale, and only
     * before binding.
     */
    private int  inputType= InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;


    public DecimalInputItem2(String paramKey, String titleText, String hintText, String errorMessage) {
        super(paramKey, titleText, hintText, errorMessage);
    }

    public DecimalInputItem2 setInputType(int inputType){
        this.inputType = inputType;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        // The parent inflates and attaches the row; this override only adjusts the field it built.
        View inputView = super.createAndBindView(resources, inflater, parentContainer, bindContext);
        CommonEditText editText = (CommonEditText) inputView.findViewById(R.id.common_content_inputs);
        editText.setInputType(inputType);
        // setFilters replaces any filters already on the field with this single
        // DecimalInputFilter.
        editText.setFilters(new InputFilter[]{new  DecimalInputFilter()});
        return inputView;
    }



    @Override
    public boolean isValid(Context context) {
        String inputText = getInputText();
        // Empty text and values at or below zero by StringUtil.toLong fail the same way; unlike
        // the parent, the toast is shown even when errorMessage is empty.
        if(StringUtil.isEmpty(inputText) || StringUtil.toLong(inputText)<=0){
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        String inputText = getInputText();

        if(!StringUtil.isEmpty(inputText)){
            long inputInt = StringUtil.toLong(inputText);
            if(inputInt > 0) {
                // The parsed long is written back as text, so the submitted value is the number,
                // not the raw input.
                params.put(paramKey, String.valueOf(inputInt));
            }
        }

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getInputText();

        if(!StringUtil.isEmpty(inputText)){
            long inputInt = StringUtil.toLong(inputText);
            if(inputInt > 0) {
                // The object map receives the long boxed as a Long rather than a String.
                params.put(paramKey, inputInt);
            }
        }

        return params;
    }

    public DecimalInputItem2 setDefaultText(String text) {
        setInitialText(text);
        return this;
    }
}
