package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text view, used in layouts and for the buttons ModelFragment builds.
 */
public class CommonTextView extends TextView {
	public CommonTextView(Context context) {
		super(context);
	}

	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
