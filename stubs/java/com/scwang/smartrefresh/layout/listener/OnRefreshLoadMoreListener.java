/*
 * Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (see SmartRefreshLayout). The two
 * defaults are this app's: its lists override them.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Receives the pull gestures of a SmartRefreshLayout: a pull down asks for a refresh, a pull up at
 * the end of the list asks for the next page. The layout shows its busy state until the listener
 * calls finishRefresh / finishLoadMore on it.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);

    /**
     * Read when the listener is set: false turns pull-to-refresh off for this list.
     */
    default boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Read when the listener is set: true starts a refresh at once, as if the user had pulled.
     */
    default boolean isAutoRefresh() {
        return false;
    }
}
