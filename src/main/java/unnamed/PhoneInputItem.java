/*
 * A phone number field built on EditTextItem2: after the parent builds the view, the input is
 * capped at 11 characters and switched to the phone keyboard. Both checks run
 * MobileNumberValidator on the current text, created on first use, and differ only in the final
 * flag, true for isValid and false for isChangeData.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

public class PhoneInputItem extends EditTextItem2 {
    public PhoneInputItem(String key, String title, String errorMessage, String hint) {
        super(key, title, errorMessage, hint);
    }
    
    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        View v = super.createAndBindView(res, layoutInflater, parent, bindContext);
        CommonEditText editText = (CommonEditText) v.findViewById(R.id.common_ed_input);
        // setFilters replaces any filters EditTextItem2 put on this field.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        return v;
    }
    
    private MobileNumberValidator validator;
    
    @Override
    public boolean isValid(Context context) {
        if(validator == null) validator = new MobileNumberValidator();
        return validator.validateMobile(context, null, new String[]{getText()}, true);
    }
    
    @Override
    public boolean isChangeData(Context context) {
        if(validator == null) validator = new MobileNumberValidator();
        return validator.validateMobile(context, null, new String[]{getText()}, false);
    }
}
