/*
 * A configurable edit-field form item. Setters store style values, and applyStyle pushes them onto
 * the CommonEditText once createAndBindView has inflated it. The item registers itself as the
 * field's TextWatcher and forwards each callback to an optional TextWatcherAdapter. getInputText
 * returns the trimmed text, or an empty string before binding.
 */
package unnamed;

import android.content.res.Resources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

public class EditTextItem extends FormItem
        implements TextWatcher {
    CommonEditText editText;
    /**
     * Color resource id that applyStyle passes to setBackgroundResource.
     */
    private int backgroundRes = com.luck.picture.lib.R.color.white;
    private boolean boldText;
    private InputFilter[] filters;
    private String hint = "";
    /**
     * Text starts at the top-left by default.
     */
    private int gravity = Gravity.TOP | Gravity.LEFT;
    /**
     * -1 keeps the input type from the layout. lines uses -1 the same way.
     */
    private int inputType = -1;
    private TextWatcherAdapter listener;
    private int lines = -1;
    private String text = "";
    /**
     * Color resource id, resolved through the view's resources in applyStyle.
     */
    private int textColor = R.color.common_text_color;
    /**
     * Passed to setTextSize(float), which reads it as scaled pixels.
     */
    private int textSize = 14;
    /**
     * A positive weight gives zero width and a share of a LinearLayout parent. It is applied after
     * wrapContent, so it wins when both are set.
     */
    private int weight = -1;
    private boolean wrapContent;

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, BindContext paramBindContext) {
        this.editText = (CommonEditText) paramLayoutInflater.inflate(R.layout.view_model_common_edittext, paramViewGroup, false);
        // The watcher is attached only when a listener was set before binding. A later setListener
        // does not reach this view.
        if (this.listener != null) {
            this.editText.addTextChangedListener(this);
        }
        applyStyle();
        paramViewGroup.addView(this.editText);
        return this.editText;
    }

    private void applyStyle() {
        // Before binding there is no view. The values stay stored and are applied in
        // createAndBindView.
        if (this.editText == null) {
            return;
        }
        this.editText.setText(this.text);
        // Puts the cursor at the end of the preset text.
        this.editText.setSelection(this.editText.getText().toString().length());
        this.editText.setTextColor(this.editText.getResources().getColor(this.textColor));
        this.editText.setTextSize(this.textSize);
        this.editText.setGravity(this.gravity);
        this.editText.setBackgroundResource(this.backgroundRes);
        if (this.lines != -1) {
            this.editText.setLines(this.lines);
        }
        if (this.inputType != -1) {
            this.editText.setInputType(this.inputType);
        }
        if (this.filters != null) {
            this.editText.setFilters(this.filters);
        }
        this.editText.setHint(this.hint);
        this.editText.getPaint().setFakeBoldText(this.boldText);
        if (this.wrapContent) {
            // Both branches replace the layout params the parent generated. When both are set, the
            // weight branch runs last and its params stay.
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.editText.setLayoutParams(localLayoutParams);
        }
        if (this.weight > 0) {
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            localLayoutParams.weight = this.weight;
            localLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            this.editText.setLayoutParams(localLayoutParams);
        }
    }

    /**
     * This is the only setter that calls applyStyle. After binding it applies every stored style
     * again along with the text, while the other setters take effect only at the next applyStyle.
     */
    public EditTextItem setText(String paramString) {
        this.text = paramString;
        applyStyle();
        return this;
    }

    public EditTextItem setTextSize(int paramInt) {
        this.textSize = paramInt;
        return this;
    }

    public EditTextItem setTextColor(int paramInt) {
        this.textColor = paramInt;
        return this;
    }

    public EditTextItem setFilters(InputFilter[] paramArrayOfInputFilter) {
        this.filters = paramArrayOfInputFilter;
        return this;
    }

    public EditTextItem setLines(int paramInt) {
        this.lines = paramInt;
        return this;
    }

    public EditTextItem setBackgroundRes(int paramInt) {
        this.backgroundRes = paramInt;
        return this;
    }

    public EditTextItem setInputType(int paramInt) {
        this.inputType = paramInt;
        return this;
    }

    public EditTextItem setListener(TextWatcherAdapter paramTextWatcherAdapter) {
        this.listener = paramTextWatcherAdapter;
        return this;
    }

    public void afterTextChanged(Editable paramEditable) {
        if (this.listener != null) {
            this.listener.afterTextChanged(paramEditable);
        }
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (this.listener != null) {
            this.listener.beforeTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
        }
    }

    public String getInputText() {
        // Returns an empty string before createAndBindView and the trimmed text after it.
        if (this.editText == null) {
            return "";
        }
        return this.editText.getText().toString().trim();
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if (this.listener != null) {
            this.listener.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
        }
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public EditTextItem setBgColor(int paramInt) {
        return setBackgroundRes(paramInt);
    }
}
