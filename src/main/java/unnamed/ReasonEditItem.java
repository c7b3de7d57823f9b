/*
 * A multi-line feedback input that needs at least ten characters. Its text can scroll even inside
 * a scrolling parent, because the parent is kept from stealing the touch gesture.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.taopao.rxareaselect.R;

public class ReasonEditItem extends TextInputItem implements View.OnTouchListener {
    public ReasonEditItem(String title, String hint, String text, int maxLines) {
        super(title, hint, text, maxLines);
    }
    /**
     * This is set in createAndBindView and read by onTouch, so touches are handled correctly only
     * after the view has been built.
     */
    CommonEditText editText;
    @Override
    public View createAndBindView(Resources r, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        editText = (CommonEditText)super.createAndBindView(r, inflater, parent, bindContext);
        // The text starts at the top left and wraps across several lines.
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setHintTextColor(r.getColor(R.color.color_ed_hint));
        editText.setSingleLine(false);
        editText.setOnTouchListener(this);
        return editText;
    }

    @Override
    public boolean isValid(Context context) {
        return super.isValid(context) && checkMinLength(context, true);
    }

    /**
     * The length is counted in chars, so 9 fails and 10 passes. showMsg decides whether a toast
     * explains the failure.
     */
    public boolean checkMinLength(Context context, boolean showMsg) {
        int minLength = 10;
        if (getInputText().length() < minLength) {
            if (showMsg)
                ToastUtil.show(context, "反馈内容不低于十个字", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public boolean isChangeData(Context context) {
        // Applies the same minimum without a toast, so short text never counts as changed data.
        return super.isChangeData(context) && checkMinLength(context, false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the view with the input id is handled. While its text can scroll, the parent is
        // told not to intercept the gesture, and on lift the parent may intercept again. Returning
        // false keeps the normal touch handling of the EditText.
        if (v.getId() == com.android.base.R.id.input) {
            if (EditTextUtil.canScroll(editText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if ((MotionEvent.ACTION_MASK & event.getAction()) == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }
}
