/*
 * Shows the merchant's red envelopes as a paged list with pull-to-refresh and load-more. Each load
 * requests page number `page` from /redpacket. Pages that come back are added to `items` and
 * copied into `displayItems`, which the GridAdapter set up in onCreateMyView reads. `page` starts
 * at 1 and moves on only when a page returns records; refresh and the type 2 retry button set it
 * back to 1 and clear `items` before loading again. The toolbar add action opens
 * RedEnvelopeFragment.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.ralderia.merchant.android.redEnvelope.RedEnvelopeFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

public class EnvelopesManageFragment extends BaseListFragment {
    GridAdapter adapter;
    /**
     * Next page to request; 1 means the list is being rebuilt from scratch. Only a non-empty page
     * raises it, so after an empty page the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Every record received so far, across all pages, in the order the pages arrived.
     */
    List<EnvelopesItem> items = new ArrayList();
    /**
     * Rows given to the adapter; refreshAdapter clears it and refills it in place from items.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateMyView(inflater, container, savedInstanceState);

        // listView comes from the view the superclass builds, so this must run after
        // super.onCreateMyView.
        adapter =new GridAdapter(getActivity(),displayItems);
        listView.setAdapter(adapter);
        return v;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = super.createToolBarInfo();
        // Action id 1 is the id onToolBarMenuClick checks to open the add-envelope screen.
        info.addActionById(1, R.drawable.com_icon_add_small_blue);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int item_id, Object tag, View i) {
        if (item_id == 1) {//点击右上角添加红包
            BaseFragmentActivity.startFragment(getActivity(), RedEnvelopeFragment.class);
        }
        super.onToolBarMenuClick(item_id, tag, i);
    }

    @Override
    public void loadData() {
        loadEnvelopes();
    }

    private void loadEnvelopes() {
        // No request starts while the fragment cannot show results; each callback checks again
        // because a response may arrive after that changes.
        if (isStateOk()) {
            GetRequest<CommonResponse<List<EnvelopesItem>>> request = OkGo
                    .<CommonResponse<List<EnvelopesItem>>>get(ApiConfig.BASE_URL + "/redpacket")
                    .tag(this)
                    .cacheKey("orders")
                    .cacheMode(CacheMode.NO_CACHE);
            // Sends the current page as query parameter p. This method never changes page; only
            // appendItems does, once results arrive.
            request.params("p", page);
            request.execute(new JsonCallback<CommonResponse<List<EnvelopesItem>>>(this.getActivity()) {

                @Override
                public void onStart(Request<CommonResponse<List<EnvelopesItem>>, ? extends Request> request) {
                    super.onStart(request);
                    showProgressView(false, false);
                }

                @Override
                public void onSuccess(Response<CommonResponse<List<EnvelopesItem>>> response) {
                    // Responses that arrive after the fragment stops being usable are dropped.
                    if (!isStateOk() || response == null) {
                        return;
                    }
                    // appendItems treats a null data list the same as an empty page.
                    List<EnvelopesItem> itemsList = response.body().data;
                    appendItems(itemsList);
                }

                @Override
                public void onError(Response<CommonResponse<List<EnvelopesItem>>> response) {
                    if (!isStateOk()) {
                        return;
                    }
                    super.onError(response);
                }

                @Override
                public void onFailure(int err, String msg) {
                    if (!isStateOk()) {
                        return;
                    }
                    super.onFailure(err, msg);
                }

                @Override
                public void onFinish() {
                    if (!isStateOk()) {
                        return;
                    }
                    // Runs whether the request succeeded or failed, so the spinner and the
                    // pull-to-refresh animation always stop.
                    hiddenProgressView(false);
                    EnvelopesManageFragment.this.finishRefresh();
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Ends the refresh or load-more gesture and merges in one page. Example: if page 2 returns 10
     * records, load-more ends normally, the records join items and page becomes 3. If page 2
     * returns none, the layout is told there is no more data and page stays 2. On page 1 the
     * adapter is refreshed even when nothing came back, so a cleared list shows as empty.
     */
    private void appendItems(List<EnvelopesItem> itemsList) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (itemsList != null && itemsList.size() > 0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();
        if (itemsList != null && itemsList.size() > 0) {
            page++;
            for (EnvelopesItem manageItem : itemsList) {
            }
            items.addAll(itemsList);
            refreshAdapter();
        } else {
            if (page == 1) {
                refreshAdapter();
            }

        }
    }

    /**
     * Rebuilds displayItems as a full copy of items rather than appending, so every call shows all
     * pages loaded so far.
     */
    private void refreshAdapter() {
        List<EnvelopesItem> itemsList = items;
        if (displayItems == null) {
            displayItems = new ArrayList();
        } else {
            if (displayItems != null && displayItems.size() > 0) {
                displayItems.clear();
            }
        }
        displayItems.addAll(itemsList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onErrorBtnClick(int type) {
        super.onErrorBtnClick(type);
        // Error type 2 retries from the first page and throws away what was loaded before.
        if (type == 2) {
            page = 1;
            if (items != null && items.size() > 0) {
                items.clear();
            }
            loadEnvelopes();
        }

    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        loadEnvelopes();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        // Clears items before the request so the first page replaces the list instead of extending
        // it; rows on screen stay until refreshAdapter runs.
        page = 1;
        if (items != null && items.size() > 0) {
            items.clear();
        }
        loadEnvelopes();
    }

    @Override
    public String getTitle() {
        return "红包管理";
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Turns on the load-more gesture that calls doLoadMore.
        return true;
    }
}
