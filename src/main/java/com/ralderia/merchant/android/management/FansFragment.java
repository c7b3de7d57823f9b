/*
 * Shows the store's fans as a paged list with pull to refresh and load more. requestFans asks for
 * the current page, handleFansResult appends the result's concernList to fans, and refreshFansList
 * copies fans into displayItems, the list behind the adapter. A refresh, or the error button with
 * locate 2, resets page to 1 and clears fans before requesting again. Load more asks for the
 * current page.
 */
package com.ralderia.merchant.android.management;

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
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

public class FansFragment extends BaseListFragment {


  /**
   * Next page to request; it moves forward after every non-null result.
   */
  private int page = 1;

  @Override public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override public String getTitle() {
    return "粉丝管理";
  }

  @Override public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateMyView(inflater, container, savedInstanceState);
    // The adapter is bound once to displayItems; later updates modify that list and call
    // notifyDataSetChanged.
    adapter = new GridAdapter(getActivity(), displayItems);
    listView.setAdapter(adapter);
    return view;
  }

  @Override public void loadData() {
    requestFans();
  }

  GridAdapter adapter;

  private void requestFans() {
    if (!isStateOk()) {
      return;
    }
    GetRequest<CommonResponse<FansResult>> getRequest =
        OkGo.<CommonResponse<FansResult>>get(ApiConfig.BASE_URL + "/merchantManager/fansManager").tag(this)
            .cacheKey("fansManager").cacheMode(CacheMode.NO_CACHE);
    getRequest.params("p", page);
    getRequest.execute(new JsonCallback<CommonResponse<FansResult>>(getActivity()) {
      @Override public void onStart(Request<CommonResponse<FansResult>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override public void onSuccess(Response<CommonResponse<FansResult>> response) {
        // The response is checked for null, but its body is used without a check, so a success
        // response is expected to carry a body.
        if (!isStateOk() || response == null) {
          return;
        }
        handleFansResult(response.body().data);
      }

      // super.onError is called only while the state is ok, so JsonCallback handles the error
      // for this request.
      @Override public void onError(Response<CommonResponse<FansResult>> response) {
        if (!isStateOk()) {
          return;
        }
        super.onError(response);
      }

      @Override public void onFailure(int code, String msg) {
        if (!isStateOk()) {
          return;
        }
        super.onFailure(code, msg);
      }

      // If the state is not ok, the progress view and the refresh animation are left running.
      @Override public void onFinish() {
        if (!isStateOk()) {
          return;
        }
        hiddenProgressView(false);
        finishRefresh();
        super.onFinish();
      }
    });
  }

  /**
   * Only a null result counts as the end. A page whose concernList is empty still moves page
   * forward, so load more keeps asking. Example: page 2 returns an empty list, so page becomes 3
   * and no-more-data is not set.
   */
  private void handleFansResult(FansResult data) {
    if (page == 1) {
      refreshLayout.finishRefresh();
      refreshLayout.setNoMoreData(false);
    } else if (data == null) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
    }
    refreshLayout.finishRefresh();
    if (data == null) {
      return;
    }
    page++;
    List<FansItem> items = data.concernList;
    // concernList must not be null, because addAll of null throws.
    fans.addAll(items);
    refreshFansList(data);
  }

  List<FansItem> fans = new ArrayList<>();

  ArrayList<ListItem> displayItems = new ArrayList<>();

  /**
   * displayItems is rebuilt from every fan loaded so far, not just the new page.
   */
  private void refreshFansList(FansResult data) {
    List<FansItem> fans = this.fans;
    if (displayItems == null) {
      displayItems = new ArrayList<>();
    } else if (displayItems != null && displayItems.size() > 0) {
      displayItems.clear();
    }
    displayItems.addAll(fans);
    adapter.notifyDataSetChanged();
  }

  @Override public void onErrorBtnClick(int locate) {
    super.onErrorBtnClick(locate);
    // Only locate 2 restarts from page 1; other locates go to the base class alone.
    if (locate == 2) {
      page = 1;
      if (fans != null && fans.size() > 0) {
        fans.clear();
      }
      requestFans();
    }
  }

  @Override public void doLoadMore(RefreshLayout layout) {
    // Load more keeps page and fans as they are, so it requests the next page.
    Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
    requestFans();
  }

  @Override public void doRefresh(RefreshLayout layout) {
    Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
    page = 1;
    if (fans != null && fans.size() > 0) {
      fans.clear();
    }
    requestFans();
  }
}
