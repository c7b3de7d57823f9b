/*
 * Shows the paged activity list on top of BaseListFragment, with pull to refresh and load more.
 * page is the next page to request, items gathers the entries from every page loaded so far, and
 * displayItems is the list behind the adapter, rebuilt from items after each page. A refresh
 * resets page to 1 and clears items, while load more asks for the current page. Deleting looks up
 * the row in displayItems, sends a DELETE request, and on success reloads from page 1.
 */
package com.ralderia.merchant.android.management;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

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
import unnamed.TipPopupHelper;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class ExerciseFragment1 extends BaseListFragment implements AdapterView.OnItemLongClickListener,
                                                                   ToolbarPopupMenu.OnToolbarMenuClickListener,
                                                                   TipPopupHelper.TipListener {


  /**
   * Grows by one page at a time in appendPage; it is cleared on refresh and after a delete.
   */
  private List<ExerciseItem> items = new ArrayList<>();
  /**
   * Page number sent as "p"; it moves forward only when a page returns at least one entry.
   */
  private int page = 1;

  @Override public boolean isLoadMoreEnabled() {
    return true;
  }

  @Override public boolean isSupportTopLine() {
    return false;
  }

  @Override public boolean isSupportProgress() {
    return true;
  }

  @Override public String getTitle() {
    return "活动管理";
  }

  @Override public boolean isTitleCenter() {
    return true;
  }

  @Override public boolean isStatusBarEnabled() {
    return false;
  }

  @Override public boolean isSupportContainerPadding() {
    return false;
  }

  @Override public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view_parent = super.onCreateMyView(inflater, container, savedInstanceState);
    // The adapter is bound once to displayItems; later changes modify that same list and call
    // notifyDataSetChanged, so the list must never be replaced after this point.
    adapter = new GridAdapter(getActivity(), displayItems);
    listView.setAdapter(adapter);
    listView.setOnItemLongClickListener(this);
    return view_parent;
  }

  @Override public void doLoadMore(RefreshLayout layout) {
    loadData();
  }

  @Override public void doRefresh(RefreshLayout layout) {
    // A refresh starts from page 1 with an empty items list, so the next result replaces
    // everything shown.
    page = 1;
    if (items != null && items.size() > 0) {
      items.clear();
    }
    loadData();
  }

  GridAdapter adapter;

  @Override public void loadData() {
    if (!isStateOk()) {
      return;
    }
    GetRequest<CommonResponse<List<ExerciseItem>>> getRequest =
        OkGo.<CommonResponse<List<ExerciseItem>>>get(ApiConfig.BASE_URL + "/activity").tag(this)
            .cacheKey("activity").cacheMode(CacheMode.NO_CACHE);
    // Sends the page number as query parameter "p".
    getRequest.params("p", page);
    getRequest.execute(new JsonCallback<CommonResponse<List<ExerciseItem>>>(getActivity()) {

      @Override public void onStart(Request<CommonResponse<List<ExerciseItem>>, ? extends Request> request) {
        super.onStart(request);
        showProgressView(false, false);
      }

      @Override public void onFinish() {
        hiddenProgressView(true);
        // Stops the refresh animation after every request, including failed ones.
        finishRefresh();
        super.onFinish();
      }

      @Override public void onSuccess(Response<CommonResponse<List<ExerciseItem>>> response) {
        if (!isStateOk()) {
          return;
        }
        // Passes the body's data list, which may be null or empty; appendPage handles both.
        appendPage(response.body().data);
      }

      @Override public void onError(Response<CommonResponse<List<ExerciseItem>>> response) {
        if (!isStateOk()) {
          return;
        }
        super.onError(response);
      }

      @Override public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
      }
    });
  }

  ArrayList<ListItem> displayItems = new ArrayList<>();

  /**
   * Settles the refresh layout first. Page 1 ends the refresh and clears the no-more-data flag. A
   * later empty page marks no more data, and any other page ends load more. Example: page 1
   * returns 10 entries, so page becomes 2 and 10 rows show. Page 2 returns 5, so page becomes 3
   * and 15 rows show. Page 3 returns nothing, so no more data is set, page stays 3 and 15 rows
   * remain.
   */
  private void appendPage(List<ExerciseItem> data) {
    if (page == 1) {
      refreshLayout.finishRefresh();
      refreshLayout.setNoMoreData(false);
    } else if (data == null || data.size() <= 0) {
      refreshLayout.finishLoadMoreWithNoMoreData();
    } else {
      refreshLayout.finishLoadMore();
    }
    refreshLayout.finishRefresh();
    // An empty first page clears the shown rows. An empty later page leaves them as they are.
    if (data == null || data.size() <= 0) {
      if (page == 1) {
        displayItems.clear();
        adapter.notifyDataSetChanged();
      }
      return;
    }
    page++;
    // Null entries are skipped, so they never become rows.
    for (ExerciseItem item : data) {
      if (item == null) {
        continue;
      }
      items.add(item);
    }
    // displayItems is rebuilt in full from items rather than extended, so its order always matches
    // items.
    if (displayItems == null) {
      displayItems = new ArrayList<>();
    } else if (displayItems != null && displayItems.size() > 0) {
      displayItems.clear();
    }
    if (items != null && items.size() > 0) {
      displayItems.addAll(items);
    }
    adapter.notifyDataSetChanged();
  }


  @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    ToolbarPopupMenu toolbarPopupMenu = new ToolbarPopupMenu(getActivity(), view, this);
    toolbarPopupMenu.addItem(10234, "删除", position);
    toolbarPopupMenu.show();
    return true;
  }

  @Override public void onToolBarMenuClick(int id, Object data, View view, View anchorView) {
    super.onToolBarMenuClick(id, data, view, anchorView);
    if (id == 10234) {
      deleteExercise((Integer) data);
    }
  }

  private void deleteExercise(int i) {
    // The position indexes displayItems, which only ever receives ExerciseItem entries, so the
    // cast holds.
    ExerciseItem item = (ExerciseItem) displayItems.get(i);
    int activityId = item.id;
    // Unlike ExerciseFragment, nothing is removed locally; the row stays until the reload after a
    // successful delete.
    if (!isStateOk()) {
      return;
    }
    OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/activity/" + activityId + "/deleteActivity").tag(this)
       .cacheKey("activity").cacheMode(CacheMode.NO_CACHE)
       .execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

         @Override public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
           super.onStart(request);
           showProgressView(false, false);
         }

         @Override public void onFinish() {
           hiddenProgressView(false);
           super.onFinish();
         }

         @Override public void onSuccess(Response<CommonResponse<Void>> response) {
           if (!isStateOk()) {
             return;
           }
           // Reads msg from the response body, so a success response is expected to carry a body.
           onDeleteSuccess(response.body().msg);
         }

         @Override public void onError(Response<CommonResponse<Void>> response) {
           if (!isStateOk()) {
             return;
           }
           super.onError(response);
         }

         @Override public void onFailure(int code, String msg) {
           super.onFailure(code, msg);
         }
       });
  }

  @Override public void onErrorBtnClick(int locate) {
    if (locate == 1000) {
      reload();
    }
  }

  private void onDeleteSuccess(String msg) {
    // The toast appears regardless of msg. displayItems is not cleared here, so the old rows stay
    // until page 1 arrives and appendPage rebuilds them.
    ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_SHORT);
    // Reload the list from the first page
    if (items != null && items.size() > 0) {
      items.clear();
    }
    page = 1;
    loadData();
  }

  /**
   * Requests the current page again without resetting page or items.
   */
  private void reload() {
    loadData();
  }

  @Override public void onLeftClick(Object data) {
  }

  /**
   * The right action of the tip popup takes the same path as the delete menu entry, with the data
   * as a row position.
   */
  @Override public void onRightClick(Object data) {
    deleteExercise((Integer) data);
  }

}
