/*
 * Slide banner: a RelativeLayout holding a CommonViewFlipperH for the pages and a row of indicator
 * dots aligned to the flipper's bottom. Each addSlideItem call adds one page and one dot at the
 * same index. finishAddItem then selects the first dot, resets the flipper's last index and starts
 * auto flipping if asked. The panel is the flipper's display listener and moves the selected dot
 * in onDisplayChild. Auto flipping stops on detach and while hidden, and resumes on becoming
 * visible; clearAllItem empties pages and dots together before a refill.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.R;
import com.android.base.util.BitmapUtil;

public class CommonSlidePanel extends RelativeLayout implements CommonViewFlipper.OnChildDisplayListener {
	/**
	 * Dot i in mFlagContainer belongs to page i in mContainerFlipper; onDisplayChild relies on
	 * this matching order.
	 */
	CommonViewFlipperH mContainerFlipper;
	LinearLayout mFlagContainer;
	Drawable mSelectedDrawable;
	Drawable mUnselectDrawable;
	/**
	 * Set by finishAddItem and read by onVisibilityChanged to decide whether flipping resumes when
	 * the panel becomes visible.
	 */
	boolean mIsAuto = false;

	public CommonSlidePanel(Context context) {
		super(context);
		init();
	}

	public CommonSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonSlidePanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The flipper gets an id first so the dot row's ALIGN_BOTTOM rule can refer to it.
	 */
	protected void init() {
		mContainerFlipper = new CommonViewFlipperH(getContext());
		mContainerFlipper.setId(R.id.id_slide_flipper);
		addView(mContainerFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContainerFlipper.setChildDisplayListener(this);

		mFlagContainer = new LinearLayout(getContext());
		mFlagContainer.setOrientation(LinearLayout.HORIZONTAL);
		mFlagContainer.setId(R.id.id_slide_flag_container);
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_BOTTOM, R.id.id_slide_flipper);
		params.addRule(CENTER_HORIZONTAL);
		params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.slide_flag_margin_top_bottom);
		addView(mFlagContainer, params);
	}

	/**
	 * An item without layout params gets full width and wrapped height. Only the first dot gets
	 * the selected drawable. Existing dots are never repainted when the drawables change, so call
	 * setFlagImageDrawable or setFlagImageResource before adding items.
	 */
	public void addSlideItem(View item) {
		if (item.getLayoutParams() == null) {
			mContainerFlipper.addView(item, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			mContainerFlipper.addView(item);
		}

		ImageView imageView = new ImageView(getContext());
		int margin = getContext().getResources().getDimensionPixelSize(R.dimen.slide_flag_margin_left_right);
		int wh = getContext().getResources().getDimensionPixelSize(R.dimen.slide_flag_width_height);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(wh, wh);
		p.setMargins(margin, 0, margin, 0);
		mFlagContainer.addView(imageView, p);
		if (mFlagContainer.getChildCount() == 1) {
			imageView.setImageDrawable(mSelectedDrawable);
		} else {
			imageView.setImageDrawable(mUnselectDrawable);
		}
	}

	/**
	 * Turning auto start off as well keeps the flipper from restarting by itself when it is
	 * attached to a window again.
	 */
	public void stopFlipp() {
		if (mContainerFlipper != null) {
			mContainerFlipper.setAutoStart(false);
			mContainerFlipper.stopFlipping();
		}
	}

	/**
	 * resetLastDisplayedChild sets -1 so the next display change does not report an index from the
	 * removed pages. Dots are removed from the end down.
	 */
	public void clearAllItem() {
		stopFlipp();
		mContainerFlipper.removeAllViews();
		mContainerFlipper.resetLastDisplayedChild();
		for (int i = mFlagContainer.getChildCount() - 1; i >= 0; i--) {
			mFlagContainer.removeViewAt(i);
		}
	}

	public void finishAddItem(boolean auto) {
		finishAddItem(auto, -1);
	}

	/**
	 * A timer of 0 or less keeps the current interval. With no pages, it returns early after
	 * storing auto, so nothing is selected. Example: three pages make the dots visible, select dot
	 * 0 through a direct onDisplayChild call, set the flipper's last index to 0 and start flipping
	 * if auto.
	 */
	public void finishAddItem(boolean auto, int timer) {
		mIsAuto = auto;
		if (timer > 0)
			mContainerFlipper.setTimeInterval(timer);
		int count = mContainerFlipper.getChildCount();
		if (count < 1)
			return;
		if (count > 1)
			mFlagContainer.setVisibility(VISIBLE);
		else
			mFlagContainer.setVisibility(GONE);
		onDisplayChild(0, mContainerFlipper.getChildAt(0), -1, null);
		mContainerFlipper.resetLastDisplayedChildToFirst();
		goTostartFlipp(mIsAuto);
	}

	/**
	 * One page or none never flips. The isFlipping check avoids restarting a flip that is already
	 * running.
	 */
	public void goTostartFlipp(boolean isAuto) {
		if (mContainerFlipper != null) {
			if (mContainerFlipper.getChildCount() <= 1) {
				mContainerFlipper.setAutoStart(false);
				mContainerFlipper.stopFlipping();
			} else {
				mContainerFlipper.setAutoStart(isAuto);
				if (isAuto && !mContainerFlipper.isFlipping()) {
					mContainerFlipper.startFlipping();
				}
			}
		}
	}

	/**
	 * Stops the periodic flip when the panel leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mContainerFlipper.stopFlipping();
		super.onDetachedFromWindow();
	}

	public CommonViewFlipper getItemContainer() {
		return mContainerFlipper;
	}

	public void setFlagImageDrawable(Drawable selectedDrawable, Drawable unselectedDrawable) {
		this.mSelectedDrawable = selectedDrawable;
		this.mUnselectDrawable = unselectedDrawable;
	}

	public void setFlagImageResource(int selectedRsId, int unselectRsId) {
		this.mSelectedDrawable = BitmapUtil.getDrawableForLauncher(getContext(), selectedRsId);
		this.mUnselectDrawable = BitmapUtil.getDrawableForLauncher(getContext(), unselectRsId);
	}

	/**
	 * A lastDisplayed of -1 skips the unselect step. displayChild is marked only when a dot exists
	 * at that index. Always returns true.
	 */
	@Override
	public boolean onDisplayChild(int displayChild, View child, int lastDisplayed, View lastDisplayedChild) {
		if (lastDisplayed >= 0 && mFlagContainer.getChildCount() > 0 && displayChild < mFlagContainer.getChildCount()) {
			final View lastChild = mFlagContainer.getChildAt(lastDisplayed);
			if (lastChild instanceof ImageView) {
				((ImageView) lastChild).setImageDrawable(mUnselectDrawable);
			}
		}
		if (displayChild >= 0 && mFlagContainer.getChildCount() > 0 && displayChild < mFlagContainer.getChildCount()) {
			final View currentChild = mFlagContainer.getChildAt(displayChild);
			if (currentChild instanceof ImageView) {
				((ImageView) currentChild).setImageDrawable(mSelectedDrawable);
			}
		}
		return true;
	}

	/**
	 * Its parameter is RelativeLayout.LayoutParams, so this overloads rather than overrides
	 * ViewGroup's addView(View, int, ViewGroup.LayoutParams). init's addView calls go through
	 * ViewGroup and still work; only callers passing an index and this params type reach the
	 * throw.
	 */
	public void addView(View child, int index, LayoutParams params) {
		throw new RuntimeException("  you can not add a single view.  please use addSlideItem(View view)  ");
	}

	public void setOnSlideChildClickListener(CommonViewFlipper.OnSlideChildClickListener mOnSlideChildClickListener) {
		mContainerFlipper.setOnSlideChildClickListener(mOnSlideChildClickListener);
	}

	/**
	 * Only acts in auto mode. Resuming also needs more than one page, matching the rule in
	 * goTostartFlipp.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (mIsAuto) {
			if (visibility == VISIBLE) {
				if (mContainerFlipper != null && !mContainerFlipper.isFlipping() && mContainerFlipper.getChildCount() > 1) {
					mContainerFlipper.startFlipping();
				}
			} else {
				if (mContainerFlipper != null && mContainerFlipper.isFlipping()) {
					mContainerFlipper.stopFlipping();
				}
			}
		}
	}

	public void setCheckChildClick(boolean isCheck) {
		if (mContainerFlipper != null) {
			mContainerFlipper.setCheckChildClick(isCheck);
		}
	}
}
