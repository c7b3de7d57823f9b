/*
 * Shows the merchant's meal orders as a paged list fetched from /merchant/order, then filtered by
 * state before display. requestOrders sends the current page number, and its success callback
 * hands the decoded list to onOrdersLoaded. onOrdersLoaded settles the refresh layout, advances
 * page, appends to allOrders and calls rebuildDisplayItems, which copies the kept orders into
 * displayItems for the grid adapter. page and allOrders are the shared paging state: doRefresh and
 * the retry button reset both, while doLoadMore asks for the page already advanced. onCreateMyView
 * must run before any response is handled, since it creates the adapter that the rebuild notifies.
 */
package com.ralderia.merchant.android.penpayment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.ralderia.merchant.android.pay.GoodsTemplate;
import com.ralderia.merchant.android.pay.OrderHotelType;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

public class AllOrdersFragment extends BaseListFragment {

    GridAdapter adapter;
    /**
     * Next page number to request, starting at 1; it rises by one after each non-empty response
     * and is set back to 1 by refresh or retry.
     */
    private int page = 1;

    /**
     * Rows handed to the grid adapter; rebuilt from allOrders after each load and cleared in place
     * rather than replaced.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();
    /**
     * Every order received since the last reset, in arrival order across pages, before any state
     * filtering.
     */
    List<MultiLayoutItem> allOrders = new ArrayList<>();

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateMyView(inflater, container, savedInstanceState);

        // The adapter is built over displayItems here, and rebuildDisplayItems later calls
        // notifyDataSetChanged on it, so that method relies on this having run.
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;
    }

    public static AllOrdersFragment newInstance() {
        AllOrdersFragment fragment = new AllOrdersFragment();
        fragment.page = 1;
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void loadData() {
        requestOrders();
    }


    /**
     * Fetches one page of meal orders. No state parameter is sent, so every state comes back and
     * the filtering happens locally. With CacheMode.NO_CACHE, OkGo goes to the network on each
     * call.
     */
    private void requestOrders() {
        // The callbacks below repeat this guard because they run later, when the request
        // completes.
        if (!isStateOk()) return;

        GetRequest<CommonResponse<List<MultiLayoutItem>>> request = OkGo.<CommonResponse<List<MultiLayoutItem>>>get(ApiConfig.BASE_URL + "/merchant/order")
                .tag(this)
                .cacheKey("orders")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("template", GoodsTemplate.MEAL.getKey());
        // p carries the current page, e.g. 1 on first load and 3 after two non-empty pages.
        request.params("p", page);
        request.execute(new JsonCallback<CommonResponse<List<MultiLayoutItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<MultiLayoutItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView( false, false);

            }

            @Override
            public void onSuccess(Response<CommonResponse<List<MultiLayoutItem>>> response) {
                if (!isStateOk())return;

                // Only the body's data list is passed on; onOrdersLoaded treats a null list like
                // an empty page.
                if (response != null) {
                    onOrdersLoaded(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<List<MultiLayoutItem>>> response) {
                if (!isStateOk())return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk())return;

                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                // Progress and refresh indicators are closed here after success and failure alike,
                // unless the guard returns first.
                if (!isStateOk())return;
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });

    }

    /**
     * Settles the refresh layout, then grows the paging state. Trace with pages of 10, 10 and 0
     * orders: page goes 1 to 2 to 3 and allOrders holds 20. The third response is an empty
     * non-first page, so it marks the layout as having no more data while page stays 3.
     */
    private void onOrdersLoaded(List<MultiLayoutItem> ordersReceived) {
        // Page 1 always ends the refresh, even when it is empty, so an empty first page never sets
        // the no-more-data state.
        if ( page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else if (ordersReceived != null && ordersReceived.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        refreshLayout.finishRefresh();

        if (ordersReceived != null && ordersReceived.size() > 0) {

            page++;

            for (MultiLayoutItem order : ordersReceived) {
            }

            allOrders.addAll(ordersReceived);

            rebuildDisplayItems();
        } else if (page == 1) {
            // An empty first page still rebuilds, so after refresh or retry has cleared allOrders
            // the screen empties instead of keeping old rows.
            rebuildDisplayItems();
        }

    }

    /**
     * Rewrites displayItems from allOrders, creating a new MultiLayoutItem for each kept order
     * with the same fields and the same details list, then tells the adapter to redraw.
     */
    private void rebuildDisplayItems() {
        List<MultiLayoutItem> filterList = allOrders;

        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }

        // only unused, finished and refunded orders are shown
        for (MultiLayoutItem order : filterList) {
            if (       order.state == OrderHotelType.NOT_USE
                    || order.state == OrderHotelType.FINISH
                    || order.state == OrderHotelType.REFUND) {
                displayItems.add(new MultiLayoutItem(order.id, order.billNo, order.state,
                        order.room, order.storeId, order.details));
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onErrorBtnClick(int btnId) {
        super.onErrorBtnClick(btnId);
        if (btnId == 2) { //Try again
            // Retry starts again from page 1 and drops the collected orders so the reload does not
            // append duplicates. An empty first page clears displayItems.
            page = 1;
            if (allOrders != null && allOrders.size() > 0) {
                allOrders.clear();
            }
            requestOrders();
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Requests the page number that onOrdersLoaded already advanced, so each load-more appends the
     * following page to allOrders.
     */
    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        requestOrders();

    }

    /**
     * Starts over from page 1 with allOrders emptied, so the response replaces the list instead of
     * adding to it.
     */
    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        page = 1;
        if (allOrders != null && allOrders.size() > 0) {
            allOrders.clear();
        }
        requestOrders();
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        return null;
    }

    /**
     * Pull-to-refresh is reported as off here, while isLoadMoreEnabled reports load-more as on.
     */
    @Override
    public boolean isRefreshEnabled() {
        return false;
    }
}
