/*
 * Shows one store's products in a grid, sorted by score from highest to lowest, with
 * pull-to-refresh and paged load-more. loadProducts fetches the page held in pageNumber.
 * showProducts appends each non-empty page to products, advances the page and calls
 * sortByScoreAndRefresh, which sorts products in place and copies it into productList, the list
 * behind the adapter. A long press opens a popup menu to edit, toggle sale status or delete, and
 * deleting goes through a confirmation tip that calls back onLeftClick. Refresh, the error button,
 * a successful delete and a status change all set pageNumber to 1, clear products and reload from
 * the first page.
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

/***
 * 好评单品界面，支持上拉加载、下拉刷新
 */
public class PraiseSingleFragment extends BaseListFragment
        implements AdapterView.OnItemLongClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener, TipPopupHelper.TipListener {


    /*参数键：商户ID*/
    public static final String STORE_ID = "store_id";


    /*商户ID*/
    private long storeId = -1;


    /*商品集合*/
    private List<ManageItem> products = new ArrayList<>();


    /*页码*/
    private int pageNumber = 1;


    /*适配器*/
    GridAdapter productAdapter;
    /**
     * Backs productAdapter; sortByScoreAndRefresh clears and refills this same instance, so its
     * order always mirrors products.
     */
    ArrayList<ListItem> productList = new ArrayList<>();


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);

        // The adapter must exist before any load result arrives, because sortByScoreAndRefresh
        // calls notifyDataSetChanged on it.
        productAdapter = new GridAdapter(getActivity(), productList);
        listView.setAdapter(productAdapter);
        listView.setOnItemLongClickListener(this);

        return view;
    }


    /**
     * 初始化
     *
     * @param storeId 商户ID
     * @return PraiseSingleFragment
     */
    public static PraiseSingleFragment newInstance(long storeId) {
        PraiseSingleFragment fragment = new PraiseSingleFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(STORE_ID, storeId);
        fragment.pageNumber = 1;
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the creation arguments; storeId stays -1 when neither
        // bundle holds the key.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong(STORE_ID, -1);
        }

    }


    @Override
    public void loadData() {
        // 加载商品页面
        loadProducts();
    }


    /**
     * 加载商品信息
     */
    private void loadProducts() {
        // The callbacks below repeat this check, so a response that arrives after the check fails
        // touches no views.
        if (!isStateOk()) {
            return;
        }
        // The store id goes into the path and the page into the "p" parameter; storeId 42 on page
        // 3 requests BASE_URL + "/goods/store/42" with p=3.
        GetRequest<CommonResponse<List<ManageItem>>> request = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId).tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);

        // pageNumber only advances after a non-empty page, so after an empty page the next
        // load-more asks for the same page again.
        request.params("p", pageNumber);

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
                if (response == null) {
                    return;
                }
                // data may be null; showProducts treats null the same as an empty page.
                showProducts(response.body().data);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<List<ManageItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs after both success and failure, so progress and the refresh animation end
                // either way.
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });

    }


    /**
     * 展示商品信息
     *
     * @param list 商品数据
     */
    private void showProducts(List<ManageItem> list) {

        // Page 1 means the response is for a first load or refresh; on later pages an empty or
        // null result tells the layout that there is nothing more to load.
        if (pageNumber == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (list != null && list.size() > 0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();


        // Example: page 1 returns 10 items, so products holds 10 and pageNumber becomes 2; page 2
        // then returns none, so products and pageNumber stay as they are and load-more is marked
        // finished.
        if (list != null && list.size() > 0) {
            pageNumber++;
            products.addAll(list);
            sortByScoreAndRefresh();
            return;
        }
        // An empty first page still pushes the empty products list to the adapter, which clears
        // the grid after a refresh; an empty later page leaves the grid untouched.
        if (pageNumber == 1) {
            sortByScoreAndRefresh();
        }

    }

    /**
     * sortList is the products list itself, not a copy, so the sort reorders products and keeps
     * long-press positions valid against it.
     */
    private void sortByScoreAndRefresh() {
        List<ManageItem> sortList = products;

        Collections.sort(sortList, new Comparator() {//技巧：匿名内部类，自定义比较规则
            @Override
            public int compare(Object o1, Object o2) {
                return compareScores((ManageItem) o1, (ManageItem) o2);
            }

            public int compareScores(ManageItem p1, ManageItem p2) {
                // Higher scores sort first; equal scores return 0, and because Collections.sort is
                // stable they keep the order the server returned them in.
                if (p1.score > p2.score) {
                    return -1;
                } else if (p1.score == p2.score) {
                    return 0;
                }
                return 1;
            }
        });

        // The full sorted list replaces the adapter contents, so the index of each row equals its
        // index in products.
        if (productList == null) {
            productList = new ArrayList<>();
        } else {
            if (productList != null && productList.size() > 0) {
                productList.clear();
            }
        }
        productList.addAll(sortList);
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(int type) {
        super.onErrorBtnClick(type);

        // Only error type 2 restarts from page 1; other types get only the base handling.
        switch (type) {
            case 2:
                pageNumber = 1;
                if (products != null && products.size() > 0) {
                    products.clear();
                }
                loadProducts();
                break;
        }
    }


    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Deletes only when the tip passes back a ManageItem. openDeleteTipView stores the
     * product as the tip's data.
     */
    @Override
    public void onLeftClick(Object data) {

        if (data == null) {
            return;
        }
        if (!(data instanceof ManageItem)) {
            return;
        }

        ManageItem product = (ManageItem) data;

        deleteProduct(product.getId());
    }

    /**
     * The other tip button takes no action here.
     */
    @Override
    public void onRightClick(Object data) {

    }


    /**
     * 删除商品
     *
     * @param productId 商品Id
     */
    private void deleteProduct(long productId) {
        // The product id goes both into the path and into the "id" parameter.
        DeleteRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/goods/" + productId).tag(this)
                .cacheKey("/api/goods/" + productId)
                .cacheMode(CacheMode.NO_CACHE);

        request.params("id", productId);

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
                if (response == null) {
                    return;
                }
                // Instead of removing the row locally, the list reloads from page 1 so paging
                // stays in step with the server.
                refreshAfterDelete();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMessage);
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


    /**
     * 删除商品后，刷新页面
     */
    private void refreshAfterDelete() {
        // The toast comes first, then the same reset-and-reload used by refresh.
        ToastUtil.show(getActivity(), "删除成功", 1);

        pageNumber = 1;

        if (products != null && products.size() > 0) {
            products.clear();
        }
        loadProducts();
    }


    /**
     * Enabling load-more is what lets onLoadMore be called at all.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return true;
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
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        // No reset here: pageNumber already points at the page after the last non-empty one.
        loadProducts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv","onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Clearing products before the reload stops the first page from being appended to the old
        // rows.
        pageNumber = 1;
        if (products != null && products.size() > 0) {
            products.clear();
        }
        loadProducts();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is checked against products, which matches the adapter order; returning
        // true consumes the long press even when no menu is shown.
        if (position < 0 || position >= products.size()) {
            return true;
        }
        ManageItem item = products.get(position);

        if (item == null) {
            return true;
        }

        // A product in state 0 is offered "上架" (id 103327); any other state is offered "下架" (id
        // 103326).
        int changeCommand = item.state == 0 ? 1 : 0;

        ToolbarPopupMenu popupMenu = new ToolbarPopupMenu(getActivity(), view, this);

        // Each menu item carries the product, which comes back as data in onToolBarMenuClick.
        popupMenu.addItem(103324, "编辑", item);

        popupMenu.addItem(changeCommand != 0 ? 103327 : 103326, changeCommand != 0 ? "上架" : "下架", item);

        popupMenu.addItem(103325, "删除", item);
        popupMenu.show();
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object data, View targetView, View anchorView) {
        // These ids must match the ones added in onItemLongClick.
        switch (menuId) {
            case 103324://编辑
                editProduct(data, targetView);
                break;
            case 103325://删除
                confirmDelete(data, targetView);
                break;
            case 103326://下架
                onOffSale(data, targetView);
                break;
            case 103327://上架
                onPutOnSale(data, targetView);
                break;
            default:
                break;
        }
    }

    private void onOffSale(Object data, View view) {
        if (data == null) {
            return;
        }
        if (!(data instanceof ManageItem)) {
            return;
        }

        ManageItem product = (ManageItem) data;
        long id = product.getId();

        // The second argument becomes the last path segment of the PUT URL, and the third is the
        // toast text shown on success.
        changeSaleStatus(id, "offSale", "下架成功");

    }

    private void onPutOnSale(Object data, View view) {
        if (data == null) {
            return;
        }
        if (!(data instanceof ManageItem)) {
            return;
        }

        ManageItem product = (ManageItem) data;
        long id = product.getId();

        changeSaleStatus(id, "onSale", "上架成功");

    }

    /**
     * Example: id 7 with path "onSale" sends a PUT to BASE_URL + "/goods/7/onSale"; msg is final
     * so the callback can toast it.
     */
    private void changeSaleStatus(long id, String path, final String msg) {

        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + id + "/" + path).tag(this)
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
                if (response == null) {
                    return;
                }
                // After success the list reloads from page 1 so the new state shows in both the
                // grid and the menu.
                onStatusChanged(msg);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMessage);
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

    /**
     * Same reset-and-reload as refreshAfterDelete, with the caller's message.
     */
    private void onStatusChanged(String msg) {

        ToastUtil.show(getActivity(), msg, 1);

        pageNumber = 1;

        if (products != null && products.size() > 0) {
            products.clear();
        }
        loadProducts();
    }

    private void confirmDelete(Object data, View targetView) {

        if (data == null) {
            return;
        }
        if (!(data instanceof ManageItem)) {
            return;
        }

        ManageItem product = (ManageItem) data;

        long cu = DateUtil3.now().getTime();
        long et = product.expireTime;

        int cs = product.state;

        // Whatever the state or expiry time, the confirmation tip opens with the product attached.
        openDeleteTipView(product, targetView);
    }

    private void editProduct(Object data, View targetView) {
        if (data == null) {
            return;
        }
        if (!(data instanceof ManageItem)) {
            return;
        }

        ManageItem product = (ManageItem) data;

        long cu = DateUtil3.now().getTime();
        long et = product.expireTime;

        int cs = product.state;

        // Editing is allowed when the state is 0, or when the state is at least 0 and expireTime
        // is later than now. Example: state 1 with expireTime 1000 ms in the future may be edited;
        // state 1 with a past expireTime, or state -1 at any time, shows the tip instead.
        boolean shouldIntercept = true;

        if (cs == 0) {
            shouldIntercept = false;
        } else if (cs > -1 && et > cu) {
            shouldIntercept = false;
        }

        if (shouldIntercept) {
            showExpiredTip(targetView);
        } else {
            openEditor(product);
        }


    }

    /**
     * A null template, or a template not named in the switch, opens nothing.
     */
    private void openEditor(ManageItem product) {
        GoodsTemplate goodsTemplate = product.getGoodsTemplate();
        if (goodsTemplate == null) {
            return;
        }
        switch (goodsTemplate) {
            case MEAL://套餐
                // 跳转到编辑页
                BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
                break;
            case HOTEL://客房
                // 跳转到编辑页
                BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
                break;
            // Only NORMAL and MARKET pass arguments to the editor: the template's type name and
            // this store's id.
            case NORMAL:
            case MARKET://超商
                // 跳转到编辑页
                BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class, OnlineRetailersFragment.createArguments(goodsTemplate.getTypeName(), storeId));
                break;
            default:
                break;
        }
    }

    private void showExpiredTip(View targetView) {
        TipPopupHelper tipPopupWindow = new TipPopupHelper();
        // The listener is null, so clicks on this tip never reach this fragment's TipListener
        // methods.
        tipPopupWindow.setup(targetView, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>", "关闭", "", null);
        tipPopupWindow.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
        tipPopupWindow.show();
    }

    private void openDeleteTipView(ManageItem product, View targetView) {
        TipPopupHelper tipPopupWindow = new TipPopupHelper();
        // The product set here is what onLeftClick receives back as data.
        tipPopupWindow.setData(product);
        tipPopupWindow.setTitle("删除产品");
        tipPopupWindow.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
        // Passing this fragment as the listener routes the tip's button clicks to onLeftClick and
        // onRightClick.
        tipPopupWindow.setup(targetView, getActivity(), "产品信息，评论数据将被清空", "取消", "<font color='#FF364E'>删除</font>", this);
        tipPopupWindow.show();
    }

}
