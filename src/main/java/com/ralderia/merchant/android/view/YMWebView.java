package com.ralderia.merchant.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView with JavaScript on (pages such as the chart pages are driven through "javascript:"
 * URLs) whose own scrolling can be switched off, e.g. when it sits in a scrolling form.
 */
public class YMWebView extends WebView {
    private boolean enableScroll = true;

    public YMWebView(Context context) {
        super(context);
        init();
    }

    public YMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * With false the content stays at its origin: drags and scroll requests do not move it.
     */
    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
        if (!enableScroll) {
            scrollTo(0, 0);
        }
        setVerticalScrollBarEnabled(enableScroll);
        setHorizontalScrollBarEnabled(enableScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (enableScroll) {
            super.scrollTo(x, y);
        } else {
            super.scrollTo(0, 0);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!enableScroll) {
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
