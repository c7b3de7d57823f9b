/*
 * Abstract ViewFlipper base that adds swipe paging, tap reporting and display-change callbacks.
 * Both constructors call init, which requires the subclass's initAnimation to fill all four
 * animations; the slide2 pair is used for forward moves and slide1 for backward.
 * dispatchTouchEvent keeps the parent from intercepting horizontal drags and feeds every event to
 * a gesture detector, whose onFling turns one page and onSingleTapUp reports clicks. After a
 * fling, flipping stops and mHandler resumes it one interval later. setDisplayedChild reports each
 * index change with the previous index to the listener.
 */
package com.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

public abstract class CommonViewFlipper extends ViewFlipper implements GestureDetector.OnGestureListener {
	/**
	 * Flip interval in milliseconds, used until setTimeInterval changes it.
	 */
	private static final int DEFAULT_TIME_INTERVAL = 3000;
	GestureDetectorCompat detector;
	/**
	 * -1 means no page has been reported yet, so the next change passes no previous child.
	 */
	private int mLastDisplayedChild = -1;
	private OnChildDisplayListener mOnChildDisplayListener;
	/**
	 * Scaled overscroll distance from ViewConfiguration, used both as the fling threshold and as
	 * the drag length before the direction is judged.
	 */
	private int distance;
	/**
	 * Start point of the current drag, taken on its first move; 0 means not yet recorded.
	 */
	private int mLastX, mLastY;
	private OnSlideChildClickListener mOnSlideChildClickListener;

	public CommonViewFlipper(Context context) {
		super(context);
		init();
	}

