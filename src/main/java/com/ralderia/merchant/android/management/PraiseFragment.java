/*
 * Loads a store's goods page by page from /goods/store/{storeId}, collects them in goodsList,
 * sorts them, and copies them into displayList, which backs the GridAdapter. A long press opens a
 * popup menu, and onToolBarMenuClick routes each choice to edit, put on sale, take off sale or
 * delete. After a state change or a delete succeeds, the fragment resets page to 1, clears
 * goodsList and reloads from the start. Every network callback returns early unless isStateOk
 * reports true, so nothing touches the views after that check fails.
 */
package com.ralderia.merchant.android.management;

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

/**
 * Lists a store's goods sorted by score and lets the merchant edit, put on/off sale or delete them.
 */

public class PraiseFragment extends BaseListFragment implements
        AdapterView.OnItemLongClickListener,
        ToolbarPopupMenu.OnToolbarMenuClickListener,
        TipPopupHelper.TipListener{
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);
        // The adapter keeps the displayList reference, so sortAndRefresh changes that same list in
        // place instead of replacing it.
        adapter = new GridAdapter(getActivity(), displayList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes goodsList directly. This works because goodsList is sorted in place
        // and displayList is copied from it in the same order.
        if (position < 0 || position >= goodsList.size()) {
            return true;
        }
        ManageItem item  = goodsList.get(position);
        if (item != null) {
            // A state of 0 offers 上架 (put on sale) under 103327, which maps to putOnSale. Any
            // other state offers 下架 under 103326, which maps to takeOffSale. For example, state 1
            // shows 下架 and a click on it calls takeOffSale.
            String menuName = item.state ==0 ? "上架" : "下架";
            int menudId  = item.state == 0 ? 103327 : 103326;
            ToolbarPopupMenu toolbarMenu = new ToolbarPopupMenu(getActivity(), view, this);
            toolbarMenu.addItem(103324, "编辑", item);
            toolbarMenu.addItem(menudId, menuName, item);
            toolbarMenu.addItem(103325, "删除", item);
            toolbarMenu.show();
        }

        return true;
    }
    private List<ManageItem> goodsList = new ArrayList<>();
    /**
     * Stays -1 unless onCreate finds store_id in the saved state or the arguments.
     */
    private long storeId = -1;
    /**
     * 1-based number of the next page to request. It rises only after a page arrives with items.
     */
    private int page = 1;
    GridAdapter adapter;
    ArrayList<ListItem> displayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved-state Bundle takes precedence over the arguments set by newInstance.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            storeId = args.getLong("store_id", -1);
        }
    }

    @Override
    public void loadData() {
        requestGoods();
    }
    private void requestGoods() {
        if (!isStateOk() ) {
            return;
        }
        GetRequest request = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL +"/goods/store/" + storeId)
                .tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);
        // The page number is sent as query parameter p. Load-more reuses whatever value
        // onGoodsLoaded left in page.
        request.params("p", page);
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
                    // Only the response object is checked for null before body().data is read. The
                    // data itself may be null or empty, and onGoodsLoaded handles that.
                    onGoodsLoaded(response.body().data);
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
            public void onFailure(int code, String reason) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, reason);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // OkGo calls onFinish after both success and error, so the progress view and
                // refresh state are cleared either way.
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }
        });

    }
    private void onGoodsLoaded(List<ManageItem> data) {
        // On page 1 the pull-to-refresh is closed. On later pages, an empty result marks load-more
        // as having no more data. For example, page 1 returns 10 items and page becomes 2; if page
        // 2 then returns 0 items, finishLoadMoreWithNoMoreData runs and page stays 2.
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
        if (data != null && data.size() > 0) {
            page ++;
            // If any item on the page is null, the method returns and none of that page is added.
            // The page counter has already been advanced by then.
            for (ManageItem item: data) {
                if (item == null) {
                    return;
                }
            }
            goodsList.addAll(data);
            sortAndRefresh();
        }else {
            // An empty first page still runs sortAndRefresh so that the cleared list reaches the
            // adapter.
            if (page == 1) {
                sortAndRefresh();
            }
        }

    }
    private void sortAndRefresh() {
        // This is an alias, not a copy, so goodsList itself is reordered.
        List<ManageItem> goods = goodsList;
        // highest score first
        Collections.sort(goods, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((ManageItem) lhs, (ManageItem) rhs);
            }

            public int compareItems(ManageItem lhs, ManageItem rhs) {
                // Returning -1 when lhs scores higher gives descending order. Equal scores return
                // 0, and Collections.sort is stable, so those items keep their arrival order. For
                // example, scores 3, 5a, 5b sort to 5a, 5b, 3.
                if (lhs.score > rhs.score) {
                    return -1;
                }
                if (lhs.score == rhs.score) {
                    return 0;
                }
                return 1;
            }
        });
        if (displayList == null) {
            displayList = new ArrayList<>();
        }
        else if(displayList != null && displayList.size() > 0) {
            displayList.clear();
        }

        // ManageItem entries go into the ListItem list, so each sort rebuilds the whole display
        // from goodsList.
        displayList.addAll(goods);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onErrorBtnClick(int code) {
        super.onErrorBtnClick(code);
        // Only the retry code resets paging and reloads from the first page. Other codes go only
        // to the superclass.
        if (code == RETRY_TO_LOAD_GOOGS) {
            page = 1;
            if (goodsList != null && goodsList.size() > 0) {
                goodsList.clear();
            }
            requestGoods();
        }
    }
    private static final int RETRY_TO_LOAD_GOOGS = 2;


    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore" );
        // Does not change page, because onGoodsLoaded has already moved it past the last loaded
        // page.
        requestGoods();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh" );
        // Resets to the first page and drops the collected items so that the reload does not
        // append duplicates.
        page = 1;
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.clear();
        }
        requestGoods();
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object tag, View anchor, View item) {
        // These ids are the ones added to the menu in onItemLongClick. Any other id is ignored.
        switch (itemId) {
            case 103324 :
                editGoods(tag, anchor);
                break;
            case 103325 :
                confirmDelete(tag, anchor);
                break;
            case 103326 :
                takeOffSale(tag, anchor);
                break;
            case 103327 :
                putOnSale(tag, anchor);
                break;
            default :
                break;

        }

    }
    private void takeOffSale(Object tag, View anchor) {
        if (tag != null && tag instanceof ManageItem) {
            ManageItem item = (ManageItem)tag;
            // The PUT goes to /goods/{id}/offSale, and the given text is shown only on success.
            changeGoodsState(item.getId(), "offSale", "下架成功");
        }
    }
    private void putOnSale(Object tag, View anchor) {
        if (tag != null && tag instanceof ManageItem) {
            ManageItem item = (ManageItem)tag;
            changeGoodsState(item.getId(), "onSale", "上架成功");
        }
    }
    /**
     * successTip is final so that the anonymous callback can read it. Success reloads the list
     * through onStateChanged.
     */
    private void changeGoodsState(long id, String subUrl, final String successTip) {
        PutRequest request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL +"/goods/" + id + "/" +subUrl)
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
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    onStateChanged(successTip);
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
            public void onFailure(int code, String reason) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, reason);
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

