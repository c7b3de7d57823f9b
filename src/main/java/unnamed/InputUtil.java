package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Soft keyboard and input helpers for form rows.
 */
public class InputUtil {

    /**
     * Adds a filter that drops emoji and other symbol characters to the filters the field already
     * has.
     */
    public static void configure(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    boolean symbol = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                    if (symbol && kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!symbol && kept != null) {
                        kept.append(c);
                    }
                }
                // null keeps the source as typed
                return kept;
            }
        };
        editText.setFilters(filters);
    }

    /**
     * A touch on the view hides the soft keyboard; the touch still reaches the view's listeners.
     */
    public static void hideSoftInputOnTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput(v);
                }
                return false;
            }
        });
    }

    public static void setup(View view) {
        hideSoftInputOnTouch(view);
    }

    public static void bindView(View view) {
        hideSoftInputOnTouch(view);
    }

    /**
     * Touches on the container itself hide the soft keyboard and stop there, so they do not fall
     * through to the views behind it.
     */
    public static void setConsumeTouch(ViewGroup container) {
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput(v);
                }
                return true;
            }
        });
    }

    private static void hideSoftInput(View view) {
        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        imm.hideSoftInputFromWindow((focused != null ? focused : view).getWindowToken(), 0);
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
