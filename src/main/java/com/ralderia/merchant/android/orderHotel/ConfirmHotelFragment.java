/*
 * Shows a paged list of the merchant's hotel orders that are still waiting for confirmation.
 * loadOrders requests the merchant order endpoint filtered by the hotel template, the NOT_USE
 * state and the current page. handleOrders closes the active refresh or load-more indicator,
 * advances page when rows arrive and appends them to orders. refreshAdapter rebuilds adapterItems
 * from orders for the GridAdapter. Refresh and the error button start again from page 1 with
 * orders cleared, while load-more requests the current page; the adapter created in onCreateMyView
 * must exist before a response is handled.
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

public class ConfirmHotelFragment extends BaseListFragment {
    /**
     * Next page to request, starting at 1; it only moves forward after a non-empty page, so an
     * empty or failed load repeats the same page.
     */
    private int page = 1;
    GridAdapter adapter;
    /**
     * All orders received since the last reset; refreshAdapter copies this list into adapterItems.
     */
    List<ConfirmHotelItem> orders = new ArrayList<ConfirmHotelItem>();
    /**
     * List held by the GridAdapter; it is cleared and refilled in place, so the adapter always
     * sees the same list object.
     */
    ArrayList<ListItem> adapterItems = new ArrayList<ListItem>();
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateMyView(inflater, container, savedInstanceState);
        // The adapter wraps adapterItems, so refills appear once notifyDataSetChanged runs.
        adapter = new GridAdapter(getActivity(), adapterItems);
        listView.setAdapter(adapter);
        return view;
    }
    public static ConfirmHotelFragment newInstance() {
        final ConfirmHotelFragment fragment = new ConfirmHotelFragment();
        final Bundle args = new Bundle();
        // page already starts at 1, and the argument bundle is left empty.
        fragment.page = 1;
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void loadData() {
        this.loadOrders();
    }

    private void loadOrders() {
        // When isStateOk is false no request is sent and no progress view is shown.
        if(!isStateOk())
            return;
        // NO_CACHE makes each load reach the server; the request is tagged with this fragment.
        final GetRequest request = (GetRequest) ((GetRequest) ((GetRequest) OkGo.get(ApiConfig.BASE_URL + "/merchant/order")
                .tag(this)).cacheKey("orders")).cacheMode(CacheMode.NO_CACHE);
        request.params("template", GoodsTemplate.HOTEL.getKey());
        // Only orders in the NOT_USE state are asked for; ConfirmHotelItem shows only that state.
        request.params("state", OrderHotelType.NOT_USE.getCode());
        request.params("p",this.page);
        request.execute(new JsonCallback<CommonResponse<List<ConfirmHotelItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ConfirmHotelItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(final Response<CommonResponse<List<ConfirmHotelItem>>> response) {
                // Each callback checks isStateOk again, since the fragment's state may change
                // before the response arrives.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Only the data list is passed on; a null list is handled like an empty page.
                handleOrders(response.body().data);
            }

            @Override
            public void onError(final Response<CommonResponse<List<ConfirmHotelItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs after success and failure alike, closing the progress view and the refresh
                // indicator.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void handleOrders(List<ConfirmHotelItem> list) {
        // On page 1 only a refresh can be running; on a later page, a null or empty list marks the
        // end of the data.
        if(page==1){
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        }else {
            if(list!=null&&list.size()>0){
                refreshLayout.finishLoadMore();
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();
        // Example: with page 1 and 8 rows, page becomes 2 and the rows are appended. With page 3
        // and no rows, nothing changes and page stays 3.
        if(list!=null&&list.size()>0){
            page++;
            for (ConfirmHotelItem order : list){

            }
            orders.addAll(list);
            refreshAdapter();
        } else if (page == 1) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        final List<ConfirmHotelItem> orders = this.orders;
        if (adapterItems == null) {
            adapterItems = new ArrayList<ListItem>();
        } else if (adapterItems != null && adapterItems.size() > 0) {
            adapterItems.clear();
        }
        for (ConfirmHotelItem order : orders) {
            // Each order is copied into a new item with identical fields, so adapterItems holds
            // its own instances.
            adapterItems.add(new ConfirmHotelItem(order.id,order.billNo,order.state,order.checkIn,order.checkOut,order.room,order.storeId,order.details,order.days));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(final int orientation) {
        super.onErrorBtnClick(orientation);
        // Only orientation 2 restarts from the first page; other values are left to the base
        // class.
        if (orientation == 2) {
            page=1;
            if (this.orders != null && this.orders.size() > 0) {
                this.orders.clear();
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
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // The current page is requested unchanged; handleOrders moves it on after rows arrive.
        loadOrders();
    }

    @Override
    public void doRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Only orders is cleared here, so the old rows stay visible until the response rebuilds
        // adapterItems.
        page=1;
        if (this.orders != null && this.orders.size() > 0) {
            this.orders.clear();
        }
        loadOrders();
    }

    @Override
    public String getTitle() {
        // No title of its own; the toolbar and status bar below are likewise not supplied.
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
