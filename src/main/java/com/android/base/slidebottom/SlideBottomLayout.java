/*
 * Bottom sheet container that holds exactly one child and lays it out shifted down, so only the
 * child's top visibilityHeight pixels show; dragging scrolls the layout content up to reveal the
 * rest. The touch handlers track the scrolled distance in movedDis, clamped to 0..movedMaxDis. On
 * release they either toggle between fully shown and collapsed or handle a short drag. show and
 * hide animate through the Scroller, which computeScroll steps each frame, and they set arriveTop
 * to the target state.
 */
package com.android.base.slidebottom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.base.R;

import unnamed.ProgressListener;

public class SlideBottomLayout extends LinearLayout {

    /**
     * Child height minus visibilityHeight. This is both the child's layout offset and the scroll
     * position of the fully shown state.
     */
    private int movedMaxDis;  //能移动的最大位移
    private int downY;  //手指按下时的位移记录
    private int moveY;  //手指移动过程中的临时位移记录
    private float visibilityHeight; //可见的高度
    /**
     * Fraction of movedMaxDis that a drag must exceed on release to toggle. setHideWeight keeps it
     * in (0, 1].
     */
    private float hideWeight = 0.25f; //在touch_up时的折叠权重
    private Scroller mScroller; //用于位移过程中的平滑滚动
    private boolean arriveTop = false;  //当前是否在顶端,默认是不在
    /**
     * How far the content is scrolled up. The move handler keeps it between 0 and movedMaxDis.
     */
    private int movedDis;  //移动了的距离
    private View childView; //该layout中要有一个child-view，且是有且只能有一个

    private ProgressListener shortSlideListener;


    /**
     * This constructor skips initAttrs, so visibilityHeight stays 0 and the Scroller is created
     * only on the first computeScroll.
     */
    public SlideBottomLayout(Context context) {
        super(context);
    }

    public SlideBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public SlideBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public void setShortSlideListener(ProgressListener shortSlideListener) {
        this.shortSlideListener = shortSlideListener;
    }

    public void setHideWeight(float hideWeight) {
        if (hideWeight <= 0 || hideWeight > 1) {
            throw new IllegalArgumentException("hideWeight should belong (0f,1f]");
        }
        this.hideWeight = hideWeight;
    }

    public void setVisibilityHeight(float visibilityHeight) {
        this.visibilityHeight = visibilityHeight;
    }

