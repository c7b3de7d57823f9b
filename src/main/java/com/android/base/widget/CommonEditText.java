package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's plain input field, used in layouts and built in code by the form items.
 */
public class CommonEditText extends EditText {
	public CommonEditText(Context context) {
		super(context);
	}

	public CommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
