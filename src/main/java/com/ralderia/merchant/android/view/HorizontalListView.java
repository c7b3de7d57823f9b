package com.ralderia.merchant.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A list that lays its rows out side by side and scrolls sideways by dragging or flinging. Only
 * the rows in view are attached; rows scrolled out are kept per view type and handed back to the
 * adapter. A tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the row just left of the first attached one. */
    private int leftViewIndex = -1;
    /** Adapter position of the row just right of the last attached one. */
    private int rightViewIndex = 0;
    /** Scroll position of the first attached row's left edge, in pixels from the list start. */
    private int currentX;
    private int nextX;
    private int maxX = Integer.MAX_VALUE;
    /** Left of the first attached row, relative to this view. */
    private int displayOffset;
    private boolean dataChanged;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final SparseArray<Queue<View>> recycledViews = new SparseArray<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    private final Runnable relayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
        requestLayout();
    }

    /** No row is ever selected in this list. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** No row is ever selected in this list. */
    @Override
    public void setSelection(int position) {
    }

    private void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        recycledViews.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height the list is as tall as its first row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = obtainView(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, first);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            post(relayout);
        }
    }

    private View obtainView(int position) {
        Queue<View> queue = recycledViews.get(adapter.getItemViewType(position));
        return adapter.getView(position, queue != null ? queue.poll() : null, this);
    }

    private void recycle(int position, View view) {
        int type = adapter.getItemViewType(position);
        Queue<View> queue = recycledViews.get(type);
        if (queue == null) {
            queue = new ArrayDeque<>();
            recycledViews.put(type, queue);
        }
        queue.offer(view);
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int heightSpec = params.height == LayoutParams.MATCH_PARENT
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = obtainView(rightViewIndex);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = obtainView(leftViewIndex);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            leftViewIndex++;
            recycle(leftViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            rightViewIndex--;
            recycle(rightViewIndex, child);
            removeViewInLayout(child);
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        displayOffset += dx;
        int left = displayOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, top, left + width, top + child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private final Rect hitRect = new Rect();

        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            nextX += (int) distanceX;
            requestLayout();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(hitRect);
                if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                    int position = leftViewIndex + 1 + i;
                    performItemClick(child, position, adapter.getItemId(position));
                    return true;
                }
            }
            return false;
        }
    }
}
