/*
 * Reports whether an EditText's text is taller than its visible area and can still scroll.
 */
package unnamed;

import android.widget.EditText;

public class EditTextUtil {

    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Text height minus the padded visible height; e.g. 500 - (300 - 20 - 20) = 240, and for
        // short text the range is negative, which makes both checks below false.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        } else {
            return scrollY > 0 || scrollY < scrollRange - 1;
        }

    }
}
