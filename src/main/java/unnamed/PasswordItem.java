/*
 * A password input row with a title, a delete button and a show or hide toggle. createAndBindView
 * builds the masked field and records passwordHidden as true; onClick then flips between masked
 * and plain display, keeping that flag and the toggle icon in step. Validation passes the
 * untrimmed text to a lazily created PasswordValidator. getText and obtainParam trim it, and
 * obtainParam puts an encoded form rather than the typed text. DualPasswordItem reads getText and
 * getEditText, so all of these need the view bound first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.base.widget.CommonTextView;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 密码编辑框输入的控制和展示
 */
public class PasswordItem extends FormItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {


    protected EditText editText;
    PasswordValidator validator;

    ImageView deleteButton;
    ViewClickCallback callback;
    /**
     * When false, the title view is hidden.
     */
    protected boolean showTitle = true;
    /**
     * True while the field masks its text; set on bind and flipped by each toggle click.
     */
    protected boolean passwordHidden = false;

    protected String hint ;
    /**
     * Parameter name for obtainParam; it stays password until setParamKey or paramKey changes it.
     */
    private String paramKey = "password";

    private int height = -1;
    /**
     * Title shown on bind; an empty value falls back to the same default text.
     */
    private String title="密码";


    /**
     * The first argument is the hint text. height is in pixels, and 0 or less uses
     * DensityUtil3.scale(context, 156).
     */
    public PasswordItem(String hint,int height) {
        this.hint = hint;
        this.height = height;
    }

    public PasswordItem setParamKey(String key){
        this.paramKey = key;
        return this;
    }

    public PasswordItem setShowTitle(boolean show){
        this.showTitle = show;
        return this;
    }
    public PasswordItem setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    public boolean isValid(Context view) {
        if (validator == null) {
            validator = new PasswordValidator();
        }

        // The text is untrimmed here, unlike getText, so spaces reach the validator.
        String pwd = editText.getEditableText().toString();
        return validator.validatePassword(view, new View[]{editText}, new String[]{pwd},true);
    }

    @Override
    public boolean isChangeData(Context view) {
        if (validator == null) {
            validator = new PasswordValidator();
        }
        String pwd = editText.getEditableText().toString();
        return validator.validatePassword(view, new View[]{editText}, new String[]{pwd},false);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String pwd = editText.getEditableText().toString().trim();

        // The trimmed text is encoded with Constants.PWD_KEY before it is put. An empty field is
        // still encoded and put.
        params.put( paramKey ,PasswordEncoder.encode(pwd, Constants.PWD_KEY) );
        return params;
    }

    public String getText(){
        return editText.getEditableText().toString().trim();
    }

    public EditText getEditText(){
        return editText;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {

        if (binder != null && binder.getCallback() != null) {
            callback = (ViewClickCallback) binder.getCallback();
        }
        View view = layoutInflater.inflate(R.layout.common_passwd_input, root, false);

        deleteButton = (ImageView) view.findViewById(R.id.pwd_delete);
        deleteButton.setOnClickListener(this);

        editText = (EditText) view.findViewById(R.id.pwd_input);

        editText.setCompoundDrawablePadding(res.getDimensionPixelSize(R.dimen.common_tv_left_magin));
        // Password input types switch a TextView to a monospace typeface, so the next line
        // restores the default one.
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        editText.setTypeface(Typeface.DEFAULT);
        // The field starts masked, matching the pwd_hide icon set below and the passwordHidden
        // flag.
        editText.setTransformationMethod(new PasswordTransformationMethod());
        passwordHidden = true;

        editText.setHint(hint);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        InputUtil.configure(editText);

        CommonTextView  pwdTitle = (CommonTextView) view.findViewById(R.id.captcha_title);
        pwdTitle.setText(StringUtil.isEmpty(title) ? "密码" :title);
        pwdTitle.setVisibility(showTitle ? View.VISIBLE:View.GONE);

        ImageView showPwd = (ImageView) view.findViewById(R.id.show_pwd);
        showPwd.setImageResource(R.drawable.pwd_hide);

        showPwd.setOnClickListener(this);
        root.addView(view);
        view.getLayoutParams().height = this.height>0 ? this.height:DensityUtil3.scale(root.getContext(),156);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pwd_delete:
                this.editText.setText("");
                break;
            case R.id.show_pwd:
                // If the text is shown, masking is restored. If it is masked,
                // HideReturnsTransformationMethod displays the characters and the icon becomes
                // pwd_show.
                if (!passwordHidden) {
                    this.editText.setTransformationMethod(new PasswordTransformationMethod());
                    ((ImageView) v.findViewById(R.id.show_pwd)).setImageResource(R.drawable.pwd_hide);
                    passwordHidden = true;
                } else {
                    this.editText.setTransformationMethod(new HideReturnsTransformationMethod());
                    ((ImageView) v.findViewById(R.id.show_pwd)).setImageResource(R.drawable.pwd_show);
                    passwordHidden = false;
                }
                // Puts the caret after the last character once the display mode changes.
                editText.setSelection(editText.getText().length());
                break;
            default:
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true whatever the focus, so any edit that leaves text shows the delete button.
        updateDeleteButton(true);
        if (callback != null) {
            callback.onViewClick(editText);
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


    // 更新删除按钮的状态
    public void updateDeleteButton(boolean hasFocus) {

        // getText trims, so whitespace-only input keeps the delete button hidden.
        String text = getText();
        if (hasFocus && !StringUtil.isEmpty(text)) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

    }

    /**
     * Alias of setParamKey.
     */
    public PasswordItem paramKey(String key) {
        return setParamKey(key);
    }
}
