/*
 * Shows one store's goods as a paged, pull-to-refresh list and lets the merchant edit, put on or
 * take off sale, or delete an item from a long-press menu. Pages are fetched by fetchStoreGoods,
 * appended to productList by applyPage, and copied into listItems, which the grid adapter
 * displays. Refresh, the error button and each successful PUT or DELETE reset pageIndex to 1 and
 * clear productList before fetching again, so the list is always rebuilt from the first page.
 * Every network callback checks isStateOk before touching views.
 */
package com.ralderia.merchant.android.singleAdministration;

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

public class DefaultSingleFragment extends BaseListFragment
      implements AdapterView.OnItemLongClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener,TipPopupHelper.TipListener{
   /**
    * Read from the "store_id" argument or saved state in onCreate; stays -1 when neither holds it,
    * and that value is still sent in the request path.
    */
   private long storeId = -1;
   /**
    * Every item loaded so far across pages, in server order; long-press positions index into this
    * list.
    */
   private List<ManageItem> productList = new ArrayList<>();
   /**
    * Number of the next page to request; applyPage advances it only when a page returns items.
    */
   private int pageIndex = 1;
   /**
    * Backing list handed to the adapter in onCreateMyView; refreshAdapter refills this same
    * instance so the adapter sees the changes.
    */
   ArrayList<ListItem> listItems = new ArrayList<ListItem>();
   GridAdapter adapter;


   @Override
   public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The base class builds the layout and listView, so the adapter can only be attached after
      // this call.
      View contentView = super.onCreateMyView(inflater, container, savedInstanceState);

      adapter = new GridAdapter(getActivity(), listItems);
      listView.setAdapter(adapter);
      listView.setOnItemLongClickListener(this);
      return contentView;
   }

   public static DefaultSingleFragment newInstance(long storeId) {
      DefaultSingleFragment fragment = new DefaultSingleFragment();
      Bundle args = new Bundle();
      fragment.pageIndex = 1;
      args.putLong("store_id", storeId);
      fragment.setArguments(args);
      return fragment;
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Saved state wins only if it actually holds "store_id"; otherwise the creation arguments
      // from newInstance are used.
      if (savedInstanceState == null || !savedInstanceState.containsKey("store_id")) {
         savedInstanceState = getArguments();
      }

      if (savedInstanceState != null) {

         this.storeId = savedInstanceState.getLong("store_id", -1);

      }
   }

   @Override
   public void loadData() {
      fetchStoreGoods();
   }


   @Override
   public String getTitle() {
      return null;
   }


   private void fetchStoreGoods() {
      // Skips the request entirely when the fragment is not in a usable state, so no progress view
      // or refresh indicator is started.
      if (!isStateOk()) {
         return;
      }
      // With NO_CACHE the cache key is never read; tag(this) groups the request under this
      // fragment in OkGo.
      GetRequest<CommonResponse<List<ManageItem>>> request = OkGo.<CommonResponse<List<ManageItem>>>get(ApiConfig.BASE_URL + "/goods/store/" + storeId)
            .tag(this)
            .cacheKey("store")
            .cacheMode(CacheMode.NO_CACHE);

      // Sends the current page as "p"; doLoadMore relies on applyPage having already advanced it.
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

            // A null body or null data is passed on as is; applyPage treats null like an empty
            // page.
            List<ManageItem> data = response.body().data;
            applyPage(data);
         }

         @Override
         public void onError(Response<CommonResponse<List<ManageItem>>> response) {
            if (!isStateOk()) {
               return;
            }
            super.onError(response);
         }

         @Override
         public void onFailure(int pos, String msg) {
            if (!isStateOk()) {
               return;
            }
            super.onFailure(pos, msg);
         }

         @Override
         public void onFinish() {
            if (!isStateOk()) {
               return;
            }
            // Runs after success or error, so the progress view and refresh indicator are cleared
            // on both paths.
            hiddenProgressView(false);
            finishRefresh();
            super.onFinish();
         }
      });
   }

   /**
    * Ends the refresh or load-more animation, then appends the page. Example: page 1 returns 10
    * items, so pageIndex becomes 2 and 10 rows show; page 2 then returns none, so load-more is
    * marked as having no more data and pageIndex stays 2.
    */
   private void applyPage(List<ManageItem> data) {
      if (pageIndex == 1) {
         refreshLayout.finishRefresh();
         refreshLayout.setWillNotCacheDrawing(false);
      } else {
         if (data == null || data.size() <= 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
         } else {
            //设置加载成功的状态
            refreshLayout.finishLoadMore();
         }
      }
      // Called on every path, so a refresh indicator is stopped even when a later page was loaded.
      refreshLayout.finishRefresh();
      if (data != null && data.size() > 0) {
         pageIndex++;
         productList.addAll(data);
         refreshAdapter();
      } else {
         // An empty first page still refreshes the adapter so rows from before the reset
         // disappear; an empty later page leaves the list as it is.
         int pageNo = pageIndex;
         if (pageNo == 1) refreshAdapter();
      }
   }

   /**
    * Rebuilds listItems from productList in place rather than replacing it, since the adapter
    * keeps the list it was given.
    */
   private void refreshAdapter() {
      List<ManageItem> newProductList = productList;
      if (listItems == null) {
         listItems = new ArrayList<>();
      } else if (listItems != null && listItems.size() > 0) {
         listItems.clear();
      }
      listItems.addAll(newProductList);
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onErrorBtnClick(int id) {
      super.onErrorBtnClick(id);
      // Only button id 2 restarts loading from the first page; other ids get only the base
      // handling.
      if (id == 2) {
         pageIndex = 1;
         if (productList != null && productList.size() > 0) productList.clear();
         fetchStoreGoods();
      }
   }


   @Override
   public void onRightClick(Object obj) {

   }


   @Override
   public void doLoadMore(RefreshLayout refreshLayout) {
      Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
      // No reset here: the request uses the pageIndex left by the last successful page.
      fetchStoreGoods();
   }

   @Override
   public void doRefresh(RefreshLayout refreshLayout) {
      Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
      // Refresh discards all loaded pages and starts again at page 1.
      pageIndex = 1;
      if (productList != null && productList.size() > 0) {
         productList.clear();
      }
      fetchStoreGoods();
   }

   @Override
   public boolean isLoadMoreEnabled() {
      return true;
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
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Looks the item up in productList, which refreshAdapter copies into the adapter in the same
      // order.
      ManageItem spi = productList.get(position);
      if (spi == null) return true;
      // State 0 gets menu id 103327 and any other state gets 103326, so only one of the two sale
      // actions is offered.
      boolean isOnline = spi.state == 0;
      ToolbarPopupMenu menu = new ToolbarPopupMenu(getActivity(), view, this);

      // menu ids: 103324 edit, 103325 delete, 103326 off sale, 103327 on sale
      menu.addItem(103324, "编辑", spi);
      menu.addItem(isOnline ? 103327 : 103326, isOnline ? "上架" : "下架", spi);
      menu.addItem(103325, "删除", spi);
      menu.show();
      // Returning true consumes the long press so no normal click follows.
      return true;
   }

   @Override
   public void onToolBarMenuClick(int btn, Object obj, View alertContent, View rootMessageView) {
      // Ids not listed here are ignored.
      switch (btn) {
         case 103324:
            //编辑
            handleEdit(obj, alertContent);
            break;
         case 103325:
            //删除
            showDeleteTip(obj, alertContent);
            break;
         case 103326:
            //下架
            handleOffSale(obj, alertContent);
            break;
         case 103327:
            //上架
            handleOnSale(obj, alertContent);
            break;
      }
   }

   private void handleOffSale(Object obj, View alertContent) {
      // The menu passes the ManageItem it was built with; anything else is dropped.
      if (obj == null || !(obj instanceof ManageItem)) return;
      long id = ((ManageItem) obj).getId();
      changeSaleState(id, "offSale", "下架成功");

   }


   private void handleOnSale(Object obj, View alertContent) {
      if (obj == null || !(obj instanceof ManageItem)) return;
      long id = ((ManageItem) obj).getId();
      changeSaleState(id, "onSale", "上架成功");
   }

   /**
    * Sends PUT /goods/{id}/{state}; on success shows the given tip and reloads from page 1.
    */
   private void changeSaleState(long id, String state, final String tip) {
      PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/goods/" + id + "/" + state)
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

            if (!isStateOk() || response == null) {
               return;
            }

            // Only a non-null response reaches the toast and reload.
            showResultAndReload(tip);
         }


         @Override
         public void onError(Response<CommonResponse<Void>> response) {
            if (!isStateOk()) {
               return;
            }
            super.onError(response);
         }

         @Override
         public void onFailure(int pos, String msg) {
            if (!isStateOk()) {
               return;
            }
            super.onFailure(pos, msg);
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
    * Clears the loaded pages before fetching so the reload does not append to stale rows.
    */
   private void showResultAndReload(String tip) {
      ToastUtil.show(getActivity(), tip, Toast.LENGTH_LONG);
      pageIndex = 1;
      if (productList != null && productList.size() > 0) productList.clear();
      fetchStoreGoods();  //刷新数据
   }


   /**
    * This fragment is the TipListener, so the delete itself happens in onLeftClick. The width is
    * 1000 design px converted to pixels for the current screen.
    */
   private void showDeleteTip(Object obj, View anchor) {
      if (obj == null || !(obj instanceof ManageItem)) return;
      ManageItem item = (ManageItem) obj;
      long nowTime = DateUtil3.now().getTime();
      long expireTime = item.expireTime;
      int state = item.state;
      TipPopupHelper tipPopupHelper = new TipPopupHelper();
      tipPopupHelper.setData(item);
      tipPopupHelper.setTitle("删除产品");
      tipPopupHelper.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
      tipPopupHelper.setup(anchor, getActivity(), "产品信息，评论数据将被清空"
            , "取消", "<font color='#FF364E'>删除</font>", this);
      tipPopupHelper.show();

   }

   /**
    * Editing is allowed for state 0 at once; other states need state of at least 0 and an expiry
    * still in the future. Example: state 1 with an expiry an hour ahead opens the editor, while
    * state 1 with a past expiry, or state -1, shows the expiry tip.
    */
   private void handleEdit(Object obj, View anchor) {
      if (obj == null || !(obj instanceof ManageItem)) return;
      ManageItem item = (ManageItem) obj;
      long nowTime = DateUtil3.now().getTime();
      long expireTime = item.expireTime;
      int state = item.state;
      if (state == 0) {
         openTemplateFragment(item);
      } else {
         if (state > -1 && expireTime > nowTime) {
            openTemplateFragment(item);
         } else {
            showExpiredTip(anchor);
         }
      }

   }

   /**
    * A null template opens nothing. NORMAL and MARKET pass the template type name and storeId to
    * the retail editor; MEAL and HOTEL open their editors with no arguments.
    */
   private void openTemplateFragment(ManageItem item) {
      GoodsTemplate template = item.getGoodsTemplate();
      if (template == null) return;
      switch (template) {
         case NORMAL:
         case MARKET:
            BaseFragmentActivity.startFragment(getActivity(), OnlineRetailersFragment.class, OnlineRetailersFragment.createArguments(template.getTypeName(), storeId));
            break;
         case MEAL:
            BaseFragmentActivity.startFragment(getActivity(), RelaseMealFragment.class);
            break;
         case HOTEL:
            BaseFragmentActivity.startFragment(getActivity(), ChamberFragment.class);
            break;
      }
   }

   /**
    * Built with an empty second button label and no listener, so this fragment is not called back
    * from it.
    */
   private void showExpiredTip(View anchor) {
      TipPopupHelper tipPopupHelper = new TipPopupHelper();
      tipPopupHelper.setup(anchor, getActivity(), "商品未到有效期，不能<font color='#FF364E'>编辑、删除</font>"
            , "关闭", "", null);
      tipPopupHelper.setWidth(DensityUtil3.dip2px(getActivity(), 1000));
      tipPopupHelper.show();
   }

   /**
    * Accepts only a ManageItem and ignores any other object.
    */
   @Override
   public void onLeftClick(Object obj) {
      if (obj == null || !(obj instanceof ManageItem)) return;
      long id = ((ManageItem) obj).getId();
      deleteProduct(id);
   }

   /**
    * Sends DELETE /goods/{id} and repeats the id as a request parameter; on success
    * reloadAfterDelete reloads the list.
    */
   private void deleteProduct(long id) {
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

            if (!isStateOk() || response == null) {
               return;
            }

            reloadAfterDelete();
         }


         @Override
         public void onError(Response<CommonResponse<Void>> response) {
            if (!isStateOk()) {
               return;
            }
            super.onError(response);
         }

         @Override
         public void onFailure(int pos, String msg) {
            if (!isStateOk()) {
               return;
            }
            super.onFailure(pos, msg);
         }

         @Override
         public void onFinish() {
            if (!isStateOk()) {
               return;
            }
            // Clears the progress view and refresh indicator after both success and error.
            hiddenProgressView(true);
            finishRefresh();
            super.onFinish();
         }
      });
   }

   /**
    * Shows the success toast, then resets to page 1 and clears loaded items before refetching, so
    * the deleted item is gone from the rebuilt list.
    */
   private void reloadAfterDelete() {
      ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_LONG);
      pageIndex = 1;
      if (productList != null && productList.size() > 0) productList.clear();
      fetchStoreGoods();  //刷新数据
   }
}
