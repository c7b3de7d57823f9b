/*
 * A single edit-field form item that requires non-blank text and reports it under paramKey.
 * createAndBindView inflates common_edit, applies the hint, preset text and optional size and
 * background, adds the field to the parent, sizes it and starts watching its text. Each text
 * change is passed to a ViewClickCallback taken from the bind context. The checks, the parameter
 * methods and getInputText read the trimmed text of editText, so they need the view to be bound
 * first.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class TextInputItem extends FormItem
        implements TextWatcher
{
    private String errorMessage;
    private CommonEditText editText;
    private String hint;
    private String paramKey;
    private String presetText;
    /**
     * Set by the constructor. Besides pixel sizes it can hold MATCH_PARENT or WRAP_CONTENT.
     */
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * A value of 0 or below leaves the layout's text size. backgroundRes follows the same rule.
     */
    protected int textSize = -1;
    protected int backgroundRes = -1;

    /**
     * Replaced only when the bind context holds a ViewClickCallback. Otherwise it keeps the value
     * from an earlier bind.
     */
    ViewClickCallback listener;

    public TextInputItem(String paramString1, String paramString2, String paramString3, int paramInt)
    {
        this.hint = paramString2;
        this.errorMessage = paramString3;
        this.paramKey = paramString1;
        this.height = paramInt;
    }

    public TextInputItem setTextSize(int paramInt)
    {
        this.textSize = paramInt;
        return this;
    }

    public TextInputItem setPresetText(String paramString)
    {
        this.presetText = paramString;
        return this;
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        this.editText = ((CommonEditText)paramLayoutInflater.inflate(R.layout.common_edit, paramViewGroup, false));
        // A null context, a null callback or a callback of another type leaves listener unchanged.
        if ((paramBindContext != null) && (paramBindContext.getClickCallback() != null) && ((paramBindContext.getClickCallback() instanceof ViewClickCallback)))
            this.listener = ((ViewClickCallback)paramBindContext.getClickCallback());
        this.editText.setHint(this.hint);
        // Preset text is applied only when it is non-empty.
        if (!StringUtil.isEmpty(this.presetText))
            this.editText.setText(this.presetText);
        if(textSize > 0) {
            this.editText.setTextSize(textSize);
        }
        if(backgroundRes > 0) {
            this.editText.setBackgroundResource(backgroundRes);
        }
        paramViewGroup.addView(this.editText);

        // a size of 0 means the view takes its share by weight
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        // The casts assume the parent is a LinearLayout. With width 0 the layout's own width is
        // kept and weight 1 is added. With both sizes 0 the weight is set to 1 twice.
        if(width == 0) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.weight = 1;
            editText.setLayoutParams(p);
        } else {
            params.width =width;
        }
        if(height == 0) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) params;
            p.weight = 1;
            editText.setLayoutParams(p);
        } else {
            params.height = height;
        }

        // Registered last, so the preset text set above triggers no callback.
        editText.addTextChangedListener(this);
        return this.editText;
    }

    public boolean isValid(Context paramContext)
    {
        String str = this.editText.getEditableText().toString().trim();
        // Text of only spaces counts as empty and fails with the toast.
        if (StringUtil.isEmpty(str))
        {
            ToastUtil.show(paramContext, this.errorMessage, 1);
            return false;
        }
        return true;
    }

    /**
     * Any non-blank text counts as changed. The content is not checked.
     */
    public boolean isChangeData(Context paramContext)
    {
        String str = this.editText.getEditableText().toString().trim();
        if (StringUtil.isEmpty(str))
            return false;
        return true;
    }

    public HashMap<String, String> obtainParam(HashMap<String, String> paramHashMap)
    {
        String str = this.editText.getEditableText().toString().trim();
        // Blank text or an empty paramKey adds nothing, and an existing entry stays as it is.
        if ((!StringUtil.isEmpty(str)) && (!StringUtil.isEmpty(this.paramKey)))
            paramHashMap.put(this.paramKey, str);
        return paramHashMap;
    }

    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramHashMap)
    {
        String str = this.editText.getEditableText().toString().trim();
        if ((!StringUtil.isEmpty(str)) && (!StringUtil.isEmpty(this.paramKey)))
            paramHashMap.put(this.paramKey, str);
        return paramHashMap;
    }

    public String getInputText() {
        return this.editText.getEditableText().toString().trim();
    }

    public void afterTextChanged(Editable paramEditable)
    {
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        // Every change, a single keystroke included, calls onViewClick with the field.
        if (this.listener != null)
            this.listener.onViewClick(this.editText);
    }
}
