/*
 * Shows the merchant's orders in the NOT_USE state for the NORMAL goods template as a paged list.
 * loadOrders sends a GET to /merchant/order with the current page in "p". On success,
 * onOrdersLoaded moves the page on and appends the orders to completedItems, then buildItems
 * rebuilds the shared items list that the GridAdapter reads: one header row per order, followed by
 * its product rows. Refresh and the error button set page back to 1 and clear completedItems
 * before loading, so the list starts over; load-more fetches the next page on top of what is
 * already held.
 */
package com.ralderia.merchant.android.orderRetailers;

import android.os.Bundle;
import android.util.Log;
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

public class HandleRetailerFragment extends BaseListFragment {
    /**
     * Built in onCreateMyView over the items list, so items has to stay the same list object;
     * buildItems clears it in place rather than replacing it while it is non-null.
     */
    GridAdapter adapter;
    /**
     * Every order received since the last reset to page 1, across all pages; buildItems redraws
     * the whole list from it after each load.
     */
    private List<CompletedRetailerItem> completedItems=new ArrayList<CompletedRetailerItem>();
    /**
     * Scratch buffer for one order's product rows, emptied after each order is copied into items.
     */
    private List<WholeRetailerItem>  wholeItems=new ArrayList<WholeRetailerItem>();
    /**
     * Next page to request: starts at 1 and goes up by one only after a page arrives with at least
     * one order.
     */
    private   int page=1;
    ArrayList<ListItem> items=new ArrayList<ListItem>();

    @Override public View onCreateMyView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateMyView(inflater, container, savedInstanceState);

