/*
 * Single-method callback that hands a text string to its implementer; it also extends INoObscure.
 */
package com.android.base.voice;

import com.android.base.INoObscure;

public interface IVoiceUitl extends INoObscure {
	void onVoiceText(String text);
}
