/*
 * Shows frequently asked questions as a flat list of title rows, each followed by its question
 * rows. loadProblems requests one page from /app/problem, and handleResult updates the refresh
 * layout's state. On a non-empty page it appends the titles to titleItems and advances pageIndex.
 * buildItemList then expands every title collected so far into displayItems, the list the
 * GridAdapter reads. A pull to refresh resets pageIndex to 1 and clears titleItems before loading,
 * while load-more simply requests the next page.
 */
package com.ralderia.merchant.android.myBusiness.problem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

/**
 *
 * 常见问题
 */
public class CommonproblemFragment1 extends BaseListFragment {
    GridAdapter adapter;

    /**
     * The next page to request. It starts at 1 and rises by one only after a page returns at least
     * one title.
     */
    private int pageIndex=1;
    /**
     * The adapter holds this same list instance, so buildItemList clears and refills it in place.
     */
    ArrayList<ListItem> displayItems = new ArrayList<>();
    /**
     * Every title loaded since the last refresh, in the order the pages arrived.
     */
    List<CommonproblemTitleItem> titleItems = new ArrayList<>();


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void loadData() {
        loadProblems();
    }



    private void loadProblems() {
        // Skips the request when isStateOk fails. Each callback below checks it again because the
        // response can arrive after that state has changed.
        if(!isStateOk()) return;

        // 问题列表接口
        GetRequest<CommonResponse<CommonproblemResult>> getRequest = OkGo.<CommonResponse<CommonproblemResult>>get(ApiConfig.BASE_URL + "/app/problem")
                .tag(this)
                .cacheKey("problem")
                .cacheMode(CacheMode.NO_CACHE);
        // Pages hold 15 titles. For example, the first load sends page=1, and the second load-more
        // after it sends page=3.
        getRequest.params("page",pageIndex);
        getRequest.params("size",15);

        getRequest.execute(new JsonCallback<CommonResponse<CommonproblemResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<CommonproblemResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<CommonproblemResult>> response) {
                // A null data field still reaches handleResult, which returns without changing the
                // list.
                if(!isStateOk() || response == null) return;
                handleResult(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<CommonproblemResult>> response) {
                if(!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if(!isStateOk()) return;
                super.onFailure(statusCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if(!isStateOk()) return;
                finishRefresh();
                hiddenProgressView(false);
                super.onFinish();
            }

        });
    }

    private void handleResult(CommonproblemResult result) {
        if(result == null ) return;

        List<CommonproblemTitleItem> problemList=result.getList();
        // On page 1, the no-more flag is cleared so load-more works again after a refresh. On a
        // later page, a null or empty result ends loading with finishLoadMoreWithNoMoreData.
        if (pageIndex == 1){
            //第一页数据
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            if (problemList!=null&&problemList.size()>0){
                refreshLayout.finishLoadMore();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();

        // An empty later page leaves titleItems, pageIndex and the shown rows unchanged. An empty
        // first page still rebuilds from the cleared titleItems, so the list ends up empty.
        if (problemList!=null&&problemList.size()>0){

            pageIndex=pageIndex+1;
            List<CommonproblemTitleItem> titleItemList=result.getList();
            titleItems.addAll(titleItemList);
            buildItemList();
        }else {
            if (pageIndex==1){
                buildItemList();
            }else {

            }
        }
        return ;
    }
    /**
     * 把各标题及其问题展开为列表项
     */
    private void buildItemList() {
        // Rebuilds every row from titleItems rather than appending only the new page. For example,
        // a title with 3 questions always yields 4 rows: the header, then its questions in server
        // order.
        List<CommonproblemTitleItem> titleItemList = titleItems;
        if (displayItems== null) {
            displayItems = new ArrayList<ListItem>();
        }
        else if ( displayItems!= null &&  displayItems.size() > 0) {
            displayItems.clear();
        }

        for (CommonproblemTitleItem titemItem : titleItemList) {
            // Null titles are skipped. A title with a null or empty problemList contributes only
            // its header row.
            if (titemItem == null) continue;
            displayItems.add(titemItem);

            List<CommonproblemConetentItem> goodsItems = titemItem.getProblemList();

            if (goodsItems != null && goodsItems.size() > 0) {

                displayItems.addAll(goodsItems);

            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Finishes the activity on the back arrow, and every click is then also passed to the base
        // class.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }

        super.onClick(v);
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        loadProblems();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        // titleItems is cleared before the request, so the page-1 result replaces the list. If
        // that request fails, the old rows stay on screen until the next rebuild.
        pageIndex=1;
        if (titleItems != null && titleItems.size() > 0) {
            titleItems.clear();
        }
        loadProblems();
    }

    @Override
    public String getTitle() {
        return "常见问题";
    }
}
