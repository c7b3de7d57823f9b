package com.ralderia.merchant.android.view.scrollLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

/**
 * The list inside a ScrollLayout panel. It tells the ScrollLayout above it that it is the content
 * to scroll once the panel is open, and reports its scroll position to the panel's listener.
 */
public class ContentListView extends ListView {
    private ScrollLayout scrollLayout;

    public ContentListView(Context context) {
        super(context);
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ScrollLayout)) {
            parent = parent.getParent();
        }
        scrollLayout = (ScrollLayout) parent;
        if (scrollLayout != null) {
            scrollLayout.contentView = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollLayout != null && scrollLayout.contentView == this) {
            scrollLayout.contentView = null;
        }
        scrollLayout = null;
        super.onDetachedFromWindow();
    }

    /**
     * ListView calls this whenever its items scroll. The position passed on is in pixels, estimated
     * from the first visible row's height.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollLayout != null && getChildCount() > 0) {
            View first = getChildAt(0);
            scrollLayout.onChildScroll(getFirstVisiblePosition() * first.getHeight() - first.getTop());
        }
    }
}