    //获取自定义属性的值
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlideBottomLayout);
        // handler_height defaults to 0. In that case movedMaxDis equals the full child height, and
        // the child is shifted down by all of it.
        visibilityHeight = array.getDimension(R.styleable.SlideBottomLayout_handler_height, 0f);
        array.recycle();
        initConfig(context);
    }

    //初始化配置
    private void initConfig(Context context) {
        if (mScroller == null) {
            mScroller = new Scroller(context);
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflation enforces exactly one child. Views built in code skip this check, and onMeasure
        // falls back to taking child 0.
        if (getChildCount() == 0 || getChildAt(0) == null) {
            throw new RuntimeException("there have no child-View in the SlideBottomLayout！");
        }

        if (getChildCount() > 1) {
            throw new RuntimeException("there just alow one child-View in the SlideBottomLayout!");
        }
        childView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childView == null) {
            childView = getChildAt(0);
        }
        // Example: an 800 px child with visibilityHeight 200 gives movedMaxDis 600.
        movedMaxDis = (int) (childView.getMeasuredHeight() - visibilityHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Places the child movedMaxDis below the top, overriding the LinearLayout position, so
        // scrolling by movedMaxDis brings the child's top to the layout's top.
        childView.layout(0, movedMaxDis, childView.getMeasuredWidth(), movedMaxDis + childView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the y coordinate is used. Each phase returns true when its handler claims the
        // event; otherwise the default LinearLayout handling runs.
        float moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (touchActionDown(moveY)) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchActionMove(moveY)) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touchActionUp(moveY)) {
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Needed because the one-argument constructor never creates the Scroller.
        if (null == mScroller) {
            mScroller = new Scroller(getContext());
        }
        // While the animation runs, each frame moves to the current y and schedules another frame,
        // until the animation ends.
        if (mScroller.computeScrollOffset()) {
            //平滑过程中逐步移动
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    //touch_up时事件处理，包括对折叠展开的判断执行
    public boolean touchActionUp(float moveY) {
        // Example: movedMaxDis 600 and hideWeight 0.25 give a threshold of 150. A 200 px drag
        // toggles, while a 100 px drag goes to the listener, or collapses the sheet when no
        // listener is set. The event is always consumed.
        if (movedDis > movedMaxDis * hideWeight) {
            switchVisible();
        } else {  //位移的距离小于折叠的权重时，调用监听器回调
            if (null != shortSlideListener) {
                shortSlideListener.onProgress(moveY);
            } else {  //监听器为null时隐藏
                hide();
            }
            return true;
        }
        return true;
    }

    //touch_move时的事件处理 你只能往上滑动(隐藏时),或者从顶部往下滑动(展开时)
    public boolean touchActionMove(float moveY) {
        // dif is positive when the finger has moved up since the last event. downY advances after
        // each applied step, so each step is counted once.
        this.moveY = (int) moveY;
        int dif = downY - this.moveY;
        if (dif > 0) {  //上划,隐藏时
            movedDis += dif;
            // Once movedDis reaches movedMaxDis, the step is not scrolled and false is returned,
            // which hands the event to the default handling.
            if (movedDis > movedMaxDis) {
                movedDis = movedMaxDis;
            }
            if (movedDis < movedMaxDis) {
                scrollBy(0, dif);
                downY = this.moveY;
                return true;
            } else {
                return false;
            }
        } else {  //展开时，从顶部往下滑动
            // Downward drags lower movedDis, clamped at 0. The layout scrolls only while movedDis
            // stays above 0, and the event is consumed either way.
            movedDis += dif;
            if (movedDis < 0) {
                movedDis = 0;
            }
            if(movedDis > 0){
            	scrollBy(0, dif);
            }
            downY = this.moveY;
            return true;
        }
    }

    //手指按下时的事件处理
    public boolean touchActionDown(float moveY) {
        // Claims the gesture only when the sheet is fully shown, or when the touch lands at or
        // below movedMaxDis, on the visible part of the child.
        downY = (int) moveY;
        return arriveTop || downY >= movedMaxDis;
    }

    /**
     * 手动展开
     */
    public void show() {
        scroll2TopImmediate();
    }

    /**
     * 手动隐藏
     */
    public void hide() {
        scroll2BottomImmediate();
    }

    /**
     * 切换可见性
     */
    public boolean switchVisible() {
        // Returns the new state, so true means the sheet was just shown.
        if (arriveTop()) {
            hide();
        } else {
            show();
        }
        return arriveTop();
    }

    /**
     * 当前是否处于顶端位置
     */
    public boolean arriveTop() {
        return arriveTop;
    }

    /**
     * 滚动至顶部
     */
    public void scroll2TopImmediate(){
    	// Animates from the current scroll position by the remaining distance to movedMaxDis. For
    	// example, at scrollY 200 with movedMaxDis 600 it scrolls 400 more. The state is set at
    	// once, before the animation finishes.
    	mScroller.startScroll(0, getScrollY(), 0, movedMaxDis - getScrollY());
        invalidate();
        movedDis = movedMaxDis;
        arriveTop = true;
    }
    
    /**
     * 滚动至底端
     */
    public void scroll2BottomImmediate(){
    	// Animates back to scroll 0 and resets movedDis and arriveTop, so the next drag starts
    	// from the collapsed state.
    	mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
        postInvalidate();
        movedDis = 0;
        arriveTop = false;
    }
}
