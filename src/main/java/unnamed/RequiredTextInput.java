/*
 * A FocusClearTextInput whose parameter methods drop the empty-key check, so any non-blank trimmed
 * text is put under paramKey as a String. setInputText is a chained alias for setInitialText and
 * must be called before binding.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class RequiredTextInput extends FocusClearTextInput {

    public RequiredTextInput(String paramKey, String titleText, String hintText, String errorMessage) {
        super(paramKey, titleText, hintText, errorMessage);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        // Layout, listeners and the clear button all come from the parent.
        View inputView = super.createAndBindView(resources, inflater, parentContainer, bindContext);
        CommonEditText editText = (CommonEditText) inputView.findViewById(R.id.common_ed_input);

        return inputView;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        String inputText = getInputText();

        // Unlike the parent, paramKey is not checked, so non-blank text is always put under it.
        if(!StringUtil.isEmpty(inputText)){
            // String.valueOf on a String returns that same text.
            params.put(paramKey, String.valueOf(inputText));
        }

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getInputText();

        if(!StringUtil.isEmpty(inputText)){
            params.put(paramKey, inputText);
        }

        return params;
    }

    /**
     * Only fills the field if called before createAndBindView.
     */
    public RequiredTextInput setInputText(String text) {
        setInitialText(text);
        return this;
    }
}
