/*
 * Builds a verification-code form section in this order: a phone row from its own MobileItem, a
 * divider, a panel holding the code field, a delete button and a CaptchaView send button, then
 * another divider. The CaptchaView reads the number from that MobileItem through setInputSource,
 * so the phone row and the send button share one source. Validation, change checks and parameter
 * collection ask the phone row first and then read the code field looked up in panel.
 * createAndBindView must therefore run before any of them, since panel is null until then.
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
import android.widget.Toast;

import com.lzy.ninegrid.R;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.captcha.CaptchaView;

import java.util.HashMap;

/**
 * 接收验证码的组件
 */
public class CaptchaItem extends FormItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    CaptchaType captchaType;
    MobileItem phoneItem;
    protected View panel;
    /**
     * When false, obtainParam leaves the phone number out and puts only the code.
     */
    boolean paramEnabled = false;
    /**
     * Set from the binder in createAndBindView; it stays null when no binder or callback is given,
     * and then edits notify no one.
     */
    ViewClickCallback callback;
    ImageView deleteButton;
    /**
     * Row height in pixels for both the phone row and the panel. -1, or any value of 0 or less,
     * makes each row fall back to DensityUtil3.scale(context, 156).
     */
    private int height = -1;

    /**
     * paramKey and hint go to the inner MobileItem, so paramKey names the phone parameter; the
     * code itself is always put under vertifyCode.
     */
    public CaptchaItem(CaptchaType captchaType, String paramKey, String hint, boolean enabled){
        this.captchaType = captchaType;
        this.paramEnabled = enabled;
        this.phoneItem = new MobileItem(paramKey,hint);
    }

    /**
     * Call this before createAndBindView. It also copies the value into the phone row, so
     * setHeight(120) makes both rows 120 px tall.
     */
    public  CaptchaItem   setHeight(int height){
        this.height = height;
        this.phoneItem.height=height;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {

        // The callback is cast to ViewClickCallback, so a callback of any other type throws
        // ClassCastException here.
        if( binder != null && binder.getCallback() != null){
            callback = (ViewClickCallback) binder.getCallback();
        }


        phoneItem.createAndBindView(res,layoutInflater,root,binder);
        layoutInflater.inflate(R.layout.common_h_line,root,true);


        panel =  layoutInflater.inflate(com.ralderia.merchant.android.R.layout.captcha_view_panel, root,false);

        deleteButton = (ImageView) panel.findViewById(com.ralderia.merchant.android.R.id.captcha_delete);
        deleteButton.setOnClickListener(this);

        EditText editText = (EditText) panel.findViewById(com.android.base.R.id.input);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setHint(root.getResources().getString(com.ralderia.merchant.android.R.string.captcha_hint));

        // Code entry is limited to six characters, with a numeric keyboard.
        InputFilter filter = new InputFilter.LengthFilter(6);
        editText.setFilters(new InputFilter[]{filter});
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);


        CaptchaView captchaView = (CaptchaView)  panel.findViewById(com.ralderia.merchant.android.R.id.tv_send);
        captchaView.setInputSource(phoneItem,captchaType);
        // contentWidth is read only here, so setContentWidth takes effect only when called before
        // binding.
        if (contentWidth > 0) captchaView.setMinWidth(contentWidth);

        root.addView(panel);
        panel.getLayoutParams().height = height>0 ? height:DensityUtil3.scale(root.getContext(), 156);
        layoutInflater.inflate(R.layout.common_h_line,root,true);
        // Returns root rather than panel because this item adds several rows to it.
        return root;
    }

    @Override
    public boolean isValid(Context context) {
        // The checks stop at the first failure. The order is the phone number, then whether the
        // send button reports isChick, then a non-empty trimmed code. The last two show a toast.
        boolean valid = phoneItem.isValid(context);
        if(!valid){
            return valid;
        }
        CaptchaView captchaView = (CaptchaView) panel.findViewById(com.ralderia.merchant.android.R.id.tv_send);

        if(!captchaView.isChick()){
            ToastUtil.show(context,"请先发送验证码哦",Toast.LENGTH_LONG);
            return false;
        }

        EditText input = (EditText) panel.findViewById(com.android.base.R.id.input);
        String pwd = input.getEditableText().toString().trim();
        if (StringUtil.isEmpty(pwd)) {
            ToastUtil.show(context, panel.getResources().getString(com.ralderia.merchant.android.R.string.warn_captcha_null), Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }


    @Override
    public boolean isChangeData(Context context) {

        // Reports a change only when the phone row does and the trimmed code is non-empty.
        if (!phoneItem.isChangeData(context)) {
            return false;
        }
        EditText input = (EditText) panel.findViewById(com.android.base.R.id.input);
        String number = input.getEditableText().toString().trim();
        if (StringUtil.isEmpty(number)) {
            return false;
        } else {
            return true;
        }

    }



    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        if(paramEnabled){
            phoneItem.obtainParam(params);
        }

        EditText input = (EditText) panel.findViewById(com.android.base.R.id.input);
        String pwd = input.getEditableText().toString().trim();
        // The code is put even when blank, as an empty string.
        params.put("vertifyCode",pwd);
        return params;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true whatever the focus, so any edit that leaves text shows the delete button.
        updateDeleteButton(true);
        if( callback!= null ){
            callback.onViewClick(panel.findViewById(com.android.base.R.id.input));
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateDeleteButton(hasFocus);
    }

    public void updateDeleteButton( boolean hasFocus ){
        String text = ((EditText) panel.findViewById(com.android.base.R.id.input)).getEditableText().toString();
        if( hasFocus && !StringUtil.isEmpty(text)){
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralderia.merchant.android.R.id.captcha_delete:
                EditText input = (EditText) panel.findViewById(com.android.base.R.id.input);
                // Clearing fires onTextChanged, which hides the delete button because the text is
                // now empty, and notifies the callback.
                input.setText("");
                break;
            default:
        }
    }

    /**
     * Least width of the send-code button, which grows to show its label whole; 0 or below sets none.
     */
    private int contentWidth;

    public CaptchaItem setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
        return this;
    }
}
