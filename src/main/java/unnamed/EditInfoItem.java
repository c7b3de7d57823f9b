/*
 * A single titled text field row. createAndBindView inflates it, applies the stored title, hint,
 * value, colors, sizes, line mode and enabled state, then wires up the delete button and the text
 * and focus listeners. The editText found there is shared by validation, change checks and both
 * parameter methods, so each of them needs the view bound first. The delete button appears after
 * an edit, or on gaining focus, while the trimmed text is non-empty, and hides otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 用户编辑框输入框
 */
public class EditInfoItem extends FormItem implements TextWatcher,View.OnClickListener, View.OnFocusChangeListener {

    private String title ;

    ImageView deleteButton;

    private EditText editText;
    private String hint;
    private String value ;
    private String paramKey;
     boolean enabled =true ;
    /**
     * A color resource id, applied over the default text color only when above 0; -1 keeps the
     * default.
     */
    private int textColor = -1;
    /**
     * Both sizes go to setTextSize, which reads them as scaled pixels.
     */
    private int textSize = 14;
    private int titleSize = 12;

     ViewClickCallback callback;

    /**
     * Row height in pixels; 0 or less uses DensityUtil3.scale(context, 156).
     */
    protected int height = -1;

    /**
     * When false, the field wraps to at most three lines.
     */
    private boolean singleLine = true;
    private String errorMessage;

    /**
     * errorMessage is the toast text that isValid shows when the field is blank.
     */
    public EditInfoItem( String paramKey, String title,String value, String hint,String errorMessage){
        this.paramKey = paramKey;
        this.value = value;
        this.hint  = hint;
        this.title = title;
        this.errorMessage=errorMessage;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {

        if( binder != null ){
            if( binder.getCallback() != null ){
                callback = (ViewClickCallback) binder.getCallback();
            }
        }
        View view = layoutInflater.inflate(R.layout.common_id_edit,root,false);


        CommonTextView captchaTitle = (CommonTextView) view.findViewById(R.id.captcha_title);
        captchaTitle.setVisibility(View.VISIBLE);
        captchaTitle.setTextSize(titleSize);
        if(!StringUtil.isEmpty(title)){
            captchaTitle.setText(title);
        }

        // The title width is fixed through DensityUtil3.scale, whatever the length of the title.
        captchaTitle.getLayoutParams().width=DensityUtil3.scale(root.getContext(),260);

        editText = (EditText) view.findViewById(R.id.edit_info);
        // Default hint and text colors are set first, so a positive textColor below can override
        // the text color.
        editText.setHintTextColor(res.getColor(com.taopao.rxareaselect.R.color.color_ed_hint));
        editText.setTextColor(res.getColor(com.taopao.rxareaselect.R.color.color_tv_title));

        deleteButton = (ImageView)view.findViewById(R.id.mobile_delete);
        deleteButton.setOnClickListener(this);

        if(!StringUtil.isEmpty(hint)){
            editText.setHint(hint);
        }

        if(textColor>0){
            editText.setTextColor(res.getColor(textColor));
        }

        if(!StringUtil.isEmpty(value)){
            editText.setText(value);
        }

        editText.setTextSize(textSize);
        editText.setSingleLine(singleLine);
        if( !singleLine ){
            editText.setMaxLines(3);
        }

        if(!enabled){
            editText.setEnabled(false);
        }
        // Listeners are added after the initial setText, so the starting value does not fire
        // onTextChanged or the callback.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        root.addView(view);
        view.getLayoutParams().height = height>0 ? height:DensityUtil3.scale(root.getContext(),156);


        // Returns the row view itself, not root.
        return view;
    }



    @Override
    public boolean isValid(Context context) {
        // Whitespace-only input counts as empty after trim.
        String newValue = editText.getText().toString().trim();
        if(TextUtils.isEmpty(newValue)){
            ToastUtil.show(context,errorMessage, Toast.LENGTH_LONG);
            return  false;
        }
        return true;
    }

    @Override
    public boolean isChangeData(Context context) {
        String newValue = editText.getText().toString().trim();
        if(TextUtils.isEmpty(newValue)){
            return  false;
        }

        return  true;
    }


    @Override
    public HashMap<String, String> obtainParam(  HashMap<String, String> params) {
        String newValue = editText.getText().toString().trim();
        // Blank input or an empty paramKey adds nothing, so the key is absent from the map rather
        // than mapped to an empty string.
        if(!StringUtil.isEmpty(newValue)&&!StringUtil.isEmpty(paramKey)){
            params.put( this.paramKey ,newValue);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mobile_delete:
                // Clearing fires onTextChanged, which hides the delete button and notifies the
                // callback.
                editText.setText("");
                break;
            default:
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateDeleteButton(true);
        if( callback != null ){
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

    /**
     * Follows the same rule as obtainParam, for maps with Object values.
     */
    @Override
    public  HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String newValue = editText.getText().toString().trim();
        if(!StringUtil.isEmpty(newValue)&&!StringUtil.isEmpty(paramKey)){
            params.put( this.paramKey ,newValue);
        }
        return params;
    }


    public void updateDeleteButton( boolean hasFocus ){

        // The text is trimmed here, so whitespace-only text keeps the delete button hidden.
        String text = editText.getEditableText().toString().trim();
        if( hasFocus && !StringUtil.isEmpty(text)){
            deleteButton.setVisibility(View.VISIBLE);
        }else {
            deleteButton.setVisibility(View.GONE);
        }
    }
}
