/*
 * Paged list of hotel orders for the merchant, filtered by the hotel template and by the integer
 * code of OrderHotelType.COMMENT. Each request asks for page pageNumber; a non-empty page is
 * appended to orders and advances pageNumber, and refreshItems then rebuilds displayItems as new
 * CancHotelItem copies and notifies the GridAdapter. Pull-to-refresh and error action 2 go back to
 * page 1 and clear orders before requesting, while load-more asks for the next page without
 * clearing. The adapter is created over displayItems in onCreateMyView, so that list must stay the
 * one the adapter holds.
 */
package com.ralderia.merchant.android.orderHotel;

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

public class CancHotelFragment extends BaseListFragment {
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives, so an
     * empty or failed page is requested again on the next load-more.
     */
    private int pageNumber = 1;

    List<CancHotelItem> orders = new ArrayList<>();
    /**
     * Backing list handed to the adapter; refreshItems clears and refills this same instance, so
     * the adapter sees the changes.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();
    GridAdapter adapter;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The base class inflates the layout and sets listView, which must exist before the
        // adapter is attached to it.
        View view = super.onCreateMyView(inflater, parent, savedInstanceState);
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;

    }

    public static CancHotelFragment newInstance() {
        CancHotelFragment fragment = new CancHotelFragment();
        Bundle bundle = new Bundle();
        fragment.pageNumber = 1;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        loadOrders();
    }

    private void loadOrders() {
        if (!isStateOk()) return;

        // GET on /merchant/order with query parameters template, state and p; loading the third
        // page sends p=3.
        GetRequest get = OkGo.<CommonResponse<List<CancHotelItem>>>get(ApiConfig.BASE_URL + "/merchant/order")
                .tag(this)
                .cacheKey("orders")
                .cacheMode(CacheMode.NO_CACHE);
        get.params("template", GoodsTemplate.HOTEL.getKey());
        // State filter sent as the integer code of COMMENT, the same state the detail screen
        // requires before it renders anything.
        get.params("state", OrderHotelType.COMMENT.getCode().intValue());
        get.params("p", pageNumber);
        get.execute(new JsonCallback<CommonResponse<List<CancHotelItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<CancHotelItem>>, ? extends Request> request) {
                super.onStart(request);

                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<CancHotelItem>>> response) {
                if (!isStateOk() || response == null) return;

                onOrdersLoaded(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<CancHotelItem>>> response) {
                if (!isStateOk()) return;

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;

                // Runs after both success and failure, so the refresh indicator stops even when
                // the request fails.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }


    private void onOrdersLoaded(List<CancHotelItem> orders) {
        // Ends whichever refresh-layout action started this load: page 1 ends the refresh, a later
        // empty page marks that there is no more data, and a later non-empty page ends load-more.
        // finishRefresh is then called again in every case.
        if (pageNumber == 1) {

            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else if (orders == null || orders.size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        refreshLayout.finishRefresh();


        // An empty first page still rebuilds the display, so rows from before a refresh disappear;
        // an empty later page leaves pageNumber and the list unchanged.
        if (orders == null || orders.size() <= 0) {
            if (pageNumber == 1) {
                refreshItems();
            } else {
            }
            return;
        } else {
            // Advanced before the orders are merged: after page 1 returns 10 orders, the next
            // load-more asks for p=2.
            pageNumber++;

            for (CancHotelItem order : orders) {

            }

            this.orders.addAll(orders);
            refreshItems();
        }

    }

    private void refreshItems() {
        // Copies each order into a new CancHotelItem with the same fields, so displayed items are
        // separate objects from those held in orders.
        List<CancHotelItem> items = orders;
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }
        for (CancHotelItem item : items) {
            displayItems.add(new CancHotelItem(item.id, item.billNo, item.state, item.checkIn, item.checkOut, item.room, item.storeId,item.details,item.days));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(int action) {
        super.onErrorBtnClick(action);
        // Action 2 is treated as a full reload from the first page, discarding the loaded orders.
        if (action == 2) {
            pageNumber = 1;
            if (orders != null && orders.size() > 0) {
                orders.clear();
            }
            loadOrders();
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void doLoadMore(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        loadOrders();
    }

    @Override
    public void doRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Refresh discards the loaded orders and restarts at page 1; the display is rebuilt when
        // the first page arrives.
        pageNumber = 1;
        if (orders != null && orders.size() > 0) {
            orders.clear();
        }
        loadOrders();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        return null;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }


}
