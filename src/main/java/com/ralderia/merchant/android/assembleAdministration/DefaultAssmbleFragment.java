/*
 * Paged grid of a store's goods, with a long-press menu to edit, put on sale, take off sale, or
 * delete an item. loadItems fetches page pageIndex from /goods/store/{storeId}. showItems appends
 * a non-empty page to fetchedItems, and syncDisplayItems copies that whole list into displayItems,
 * which the GridAdapter shows. Refresh, the error-button retry, and each successful sale change or
 * delete reset pageIndex to 1, clear fetchedItems, and reload. Load-more simply requests the
 * current pageIndex. Every network callback except onStart returns early when isStateOk() is
 * false, so no UI work happens once the fragment is unusable.
 */
package com.ralderia.merchant.android.assembleAdministration;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.ralderia.merchant.android.hotelroom.ChamberFragment;
import com.ralderia.merchant.android.management.ManageItem;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersAssembleFragment;
import com.ralderia.merchant.android.release.ReleaseCollageFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolbarPopupMenu;
import unnamed.TipPopupHelper;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.DateUtil3;
import unnamed.ToastUtil;

/**
 * 默认的拼团管理
 */

public class DefaultAssmbleFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener,ToolbarPopupMenu.OnToolbarMenuClickListener,TipPopupHelper.TipListener {