	public CommonViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * ViewAnimator wraps indexes, so the index actually shown is read back. Example: three pages
	 * showing 2, showNext asks for 3, which wraps to 0, and the listener gets (0, page 0, 2, page
	 * 2). A previous index past the end is still passed raw, with a null child.
	 */
	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		int last = -1;
		int currentChild = getDisplayedChild();
		if (mLastDisplayedChild != whichChild) {
			if (mOnChildDisplayListener != null) {
				if (mLastDisplayedChild != -1 && mLastDisplayedChild < getChildCount()) {
					last = mLastDisplayedChild;
				}
				View lastChild = (last == -1) ? null : getChildAt(last);
				mOnChildDisplayListener.onDisplayChild(currentChild, getChildAt(currentChild), mLastDisplayedChild, lastChild);
			}
			mLastDisplayedChild = currentChild;
		}
	}

	/**
	 * false after a rightward fling, which makes showNext move backwards while auto start is on.
	 */
	private boolean isLeftToRight = true;
	private boolean isCheckChildClick = false;
	/**
	 * 设置是否checklick 点击事件
	 * 有  子view的点击事件的时候， 要设置true
	 * */
	public void setCheckChildClick(boolean isCheckChildClick){
		this.isCheckChildClick = isCheckChildClick;
	}

	/**
	 * After this, the next display change reports no previous page.
	 */
	public void resetLastDisplayedChild() {
		mLastDisplayedChild = -1;
	}

	/**
	 * Treats page 0 as already shown, so the next change reports 0 as the previous index.
	 */
	public void resetLastDisplayedChildToFirst() {
		mLastDisplayedChild = 0;
	}

	/**
	 * Drops a pending post-fling resume so it cannot flip a detached view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void stopFlipping() {
		// A resume still pending from a fling would flip and start again after the stop.
		mHandler.removeMessages(0);
		super.stopFlipping();
	}

	/**
	 * The value is both the automatic flip interval and the delay before flipping resumes after a
	 * fling.
	 */
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
		setFlipInterval(this.timeInterval);
	}

	private int timeInterval = DEFAULT_TIME_INTERVAL;
	Animation slide1In, slide1Out, slide2In, slide2Out;
	/**
	 * Message 0 is the post-fling resume: it turns one page, honouring the fling direction, and
	 * restarts automatic flipping.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showNext();
			startFlipping();
		}
	};

	/**
	 * initAnimation runs during superclass construction, before any subclass field initializers,
	 * so it cannot rely on them. A null animation throws, and the forward pair is installed first.
	 */
	protected void init() {
		detector = new GestureDetectorCompat(getContext(), this);
		setFlipInterval(timeInterval);
		initAnimation();
		if (slide1In == null || slide1Out == null || slide2In == null || slide2Out == null) {
			throw new RuntimeException(" you must init animation ");
		}
		setInAnimation(slide2In);
		setOutAnimation(slide2Out);
		distance = ViewConfiguration.get(getContext()).getScaledOverscrollDistance();
	}

	protected abstract void initAnimation();

	public void setChildDisplayListener(OnChildDisplayListener childDisplayListener) {
		mOnChildDisplayListener = childDisplayListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * When isCheckChildClick is set and the page is a ViewGroup, its direct children are
	 * hit-tested with edges included, and the first match in child order is reported. A tap on no
	 * child reports nothing. Otherwise the whole page is reported, and false is returned.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		View currentChild = getCurrentView();
		if(isCheckChildClick && (currentChild instanceof ViewGroup)){
			ViewGroup group=(ViewGroup)currentChild;
			int x=(int)e.getX();
			int y=(int)e.getY();
			int childCount=group.getChildCount();
			for(int i=0;i<childCount;i++){
				View childView=group.getChildAt(i);
				if(x>=childView.getLeft()&&x<=childView.getRight()){
					if(y>=childView.getTop()&&y<=childView.getBottom()){
						doPerformClick(childView);
						return true;
					}
				}
			}
		}else{
			doPerformClick(currentChild);
		}
		return false;
	}
	/**
	 * The index is the view's position among the flipper's own children, so a child found inside a
	 * page gets indexOfChild's -1.
	 */
	private void doPerformClick(View view){
		if (mOnSlideChildClickListener != null) {
			mOnSlideChildClickListener.onSlideChildClick(view, indexOfChild(view));
		}
	}
	public void setOnSlideChildClickListener(OnSlideChildClickListener l) {
		mOnSlideChildClickListener = l;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Example with distance 10: a drag from x 100 to x 40 gives -60, below -10, so the next page
	 * slides in with the slide2 pair. A drag to the right past the threshold goes back with the
	 * slide1 pair. Either way flipping stops and, with auto start on, resumes after one interval;
	 * smaller drags return false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int delate = (int) (e2.getX() - e1.getX());
		if (delate > distance) {
			isLeftToRight = false;
			mHandler.removeMessages(0);
			stopFlipping();
			setInAnimation(slide1In);
			setOutAnimation(slide1Out);
			if (getChildCount() > 1) {
				showPrevious();
				if (isAutoStart())
					mHandler.sendEmptyMessageDelayed(0, timeInterval);
			}
			return true;
		} else if (delate < -distance) {
			isLeftToRight = true;
			mHandler.removeMessages(0);
			stopFlipping();
			setInAnimation(slide2In);
			setOutAnimation(slide2Out);
			if (getChildCount() > 1) {
				showNext();
				if (isAutoStart())
					mHandler.sendEmptyMessageDelayed(0, timeInterval);
			}
			return true;
		}

		return false;
	}

	/**
	 * ViewFlipper's own timer calls showNext, so after a rightward fling automatic flips also run
	 * backwards.
	 */
	@Override
	public void showNext() {
		if (!isLeftToRight && isAutoStart()) {
			showPrevious();
		} else {
			super.showNext();
		}
	}

	/**
	 * Consumes every event and never calls super, so page children get no touches directly, and
	 * clicks are found in onSingleTapUp. Example: a drag starting at (100, 100) reaching (110,
	 * 150) with distance 10 gives deltaX 10 and deltaY 50. The movement is mostly vertical, so the
	 * parent may intercept again and false is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mLastX > 0) {
				int endX = (int) ev.getX();
				int deltaX = Math.abs(mLastX - endX);
				if (deltaX >= distance) {
					int endY = (int) ev.getY();
					int deltaY = Math.abs(mLastY - endY);
					if (deltaY > deltaX) {
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
				}
			} else {
				mLastX = (int) ev.getX();
				mLastY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastX = mLastY = 0;
			break;
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		detector.onTouchEvent(ev);
		return true;
	}

	/**
	 * Package-private; within the shown code only CommonSlidePanel implements it, to move its
	 * indicator dots.
	 */
	interface OnChildDisplayListener {
		public boolean onDisplayChild(int displayChild, View child, int lastDisplayed, View lastDisplayedChild);
	}

	public static interface OnSlideChildClickListener {
		public void onSlideChildClick(View child, int index);
	}
}
