package com.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Horizontal CommonViewFlipper: pages slide in from the side they are swiped from.
 */
public class CommonViewFlipperH extends CommonViewFlipper {
	private static final long SLIDE_DURATION = 300;

	public CommonViewFlipperH(Context context) {
		super(context);
	}

	public CommonViewFlipperH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * slide1 moves back (the new page comes in from the left), slide2 moves forward (the new page
	 * comes in from the right).
	 */
	@Override
	protected void initAnimation() {
		slide1In = slide(-1f, 0f);
		slide1Out = slide(0f, 1f);
		slide2In = slide(1f, 0f);
		slide2Out = slide(0f, -1f);
	}

	private static Animation slide(float fromXParent, float toXParent) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXParent, Animation.RELATIVE_TO_PARENT, toXParent,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(SLIDE_DURATION);
		return animation;
	}
}
