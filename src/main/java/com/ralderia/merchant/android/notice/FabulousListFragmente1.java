/*
 * Shows a store's like list page by page on top of BaseListFragment. onCreateMyView attaches one
 * GridAdapter over the items list, and that adapter is never replaced. loadData checks the store
 * id and calls loadList, which requests the current page. appendList then updates the refresh
 * layout's footer state, adds the new records to manages, and rebuilds items from manages before
 * notifying the adapter. doRefresh resets the page and the records before loading again, and
 * doLoadMore loads the next page.
 */
package com.ralderia.merchant.android.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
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
import unnamed.ToastUtil;

public class FabulousListFragmente1 extends BaseListFragment implements AdapterView.OnItemClickListener {
    /**
     * The page number sent as p. It starts at 1 and is incremented only after a non-empty page
     * arrives.
     */
    private int page = 1;
    /**
     * Every record loaded since the last refresh, across all pages. items is rebuilt from this
     * list after each page.
     */
    private List<FablouListManage> manages = new ArrayList<>();

    /**
     * Builds the arguments onCreate reads store_id from.
     */
    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        return args;
    }

    @Override
    public String getTitle() {
        return "点赞";
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle is used only when it holds store_id; otherwise the arguments are read.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("store_id")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * The adapter holds this same list instance, so appendList clears and refills it instead of
     * assigning a new list.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    GridAdapter adapter;
    /**
     * Stays -1 until onCreate finds store_id. loadData refuses any value <= 0.
     */
    private long storeId = -1L;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateMyView(inflater, container, bundle);
        adapter = new GridAdapter(getActivity(), items);
        // The adapter is attached once here. Later loads only change items and call
        // notifyDataSetChanged.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void loadData() {
        // Refresh and load more both pass through this check, so a bad id closes the page from
        // either one.
        if (storeId <= 0) {
            ToastUtil.show(getActivity(), "请重新打开此页面哦", Toast.LENGTH_LONG);
            delayFinish(100);
        } else {
            loadList();
        }
    }

    private void loadList() {
        if (!isStateOk()) {
            return;
        }
        GetRequest request = (GetRequest) (OkGo.get(ApiConfig.BASE_URL + "/store/" + storeId + "/commentManage/likeManage"))
                .tag(this)
                .cacheKey("likeManage")
                .cacheMode(CacheMode.NO_CACHE);
        // For example, after two non-empty pages the next load sends p=3.
        request.params("p", page);
        request.execute(new JsonCallback<CommonResponse<List<FablouListManage>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<FablouListManage>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonResponse<List<FablouListManage>>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                appendList(response.body().data);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<List<FablouListManage>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(false);
                // The inherited finishRefresh runs after every finished request, including failed
                // ones, where appendList is never reached.
                finishRefresh();
                super.onFinish();


            }
        });


    }

    private void appendList(List<FablouListManage> list) {
        // On page 1 the refresh ends and the no-more-data flag is reset so load more works again.
        // On later pages an empty result ends loading with no more data.
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            if ((list == null || list.size() <= 0)) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }

        }
        refreshLayout.finishRefresh();

        // An empty page leaves page unchanged, so the next load asks for the same page again. On
        // page 1 the shown rows are also cleared.
        if ((list == null || list.size() <= 0)) {
            if (page == 1) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // The page advances before the records are merged, so the next request asks for the
        // following page.
        page++;

        for (FablouListManage models : list) {
            if (models == null) {
                continue;
            }
            manages.add(models);

        }
        if (items == null) {
            items = new ArrayList<>();
        } else if (items != null && items.size() > 0) {
            // Refilling from manages keeps every page in order; for example, two pages of 10
            // records give 20 rows.
            items.clear();
        }

        if (manages != null && manages.size() > 0) {
            items.addAll(manages);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isSupportTopLine() {
        super.isSupportTopLine();
        return true;
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        // Reuses loadData with the current page, which appendList has already advanced.
        loadData();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 and drops the loaded records. items itself is emptied once
        // the first page comes back.
        page = 1;
        if (manages != null && manages.size() > 0) {
            manages.clear();
        }
        loadData();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
