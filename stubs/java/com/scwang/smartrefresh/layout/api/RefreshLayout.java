/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (see SmartRefreshLayout).
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

/**
 * A pull-to-refresh container as seen by its OnRefreshLoadMoreListener. The SmartRefreshLayout
 * widget implements it.
 */
public interface RefreshLayout {

    /**
     * The container view itself, e.g. to post a delayed reload on its thread.
     */
    ViewGroup getLayout();
}
