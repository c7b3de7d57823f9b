/*
 * Validates a password and, when rawText holds a second entry, its confirmation, stopping at the
 * first failure and optionally showing a toast for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralderia.merchant.android.R;

/**
* function: 验证密码
*/
public class PasswordValidator {

  public boolean validatePassword(Context context, View[] views, String[] rawText, boolean needToast) {
    if (StringUtil.isEmpty(rawText[0])) {
      if (needToast) {
        ToastUtil.show(context, context.getResources().getString(
            R.string.warn_password_null), 1);
      }
      return false;
    } else if (rawText[0].length() < 6) {
      if (needToast) {
        ToastUtil.show(context, context.getResources().getString(R.string.warn_pwd_length), 1);
      }
      return false;
    }
    // The confirmation checks run only when a second string is given; example: "abc123" with
    // "abc124" passes both length checks and fails on equality.
    if (rawText.length > 1) {
      if (StringUtil.isEmpty(rawText[1])) {
        if (needToast) {
          ToastUtil.show(context, context.getResources().getString(
              R.string.warn_re_password_null), 1);
        }
        return false;
      } else if (rawText[1].length() < 6) {
        if (needToast) {
          ToastUtil.show(context, context.getResources().getString(
              R.string.warn_re_pwd_length), 1);
        }
        return false;
      } else if (!rawText[0].equals(rawText[1])) {
        if (needToast) {
          ToastUtil.show(context, context.getResources().getString(
              R.string.warn_pwd_no_equal), 1);
        }
        return false;
      }
    }
    return true;
  }
}
