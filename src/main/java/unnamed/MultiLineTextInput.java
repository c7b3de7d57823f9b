/*
 * A TextInputItem turned into a multi-line field: it sets the hint colour, allows wrapping, and
 * caps the length when maxLength is positive.
 */
package unnamed;

import android.content.res.Resources;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.taopao.rxareaselect.R;

public class MultiLineTextInput extends TextInputItem {


    public MultiLineTextInput(String paramKey, String hintText, String errorMessage, int lines) {
        super(paramKey, hintText, errorMessage, lines);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        // The cast relies on the parent returning the CommonEditText itself as the row view.
        CommonEditText editText = (CommonEditText) super.createAndBindView(resources, inflater, parentContainer, bindContext);
        editText.setHintTextColor(resources.getColor(R.color.color_ed_hint));
        // setSingleLine(false) lets the text wrap onto several lines.
        editText.setSingleLine(false);
        // Only a positive cap installs a LengthFilter, which replaces any existing filters; for
        // example, 200 stops input at 200 characters.
        if (maxLength > 0) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return editText;
    }

    /**
     * Most characters the user can type; 0 or below sets no limit.
     */
    private int maxLength;

    /**
     * Read during createAndBindView, so set it before binding.
     */
    public MultiLineTextInput setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }
}
