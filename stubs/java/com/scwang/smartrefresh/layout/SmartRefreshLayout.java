/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. Written from this app's callers: a container around one scrolling child (a
 * ListView) that turns a pull down at the top into a refresh and a pull up at the end into a
 * load-more, and reports both to an OnRefreshLoadMoreListener.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final TextView headerView;
    private final TextView footerView;
    /** Pull distance that starts a refresh or load, and the height the header or footer shows at. */
    private final int triggerHeight;
    private final int touchSlop;

    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean footerFollowWhenLoadFinished;
    private boolean noMoreData;

    private int state = STATE_IDLE;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createIndicatorText(context, Gravity.TOP);
        footerView = createIndicatorText(context, Gravity.BOTTOM);
    }

    private TextView createIndicatorText(Context context, int gravity) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(14);
        text.setTextColor(0xFF666666);
        text.setVisibility(INVISIBLE);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight, gravity));
        return text;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * The listener also decides whether pull-to-refresh is on and whether a refresh starts at once.
     */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        enableRefresh = listener == null || listener.isRefreshEnabled();
        if (listener != null && listener.isAutoRefresh()) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * true: once there is no more data, a pull up at the end still shows the "no more data" footer
     * (and springs back). false: the end of the list no longer reacts to a pull.
     */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        footerFollowWhenLoadFinished = enabled;
    }

    /**
     * Ends the busy state and slides the content back. Either finish call ends a refresh or a
     * load (the app's error paths only call finishRefresh); a pull still under the finger is left
     * alone. A refresh that was under way ends with the no-more-data state cleared, as the library
     * does since 1.1.0, so the refreshed list loads more again.
     */
    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            noMoreData = false;
        }
        finishBusy();
    }

    public void finishLoadMore() {
        finishBusy();
    }

    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
    }

    /**
     * false lets a pull up load again, e.g. after a refresh starts over from the first page.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private void finishBusy() {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            state = STATE_IDLE;
            springBack();
        }
    }

    /** The scrolling child: the first child that is not the header or footer text. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullUp() {
        if (!enableLoadMore) {
            return false;
        }
        return !noMoreData || footerFollowWhenLoadFinished;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || state != STATE_IDLE) {
            return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && canPullUp() && !content.canScrollVertically(1)) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, at most twice the trigger height.
                float pulled = (ev.getY() - downY) / 2;
                if (state == STATE_PULL_DOWN) {
                    offset = Math.max(0, Math.min(pulled, 2 * triggerHeight));
                } else {
                    offset = Math.min(0, Math.max(pulled, -2 * triggerHeight));
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return true;
    }

    private void release() {
        if (state == STATE_PULL_DOWN && offset >= triggerHeight) {
            startRefresh();
        } else if (state == STATE_PULL_UP && -offset >= triggerHeight && !noMoreData) {
            state = STATE_LOADING;
            moveTo(-triggerHeight);
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            state = STATE_IDLE;
            springBack();
        }
    }

    private void startRefresh() {
        if (listener == null || getContent() == null) {
            state = STATE_IDLE;
            return;
        }
        state = STATE_REFRESHING;
        moveTo(triggerHeight);
        headerView.setText("正在刷新...");
        listener.onRefresh(this);
    }

    private void applyOffset() {
        View content = getContent();
        if (content != null) {
            content.animate().cancel();
            content.setTranslationY(offset);
        }
        if (offset > 0) {
            headerView.setVisibility(VISIBLE);
            headerView.setText(offset >= triggerHeight ? "释放立即刷新" : "下拉刷新");
        } else if (offset < 0) {
            footerView.setVisibility(VISIBLE);
            if (noMoreData) {
                footerView.setText("没有更多数据了");
            } else {
                footerView.setText(-offset >= triggerHeight ? "释放立即加载" : "上拉加载更多");
            }
        }
    }

    private void moveTo(float target) {
        offset = target;
        applyOffset();
    }

    private void springBack() {
        offset = 0;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (offset == 0) {
                        headerView.setVisibility(INVISIBLE);
                        footerView.setVisibility(INVISIBLE);
                    }
                }
            }).start();
        } else {
            headerView.setVisibility(INVISIBLE);
            footerView.setVisibility(INVISIBLE);
        }
    }
}