    private long storeId = -1;
    /**
     * Accumulates every loaded page in server order. The long-press position indexes straight into
     * it, so it must stay in step with displayItems.
     */
    private List<ManageItem> fetchedItems = new ArrayList<>();
    /**
     * The next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    GridAdapter adapter;
    /**
     * The list the adapter was built on; it is refilled in place so the adapter keeps seeing the
     * same object.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();

    public DefaultAssmbleFragment() {
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = super.onCreateMyView(inflater, container, savedInstanceState);
        // The adapter wraps displayItems itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same id lookup as the parent screen: saved state first, then the arguments written by
        // newInstance.
        if (null == savedInstanceState) {
            savedInstanceState = getArguments();
        }
        if (null != savedInstanceState) {
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }

    @Override
    public void loadData() {
        loadItems();
    }

    private void loadItems(){
        if( !isStateOk() ){
            return;
        }

        // Caching is off, so every call reaches the server. The request asks for page pageIndex
        // with t=gb; for example, after two non-empty pages p is 3.
        GetRequest request = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId)
                .tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("t","gb", new boolean[0]);
        request.params("p", pageIndex, new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<List<ManageItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ManageItem>>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<ManageItem>>> response) {
                if( !isStateOk() || null == response ){
                    return ;
                }
                // body().data may be null; showItems treats null like an empty page.
                showItems(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<ManageItem>>> response) {
                if( !isStateOk() ){
                    return ;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorType, String msg) {
                if( !isStateOk() ){
                    return ;
                }
                super.onFailure(errorType, msg);
            }

            @Override
            public void onFinish() {
                if( !isStateOk() ){
                    return ;
                }
                // Hides the progress view and ends any running refresh animation before handing
                // over to the base callback.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    /**
     * The parameter shadows the field; this.fetchedItems is the accumulated list. Page 1 ends the
     * refresh. A later page ends load-more, marked "no more data" when that page is empty.
     */
    private void showItems(List<ManageItem> fetchedItems){

        if (pageIndex == 1) { //刷新
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else { //加载
            if (null == fetchedItems || fetchedItems.size() <= 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        refreshLayout.finishRefresh();

        // An empty page 1 syncs so the grid empties (callers cleared fetchedItems first). An empty
        // later page leaves the list and pageIndex unchanged, so the next load-more asks for the
        // same page again.
        if (null == fetchedItems || fetchedItems.size() <= 0) {
            if (pageIndex == 1) {
                syncDisplayItems();
            }
            return ;
        }

        //add to dataList
        pageIndex++;
        this.fetchedItems.addAll(fetchedItems);
        syncDisplayItems();
    }

    /**
     * Rebuilds displayItems from the whole of fetchedItems rather than appending, then tells the
     * adapter to redraw.
     */
    private void syncDisplayItems(){
        List<ManageItem> allItems = fetchedItems;

        if( null == displayItems) {
            displayItems = new ArrayList<>();
        }
        else if( null != displayItems && displayItems.size()>0 ) {
            displayItems.clear();
        }
        displayItems.addAll(allItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(int direction) {
        super.onErrorBtnClick(direction);
        // Only direction 2 restarts from page 1; other directions are left to the base class.
        if(direction == 2){
            pageIndex = 1;
            if( null != fetchedItems && fetchedItems.size()>0 ){
                fetchedItems.clear();
            }
            loadItems();
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void doLoadMore(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // Unlike refresh, this keeps pageIndex and fetchedItems, so the next page is appended.
        loadItems();
    }

    @Override
    public void doRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Resets paging and drops loaded items so the reload starts from page 1.
        pageIndex = 1;
        if( null != fetchedItems && fetchedItems.size()>0 ){
            fetchedItems.clear();
        }
        loadItems();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Returning true consumes the long press even when no menu is shown.
        if( position < 0 || position >= fetchedItems.size() ){
            return true;
        }
        ManageItem assmbleItem = fetchedItems.get(position);
        if( null == assmbleItem ){
            return true;
        }
        int state = assmbleItem.state;
        // State 0 offers "上架" (menu id 103327); any other state offers "下架" (103326).
        final boolean shouldOnSale = (0==state);

        ToolbarPopupMenu moreMenu = new ToolbarPopupMenu(getActivity(), view, DefaultAssmbleFragment.this);
        // The item is attached to each entry and returns as itemData in onToolBarMenuClick.
        moreMenu.addItem(103324, "编辑",assmbleItem);
        moreMenu.addItem(shouldOnSale? 103327 : 103326, shouldOnSale?"上架" : "下架", assmbleItem);
        moreMenu.addItem(103325, "删除", assmbleItem);
        moreMenu.show();

        return true;
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object itemData, View popupView, View itemView) {
        // Dispatches on the ids set in onItemLongClick; unmatched ids do nothing.
        switch (itemId) {
            case 103324:
                editItem(itemData, popupView);
                break;
            case 103325:
                confirmDelete(itemData, popupView);
                break;
            case 103326:
                offShelf(itemData, popupView);
                break;
            case 103327:
                onShelf(itemData, popupView);
                break;
        }
    }

    private void offShelf(Object itemData, View itemView){
        if( null == itemData || !(itemData instanceof ManageItem) ){
            return;
        }
        ManageItem assmbleItem = (ManageItem) itemData;
        // Anything other than a ManageItem is ignored above, so only real items reach the PUT
        // /goods/{id}/offSale call.
        changeSaleState( assmbleItem.getId(), "offSale","下架成功");
    }

    private void onShelf(Object itemData, View itemView){
        if( null == itemData || !(itemData instanceof ManageItem) ){
            return;
        }
        ManageItem assmbleItem = (ManageItem) itemData;
        changeSaleState( assmbleItem.getId(), "onSale","上架成功");
    }

    /**
     * Sends PUT /goods/{id}/{actionName}. On success it shows successTitle and reloads from page
     * 1, so the item's new state is fetched from the server.
     */
    private void changeSaleState(long id, String actionName, final String successTitle){

        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + id+"/"+actionName)
                .tag(this)
                .cacheKey("/api/goods/")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if( !isStateOk() || null == response){
                    return ;
                }

                reloadWithToast(successTitle);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if( !isStateOk() ){
                    return ;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorType, String msg) {
                if( !isStateOk() ){
                    return ;
                }
                super.onFailure(errorType, msg);
            }

            @Override
            public void onFinish() {
                if( !isStateOk() ){
                    return ;
                }
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    /**
     * Same reset as doRefresh, preceded by a long toast.
     */
    private void reloadWithToast(String title){
        ToastUtil.show(getActivity(), title, Toast.LENGTH_LONG);

        pageIndex = 1;
        if( null != fetchedItems && fetchedItems.size()>0 ){
            fetchedItems.clear();
        }
        loadItems();
    }

    private void confirmDelete(Object itemData, View itemView){
        if( null == itemData || !(itemData instanceof ManageItem) ){
            return;
        }
        ManageItem assmbleItem = (ManageItem) itemData;
        DateUtil3.currentDate().getTime();
        long expireTime = assmbleItem.expireTime;
        int state = assmbleItem.state;

        // The popup carries the item through setData, and this fragment is its listener, so
        // confirming arrives in onLeftClick, which performs the delete.
        TipPopupHelper tipHelper = new TipPopupHelper();
        tipHelper.setData(assmbleItem);
        tipHelper.setWidth(DensityUtil3.dip2px(getActivity(),1000));
        tipHelper.setTitle("删除产品");
        tipHelper.setup(itemView, getActivity(), "产品信息，评论数据将被清空", "取消", "<font color='#FF364E'>删除</font>", this);
        tipHelper.show();
    }

    private void editItem(Object itemData, View itemView){
        if( null == itemData || !(itemData instanceof ManageItem) ){
            return;
        }
        ManageItem assmbleItem = (ManageItem) itemData;
        // expireTime is compared with currentDate().getTime(), so both must use the same time
        // unit.
        long currentTime = DateUtil3.currentDate().getTime();
        long expireTime = assmbleItem.expireTime;
        int state = assmbleItem.state;

        // State 0 can always be edited. A state of 0 or more can be edited while expireTime is
        // still in the future. A negative state, or one past its expiry, gets the tip instead. For
        // example, state 1 with expireTime before now shows the tip.
        if (0 == state) {
            openTemplateEditor(assmbleItem);
        } else if (state > -1 && expireTime > currentTime) {
            openTemplateEditor(assmbleItem);
        } else {
            showExpiredTip(itemView);
        }
    }

    
    /**
     * Picks the editor screen by goods template; MARKET and NORMAL share one. A null template, or
     * any other template, opens nothing.
     */
    private void openTemplateEditor(ManageItem assmbleItem){
        GoodsTemplate goodsTemplate = assmbleItem.getGoodsTemplate();
        if( null == goodsTemplate ){
            return ;
        }

        switch (goodsTemplate){
            case MARKET:
            case NORMAL:
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersAssembleFragment.class);
                break;
            case HOTEL:
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                break;
            case MEAL:
                BaseFragmentActivity.startFragment(getActivity(), ReleaseCollageFragment.class);
                break;
            default:
                break;
        }
    }

    private void showExpiredTip(View itemView){
        TipPopupHelper tipHelper = new TipPopupHelper();
        tipHelper.setWidth(DensityUtil3.dip2px(getActivity(),1000));
        // Only a close label is given, the second label is empty, and the listener is null, so
        // nothing is called back.
        tipHelper.setup(itemView, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>", "关闭","", null);
        tipHelper.show();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onLeftClick(Object userdata) {
        // Deletes only when given a ManageItem. onRightClick does nothing.
        if( null == userdata || !(userdata instanceof ManageItem) ){
            return;
        }
        ManageItem assmbleItem = (ManageItem) userdata;
        deleteItem(assmbleItem.getId());
    }

    private void deleteItem(long id){

        // Sends DELETE /goods/{id}, also passing id as a parameter. The cache key is per item, but
        // caching is off.
        DeleteRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + id)
                .tag(this)
                .cacheKey("/api/goods/" + id)
                .cacheMode(CacheMode.NO_CACHE);
        request.params("id",id, new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if( !isStateOk() || null == response){
                    return ;
                }

                // A successful delete resets paging and reloads from page 1 with a toast.
                reloadAfterDelete();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if( !isStateOk() ){
                    return ;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorType, String msg) {
                if( !isStateOk() ){
                    return ;
                }
                super.onFailure(errorType, msg);
            }

            @Override
            public void onFinish() {
                if( !isStateOk() ){
                    return ;
                }
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void reloadAfterDelete(){
        ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_LONG);

        pageIndex = 1;
        if( null != fetchedItems && fetchedItems.size()>0 ){
            fetchedItems.clear();
        }
        loadItems();
    }

    @Override
    public void onRightClick(Object userdata) {

    }

    /**
     * The id goes into the arguments, where onCreate reads it back, including after recreation.
     */
    public static DefaultAssmbleFragment newInstance(long storeId){
        DefaultAssmbleFragment assmbleFragment = new DefaultAssmbleFragment();
        Bundle args = new Bundle();
        assmbleFragment.pageIndex = 1;
        args.putLong("store_id", storeId);
        assmbleFragment.setArguments(args);
        return assmbleFragment;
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
