/*
 * Form row with a title and a text field whose clear icon shows only while the field has focus and
 * holds text. Binding registers this object as the text watcher, the focus listener and the icon's
 * click listener. It also takes a ViewClickCallback from the bind context's extra when one is
 * there, and that callback is told about every text change. getText, isValid, isChangeData and
 * both parameter methods read the trimmed field text, so createAndBindView must run first. isValid
 * fails on empty text and shows errorMessage only when one is set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 带清除小图标的
 */
public class EditTextItem2 extends FormItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private String defaultValue;
    protected String key;
    private String title;
    private String hint;
    CommonEditText editText;
    protected String errorMessage;
    private ViewClickCallback listener = null;
    public EditTextItem2(String key, String title, String hint, String errorMessage){
        this.key = key;
        this.title = title;
        this.hint = hint;
        this.errorMessage = errorMessage;
    }

    /**
     * 0 by default. At bind time a positive value is used as raw pixels; otherwise the height is
     * 156 units through DensityUtil3.
     */
    private int height;
    public EditTextItem2 setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // The callback is read again on each bind. A later bind with another callback replaces it,
        // but a bind without one leaves the old callback in place.
        if (bindContext != null && bindContext.getExtra() != null && bindContext.getExtra() instanceof ViewClickCallback){
            listener = (ViewClickCallback) bindContext.getExtra();
        }
        View view = inflater.inflate(R.layout.common_tv_input, parent, false);
        CommonTextView tv = view.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(title)) {
            tv.setText(title);
        }
        tv.getLayoutParams().width = DensityUtil3.toPx(parent.getContext(), 260);
        editText = view.findViewById(R.id.common_ed_input);
        if (!StringUtil.isEmpty(hint)){
            editText.setHint(hint);
        }
        if (!StringUtil.isEmpty(defaultValue)) {
            // Takes effect only if setDefaultValue was called before binding. The cursor is placed
            // at the end of the default text.
            editText.setText(defaultValue);
            editText.setSelection(defaultValue.length());
        }
        deleteIcon = view.findViewById(R.id.image_delete);
        deleteIcon.setOnClickListener(this);
        // The icon starts hidden. From here on, focus and text changes decide whether it shows.
        deleteIcon.setVisibility(View.GONE);
        // The watcher is added after the default text is set, so filling in that text does not
        // notify the callback.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        parent.addView(view);
        view.getLayoutParams().height = height > 0 ? height : DensityUtil3.toPx(parent.getContext(), 156);
        return view;
    }

    public EditTextItem2 setDefaultValue(String value) {
        this.defaultValue = value;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        String text = getText();
        if (StringUtil.isEmpty(text)) {
            if (!StringUtil.isEmpty(errorMessage)) {
                ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            }
            return false;
        } else {
            return true;
        }
    }
    public String getText() {
        return editText.getEditableText().toString().trim();
    }
    @Override
    public boolean isChangeData(Context context) {
        String text = getText();
        return !StringUtil.isEmpty(text);
    }
    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String s = getText();
        if (!StringUtil.isEmpty(s) && !StringUtil.isEmpty(key)) {
            params.put(key, s);
        }
        return params;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String s = getText();
        if (!StringUtil.isEmpty(s) && !StringUtil.isEmpty(key)) {
            params.put(key, s);
        }
        return params;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text change is treated as focused, so a change that leaves text shows the icon.
        // setText below hides it again right after writing.
        updateDeleteIcon(true);
        if (listener != null){
            // The callback receives the field on every text change, not only on clicks.
            listener.onViewClick(editText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    private CommonImageView deleteIcon;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_delete){
            // Clearing the text triggers onTextChanged, which hides the icon because the text is
            // now empty.
            editText.setText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateDeleteIcon(hasFocus);
    }

    public void updateDeleteIcon(boolean hasFocus) {
        if (hasFocus && !StringUtil.isEmpty(getText())) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }
    public void setText(String text) {
        editText.setText(text);
        deleteIcon.setVisibility(View.GONE);
    }
}
