package com.ralderia.merchant.android.view.scrollLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A panel that slides up and down over what lies behind it. Its content is pushed down by an
 * offset from the top: minOffset is the OPENED position, maxOffset the CLOSED one and exitOffset
 * the EXIT one (used only with setIsSupportExit(true)); the last two are set as the height left in
 * sight above the screen's bottom. The user drags the panel between them and
 * on release it settles at the nearest one, or the next one in the direction of a fling. When it
 * is open, drags go to its content (a ContentListView) until the content is back at its top.
 *
 * <p>The listener hears the progress while the panel moves: 0 at OPENED, 1 at CLOSED, negative
 * between CLOSED and EXIT; the status once a move ends; and the scroll position of the content
 * list. The layout's own background stays in place behind the panel.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /** Status including the in-between states of a drag (MOVING) and of a settling slide (SCROLLING). */
    public enum InnerStatus {
        EXIT, OPENED, CLOSED, MOVING, SCROLLING
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    /** Same callbacks as OnScrollChangedListener, under other names. */
    public interface ScrollListener {
        void onScroll(float currentPercent);

        void onStatusChanged(Status status);

        void onOffsetChanged(int offset);
    }

    private static final int SCROLL_DURATION = 300;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private int minOffset = 0;
    private int maxOffset = 0;
    private int exitOffset = 0;
    private boolean isSupportExit = false;
    private boolean allowHorizontalScroll = false;
    private InnerStatus currentInnerStatus = InnerStatus.OPENED;
    /** Where the running slide ends. */
    private InnerStatus targetStatus = InnerStatus.OPENED;
    private OnScrollChangedListener listener;
    /** The scrolling list inside the panel, registered by ContentListView. */
    View contentView;

    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean ignoringGesture;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        // Callers fade the background with getBackground().setAlpha, so there always is one, of its
        // own: a colour from the resources shares its state with every view drawn in that colour.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        } else {
            getBackground().mutate();
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    /**
     * The height of the panel left in sight, from the screen's bottom, when it is CLOSED; a panel laid
     * out below its parent's top has that much less to slide.
     */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = getResources().getDisplayMetrics().heightPixels - getTop() - maxOffset;
    }

    /** The height of the panel left in sight, from the screen's bottom, at EXIT. */
    public void setExitOffset(int exitOffset) {
        this.exitOffset = getResources().getDisplayMetrics().heightPixels - getTop() - exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /** With true, sideways gestures go to the content (e.g. pagers); with false they are swallowed. */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setOnScrollChangedListener(final ScrollListener listener) {
        this.listener = new OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float currentProgress) {
                listener.onScroll(currentProgress);
            }

            @Override
            public void onScrollFinished(Status currentStatus) {
                listener.onStatusChanged(currentStatus);
            }

            @Override
            public void onChildScroll(int top) {
                listener.onOffsetChanged(top);
            }
        };
    }

    public Status getCurrentStatus() {
        switch (currentInnerStatus) {
            case OPENED:
                return Status.OPENED;
            case CLOSED:
                return Status.CLOSED;
            case EXIT:
                return Status.EXIT;
            default:
                return toStatus(nearestStatus(getOffset()));
        }
    }

    public InnerStatus getCurrentInnerStatus() {
        return currentInnerStatus;
    }

    /** Jumps to OPENED. */
    public void setToOpen() {
        jumpTo(InnerStatus.OPENED);
    }

    /** Jumps to EXIT. */
    public void setToExit() {
        jumpTo(InnerStatus.EXIT);
    }

    /** Slides to OPENED. */
    public void scrollToOpen() {
        slideTo(InnerStatus.OPENED);
    }

    /** Slides an open panel away (to EXIT, or CLOSED without exit) and anything else open. */
    public void showOrHide() {
        if (currentInnerStatus == InnerStatus.OPENED) {
            slideTo(isSupportExit ? InnerStatus.EXIT : InnerStatus.CLOSED);
        } else {
            slideTo(InnerStatus.OPENED);
        }
    }

    /** Slides back to a status read earlier with getCurrentInnerStatus; a moving status is left as is. */
    public void showOrHide(InnerStatus status) {
        if (status == InnerStatus.OPENED || status == InnerStatus.CLOSED || status == InnerStatus.EXIT) {
            slideTo(status);
        }
    }

    /** Called by the ContentListView inside with its scroll position. */
    void onChildScroll(int top) {
        if (listener != null) {
            listener.onChildScroll(top);
        }
    }

    private int getOffset() {
        return -getScrollY();
    }

    private int offsetOf(InnerStatus status) {
        switch (status) {
            case OPENED:
                return minOffset;
            case EXIT:
                return exitOffset;
            default:
                return maxOffset;
        }
    }

    private int lowestOffset() {
        return isSupportExit ? Math.max(exitOffset, maxOffset) : maxOffset;
    }

    private InnerStatus nearestStatus(int offset) {
        if (offset < (minOffset + maxOffset) / 2) {
            return InnerStatus.OPENED;
        }
        if (!isSupportExit || offset < (maxOffset + exitOffset) / 2) {
            return InnerStatus.CLOSED;
        }
        return InnerStatus.EXIT;
    }

    private static Status toStatus(InnerStatus status) {
        switch (status) {
            case OPENED:
                return Status.OPENED;
            case EXIT:
                return Status.EXIT;
            default:
                return Status.CLOSED;
        }
    }

    private void jumpTo(InnerStatus status) {
        scroller.abortAnimation();
        scrollTo(0, -offsetOf(status));
        finishAt(status);
    }

    private void slideTo(InnerStatus status) {
        scroller.abortAnimation();
        int dy = -offsetOf(status) - getScrollY();
        if (dy == 0) {
            finishAt(status);
            return;
        }
        targetStatus = status;
        currentInnerStatus = InnerStatus.SCROLLING;
        scroller.startScroll(0, getScrollY(), 0, dy, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    private void finishAt(InnerStatus status) {
        currentInnerStatus = status;
        if (listener != null) {
            listener.onScrollFinished(toStatus(status));
        }
    }

    @Override
    public void computeScroll() {
        if (currentInnerStatus != InnerStatus.SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            finishAt(targetStatus);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int offset = -t;
        if (offset <= maxOffset) {
            if (maxOffset != minOffset) {
                listener.onScrollProgressChanged((offset - minOffset) / (float) (maxOffset - minOffset));
            }
        } else if (exitOffset != maxOffset) {
            listener.onScrollProgressChanged((maxOffset - offset) / (float) (exitOffset - maxOffset));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // Touches above the panel belong to the views behind it.
                ignoringGesture = downY < getOffset();
                if (!ignoringGesture && currentInnerStatus == InnerStatus.SCROLLING) {
                    // Catching a settling panel stops it and starts a drag.
                    scroller.abortAnimation();
                    currentInnerStatus = InnerStatus.MOVING;
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (ignoringGesture) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return false;
                }
                if (Math.abs(dx) > Math.abs(dy)) {
                    ignoringGesture = allowHorizontalScroll;
                    return !allowHorizontalScroll;
                }
                if (getOffset() <= minOffset && (dy < 0 || (contentView != null && contentView.canScrollVertically(-1)))) {
                    // Open panel: pulling up, or pulling down a list not at its top, scrolls the list.
                    ignoringGesture = true;
                    return false;
                }
                dragging = true;
                lastY = ev.getY();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                ignoringGesture = downY < getOffset();
                return !ignoringGesture;
            case MotionEvent.ACTION_MOVE:
                if (ignoringGesture) {
                    return false;
                }
                if (!dragging) {
                    if (Math.abs(event.getY() - downY) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    lastY = event.getY();
                }
                int offset = getOffset() + (int) (event.getY() - lastY);
                lastY = event.getY();
                offset = Math.max(minOffset, Math.min(lowestOffset(), offset));
                currentInnerStatus = InnerStatus.MOVING;
                scrollTo(0, -offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    settle(velocityTracker.getYVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    /** After a drag: a fling goes on to the next status its way, a slow release to the nearest. */
    private void settle(float velocityY) {
        int offset = getOffset();
        InnerStatus target;
        if (velocityY > minFlingVelocity) {
            target = offset < maxOffset || !isSupportExit ? InnerStatus.CLOSED : InnerStatus.EXIT;
        } else if (velocityY < -minFlingVelocity) {
            target = offset > maxOffset ? InnerStatus.CLOSED : InnerStatus.OPENED;
        } else {
            target = nearestStatus(offset);
        }
        slideTo(target);
    }
}
