/*
 * A form row with a title, a text field and a trailing label view whose text defaults to "㎡";
 * tapping that view empties the field. The chained setters only store values, and
 * createAndBindView applies them, so they must be called before binding. Every text change is
 * forwarded to a ViewClickCallback taken from the BindContext. getInputText trims the field, and
 * isValid, isChangeData, obtainParam and obtainParamMap all judge that trimmed text, so editText
 * must be bound before any of them runs.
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
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 具有清除按钮
 */
public class ClearableTextInput extends FormItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {


    protected String paramKey;
    CommonEditText editText;
    /**
     * Stays null unless the bind context supplies a ViewClickCallback; while null, text changes
     * are not reported anywhere.
     */
    private ViewClickCallback changeListener = null;
    private String titleText;
    private String hintText;
    private String initialText;
    protected String errorMessage;
    private boolean hideClearButton = false;
    private int fixedHeight;
    /**
     * Text shown on the clear control; an empty label leaves whatever text the layout gives it.
     */
    private String clearLabel = "㎡";

    public ClearableTextInput(String paramKey, String titleText, String hintText, String errorMessage) {
        super();
        this.paramKey = paramKey;
        this.titleText = titleText;
        this.hintText = hintText;
        this.errorMessage = errorMessage;
    }

    /**
     * Only takes effect if called before createAndBindView, where the label is applied.
     */
    public ClearableTextInput setClearLabel(String clearLabel) {
        this.clearLabel = clearLabel;
        return this;
    }


    /**
     * True removes the clear control from the layout with GONE, so it takes no space; set it
     * before binding.
     */
    public ClearableTextInput setHideClearButton(boolean hide) {
        hideClearButton = hide;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        // Any callback that is not a ViewClickCallback is ignored, and changeListener keeps its
        // previous value.
        if (bindContext != null && bindContext.getCallback() != null
                && bindContext.getCallback() instanceof ViewClickCallback) {
            changeListener = (ViewClickCallback) bindContext.getCallback();
        }
        View contentView = inflater.inflate(R.layout.common_content_input, parentContainer, false);
        CommonTextView clearTV = (CommonTextView) contentView.findViewById(R.id.image_delete);
        clearTV.setOnClickListener(this);
        if (!StringUtil.isEmpty(clearLabel)) {
            clearTV.setText(clearLabel);
        }
        CommonTextView titleTV = (CommonTextView) contentView.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(titleText)) {
            titleTV.setText(titleText);
        }
        // The title gets a fixed 260 design px width, so every row built this way lines up its input
        // column.
        titleTV.getLayoutParams().width = DensityUtil3.dpToPx(parentContainer.getContext(), 260);

        editText = (CommonEditText) contentView.findViewById(R.id.common_content_inputs);
        if (!StringUtil.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        // The initial text is set before the text watcher is attached on the next lines, so
        // filling it in does not notify changeListener.
        if (!StringUtil.isEmpty(initialText)) {
            editText.setText(initialText);
        }

        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        if (hideClearButton) {
            clearTV.setVisibility(View.GONE);
        }


        parentContainer.addView(contentView);
        View view = contentView;
        // A positive fixedHeight wins; otherwise the row is 156 design px tall.
        view.getLayoutParams().height = fixedHeight > 0 ? fixedHeight : DensityUtil3.dpToPx(parentContainer.getContext(), 156);
        return contentView;
    }

    /**
     * Stored only; it reaches the field when createAndBindView runs, so calls made after binding
     * have no visible effect.
     */
    public ClearableTextInput setInitialText(String initialText) {
        this.initialText = initialText;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // Because getInputText trims, input made only of spaces counts as empty.
        String inputText = getInputText();
        if (StringUtil.isEmpty(inputText)) {
            // An empty errorMessage suppresses the toast, but the item is still reported invalid.
            if (!StringUtil.isEmpty(errorMessage)) {
                ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            }
            return false;
        }

        return true;
    }

    /**
     * editText is assigned in createAndBindView, so this must not be called before binding.
     */
    public String getInputText() {
        return editText.getEditableText().toString().trim();
    }

    @Override
    public boolean isChangeData(Context context) {
        // Any non-blank text counts as changed data; there is no comparison with initialText.
        if (StringUtil.isEmpty(getInputText())) {
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String inputText = getInputText();

        // Blank text or an empty paramKey adds nothing, so any entry already under that key is
        // left as it was.
        if (!StringUtil.isEmpty(inputText)) {
            if (!StringUtil.isEmpty(paramKey)) {
                params.put(paramKey, inputText);
            }
        }

        return params;
    }

    /**
     * Same rules as obtainParam; the value stays the trimmed String, not a parsed number.
     */
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String inputText = getInputText();

        if (!StringUtil.isEmpty(inputText)) {
            if (!StringUtil.isEmpty(paramKey)) {
                params.put(paramKey, inputText);
            }
        }

        return params;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_delete) {
            // Setting empty text fires onTextChanged, so clearing also notifies changeListener.
            editText.setText("");
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Called on every edit, including programmatic ones such as the clear button's, with the
        // field itself passed as the view.
        if (changeListener != null) {
            changeListener.onViewClick(editText);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {


    }
}