        // The adapter shares items, so later changes to that list show once notifyDataSetChanged
        // is called.
        adapter=new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        return root;
    }


    /**
     * Builds the fragment with an empty argument bundle and page 1, so the first load asks for the
     * first page.
     */
    public static HandleRetailerFragment newInstance() {

        final   HandleRetailerFragment fragment = new  HandleRetailerFragment();

        final Bundle args = new Bundle();
        fragment.page=1;
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void loadData() {

        loadOrders();

    }

    private void loadOrders() {

        // Skips the request when the fragment is not in a usable state, so no callback can touch
        // views that are gone.
        if (!isStateOk()) return;

        // The request is tagged with this fragment and uses CacheMode.NO_CACHE, so every load goes
        // to the server and no cached response is shown.
        final GetRequest request =
                (GetRequest) ((GetRequest) ((GetRequest) OkGo.<CommonResponse<List<CompletedRetailerItem>>>get(
                        ApiConfig.BASE_URL + "/merchant/order").tag(
                        this)).cacheKey("orders")).cacheMode(CacheMode.NO_CACHE);

        // The template and state parameters narrow the list to NORMAL-template orders in the
        // NOT_USE state; "p" carries the page that onOrdersLoaded moves on.
        request.params("template", GoodsTemplate.NORMAL.getKey());

        request.params("state", OrderHotelType.NOT_USE.getCode().intValue());

        request.params("p", this.page);

        // Each callback returns early when isStateOk fails, so a response that arrives after the
        // fragment is no longer usable changes nothing.
        request.execute(new JsonCallback<CommonResponse<List<CompletedRetailerItem>>>(getActivity()) {

                            @Override public void onStart(
                                    Request<CommonResponse<List<CompletedRetailerItem>>, ? extends Request> request) {
                                super.onStart(request);
                                HandleRetailerFragment.this.showProgressView(false, false);
                            }

                            @Override public void onSuccess(
                                    Response<CommonResponse<List<CompletedRetailerItem>>> response) {
                                if (!HandleRetailerFragment.this.isStateOk()) return;
                                if (response == null) return;

                                // The data may be null; onOrdersLoaded treats null the same as an
                                // empty page.
                                List<CompletedRetailerItem> orders = response.body().data;

                                onOrdersLoaded( orders );
                            }

                            @Override public void onError(
                                    Response<CommonResponse<List<CompletedRetailerItem>>> response) {
                                if (!HandleRetailerFragment.this.isStateOk()) return;

                                super.onError(response);
                            }

                            @Override public void onFailure(int errCode, String msg) {
                                if (!HandleRetailerFragment.this.isStateOk()) return;

                                super.onFailure(errCode, msg);
                            }

                            // Runs after success or failure, so the progress view and the refresh
                            // animation are stopped in both cases.
                            @Override public void onFinish() {

                                if (!HandleRetailerFragment.this.isStateOk()) return;

                                HandleRetailerFragment.this.hiddenProgressView(false);
                                HandleRetailerFragment.this.finishRefresh();
                                super.onFinish();
                            }
                        }

        );
    }

    /**
     * Ends the refresh or load-more indicator first. For example, if page 3 comes back empty,
     * finishLoadMoreWithNoMoreData is called and page stays 3, so a later load-more asks for page
     * 3 again.
     */
    private void onOrdersLoaded(List<CompletedRetailerItem> orders) {
        if (this.page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else if (orders!=null&&orders.size() > 0) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }


        // Called on every path, so a refresh spinner also stops when the response came through the
        // load-more branch.
        refreshLayout.finishRefresh();
        // With orders present the page moves on before they are appended. For example, a first
        // page of 10 orders leaves page at 2 and completedItems with 10 entries.
        if (orders!=null&&orders.size() > 0) {
            this.page ++;
            for (CompletedRetailerItem item : orders) {

            }

            completedItems.addAll(orders);
            buildItems();


        } else {

            int currentPage = this.page;
            // An empty response still rebuilds the list, so after a refresh that returns nothing
            // the cleared completedItems gives an empty screen.
            buildItems();
        }
    }


    /**
     * Rebuilds items from scratch out of completedItems. Each order with at least one detail
     * yields a CompletedRetailerItem header followed by one WholeRetailerItem per detail, with
     * only the last one flagged true; an order with no details adds no rows at all, not even its
     * header.
     */
    private void buildItems() {
        List<CompletedRetailerItem>    mItems=completedItems;

        // This local shadows the field and holds only the current order's header row until it is
        // copied into items.
        List<CompletedRetailerItem>  completedItems=new ArrayList<CompletedRetailerItem>();
        if (this.items == null) {
            this.items= new ArrayList<ListItem>();
        } else if (this.items != null && this.items.size() > 0){
            this.items.clear();
        }

        // With nothing loaded, the adapter is still notified, so the rows that were just cleared
        // disappear from the screen.
        if(mItems==null||mItems.size()<1){
            adapter.notifyDataSetChanged();
            return;
        }

        for (int i=0;i<mItems.size();i++) {
            String billNo = mItems.get(i).billNo;
            OrderHotelType state=mItems.get(i).state;
            // The order id goes to every product row, which passes it to the order detail page on
            // click.
            int storeId=mItems.get(i).id;
            int acceptWay=mItems.get(i).acceptWay;
            completedItems.add(new CompletedRetailerItem( billNo, state,acceptWay));
            List<CompletedRetailerItem.DetailsBean> detailsBeans = mItems.get(i).details;

            // For example, an order with 3 details adds its header and then rows flagged false,
            // false and true, so items grows by 4.
            if(detailsBeans!=null&&detailsBeans.size()>=1){
                for(int m=0;m<detailsBeans.size();m++){
                    String name=detailsBeans.get(m).name;
                    int amount=detailsBeans.get(m).amount;
                    String photo=detailsBeans.get(m).photo;
                    long price=detailsBeans.get(m).price;
                    //最后一件商品标记为订单结尾

                    if(detailsBeans.size()-1==m){
                        wholeItems.add(new WholeRetailerItem(name,photo,price, amount,true,state,storeId,acceptWay));
                    }
                    if(detailsBeans.size()-1!=m){
                        wholeItems.add(new WholeRetailerItem(name,photo,price, amount,false,state,storeId,acceptWay));
                    }

                }
                // The header goes in before its products; clearing both buffers afterwards keeps
                // one order's rows from carrying into the next.
                items.addAll(completedItems);
                items.addAll(wholeItems);
                completedItems.clear();
                wholeItems.clear();
                adapter.notifyDataSetChanged();
            }else{
                //如果没有商品列表,则不显示 没有订单内容
                completedItems.clear();
                continue;
            }

        }
        adapter.notifyDataSetChanged();


    }





    /**
     * Only position 2 reloads; it resets to page 1 and clears the held orders the same way
     * doRefresh does.
     */
    @Override public void onErrorBtnClick(int position) {
        super.onErrorBtnClick(position);

        switch (position) {

            case 2:
                this.page=1;

                if(this.completedItems!=null&&this.completedItems.size()>0){
                    this.completedItems.clear();
                }
                this.loadOrders();

                return;
        }
    }






    /**
     * Keeps page as it is, so the request fetches the page after the last one that held orders.
     */
    @Override public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        loadOrders();

    }

    @Override public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // The reset and clear have to happen before loadOrders, or the fresh first page would be
        // appended after the old orders.
        this.page=1;
        if(this.completedItems!=null&&this.completedItems.size()>0){
            this.completedItems.clear();
        }
        this.loadOrders();
    }
    @Override public boolean isStatusBarEnabled() {
        return false;
    }
    @Override public String getTitle() {
        return null;
    }

    /**
     * Turns on load-more in the base list, which makes doLoadMore reachable.
     */
    @Override public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override public ToolBarInfo createToolBarInfo() {
        return null;
    }
}
