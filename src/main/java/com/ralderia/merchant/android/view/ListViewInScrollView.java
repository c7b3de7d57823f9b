package com.ralderia.merchant.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can sit inside a ScrollView: with setInScrollView(true) it measures all its rows
 * and takes their full height, leaving the scrolling to the ScrollView. Otherwise it is a plain
 * ListView.
 */
public class ListViewInScrollView extends ListView {
    private boolean inScrollView = false;

    public ListViewInScrollView(Context context) {
        super(context);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInScrollView(boolean inScrollView) {
        this.inScrollView = inScrollView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (inScrollView) {
            // AT_MOST with the largest size makes ListView measure every row and sum them.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
