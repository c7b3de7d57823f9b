/*
 * Shows a paged list of merchant orders fetched with the FINISH state code and the NORMAL goods
 * template. The GET built by loadOrders carries the current page. Its reply goes to showOrders,
 * which ends the pull-to-refresh or load-more animation, adds the non-null orders to items and
 * moves page forward. showOrders then calls buildItems, which lays out one header row plus its
 * detail rows per order in dataList. page and items are the shared paging state: doRefresh and a
 * retry with status 2 reset both before loading, while doLoadMore loads the next page on top of
 * what is already there.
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

public class CompletedRetailerFragment extends BaseListFragment {
  /**
   * Orders from all pages loaded since the last reset. The displayed rows are always rebuilt from
   * this whole list.
   */
  private List<CompletedRetailerItem> items = new ArrayList<>();
  /**
   * Reused for each order in buildItems to collect that order's detail rows before they are
   * appended to dataList.
   */
  private List<CompletedRetailerBonItem> bonItems =new ArrayList<>();
  /**
   * Page number, counted from 1, sent as p on the next request.
   */
  private int page = 1;
  GridAdapter adapter;
  ArrayList<ListItem> dataList = new ArrayList<>();
  @Override public View onCreateMyView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    final View view = super.onCreateMyView(inflater, container, savedInstanceState);
    // Built around dataList, so the notifyDataSetChanged calls in buildItems show that list's
    // current contents.
    adapter =new GridAdapter(getActivity(), dataList);
    listView.setAdapter(adapter);
    return view;
  }

  public static CompletedRetailerFragment newInstance() {
    CompletedRetailerFragment fragment = new CompletedRetailerFragment();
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


    // Leaves the request unsent when isStateOk is false. The callbacks check again because the
    // fragment's state may change before the reply arrives.
    if (!isStateOk()) {
      return;
    }
    GetRequest request = (GetRequest) (OkGo.<CommonResponse<List<CompletedRetailerItem>>>get(ApiConfig.BASE_URL + "/merchant/order").tag(
        this)  // 请求的 tag, 主要用于取消对应的请求
        .cacheKey("orders")     // 设置当前请求的缓存key,建议每个不同功能的请求设置一个
        .cacheMode(CacheMode.NO_CACHE));
    request.params("template", GoodsTemplate.NORMAL.getKey());
    // FINISH decides which orders this screen lists. Each row's label and click still follow that
    // order's own state.
    request.params("state", OrderHotelType.FINISH.getCode());
    // The current page is copied into the request now, so the increment done later in showOrders
    // only affects the next request.
    request.params("p",page);
    request.execute(new JsonCallback<CommonResponse<List<CompletedRetailerItem>>>(getActivity()) {
      @Override
      public void onStart(Request<CommonResponse<List<CompletedRetailerItem>>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override
      public void onSuccess(Response<CommonResponse<List<CompletedRetailerItem>>> response) {
        // A null response is ignored. The progress view and refresh are still closed in onFinish.
        if (!CompletedRetailerFragment.this.isStateOk() || response == null) {
          return;
        }
        showOrders(response.body().data);
      }

      @Override
      public void onError(Response<CommonResponse<List<CompletedRetailerItem>>> response) {
        if (!CompletedRetailerFragment.this.isStateOk()) {
          return;
        }
        super.onError(response);
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        if (!CompletedRetailerFragment.this.isStateOk()) {
          return;
        }
        super.onFailure(errorCode, msg);
      }

      @Override
      public void onFinish() {
        if (!CompletedRetailerFragment.this.isStateOk()) {
          return;
        }
        // Runs after success or failure alike, unless the fragment is no longer in a usable state.
        hiddenProgressView(false);
        finishRefresh();
        super.onFinish();
      }
    });
  }

  private void showOrders(List<CompletedRetailerItem> orders) {

    // page is incremented only after this check, so page 1 here means the reply to a refresh or
    // first load. For a later page, an empty or null list calls finishLoadMoreWithNoMoreData; for
    // example, a reply with 0 orders for page 4 ends load-more.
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
      // An empty reply leaves page unchanged, so the same page would be asked for again.
      page++;
      for (CompletedRetailerItem order : orders) {
        // A null order is skipped; the rest of this page still reaches items.
        if (order == null) {
          continue;
        }
        this.items.add(order);
      }
      buildItems();
    }else {
    int p= page;
    // An empty or null reply still rebuilds, so a refresh that returns nothing clears the rows
    // shown before.
    buildItems();
    }
  }

  /**
   * Rows go header first, then details. For 3 details, isdisplay is true, true, false. An order
   * without details gets only its header row.
   */
  private void  buildItems() {
    List<CompletedRetailerItem> orders=this.items;
    if (dataList == null) {
      dataList = new ArrayList<>();
    } else if (dataList != null && dataList.size() > 0) {
      // Cleared in place rather than replaced, so it stays the same list object that was passed to
      // the adapter.
      dataList.clear();
    }
    if (orders == null || orders.size() < 1) {
      adapter.notifyDataSetChanged();
      return;
    }
    List<CompletedRetailerItem> unComments = new ArrayList<>();

    for (int i = 0; i < orders.size(); i++) {
      String billNo = orders.get(i).billNo;
      OrderHotelType state = orders.get(i).state;
      // The order's id field, not storeId, is carried into each detail row and later opens that
      // order's detail screen.
      int storeId = orders.get(i).id;
      int acceptWay =orders.get(i).acceptWay;
      // The header is a fresh CompletedRetailerItem because bindView reads billNos, states and
      // acceptWays, which only this constructor fills. JSON parsing fills billNo, state and
      // acceptWay instead.
      unComments.add(new CompletedRetailerItem(billNo, state,acceptWay));
      List<CompletedRetailerItem.DetailsBean> details = orders.get(i).details;
      // An order with no details adds only its header row, then the loop moves on to the next
      // order.
      if (details == null || details.size() < 1) {
        dataList.addAll(unComments);
        unComments.clear();
        adapter.notifyDataSetChanged();
        continue;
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

        // Header first, then all its details. Clearing both scratch lists keeps the next order's
        // rows separate; for example, two orders with 2 and 1 details give header, detail, detail,
        // header, detail.
        dataList.addAll(unComments);
        dataList.addAll(bonItems);
      unComments.clear();
      bonItems.clear();
     adapter.notifyDataSetChanged();
      }


  }

  @Override public void onErrorBtnClick(int statusCode) {
    super.onErrorBtnClick(statusCode);
    // Status 2 retries from page 1 with items emptied. Any other status gets only the base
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
   * The current page is requested without a reset, and its orders are added after the ones already
   * in items.
   */
  @Override public void doLoadMore(final RefreshLayout refreshLayout) {
    Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
    loadOrders();
  }

  @Override public void doRefresh(final RefreshLayout refreshLayout) {
    Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
    // Resetting before the request makes showOrders take the refresh branch and makes buildItems
    // start from an empty items list.
    page = 1;
    if (items != null && items.size() > 0) {
      items.clear();
    }
    loadOrders();
  }
}
