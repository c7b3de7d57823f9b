/*
 * Loads the store's activity list from the server when the view is created and shows it in a
 * ListView through a GridAdapter. A long press opens a popup with one delete entry that carries
 * the row position. Choosing it, or a right click in the tip popup, removes the row locally, sends
 * a DELETE request, and on success reloads the whole list. A missing or empty response shows an
 * error layer at locate 1000, whose button reloads. The field items keeps the last loaded list, so
 * adapter positions and indexes into items refer to the same entries.
 */
package com.ralderia.merchant.android.management;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.TipPopupHelper;
import unnamed.ToastUtil;
import unnamed.ToolbarPopupMenu;

public class ExerciseFragment extends BaseFragment implements AdapterView.OnItemLongClickListener,
                                                              ToolbarPopupMenu.OnToolbarMenuClickListener,
                                                              TipPopupHelper.TipListener {

  /**
   * Set in onCreateMyView; loadExercises and deleteExercise replace its adapter rather than
   * updating one in place.
   */
  ListView listView;
  /**
   * Same order as the adapter's rows, which lets a clicked position be used directly as an index
   * here; null until the first successful load.
   */
  private List<ExerciseItem> items;

  @Override public ToolBarInfo createToolBarInfo() {
    ToolBarInfo toolBarInfo = new ToolBarInfo("活动管理");
    toolBarInfo.titleSize = 18;
    toolBarInfo.showBack = true;
    toolBarInfo.backIconRes = R.drawable.black_back;
    return toolBarInfo;
  }

  @Override public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exercise, container, false);
    view.setBackgroundColor(getResources().getColor(R.color.white));
    listView = (ListView) view.findViewById(R.id.lv_exerise);
    // The list is requested as soon as the view exists; the result arrives later in showExercises.
    loadExercises();
    return view;
  }

  private void loadExercises() {
    // The isStateOk guard skips the request entirely, so no progress view is shown and nothing is
    // reset.
    if (!isStateOk()) {
      return;
    }
    // The request is tagged with this fragment, so OkGo can cancel it by tag; NO_CACHE means every
    // call goes to the network.
    OkGo.<CommonResponse<List<ExerciseItem>>>get(ApiConfig.BASE_URL + "/activity").tag(this)
       .cacheKey("activity").cacheMode(CacheMode.NO_CACHE)
       .execute(new JsonCallback<CommonResponse<List<ExerciseItem>>>(getActivity()) {

         @Override public void onStart(Request<CommonResponse<List<ExerciseItem>>, ? extends Request> request) {
           super.onStart(request);
           // Shows progress at the request's start; onFinish hides it whether the request
           // succeeded or failed.
           showProgressView(false, true);
         }

         @Override public void onFinish() {
           hiddenProgressView(true, false);
           super.onFinish();
         }

         @Override public void onSuccess(Response<CommonResponse<List<ExerciseItem>>> response) {
           if (!isStateOk()) {
             return;
           }
           showExercises(response.body());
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

  /**
   * A null body and an empty or null data list both end at the same error layer, locate 1000 with
   * a click-to-refresh label, so the user sees one state for both cases.
   */
  private void showExercises(CommonResponse<List<ExerciseItem>> body) {
    if (body == null) {
      showErrorLayer(1000, 0, null, null, "点击刷新");
      return;
    }
    items = body.data;
    if (items != null && items.size() > 0) {
      removeErrorLayer(true);
      // The items are copied into a new ArrayList<ListItem> because a List<ExerciseItem> cannot be
      // passed where an ArrayList<ListItem> is expected.
      ArrayList<ListItem> list = new ArrayList<>();
      list.addAll(items);
      listView.setAdapter(new GridAdapter(getActivity(), list));
      // The long-press listener is set only once rows exist.
      listView.setOnItemLongClickListener(this);
    } else {
      showErrorLayer(1000, 0, null, null, "点击刷新");
    }
  }

  @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    ToolbarPopupMenu toolbarPopupMenu = new ToolbarPopupMenu(getActivity(), view, this);
    // Menu id 10234 carries the row position as its data; onToolBarMenuClick matches the same id
    // and casts the data back to Integer.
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

  /**
   * i must be a valid index into items, which must already be loaded; items.get throws otherwise.
   */
  private void deleteExercise(int i) {
    // The item leaves the list right away, before the server answers
    ExerciseItem item = items.get(i);
    items.remove(i);
    ArrayList<ListItem> list = new ArrayList<>();
    list.addAll(items);
    listView.setAdapter(new GridAdapter(getActivity(), list));
    // The id is read from the removed entry, so the request still targets the right activity after
    // the list has shifted.
    int activityId = item.id;
    // If the fragment's state is not ok, the row stays removed locally, but no request is sent.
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
           hiddenProgressView(true);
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

  @Override public boolean isSupportContainerPadding() {
    return false;
  }

  @Override public boolean isSupportTopLine() {
    return false;
  }

  @Override public boolean isSupportProgress() {
    return true;
  }

  @Override public boolean isTitleCenter() {
    return true;
  }

  @Override public void onErrorBtnClick(int locate) {
    if (locate == 1000) {
      reload();
    }
  }

  /**
   * The toast appears only when the server sent a message; the list is reloaded either way, which
   * replaces the local removal with server data.
   */
  private void onDeleteSuccess(String msg) {
    if (msg != null) {
      ToastUtil.show(getActivity(), "删除成功", Toast.LENGTH_SHORT);
    }
    loadExercises();
  }

  private void reload() {
    loadExercises();
  }

  /**
   * The left action of the tip popup does nothing.
   */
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
