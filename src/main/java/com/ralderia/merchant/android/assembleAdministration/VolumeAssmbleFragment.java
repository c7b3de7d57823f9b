/*
 * Shows one store's goods as a paged grid ordered by sales count, highest first, and lets the
 * merchant edit an item, move it on or off sale, or delete it from a long-press menu.
 * fetchStoreGoods requests page pageIndex, and handleGoodsPage appends the result to goodsItems.
 * refreshList then re-sorts goodsItems and copies it into displayItems, the list the adapter
 * draws. Pull-to-refresh, the retry button, and every successful state change or delete set
 * pageIndex back to 1 and clear goodsItems before fetching again, so the list is rebuilt from the
 * first page. storeId comes from the "store_id" entry of the saved state or arguments and stays -1
 * when that entry is absent. Every network callback checks isStateOk before it touches the view.
 */
package com.ralderia.merchant.android.assembleAdministration;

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
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersAssembleFragment;
import com.ralderia.merchant.android.release.ReleaseCollageFragment;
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

/**
 * 商家拼团商品列表，按销量排序
 * 长按商品可进行编辑、上架/下架、删除操作
 */
public class VolumeAssmbleFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener,
        ToolbarPopupMenu.OnToolbarMenuClickListener,TipPopupHelper.TipListener{
    /**
     * 商家ID
     */
    private long storeId = -1;
    /**
     * Holds every page fetched since the last reset and is what refreshList sorts. Only the reset
     * paths clear it, so load-more keeps adding to it.
     */
    private List<ManageItem> goodsItems = new ArrayList<>();
    /**
     * The 1-based page number sent as "p" on the next fetch. It only advances after a non-empty
     * page: if pages 1 and 2 both return items it becomes 3, and an empty page 3 leaves it at 3.
     */
    private int pageIndex = 1;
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
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        return null;
    }

    GridAdapter adapter;
    /**
     * This same list object is handed to the adapter, so refreshList empties and refills it in
     * place instead of replacing it.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateMyView(inflater, container, savedInstanceState);
        // listView is used only after super.onCreateMyView has returned, and the adapter built
        // here must exist before any fetched page reaches refreshList, which calls
        // adapter.notifyDataSetChanged.
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        return v;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins when present. On first creation the arguments written by newInstance
        // are read instead.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // getLong falls back to -1 when "store_id" is missing.
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }
    @Override
    public void loadData() {
        fetchStoreGoods();
    }
    /**
     * 获取商家商品
     */
    private void fetchStoreGoods() {
        // Skips the request entirely when the fragment is not in a usable state, so no progress
        // view is shown.
        if (!isStateOk()) {
            return;
        }
        // NO_CACHE makes every page come from the network. tag(this) ties the request to this
        // fragment in OkGo.
        GetRequest<CommonResponse<List<ManageItem>>> request = OkGo.
                <CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId).
                tag(this).cacheKey("store").cacheMode(CacheMode.NO_CACHE);
        request.params("t", "gb");
        // Sends the current pageIndex as the page to load. The value is only changed later, in
        // handleGoodsPage.
        request.params("p", pageIndex);
        request.execute(new JsonCallback<CommonResponse<List<ManageItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ManageItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // data may be null or empty; handleGoodsPage treats both as a page with no items.
                handleGoodsPage(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int tipType, String message) {
                if (!isStateOk()) return;
                super.onFailure(tipType, message);
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure alike, so the progress view and refresh
                // state are cleared either way.
                if (!isStateOk()) return;
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }
    private void handleGoodsPage(List<ManageItem> page) {
        // On page 1 only the refresh animation ends. On later pages an empty result marks
        // load-more as finished with no more data. For example, pageIndex 3 with an empty list
        // calls finishLoadMoreWithNoMoreData.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (page != null && page.size()>0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();

        if (page != null && page.size() > 0) {
            // Advancing only on items means a later load-more asks for the same page again.
            pageIndex++;
        } else {
            int currentPage = pageIndex;
        }
        if(page != null && page.size()>0){
            // Pages are appended in arrival order and only reordered by the sort in refreshList.
            goodsItems.addAll(page);
        }
        refreshList();
    }
    private void refreshList() {
        // The whole accumulated list is sorted on each call, so an item from page 2 with more
        // sales moves above items from page 1.
        List<ManageItem> items = goodsItems;
        //sort by sellCount, descending
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareBySales((ManageItem) o1, (ManageItem) o2);
            }
        });
        if (displayItems == null) {
            displayItems = new ArrayList<ListItem>();
        } else if (displayItems != null && displayItems.size() > 0) {
            displayItems.clear();
        }
        // ManageItem must be a ListItem for this copy to compile. displayItems is only the
        // adapter's view of goodsItems.
        displayItems.addAll(items);
        // Required after the in-place refill, or the grid keeps showing the old rows.
        adapter.notifyDataSetChanged();

    }

    /** The ranking of refreshList; PraiseAssmbleFragment ranks by score instead. */
    protected int compareBySales(ManageItem t1, ManageItem t2) {
        // Returns -1 when t1 sold more, so it sorts first. With sellCount 50 and 20 the result is
        // -1 and the 50-sale item leads; with 20 and 50 it is 1.
        if (t1.sellCount > t2.sellCount) {
            return -1;
        } else if (t1.sellCount == t2.sellCount) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onErrorBtnClick(int btnIndex) {
        super.onErrorBtnClick(btnIndex);
        // Only button index 2 reloads from page 1. Other indices are handled by the superclass
        // call alone.
        if (btnIndex == 2) {
            pageIndex = 1;
            if(goodsItems != null && goodsItems.size()>0){
                goodsItems.clear();
            }
            fetchStoreGoods();
        }
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // Leaves pageIndex as the last non-empty page set it, so this fetches the next page.
        fetchStoreGoods();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Refresh restarts paging and drops the accumulated items before fetching page 1.
        pageIndex = 1;
        if(goodsItems != null && goodsItems.size()>0){
            goodsItems.clear();
        }
        fetchStoreGoods();
    }
    public static VolumeAssmbleFragment newInstance(long storeId) {
        VolumeAssmbleFragment fragment = new VolumeAssmbleFragment();
        Bundle bundle = new Bundle();
        fragment.pageIndex = 1;
        // onCreate reads this key back into storeId.
        bundle.putLong("store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Positions index displayItems, the rows the adapter shows. refreshList fills displayItems
     * with ManageItem entries from goodsItems in sorted order.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes every displayed row is a ManageItem, which holds because refreshList copies only
        // goodsItems into displayItems.
        ManageItem item = (ManageItem) displayItems.get(position);
        if(item == null) return true;
        boolean isOffSale;
        int state = item.state;
        // Only state 0 counts as off sale and offers the put-on-sale entry. Any other state offers
        // take-off instead.
        isOffSale = state == 0;
        ToolbarPopupMenu showPopupMenu = new ToolbarPopupMenu(getActivity(), view, this);
        // The item rides along with each menu entry and comes back as data in onToolBarMenuClick.
        // The ids must match the cases there.
        showPopupMenu.addItem(103324, "编辑", item);
        showPopupMenu.addItem(isOffSale ? 103327 : 103326, isOffSale ? "上架" : "下架", item);
        showPopupMenu.addItem(103325, "删除", item);
        showPopupMenu.show();
        return true;
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object data, View v, View menuItemView) {
        // Ids not listed here fall through and do nothing.
        switch (itemId) {
            case 103324:
                edit(data, v);
                break;
            case 103325:
                confirmDelete(data, v);
                break;
            case 103326:
                takeOffShelf(data, v);
                break;
            case 103327:
                putOnShelf(data, v);
                break;
        }
    }

    /**
     * 从货架上撤下来
     * @param data
     * @param v
     */
    private void takeOffShelf(Object data, View v) {
        if (data == null || !(data instanceof ManageItem)) return;
        ManageItem item = (ManageItem) data;
        // Sends the "offSale" path segment, and the toast text is shown only after the server
        // accepts it.
        requestStateChange(item.getId(), "offSale", "下架成功");

    }
    /**
     * 上架
     * @param data
     * @param v
     */
    private void putOnShelf(Object data, View v) {
        if (data == null || !(data instanceof ManageItem)) return;
        ManageItem item = (ManageItem) data;
        requestStateChange(item.getId(), "onSale", "上架成功");
    }
    /**
     * 调用接口改变商品状态
     * @param gid
     * @param state
     * @param msg
     */
    private void requestStateChange(long gid, String state,final String msg) {
        // The new state is carried in the URL path as /goods/{gid}/{state}; no parameters are
        // added.
        PutRequest<CommonResponse<Void>> putRequest = OkGo.
                <CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + gid + "/" + state).
                tag(this).cacheKey("/api/goods/").cacheMode(CacheMode.NO_CACHE);
        putRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // A successful change reloads the list from page 1 so the item's new state and
                // position show up.
                onStateChanged(msg);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int tipType, String message) {
                if (!isStateOk()) return;
                super.onFailure(tipType, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }
    private void onStateChanged(String tip) {
        ToastUtil.show(getActivity(), tip, 1);
        // Same reset as doRefresh: page 1, empty goodsItems, then a fresh fetch.
        pageIndex=1;
        if(goodsItems != null && goodsItems.size()>0){
            goodsItems.clear();
        }
        fetchStoreGoods();
    }
    /**
     * 弹出框确认是否删除
     * @param data
     * @param view
     */
    private void confirmDelete(Object data, View view) {
        if (data == null || !(data instanceof ManageItem)) return;
        ManageItem item = (ManageItem) data;
        long time = DateUtil3.currentDate().getTime();
        long deadline = item.expireTime;
        int state = item.state;
        TipPopupHelper helper = new TipPopupHelper();
        // Attaching the item here is what lets onLeftClick know which goods to delete, since the
        // fragment itself is passed as the listener.
        helper.setData(item);
        // The requested width is 1000 dp, converted to pixels for the current screen.
        helper.setWidth(DensityUtil3.dp2px(getActivity(),1000));
        helper.setTitle("删除产品");
        helper.setup(view,getActivity(),"产品信息，评论数据将被清空","取消",
                "<font color='#FF364E'>删除</font>", this);
        helper.show();
    }
    /**
     * 编辑操作,需要根据商品状态具体判断
     * 下架商品可以编辑
     * 上架商品在有效期之内可以编辑
     * 其余商品不能编辑,弹出提示
     * @param data
     * @param v
     */
    private void edit(Object data, View v) {
        if (data == null || !(data instanceof ManageItem)) return;
        ManageItem item = (ManageItem) data;
        long time = DateUtil3.currentDate().getTime();
        long deadline = item.expireTime;
        int state = item.state;
        // State 0 can always be edited. Other states need state >= 0 and an expireTime strictly
        // after now. For example, state 1 with expireTime an hour ahead opens the editor, while
        // expireTime equal to the current time shows the tip.
        if(state == 0){//下架商品可以操作编辑
            openEditPage(item);
        }else {//上架商品 同时还必须是在有效期之内
            if(state <= -1 || deadline<=time){//过期商品不能编辑
                showExpiredTip(v);
            }else {
                openEditPage(item);
            }
        }
    }

    private void openEditPage(ManageItem item) {
        GoodsTemplate model = item.getGoodsTemplate();
        // Items without a template open nothing.
        if(model == null) return;
        // MEAL opens ReleaseCollageFragment, HOTEL opens ChamberFragment, and NORMAL and MARKET
        // both open OnlineRetailersAssembleFragment. Any other template opens no page.
        switch (model){
            case MEAL:
                BaseFragmentActivity.startFragment(getActivity(), ReleaseCollageFragment.class);
                break;
            case HOTEL:
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                break;
            case NORMAL:
            case MARKET:
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersAssembleFragment.class);
                break;
        }
    }

    /**
     * 过期商品,不能编辑、删除
     * @param itemView
     */
    private void showExpiredTip(View itemView) {
        TipPopupHelper helper = new TipPopupHelper();
        helper.setWidth(DensityUtil3.dp2px(getActivity(),1000));
        // A null listener means taps on this popup never call back into onLeftClick or
        // onRightClick.
        helper.setup(itemView,getActivity(),"商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>","关闭",
                "", null);
        helper.show();
    }

    @Override
    public void onLeftClick(Object data) {
        // This deletes the item attached in confirmDelete. Anything that is not a
        // ManageItem is ignored.
        if (data == null || !(data instanceof ManageItem)) return;
        ManageItem item = (ManageItem) data;
        deleteGoods(item.getId());
    }

    @Override
    public void onRightClick(Object data) {
    }

    /**
     * 删除商品
     * @param gid
     */
    private void deleteGoods(long gid) {
        // Sends DELETE to /goods/{gid} and also passes the same id as the "id" parameter. The
        // cache key includes gid, so each item has its own key.
        DeleteRequest<CommonResponse<Void>> commentRequest = OkGo.
                <CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + gid).
                tag(this).cacheKey("/api/goods/" + gid).cacheMode(CacheMode.NO_CACHE);
        commentRequest.params("id", gid);
        commentRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // Only a successful, non-null response reloads the list. Errors are left to the
                // JsonCallback superclass.
                refreshAfterDelete();
            }
            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int tipType, String message) {
                if (!isStateOk()) return;
                super.onFailure(tipType, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });
    }
    private void refreshAfterDelete() {
        ToastUtil.show(getActivity(), "删除成功", 1);
        // Resets paging the same way as onStateChanged, so the deleted item disappears once page 1
        // is fetched again.
        pageIndex=1;
        if(goodsItems != null && goodsItems.size()>0){
            goodsItems.clear();
        }
        fetchStoreGoods();
    }
}
