/*
 * Lists hotel orders in the four handled states, one page at a time, in the first tab of the
 * orders screen. loadOrders sends a GET for the hotel template and the current page. On success,
 * showOrders ends the refresh or load-more animation, appends a non-empty page to orderItems,
 * advances pageNumber and calls rebuildDisplayItems, which refills displayItems for the
 * GridAdapter. Pull-to-refresh and the error retry clear orderItems and reset pageNumber to 1
 * before loading, while load-more reuses the current page number.
 */
package com.ralderia.merchant.android.orderHotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 全部页面
 */
public class WholeHotelFragment extends BaseListFragment {

    /**
     * Created in onCreateMyView over displayItems; it shares that list, so displayItems must be
     * changed in place and followed by notifyDataSetChanged.
     */
    GridAdapter adapter;
    /**
     * Next page to request; starts at 1, rises only after a non-empty page, and is reset to 1 on
     * refresh and error retry.
     */
    private int pageNumber = 1;

    List<OrderHotelWholeItem> orderItems = new ArrayList<>();

    ArrayList<ListItem> displayItems = new ArrayList<>();


    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        return null;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateMyView(inflater, container, savedInstanceState);

        adapter = new GridAdapter(getActivity(), displayItems);

        listView.setAdapter(adapter);


        return rootView;
    }

    public static WholeHotelFragment newInstance() {

        WholeHotelFragment fragment = new WholeHotelFragment();

        Bundle args = new Bundle();
        fragment.pageNumber = 1;
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void loadData() {
        loadOrders();
    }

    private void loadOrders() {
        // Skips the request when isStateOk() is false; each callback below checks it again because
        // the response may arrive after that changes.
        if (!isStateOk()) {
            return;
        }

        // GET on BASE_URL plus "/merchant/order", tagged with this fragment, with
        // CacheMode.NO_CACHE so every call goes to the network.
        GetRequest<CommonResponse<List<OrderHotelWholeItem>>> requester = OkGo.<CommonResponse<List<OrderHotelWholeItem>>>get(ApiConfig.BASE_URL + "/merchant/order")
                .tag(this)
                .cacheKey("orders")
                .cacheMode(CacheMode.NO_CACHE);


        requester.params("template", GoodsTemplate.HOTEL.getKey());

        // Sends the current page as "p", so a load-more after page 1 succeeded asks for p=2.
        requester.params("p", pageNumber);
        requester.execute((new JsonCallback<CommonResponse<List<OrderHotelWholeItem>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<OrderHotelWholeItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<OrderHotelWholeItem>>> response) {

                if (!isStateOk() || response == null) {
                    return;
                }

                showOrders(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<OrderHotelWholeItem>>> response) {
                if (!isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int responseCode, String error) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(responseCode, error);


            }

            @Override
            public void onFinish() {

                if (!isStateOk()) {
                    return;
                }

                // Hides the progress shown in onStart and ends the refresh animation on success
                // and failure alike, before the JsonCallback finish handling.
                hiddenProgressView(false);
                finishRefresh();

                super.onFinish();
            }
        }));


    }

    private void showOrders(List<OrderHotelWholeItem> orders) {
        // Page 1 always ends the refresh; later pages end load-more, marking no more data when the
        // page is empty or null.
        if (pageNumber == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (orders != null && orders.size() > 0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        refreshLayout.finishRefresh();

        // Example: page 1 returns 10 orders, so pageNumber becomes 2 and 10 items show; a later
        // empty page leaves pageNumber at 2 and the list untouched.
        if (orders != null && orders.size() > 0) {
            pageNumber++;
            for (OrderHotelWholeItem orderItem : orders
            ) {

            }

            orderItems.addAll(orders);

            rebuildDisplayItems();

        } else {
            // An empty first page still rebuilds, so after a refresh has cleared orderItems the
            // list shows empty.
            if (pageNumber == 1) {
                rebuildDisplayItems();
            }
        }

    }


    private void rebuildDisplayItems() {


        List<OrderHotelWholeItem> temp = this.orderItems;


        // Cleared in place rather than replaced so the adapter, which holds this same list, sees
        // the new rows.
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            if (displayItems != null && displayItems.size() > 0) {
                displayItems.clear();
            }
        }

        for (OrderHotelWholeItem order : temp) {
            // Keeps only the four states that OrderHotelWholeItem.bindView handles, and copies
            // each kept order into a new item.
            if (order.state == OrderHotelType.NON_CONFIRM || order.state == OrderHotelType.NOT_USE
                    || order.state == OrderHotelType.FINISH || order.state == OrderHotelType.COMMENT) {
                displayItems.add(
                        new OrderHotelWholeItem(
                                order.id,
                                order.billNo,
                                order.state,
                                order.checkIn,
                                order.checkOut,
                                order.room,
                                order.storeId,
                                order.details,
                                order.days

                        )
                );
            }
        }
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onErrorBtnClick(int errorType) {
        super.onErrorBtnClick(errorType);

        // For errorType 2, drops loaded orders and reloads from page 1; other types only get the
        // base handling.
        if (errorType == 2) {
            this.pageNumber = 1;
            if (this.orderItems != null && this.orderItems.size() > 0) {
                this.orderItems.clear();
            }

            loadOrders();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        android.util.Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        loadOrders();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        android.util.Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Reset before loading so showOrders treats the answer as page 1; displayItems keeps the
        // old rows until it arrives.
        this.pageNumber = 1;
        if (this.orderItems != null && this.orderItems.size() > 0) {
            this.orderItems.clear();
        }
        loadOrders();
    }

}
