package com.ralderia.merchant.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that can sit inside a ScrollView or list row: with setInScrollView(true) it takes the
 * full height of all its rows instead of scrolling. Otherwise it is a plain GridView.
 */
public class GridViewInScrollView extends GridView {
    private boolean inScrollView = false;

    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInScrollView(boolean inScrollView) {
        this.inScrollView = inScrollView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (inScrollView) {
            // AT_MOST with the largest size makes GridView measure every row and sum them.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
