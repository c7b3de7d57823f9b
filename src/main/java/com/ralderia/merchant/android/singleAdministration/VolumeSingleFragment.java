/*
 * Shows a store's products in a list loaded page by page from the server, sorted by sell count,
 * with a long-press menu to edit, list, unlist or delete a product. Data flows from requestList
 * through handleListData into products, which sortAndRefresh sorts and copies into listItems, the
 * list the adapter shows. The refresh, load-more, error-retry and post-action reload paths all
 * share page, products and listGeneration, and each reload sets page to 1 and clears products
 * before calling requestList. Status changes and deletes go out as PUT and DELETE requests and, on
 * success, reload the whole list instead of editing it locally. onCreateMyView has to run before
 * any response arrives, because sortAndRefresh uses the adapter it creates.
 */
package com.ralderia.merchant.android.singleAdministration;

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
import com.ralderia.merchant.android.management.ManageItem;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.release.RelaseMealFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

public class VolumeSingleFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener, TipPopupHelper.TipListener {

    GridAdapter adapter;
    /**
     * Stays -1 until onCreate reads it from saved state or arguments, and is placed in the list
     * URL as is.
     */
    private long storeId = -1;
    /**
     * Holds every item from every page loaded since the last reset, in sorted order; long-press
     * positions index into this list.
     */
    private List<ManageItem> products = new ArrayList<ManageItem>();
    /**
     * Number of the next page to request; it only advances when a page comes back non-empty.
     */
    private int page = 1;
    /**
     * Bumped only by onRefresh, so responses to requests sent before a pull-to-refresh can be told
     * apart and dropped.
     */
    private int listGeneration = 0;
    /**
     * The adapter's backing list; sortAndRefresh clears and refills it in place so the adapter
     * sees the new contents.
     */
    ArrayList<ListItem> listItems = new ArrayList<>();

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the root view and listView, which must exist before the adapter is
        // attached.
        View rootView = super.onCreateMyView(inflater, container, savedInstanceState);
        adapter = new GridAdapter(getActivity(), listItems);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        return rootView;
    }

    /**
     * The store id goes into the arguments bundle so that onCreate can read it back, including
     * after the fragment is recreated.
     */
    public static VolumeSingleFragment newInstance(long storeId) {
        VolumeSingleFragment fragment = new VolumeSingleFragment();
        Bundle bundle = new Bundle();
        fragment.page = 1;
        bundle.putLong("store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is used only when it holds "store_id"; otherwise the arguments set by
        // newInstance are read.
        if (savedInstanceState == null || !savedInstanceState.containsKey("store_id")) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }

    @Override
    public void loadData() {
        requestList();
    }

    private void requestList() {
        if (!isStateOk())
            return;

        // GET for the store's goods with NO_CACHE, so every call goes to the network and never
        // reads a cached copy.
        GetRequest<CommonResponse<List<ManageItem>>> request = OkGo
                .<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId)
                .tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);
        // Sends the current page as "p"; the page number is only advanced later, in
        // handleListData.
        request.params("p", page);
        // Captures the generation at send time. For example, a request sent at generation 0
        // followed by a pull-to-refresh (generation 1) is ignored in onSuccess, so its items are
        // not appended to the freshly cleared list.
        final int generation = listGeneration;

        request.execute(new JsonCallback<CommonResponse<List<ManageItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ManageItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk() || response == null || generation != listGeneration)
                    return;
                // The data list may be null or empty; handleListData treats both as "no items".
                handleListData(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                if (!isStateOk())
                    return;
                super.onFailure(httpCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                // Runs after both success and failure, so the progress view and refresh animation
                // always end.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    /**
     * On page 1 it only ends the refresh. On later pages it ends load-more, or marks that no more
     * data exists when the page is empty, which stops further load-more prompts.
     */
    private void handleListData(List<ManageItem> data) {
        //以下是服务器数据返回回调响应的处理
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (data != null && data.size() > 0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        refreshLayout.finishRefresh();

        // Example: page 1 returns ten items, so page becomes 2. Page 2 then returns none, so page
        // stays 2 and the list is unchanged.
        if (data != null && data.size() > 0) {
            page++;
            products.addAll(data);
            sortAndRefresh();
        } else if (page <= 1) {
            // An empty first page still re-renders, so a list cleared by a reload shows as empty
            // and does not keep old rows.
            sortAndRefresh();
        }
    }

    private void sortAndRefresh() {
        // Highest sell count first
        Collections.sort(products, new Comparator() {
            // The raw Comparator takes Object arguments, so each one is cast to ManageItem;
            // products only ever holds ManageItem.
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySellCount((ManageItem) o1, (ManageItem) o2);
            }

            // Sorts in descending order. Ties return 0, and because Collections.sort is stable,
            // equal sell counts keep their arrival order; sell counts 5, 9, 5 become 9, 5, 5 with
            // the two 5s unchanged.
            public int compareBySellCount(ManageItem item1, ManageItem item2) {
                if (item1.sellCount > item2.sellCount) {
                    return -1;
                } else if (item1.sellCount == item2.sellCount) return 0;
                else {
                    return 1;
                }
            }
        });

        if (listItems == null) {
            listItems = new ArrayList<>();
        } else if (listItems != null && listItems.size() > 0) {
            listItems.clear();
        }
        // Copies products in sorted order, so adapter position n is products index n, which
        // onItemLongClick relies on.
        listItems.addAll(products);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Called back by TipPopupHelper with the object given to setData in onDeleteClick. Only a
     * ManageItem leads to a delete. The expiry tip passes a null listener, so it never
     * reaches here.
     */
    @Override
    public void onLeftClick(Object target) {
        if (target == null)
            return;
        if (target instanceof ManageItem) {
            ManageItem product = (ManageItem) target;
            deleteProduct(product.getId());
        } else {
            return;
        }
    }

    @Override
    public void onRightClick(Object target) {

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
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onErrorBtnClick(int index) {
        super.onErrorBtnClick(index);
        // Only index 2 restarts loading from the first page; other indexes just get the superclass
        // handling.
        if (index == 2) {
            page = 1;
            if (products != null && products.size() > 0)
                products.clear();
            requestList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        requestList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // The generation is bumped before the clear, so an in-flight response from before the
        // refresh cannot refill the list with stale rows.
        listGeneration++;
        page = 1;
        if (products != null && products.size() > 0)
            products.clear();
        requestList();
    }

    /**
     * Returns true on every path, so the long press is consumed even when the position is out of
     * range or the item is null.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ///开始 产品选项
        if (position < 0 || position >= products.size())
            return true;
        ManageItem item = products.get(position);
        if (item == null)
            return true;

        // State 0 counts as off shelf, so the middle menu entry offers to list the item. Any other
        // state offers to unlist it.
        boolean isOffShelf = item.state == 0 ? true : false;

        // Each menu entry carries the item itself, which comes back as obj in onToolBarMenuClick.
        ToolbarPopupMenu menu = new ToolbarPopupMenu(getActivity(), view, this);
        menu.addItem(103324, "编辑", item);
        menu.addItem(isOffShelf ? 103327 : 103326, isOffShelf ? "上架" : "下架", item);
        menu.addItem(103325, "删除", item);
        menu.show();
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object obj, View view1, View view2) {
        // The ids here must match those given to addItem in onItemLongClick; any other id is
        // ignored.
        switch (menuId) {
            case 103325:
                onDeleteClick(obj, view1);
                return;
            case 103324:
                onEditClick(obj, view1);
                return;
            case 103326:
                offShelf(obj, view1);
                return;
            case 103327:
                onShelf(obj, view1);
                return;
        }
    }

    /**
     * Only a ManageItem leads to a request; any other object does nothing.
     */
    private void offShelf(Object obj, View view1) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem product = (ManageItem) obj;
            changeSaleStatus(product.getId(), "offSale", "下架成功");
        } else {
            return;
        }
    }

    private void onShelf(Object obj, View view1) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem product = (ManageItem) obj;
            changeSaleStatus(product.getId(), "onSale", "上架成功");
        } else {
            return;
        }
    }

    /**
     * The type string becomes the last path segment, as in /goods/{id}/offSale. On success the
     * message is shown and the whole list is reloaded from page 1.
     */
    private void changeSaleStatus(long id, String type, String msg) {
        PutRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + id + "/" + type)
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
                if (!isStateOk() || response == null)
                    return;
                showMessageAndReload(msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                if (!isStateOk())
                    return;
                super.onFailure(httpCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    /**
     * Resets paging and the accumulated products before reloading, so the changed item's new state
     * comes from the server.
     */
    private void showMessageAndReload(String msg) {
        ToastUtil.show(getActivity(), msg, 1);
        page = 1;
        if (products != null && products.size() > 0)
            products.clear();
        requestList();
    }

    /**
     * Deletion is not sent here. The product is stored in the popup via setData and this fragment
     * is the listener, so the request only starts from onLeftClick after confirmation.
     */
    private void onDeleteClick(Object obj, View view1) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem product = (ManageItem) obj;
            long now = DateUtil3.currentDate().getTime();
            long expireTime = product.expireTime;
            int stateCode = product.state;
            TipPopupHelper helper = new TipPopupHelper();
            helper.setData(product);
            helper.setWidth(DensityUtil3.dp2px(getActivity(), 1000));
            helper.setup(view1, getActivity(), "产品信息，评论数据将被清空", "取消", "<font color='#FF364E'>删除</font>", this);
            helper.setTitle("删除产品");
            helper.show();
        } else {
            return;
        }
    }

    private void onEditClick(Object obj, View view1) {
        if (obj != null && obj instanceof ManageItem) {
            ManageItem product = (ManageItem) obj;
            long now = DateUtil3.currentDate().getTime();
            long expireTime = product.expireTime;
            int stateCode = product.state;

            // An off-shelf item (state 0) can be edited without any expiry check.
            if (stateCode == 0) {
                navigateToEditor(product);
                return;
            }
            // Any other item needs a state above -1 and an expiry time still in the future. For
            // example, state 1 with an expiry earlier than now, or state -1 at any time, shows the
            // tip instead of opening the editor.
            if (!(stateCode > -1 && expireTime > now)) {
                showExpiredTip(view1);
                return;
            }
            navigateToEditor(product);
        } else {
            return;
        }

    }

    /**
     * Chooses the editor screen from the item's template; a null template, or one not listed
     * below, does nothing.
     */
    private void navigateToEditor(ManageItem product) {
        GoodsTemplate template = product.getGoodsTemplate();
        if (template == null)
            return;

        switch (template) {
            case MEAL:
                BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
                return;
            case NORMAL:
            case MARKET:
                // Only these two templates pass arguments, namely the template's type name and
                // this fragment's storeId.
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class, OnlineRetailersFragment.createArguments(template.getTypeName(), storeId));
                return;
            case HOTEL:
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                return;
        }
    }

    /**
     * A single-button tip: the right button text is empty and the listener is null, so no click
     * comes back to this fragment.
     */
    private void showExpiredTip(View view1) {
        TipPopupHelper helper = new TipPopupHelper();
        helper.setup(view1, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>", "关闭", "", null);
        helper.setWidth(DensityUtil3.dp2px(getActivity(), 1000));
        helper.show();
    }

    /**
     * DELETE on /goods/{id}, with the id also sent as a parameter. On success the list reloads
     * from page 1.
     */
    private void deleteProduct(long id) {
        DeleteRequest<CommonResponse<Void>> request = OkGo
                .<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + id)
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
                if (!isStateOk() || response == null)
                    return;
                showDeleteSuccessAndReload();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                if (!isStateOk())
                    return;
                super.onFailure(httpCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    /**
     * Clears products so the deleted item cannot remain once the reload completes.
     */
    private void showDeleteSuccessAndReload() {
        ToastUtil.show(getActivity(), "删除成功", 1);
        page = 1;
        if (products != null && products.size() > 0)
            products.clear();
        requestList();
    }
}
