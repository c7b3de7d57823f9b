/*
 * Lists meal-template orders in the not-used state, fetched page by page from the merchant order
 * endpoint. loadOrders sends the current page number. handleOrders ends the refresh or load-more
 * animation and appends each non-empty page to orderList. refreshDisplayList then rebuilds
 * displayItems from all of orderList for the GridAdapter. Pull-to-refresh and the retry button
 * reset page to 1 and empty orderList before loading, while load-more keeps both so the next page
 * is appended.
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

public class StayConsumptionFragment extends BaseListFragment {
    /**
     * Next page to request; it only advances after a page arrives with at least one order.
     */
    private int page=1;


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

    @Override
    public boolean isLoadMoreEnabled() {//标记是否可以加载更多
        return true;
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);
        // The adapter is given the displayItems list itself, so refreshDisplayList changes that
        // list in place and does not replace it.
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void loadData() {
        loadOrders();
    }
    private void  loadOrders(){
        // Skips the request when the fragment is not in a usable state; each callback below
        // repeats this check because the reply can arrive after the fragment has gone.
        if (!isStateOk()) {
            return;
        }
        GetRequest<CommonResponse<List<MultiLayoutItem>>> getRequest = OkGo.<CommonResponse<List<MultiLayoutItem>>>get(ApiConfig.BASE_URL + "/merchant/order").tag(this);
        // NO_CACHE makes every call go to the network.
        getRequest.cacheKey("orders").cacheMode(CacheMode.NO_CACHE);
        getRequest.params("template", GoodsTemplate.MEAL.getKey());
        getRequest.params("state",OrderHotelType.NOT_USE.getCode());
        getRequest.params("p",page);
        getRequest.execute(new JsonCallback<CommonResponse<List<MultiLayoutItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<MultiLayoutItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<MultiLayoutItem>>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
             handleOrders(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<MultiLayoutItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs after success and failure alike, so the progress view and refresh indicator
                // are cleared whatever the outcome.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }
    GridAdapter adapter;
    List<MultiLayoutItem> orderList = new ArrayList<>();
    private void  handleOrders(List<MultiLayoutItem> list){
        // Page 1 comes from an initial load, a refresh or a retry, so only the refresh indicator
        // is stopped; for later pages an empty result marks the list as having no more data, which
        // stops further load-more calls.
        if (page==1){
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        }else {
            if (list == null || list.size() == 0){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }else {
                refreshLayout.finishLoadMore();
            }

        }
        refreshLayout.finishRefresh();
        // Example: with page at 1 and ten orders returned, page becomes 2 and the next load-more
        // sends p=2; an empty result leaves page unchanged, so the same page is asked for again.
        if (list != null && list.size() > 0) {
            page++;
            for (MultiLayoutItem item : list) {
            }
            orderList.addAll(list);
            refreshDisplayList();//刷新数据
        }else {
            page=page;
            // An empty first page still redraws, so a refresh that cleared orderList also clears
            // the visible rows.
            if (page == 1) {
                refreshDisplayList();
            }
        }

    }
    ArrayList<ListItem> displayItems = new ArrayList<>();
    private void refreshDisplayList() {
        // Rebuilds the whole display list from orderList on every call, not just the new page,
        // copying each order into a new MultiLayoutItem.
        final List<MultiLayoutItem> adds = orderList;
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }
        for (MultiLayoutItem gridItem : adds) {
            displayItems.add(new MultiLayoutItem(gridItem.id, gridItem.billNo, gridItem.state,
                    gridItem.room,gridItem.storeId,gridItem.details));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(int id) {
        super.onErrorBtnClick(id);
        // Only button id 2, the reload action, restarts from the first page; other ids are left to
        // the base class.
        if (id == 2) { // 2,重新加载
            page=1;
            if (orderList != null && orderList.size() > 0) {
                orderList.clear();
            }
            loadOrders();
        }
    }
    //加载更多数据
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // Load-more keeps page and orderList as they are, so the request asks for the page after
        // the last non-empty one.
        loadOrders();
    }
    //刷新数据
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        page=1;
        if (orderList != null && orderList.size() > 0) {
            orderList.clear();
        }
        loadOrders();
    }

    public static StayConsumptionFragment newInstance() {
        StayConsumptionFragment pf = new StayConsumptionFragment();
        pf.page=1;
        return pf;
    }
}
