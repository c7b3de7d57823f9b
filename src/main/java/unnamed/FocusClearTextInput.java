/*
 * A form row with a title, a text field and a clear image button that is visible only while the
 * field has focus and holds non-blank text. Both onTextChanged and onFocusChange route through
 * updateClearButton, and text changes are also forwarded to a ViewClickCallback from the
 * BindContext. The input is read trimmed for validation and parameters, and all of these need
 * createAndBindView to have run first, since it assigns editText and clearButton.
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
 * 具有清除按钮
 */
public class FocusClearTextInput extends FormItem implements TextWatcher, View.OnClickListener,View.OnFocusChangeListener {


    protected String paramKey;
    CommonEditText editText;
    /**
     * Stays null unless the bind context supplies a ViewClickCallback, in which case every text
     * change is reported to it.
     */
    private ViewClickCallback changeListener = null;
    private String titleText;
    private String hintText;
    private String initialText;
    protected String errorMessage;
    /**
     * Assigned in createAndBindView; updateClearButton needs it, so focus or text events cannot
     * arrive before binding.
     */
    private CommonImageView clearButton;
    /**
     * A positive value replaces the default row height of 156 design px.
     */
    private int fixedHeight;

    public FocusClearTextInput(String paramKey, String titleText, String hintText, String errorMessage) {
        super();
        this.paramKey = paramKey;
        this.titleText = titleText;
        this.hintText = hintText;
        this.errorMessage = errorMessage;
    }




    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        if(bindContext != null && bindContext.getCallback() != null
                && bindContext.getCallback() instanceof ViewClickCallback) {
            changeListener = (ViewClickCallback) bindContext.getCallback();
        }
        View contentView = inflater.inflate(R.layout.common_text_input, parentContainer, false);
        CommonTextView titleTV = (CommonTextView) contentView.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(titleText)) {
            titleTV.setText(titleText);
        }
        // A fixed 260 design px title width keeps the input columns of rows aligned.
        titleTV.getLayoutParams().width = DensityUtil3.dpToPx(parentContainer.getContext(),260);

        editText = (CommonEditText) contentView.findViewById(R.id.common_ed_input);
        if (!StringUtil.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        // The initial text goes in before the watcher is attached, so it neither notifies
        // changeListener nor shows the clear button.
        if (!StringUtil.isEmpty(initialText)) {
            editText.setText(initialText);
        }


        clearButton = (CommonImageView) contentView.findViewById(R.id.image_delete);
        clearButton.setOnClickListener(this);
        // The button starts hidden even when initialText is present, and appears only after a
        // focus or text event.
        clearButton.setVisibility(View.GONE);


        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);


        parentContainer.addView(contentView);
        View view =  contentView;
        // A positive fixedHeight wins; otherwise the row is 156 design px tall.
        view.getLayoutParams().height = fixedHeight > 0 ? fixedHeight : DensityUtil3.dpToPx(parentContainer.getContext(), 156);

        return contentView;
    }
    /**
     * Stored only and applied at bind time, so call it before createAndBindView.
     */
    public FocusClearTextInput setInitialText(String initialText){
        this.initialText = initialText;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // Trimming makes input made only of spaces count as empty.
        String inputText = getInputText();
        if(StringUtil.isEmpty(inputText)){
            // An empty errorMessage skips the toast, but the item still fails validation.
            if(!StringUtil.isEmpty(errorMessage)){
                ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    public String getInputText() {
        return editText.getEditableText().toString().trim();
    }

    @Override
    public boolean isChangeData(Context context) {
        // Any non-blank text counts as changed data; initialText is not compared.
        if(StringUtil.isEmpty(getInputText())){
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String inputText = getInputText();

        // Blank text or an empty paramKey adds nothing, so an existing entry under that key is
        // kept.
        if(!StringUtil.isEmpty(inputText)){
            if(!StringUtil.isEmpty(paramKey)) {
                params.put(paramKey, inputText);
            }
        }

        return params;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getInputText();

        if(!StringUtil.isEmpty(inputText)){
            if(!StringUtil.isEmpty(paramKey)) {
                params.put(paramKey, inputText);
            }
        }

        return params;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_delete) {
            // Emptying the field fires onTextChanged, which then hides the button because the text
            // is blank.
            editText.setText("");
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes true rather than the real focus state, so a text change that leaves non-blank
        // text shows the button even if the field is not focused.
        updateClearButton(true);
        if(changeListener != null){
            changeListener.onViewClick(editText);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus always hides the button; gaining it shows the button only if text is
        // present.
        updateClearButton(hasFocus);
    }

    /**
     * 更新删除按钮
     */
    public void updateClearButton(boolean hasFocus) {
        // For example, focused with "  " trims to empty, so the button stays hidden.
        if(hasFocus && !StringUtil.isEmpty(getInputText())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
