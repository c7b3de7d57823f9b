/*
 * Shows a paged list of merchant orders requested with the COMMENT state code and the NORMAL goods
 * template; CompletedRetailerItem labels that state as cancelled. loadOrders sends a GET for the
 * current page. On success, showOrders closes the refresh or load-more animation, appends the
 * orders to items and advances page. buildItems then turns all of items into dataList, which the
 * GridAdapter made in onCreateMyView displays. Every load path shares items and page: doRefresh
 * and the retry in onErrorBtnClick reset them to page 1 and empty before loading, while doLoadMore
 * keeps them so the next page is appended.
 */
package com.ralderia.merchant.android.orderRetailers;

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

public class CancRetailerFragment extends BaseListFragment {
  /**
   * Every order received since the last reset, in arrival order. buildItems redraws the whole list
   * from it, so it must be cleared whenever page goes back to 1.
   */
  private List<CompletedRetailerItem> items = new ArrayList<>();
  /**
   * Scratch list of detail rows for the order being built. buildItems fills it for each order and
   * empties it after copying it into dataList.
   */
  private List<CompletedRetailerBonItem> bonItems =new ArrayList<>();
  /**
   * Next page to request, counted from 1. It grows by one only when a response holds at least one
   * order.
   */
  private int page = 1;
  GridAdapter adapter;
  /**
   * Rows shown by the adapter. buildItems clears and refills this list, then notifies the adapter
   * that was constructed with it.
   */
  ArrayList<ListItem> dataList = new ArrayList<>();
  @Override public View onCreateMyView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    final View view = super.onCreateMyView(inflater, container, savedInstanceState);
    // The adapter must exist before any reply arrives, because showOrders always ends in
    // buildItems, which notifies it.
    adapter =new GridAdapter(getActivity(), dataList);
    listView.setAdapter(adapter);
    return view;
  }

  public static CancRetailerFragment newInstance() {
    CancRetailerFragment fragment = new CancRetailerFragment();
    final Bundle arguments = new Bundle();

    fragment.page = 1;
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public String getTitle() {
    return null;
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
  public boolean isAutoRefresh() {
    return false;
  }

  @Override
  public void loadData() {
    loadOrders();
  }

  private void loadOrders() {


    // Skips the request when isStateOk is false. Each callback below repeats the check because the
    // reply can arrive after the fragment's state has changed.
    if (!isStateOk()) {
      return;
    }
    GetRequest request = (GetRequest) (OkGo.<CommonResponse<List<CompletedRetailerItem>>>get(ApiConfig.BASE_URL + "/merchant/order").tag(
        this)  // 请求的 tag, 主要用于取消对应的请求
        .cacheKey("orders")     // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
        .cacheMode(CacheMode.NO_CACHE));
    // state selects COMMENT orders and p the page. page is read now, so the increment done later
    // in showOrders only affects the next request.
    request.params("template", GoodsTemplate.NORMAL.getKey());
    request.params("state", OrderHotelType.COMMENT.getCode());
    request.params("p",page);
    request.execute(new JsonCallback<CommonResponse<List<CompletedRetailerItem>>>(getActivity()) {
      @Override
      public void onStart(Request<CommonResponse<List<CompletedRetailerItem>>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override
      public void onSuccess(Response<CommonResponse<List<CompletedRetailerItem>>> response) {
        // A null response or an unusable fragment skips showOrders. onFinish still closes the
        // progress view.
        if (!CancRetailerFragment.this.isStateOk() || response == null) {
          return;
        }
        showOrders(response.body().data);
      }

      @Override
      public void onError(Response<CommonResponse<List<CompletedRetailerItem>>> response) {
        if (!CancRetailerFragment.this.isStateOk()) {
          return;
        }
        super.onError(response);
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        if (!CancRetailerFragment.this.isStateOk()) {
          return;
        }
        super.onFailure(errorCode, msg);
      }

      @Override
      public void onFinish() {
        if (!CancRetailerFragment.this.isStateOk()) {
          return;
        }
        // Closing the progress view and refresh here covers success and failure alike.
        hiddenProgressView(false);
        finishRefresh();
        super.onFinish();
      }
    });
  }

  private void showOrders(List<CompletedRetailerItem> orders) {

    // page is still the number just requested, so 1 means a refresh and any other value means a
    // load-more. An empty load-more marks the end of data; for example, page 3 returning no orders
    // stops further load-more.
    if (page == 1 ) {
      refreshLayout.finishRefresh();
      refreshLayout.setWillNotCacheDrawing(false);
    } else {
      if (orders == null || orders.size() <= 0) {
        refreshLayout.finishLoadMoreWithNoMoreData();
      } else {
        refreshLayout.finishLoadMore();
      }
    }
    refreshLayout.finishRefresh();
    // 处理返回的数据，生成加入到list中的数据
    if (orders != null && orders.size() > 0) {
      // An empty reply leaves page unchanged.
      page++;
      for (CompletedRetailerItem order : orders) {
      }
      // Appends to the earlier pages. A refresh has already emptied items, so page 1 starts fresh.
      this.items.addAll(orders);
      buildItems();
    }else {
    int p= page;
    // Still rebuilt, so an empty first page clears rows left from before the refresh.
    buildItems();
    }
  }

  /**
   * Rebuilds dataList from items as header, details, header, details. For an order with 3 details,
   * isdisplay is true, true, false, so only the last detail row shows its details label. An order
   * with no details shows only its header row.
   */
  private void  buildItems() {
    List<CompletedRetailerItem> orders=this.items;
    if (dataList == null) {
      dataList = new ArrayList<>();
    } else if (dataList != null && dataList.size() > 0) {
      dataList.clear();
    }
    // Holds the one header row of the current order. It is cleared after each order so rows stay
    // grouped by order.
    List<CompletedRetailerItem> unComments = new ArrayList<>();
    // With no orders, the cleared list is still pushed to the adapter, leaving the screen empty.
    if (orders == null || orders.size() < 1) {
      adapter.notifyDataSetChanged();
      return;
    }

    for (int i = 0; i < orders.size(); i++) {
      String billNo = orders.get(i).billNo;
      OrderHotelType state = orders.get(i).state;
      // The order's id, not its storeId field, becomes each detail row's storeId, which the row's
      // click passes to the order detail screen.
      int storeId = orders.get(i).id;
      int acceptWay =orders.get(i).acceptWay;
      // A new header object is needed because bindView reads billNos, states and acceptWays, which
      // only this constructor sets. JSON parsing fills billNo, state and acceptWay instead.
      unComments.add(new CompletedRetailerItem(billNo, state,acceptWay));
      List<CompletedRetailerItem.DetailsBean> details = orders.get(i).details;
      // A missing detail list is treated as empty, so the order still gets its header row.
      if (details == null || details.size() < 1) {
        details = new ArrayList<>();
      }
      for (int j = 0; j < details.size(); j++) {
        String name1 = details.get(j).name;
        int amount = details.get(j).amount;
        String photo = details.get(j).photo;
        long price = details.get(j).price;

        if (details.size() - 1 == j) {
          CompletedRetailerBonItem bonItem =
              new CompletedRetailerBonItem(name1, photo,price, amount, false, state, storeId);
          bonItems.add(bonItem);
        }

        if (details.size() - 1 !=j) {
          CompletedRetailerBonItem bonItem =
              new CompletedRetailerBonItem(name1, photo,price, amount, true, state, storeId);
          bonItems.add(bonItem);
        }
      }

        // The header goes in before its details. Both scratch lists are cleared so the next order
        // starts empty.
        dataList.addAll(unComments);
        dataList.addAll(bonItems);
      unComments.clear();
      bonItems.clear();
     adapter.notifyDataSetChanged();
      }


  }

  @Override public void onErrorBtnClick(int statusCode) {
    super.onErrorBtnClick(statusCode);
    // Only status code 2 restarts from the first page. Other codes get only the base class
    // handling.
    if (statusCode == 2) {
      page = 1;
      if (items != null && items.size() > 0) {
        items.clear();
      }
      loadOrders();
    }
  }



  /**
   * No reset here: the current page is requested and its orders are appended to items.
   */
  @Override public void doLoadMore(final RefreshLayout refreshLayout) {
    Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
    loadOrders();
  }

  @Override public void doRefresh(final RefreshLayout refreshLayout) {
    Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
    // Resetting page and items before the request makes showOrders take the refresh branch and
    // rebuild from an empty list.
    page = 1;
    if (items != null && items.size() > 0) {
      items.clear();
    }
    loadOrders();
  }
}
