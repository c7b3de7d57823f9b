/*
 * Input filter for a money-style decimal field. It allows digits and a single decimal point, at
 * most two digits after the point, a leading zero only when a point follows, and values up to a
 * fixed maximum. Per the InputFilter contract, returning an empty string drops the typed text,
 * returning source accepts it, and returning the replaced span leaves the field unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    Pattern p = null;
    public DecimalInputFilter() {
        p = Pattern.compile("([0-9]|\\.)*");

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions arrive with an empty source, and returning empty lets them proceed.
            return "";
        }
        Matcher matcher = p.matcher(source);
        // 已经输入小数点的情况下，只能输入数字
        if (destText.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (".".equals(sourceText)) {
                    return "";
                }
                // 验证小数位精度是否正确
                if ((dend - destText.indexOf(".")) > 2) {
                    // The width is measured from the cursor end, not the text end. With 12.3 and
                    // the cursor at 4, 4 - 2 = 2 allows a digit. With 12.34 the result is 3, so
                    // the input is replaced by the text it would overwrite and nothing changes.
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            // 首位为0时只能接着输入小数点
            if (!matcher.matches() || destText.startsWith("0") && !".".equals(sourceText)) {
                // A field starting with 0 and no point yet accepts only a point, so 05 cannot be
                // typed.
                return "";
            } else {
                // 首位输入.或0时自动变为0.
                if ((".".equals(sourceText) || "0".equals(sourceText)) && TextUtils.isEmpty(destText)) {
                    // Typing . or 0 into an empty field yields 0., so entering 0 shows 0. straight
                    // away.
                    return "0.";
                }
            }
        }
        // 验证输入金额的大小
        double sumText = Double.parseDouble(destText + sourceText);
        // The size check appends source to the end of dest, regardless of cursor position.
        if (sumText > 92233720368547758D) return dest.subSequence(dstart, dend);
        return sourceText;
    }
}
