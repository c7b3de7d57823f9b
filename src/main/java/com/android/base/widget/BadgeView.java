package com.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count bubble laid over another view. It stays hidden until a positive count is set.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(9 * density);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		int padH = (int) (5 * density);
		int padV = (int) (1 * density);
		setPadding(padH, padV, padH, padV);
		setVisibility(View.GONE);
	}

	/**
	 * Shows count in the bubble; a count of 0 or less hides it.
	 */
	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Where the bubble sits over its target, e.g. Gravity.TOP | Gravity.RIGHT. Takes effect once the
	 * badge is in a FrameLayout, which setTargetView ensures.
	 */
	public void setBadgeGravity(int gravity) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).gravity = gravity;
			setLayoutParams(params);
		} else {
			setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		}
	}

	/**
	 * Puts the badge over target. A FrameLayout target takes the badge as its last child; any other
	 * target is first wrapped in a FrameLayout that takes its place in its parent.
	 */
	public void setTargetView(View target) {
		ViewParent oldParent = getParent();
		if (oldParent instanceof ViewGroup) {
			((ViewGroup) oldParent).removeView(this);
		}
		if (target == null) {
			return;
		}
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		if (target instanceof FrameLayout) {
			((FrameLayout) target).addView(this, badgeParams);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout wrapper = new FrameLayout(getContext());
			parent.addView(wrapper, index, targetParams);
			wrapper.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			wrapper.addView(this, badgeParams);
		}
	}
}
