/*
 * A phone number input row that also acts as the CaptchaView.PhoneSource, handing the trimmed
 * field text to a code send button through getPhone. createAndBindView sets up the field, the
 * delete button and the listeners. Validation, change checks and obtainParam all read that field
 * through getPhone, so they need the view bound first. A MobileNumberValidator is created lazily
 * on the first check.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.captcha.CaptchaView;

import java.util.HashMap;

/**
 * 用户手机号码输入框
 */
public class MobileItem extends FormItem implements TextWatcher, View.OnClickListener,View.OnFocusChangeListener, CaptchaView.PhoneSource {

    private String hint = null;
    private String value = null;
    MobileNumberValidator validator;
    /**
     * The parameter name used when the no-argument constructor builds the item.
     */
    String paramKey = "phone";
    private boolean showTitle = true;

    protected EditText editText;
    ViewClickCallback callback;
    ImageView deleteButton;

    public MobileItem(){
        hint = null;
    }
    /**
     * A null or empty hint falls back to the mobile_hint string at bind time.
     */
    public MobileItem(String paramKey, String hint){
        this.hint = hint;
        this.paramKey = paramKey;
    }

    /**
     * Row height in pixels; 0 or less uses DensityUtil3.scale(context, 156). CaptchaItem writes
     * this field directly.
     */
    protected int height = -1;

    public MobileItem  setHeight(int height){
        this.height = height;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        if( validator==null ){
            validator = new MobileNumberValidator();
        }

        // No views are passed, only the trimmed number. The last argument is true here and false
        // in isChangeData.
        return  validator.validateMobile(context,null, new String[]{getPhone()},true);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // The number is put even when empty.
        params.put(paramKey,getPhone());
        return params;
    }

    @Override
    public boolean isChangeData(Context context) {
        if( validator==null ){
            validator = new MobileNumberValidator();
        }

        return  validator.validateMobile(context,null, new String[]{getPhone()},false);

    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {

        if( binder != null  ){
            if(binder.getCallback() != null ){
                callback = (ViewClickCallback) binder.getCallback();
            }
        }


        View view = layoutInflater.inflate(R.layout.common_mobile, root,false);

        View title = view.findViewById(R.id.captcha_title);
        title.setVisibility(showTitle?View.VISIBLE:View.GONE);

        editText = (EditText) view.findViewById(com.android.base.R.id.input);
        deleteButton = (ImageView) view.findViewById(R.id.mobile_delete);
        deleteButton.setOnClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        InputUtil.configure(editText);

        editText.setHint(StringUtil.isEmpty(hint)? editText.getResources().getString(R.string.mobile_hint) : hint);
        if(!StringUtil.isEmpty(value)){
            editText.setText(value);
        }
        // Allows at most 11 characters, with a phone keyboard. setFilters replaces any filters set
        // on the field earlier.
        InputFilter filter = new InputFilter.LengthFilter(11);
        editText.setFilters(new InputFilter[]{filter});
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(view);
        view.getLayoutParams().height = height>0 ? height:DensityUtil3.scale(root.getContext(),156);

        return view;
    }

    @Override
    public String getPhone() {
        // Throws before binding, because editText is still null then.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mobile_delete:
                // Clearing fires onTextChanged, which hides the delete button again and notifies
                // the callback.
                editText.setText("");
                break;
            default:
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true whatever the focus, so any edit that leaves text shows the delete button.
        updateDeleteButton(true);
        if( callback != null ){
            callback.onViewClick(editText);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateDeleteButton(hasFocus);
    }

    public void updateDeleteButton( boolean hasFocus ){

        String text = getPhone();
        if( hasFocus && !StringUtil.isEmpty(text)){
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Alias of setHeight.
     */
    public MobileItem height(int height) {
        return setHeight(height);
    }
}
