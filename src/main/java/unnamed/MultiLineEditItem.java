/*
 * Turns the base text input into a multi-line field whose text starts at the top left. While the
 * text can scroll, the touch handler stops the parent from taking over the gesture, so the field
 * scrolls its own content instead of the surrounding page.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.taopao.rxareaselect.R;

public class MultiLineEditItem extends TextInputItem implements View.OnTouchListener {
    CommonEditText editText;

    public MultiLineEditItem(String key, String title, String hint, int height) {
        super(key, title, hint,height);
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, FormItem.BindContext listener) {
        // Assumes the superclass returns the edit text itself as the row view. Any other view type
        // makes this cast throw.
        editText = (CommonEditText) super.createAndBindView(resources, inflater, container, listener);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setHintTextColor(resources.getColor(R.color.color_ed_hint));
        editText.setSingleLine(false);
        editText.setOnTouchListener(this);
        return editText;
    }
    /**
     * Returns false so the edit text still handles the touch for the cursor and text selection.
     * Blocking is lifted on ACTION_UP so later gestures can scroll the parent again.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == com.android.base.R.id.input) {
            if (EditTextUtil.canScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    public MultiLineEditItem setText(String text) {
        setPresetText(text);
        return this;
    }

    public String getText() {
        return getInputText();
    }
}
