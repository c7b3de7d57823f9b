/*
 * Shows one store's goods in a grid with pull-to-refresh and load-more, and offers edit, on-sale,
 * off-sale and delete actions from a long-press menu. The store id comes from "store_id" in the
 * saved state or the arguments. loadGoods fetches one page by parameter p, and onGoodsLoaded
 * appends it to manageItems, advances pageIndex and copies the list into items, which the
 * GridAdapter shows. A refresh, the error button, a status change and a delete each reset
 * pageIndex to 1 and clear manageItems before reloading. Every network callback returns early when
 * isStateOk() is false.
 */
package com.ralderia.merchant.android.management;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.release.RelaseMealFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateUtil3;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.TipPopupHelper;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class DefaultFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener, TipPopupHelper.TipListener {

    /**
     * Created in onCreateMyView over items; refreshAdapter calls it, so it must exist before any
     * page arrives.
     */
    GridAdapter adapter;
    /**
     * All loaded pages in server order; long-press positions index into this list.
     */
    private List<ManageItem> manageItems = new ArrayList<>();
    private long storeId = -1;
    /**
     * The next page to request. When it is 1, the pending response replaces the list instead of
     * extending it.
     */
    private int pageIndex = 1;
    /**
     * The adapter keeps this exact instance, which is why refreshAdapter clears and refills it
     * instead of replacing it.
     */
    ArrayList<ListItem> items = new ArrayList<ListItem>();

    @Override
    public void loadData() {
        loadGoods();
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, parent, savedInstanceState);
        adapter = new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);

        return view;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        return null;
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
    public void onLeftClick(Object obj) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem dialogManageItem = (ManageItem) obj;
            deleteGoods(dialogManageItem.getId());
        }
    }

    @Override
    public void onRightClick(Object obj) {
    }

    @Override
    public void onErrorBtnClick(int type) {
        super.onErrorBtnClick(type);
        // Only error type 2 starts a full reload from page 1; other types are left to the base
        // class.
        if (type == 2){
            pageIndex = 1;
            if(manageItems!=null && manageItems.size()>0){
                manageItems.clear();
            }
            loadGoods();
        }
    }

    @Override
    public void doLoadMore(RefreshLayout refreshlayout) {
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // No reset here: pageIndex already points at the next page. After a first page of 10 items
        // it is 2, so p=2 is requested.
        loadGoods();
    }

    @Override
    public void doRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // The old rows stay visible until the response, because items is only rebuilt in
        // refreshAdapter.
        pageIndex = 1;
        if(manageItems!=null && manageItems.size()>0){
            manageItems.clear();
        }
        loadGoods();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // items mirrors manageItems in the same order, so grid positions map straight onto it.
        // While a reload is pending, manageItems is empty and every long press is consumed without
        // a menu.
        if (pos < 0 || pos >= manageItems.size()) {
            return true;
        }
        ManageItem manageItem = manageItems.get(pos);
        if (manageItem == null) {
            return true;
        }
        ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), view, this);
        // Each id added here is matched by a case in onToolBarMenuClick.
        popupMenu.addItem(103324, "编辑", manageItem);

        // The third entry toggles the state: state 0 gives newState 1 and id 103327 with "上架",
        // while any other state gives id 103326 with "下架".
        int newState = 0;
        if (manageItem.state == 0) {
            newState = 1;
        }

        popupMenu.addItem(newState == 0 ? 103326 : 103327, newState == 0 ? "下架" : "上架", manageItem);
        popupMenu.addItem(103325, "删除", manageItem);
        popupMenu.show();
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object obj, View anchor, View popupContentView) {
        // Ids without a case are ignored.
        switch (menuId) {
            case 103324:
                onEditClick(obj, anchor);
                break;
            case 103326:
                onOffSaleClick(obj, anchor);
                break;
            case 103327:
                onOnSaleClick(obj, anchor);
                break;
            case 103325:
                onDeleteClick(obj, anchor);
                break;
        }
    }

    private void onDeleteClick(Object obj, View anchor) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem dialogManageItem = (ManageItem) obj;
            long currentTime = DateUtil3.getInstance().getTime();
            long expireTime = dialogManageItem.expireTime;
            int state = dialogManageItem.state;

            // The item is attached with setData, and this fragment is the listener, so onLeftClick
            // receives the item and calls deleteGoods.
            TipPopupHelper dialog = new TipPopupHelper();
            dialog.setData(dialogManageItem);
            // The width is given in design px and converted to pixels for this screen.
            dialog.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
            dialog.setTitle("删除产品");
            String contentB = "产品信息，评论数据将被清空";
            dialog.setup(anchor, getActivity(), contentB, "取消", "<font color='#FF364E'>删除</font>", this);
            dialog.show();
        }
    }

    private void onEditClick(Object obj, View anchor) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem dialogManageItem = (ManageItem) obj;
            long currentTime = DateUtil3.getInstance().getTime();
            long expireTime = dialogManageItem.expireTime;
            int state = dialogManageItem.state;

            // State 0 can always be edited. A state of 1 or more can be edited only before
            // expireTime, so state 1 with an expireTime in the past, or any state below 0, shows
            // the unavailable dialog.
            if (state == 0) {
                openEditPage(dialogManageItem);
            } else if (state > -1 && expireTime > currentTime) {
                openEditPage(dialogManageItem);
            } else {
                showUnavailableDialog(anchor);
            }
        }
    }

    private void openEditPage(final ManageItem dialogManageItem) {
        GoodsTemplate goodsTemplate = dialogManageItem.getGoodsTemplate();
        // Items without a template open nothing.
        if (goodsTemplate == null) {
            return;
        }
        // Only the template class is passed to startFragment, not the item. Templates not listed
        // here open nothing.
        switch (goodsTemplate) {
            case MEAL:
                BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
                break;
            case HOTEL:
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                break;
            case NORMAL:
            case MARKET:
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class);
                break;
        }
    }

    private void onOnSaleClick(Object obj, View anchor) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem dialogManageItem = (ManageItem) obj;
            putGoodsStatus(dialogManageItem.getId(), "onSale", "上架成功");
        }
    }

    private void onOffSaleClick(Object obj, View anchor) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem dialogManageItem = (ManageItem) obj;
            putGoodsStatus(dialogManageItem.getId(), "offSale", "下架成功");
        }
    }

    private void showUnavailableDialog(View anchor) {
        TipPopupHelper dialog = new TipPopupHelper();
        dialog.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
        String content = "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>";
        // With an empty second label and a null listener, this dialog can only be closed.
        dialog.setup(anchor, getActivity(), content, "关闭", "", null);
        dialog.show();

    }

    private void putGoodsStatus(long id, String status, final String msg) {
        // The status is sent in the path as "onSale" or "offSale". CacheMode.NO_CACHE keeps the
        // cache key from being read or written.
        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + id + "/" + status)
                .tag(this)
                .cacheKey("/api/goods/")
                .cacheMode(CacheMode.NO_CACHE);

        // onStart shows progress, and onFinish hides it and ends the refresh, whether the call
        // succeeded or failed.
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // A successful change reloads the whole list from page 1, so the item's new
                    // state comes from the server.
                    showToastAndReload(msg);
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void showToastAndReload(String msg) {
        ToastUtil.showToast(getActivity(), msg, 1);
        pageIndex = 1;
        // The list is only cleared here; the grid keeps its rows until refreshAdapter runs on the
        // reply.
        if(manageItems!=null && manageItems.size()>0){
            manageItems.clear();
        }
        loadGoods();
    }

    private void loadGoods() {
        // This guard skips the request entirely when the fragment state check fails, so no page is
        // requested then.
        if (!isStateOk()) {
            return;
        }
        // storeId is -1 when no "store_id" was supplied, and that value goes into the path as is.
        GetRequest<CommonResponse<List<ManageItem>>> request = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId)
                .tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);

        // p is the 1-based page currently held in pageIndex.
        request.params("p", pageIndex);

        request.execute(new JsonCallback<CommonResponse<List<ManageItem>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<ManageItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    List<ManageItem> manageItems = response.body().data;
                    // A null data list is handled like an empty page by onGoodsLoaded.
                    onGoodsLoaded(manageItems);
                }
            }

            @Override
            public void onError(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void onGoodsLoaded(List<ManageItem> newManageItems) {


        // A first page only ends the refresh. A later page ends load-more, and marks the end of
        // the data when it comes back null or empty.
        if (pageIndex == 1){
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        }else{
            if (newManageItems != null && newManageItems.size() > 0){
                refreshLayout.finishLoadMore();
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        refreshLayout.finishRefresh();
        if (newManageItems != null && newManageItems.size() > 0) {

            // pageIndex advances only for a non-empty page, so the next load-more asks for the
            // following page.
            pageIndex += 1;

            // a null entry discards the whole page
            for (ManageItem newManageItem : newManageItems) {
                if (newManageItem == null) {
                    return;
                }
            }

            manageItems.addAll(newManageItems);

            refreshAdapter();
        } else {
            // An empty page leaves pageIndex unchanged, so the next load-more asks for the same
            // page again. It still calls refreshAdapter, so an empty page 1 leaves the grid empty.
            int page = pageIndex;
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // The grid is rebuilt from the full manageItems list each time, not extended with only the
        // new page.
        List<ManageItem> tempItems = manageItems;
        if (items == null){
            items = new ArrayList<ListItem>();
        } else if (items != null && items.size() > 0){
            items.clear();
        }
        items.addAll(tempItems);
        adapter.notifyDataSetChanged();
    }

    public static DefaultFragment newInstance(long storeId) {
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        // pageIndex is set before the fragment is attached, so the first load requests page 1.
        fragment.pageIndex = 1;
        args.putLong("store_id", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state bundle, when present, is read instead of the arguments. If that bundle has
        // no "store_id", the arguments are read instead.
        Bundle data = savedInstanceState;
        // For example, a restored bundle that holds "store_id" 42 wins over the arguments, and a
        // bundle without that key falls back to the arguments.
        if (data == null || !data.containsKey("store_id")) {
            data = this.getArguments();
        }
        if (data != null) {
            // A missing key gives -1, the same as the field's initial value.
            this.storeId = data.getLong("store_id", -1);
        }
    }

    private void deleteGoods(long id) {
        // The id is sent both in the path and as the "id" parameter. The cache key is per id but
        // unused under NO_CACHE.
        DeleteRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + id)
                .tag(this)
                .cacheKey("/api/goods/" + id)
                .cacheMode(CacheMode.NO_CACHE);
        request.params("id", id);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // Any non-null response counts as a deletion and triggers the toast and a
                    // reload from page 1.
                    reloadAfterDelete();
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void reloadAfterDelete() {
        // The reload resets paging the same way as doRefresh, so the deleted item drops out of the
        // grid when page 1 returns.
        ToastUtil.showToast(getActivity(), "删除成功", 1);
        pageIndex = 1;
        if(manageItems!=null && manageItems.size()>0){
            manageItems.clear();
        }
        loadGoods();
    }
}
