package com.ralderia.merchant.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides open to the left: its first child is the menu hidden at the right edge
 * (e.g. a delete button), its second child the row content on top of it. Dragging the content left
 * past half the menu's width, or flinging it left, opens the row; anything else closes it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private int hiddenWidth;
    private Status status = Status.Close;
    private OnSwipeStatusListener onSwipeStatusListener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.onSwipeStatusListener = listener;
    }

    /**
     * Opens or closes the row, sliding when smooth is true. The listener hears the animation start
     * and, if the status changes, the new status.
     */
    public void setStatus(Status status, boolean smooth) {
        Status old = this.status;
        this.status = status;
        if (onSwipeStatusListener != null) {
            if (status == Status.Open) {
                onSwipeStatusListener.onStartOpenAnimation();
            } else {
                onSwipeStatusListener.onStartCloseAnimation();
            }
        }
        if (itemView != null) {
            int left = status == Status.Open ? -hiddenWidth : 0;
            if (smooth && dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                dragHelper.abort();
                itemView.offsetLeftAndRight(left - itemView.getLeft());
            }
        }
        if (old != status && onSwipeStatusListener != null) {
            onSwipeStatusListener.onStatusChanged(status);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        itemView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        hiddenWidth = hiddenView.getMeasuredWidth();
        int width = right - left;
        hiddenView.layout(width - hiddenWidth, hiddenView.getTop(), width, hiddenView.getBottom());
        int itemLeft = status == Status.Open ? -hiddenWidth : 0;
        itemView.layout(itemLeft, itemView.getTop(), itemLeft + itemView.getMeasuredWidth(), itemView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Keeps the list from taking over the gesture while the row is dragged sideways.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-hiddenWidth, Math.min(0, left));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float minVelocity = dragHelper.getMinVelocity();
            boolean open = xvel < -minVelocity
                    || (xvel <= minVelocity && releasedChild.getLeft() < -hiddenWidth / 2);
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