private void onStateChanged(String successTip) {
   ToastUtil.show(getActivity(), successTip, Toast.LENGTH_LONG);
    // The list reloads from page 1 so that the changed state and the resulting order come from the
    // server.
    page = 1;
    if (goodsList != null && goodsList.size() > 0) {
        goodsList.clear();
    }
    requestGoods();
}

    private void confirmDelete(Object tag, View anchor) {
        if (tag != null && tag instanceof ManageItem) {
            ManageItem item = (ManageItem) tag;
            long currentTime = DateUtil3.getInstance().getTime();
            long expireTime  = item.expireTime;
            int state = item.state;
            // The item is stored as the popup's data, and this fragment is the listener, so the
            // popup's choice returns to onLeftClick or onRightClick with the item as the tag.
            TipPopupHelper helper = new TipPopupHelper();
            helper.setData(item);
            helper.setTitle("删除产品");
            // 500*2 dip is converted to pixels for the popup width.
            helper.setWidth(DensityUtil3.dipToPx(getActivity(), 500*2));
            // The delete label is wrapped in a font tag, so the popup presumably renders this text
            // as HTML.
            helper.setup(anchor, getActivity(), "产品信息，评论数据将被清空", "取消", "<font color='#FF364E'>" + "删除" + "</font>", this);
            helper.show();
        }
    }
    private void editGoods(Object tag, View anchor) {
        if (tag != null && tag instanceof ManageItem) {
            ManageItem item = (ManageItem) tag;
            long currentTime = DateUtil3.getInstance().getTime();
             long expireTime  = item.expireTime;
             int state = item.state;
             // State 0 is always editable. Any other state is editable only if it is above -1 and
             // expireTime is later than the current time from DateUtil3. For example, state 1 with
             // an expireTime before now shows the tip, and so does any negative state.
             if (state == 0){
                 openEditor(item);
             }else if (state > -1 && expireTime > currentTime){
                 openEditor(item);
             } else {
                showExpiredTip(anchor);
            }

        }
    }
    private void openEditor(ManageItem item) {
        GoodsTemplate template = item.getGoodsTemplate();
        // With no template, nothing opens.
        if (template == null) {
            return ;
        }
        switch (template) {
            case MEAL :
                BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
                break;
            case HOTEL :
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                break;
            case MARKET :
            // MARKET and NORMAL goods share the same editor fragment.
            case NORMAL :
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class);
                break;
            default:
                break;
        }
    }
    private void showExpiredTip(View anchor) {
        TipPopupHelper helper = new TipPopupHelper();
        helper.setWidth(DensityUtil3.dipToPx(getActivity(), 500*2));
        // The tip has only a close button and a null listener, so closing it triggers no callback.
        helper.setup(anchor, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>", "关闭", "", null);
        helper.show();
    }


    public static PraiseFragment newInstance(long storeId) {
        PraiseFragment fragment = new PraiseFragment();
        Bundle args = new Bundle();
        fragment.page = 1;
        // onCreate reads store_id back from these arguments.
        args.putLong("store_id", storeId);
        fragment.setArguments(args);
        return fragment;
    }


    // delete confirmed in the tip popup
    @Override
    public void onLeftClick(Object tag) {
        if (tag != null && tag instanceof ManageItem) {
            ManageItem item =  (ManageItem) tag;
            // Sends the DELETE for the item that confirmDelete attached to the popup.
            deleteGoods(item.getId());
        }
    }

    /**
     * The other popup button does nothing, so choosing it leaves the item unchanged.
     */
    @Override
    public void onRightClick(Object tag) {

    }

    private void deleteGoods(long id) {
        DeleteRequest request = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL +"/goods/" + id)
                .tag(this)
                .cacheKey("/api/goods/" + id)
                .cacheMode(CacheMode.NO_CACHE);
        // The id appears both in the path and as an id parameter.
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
                    onDeleteSucceeded();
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
            public void onFailure(int code, String reason) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, reason);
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
    private void onDeleteSucceeded() {
      ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_LONG);
        // After a delete, the list reloads from page 1 because the sort positions of the remaining
        // items may have changed.
        page = 1;
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.clear();
        }
        requestGoods();
    }
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Enabling load-more is what makes the list call doLoadMore.
        return true;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        return null;
    }

}
