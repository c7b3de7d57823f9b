/*
 * Checks that the first string of rawText is an 11-digit mobile number with an accepted prefix,
 * optionally showing a toast for the first check that fails.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralderia.merchant.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* function: 验证手机号码
*/
public class MobileNumberValidator {

	public boolean validateMobile(Context context, View[] views, String[] rawText, boolean needToast) {
		if (StringUtil.isEmpty(rawText[0])) {
			if (needToast) {
				ToastUtil.show(context, context.getResources().getString(
						R.string.warn_mobile_null), 1);
			}
			return false;
		}
		// The length is checked before the regex so that a wrong length gets its own message.
		if (rawText[0].length() != 11) {
			if (needToast) {
				ToastUtil.show(context, context.getResources().getString(
						R.string.warn_mobile_len_error), 1);
			}
			return false;
		}
		// Accepts a listed three-digit prefix followed by any 8 digits; example: 13812345678
		// passes through 13[0-9], while 16612345678 fails because 16 is not listed.
		String regex = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(rawText[0]);
		boolean success = m.matches();
		if (!success) {
			if (needToast) {
				ToastUtil.show(context, context.getResources().getString(
						R.string.warn_mobilr_error), 1);
			}
		} 
		return success;
	}

}
