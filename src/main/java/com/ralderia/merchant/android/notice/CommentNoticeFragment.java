/*
 * Lists comment notifications for one store and lets the merchant reply to them. storeId comes
 * from the saved state, or else from arguments built by newArguments; without a positive id, the
 * page shows a toast and closes. loadComments fetches page pageNo, and handleComments appends the
 * results to commentItems. refreshItems then sets this fragment as each item's click listener and
 * copies the items into the adapter's displayItems. Tapping a row opens a CommentPopup, whose text
 * comes back through onCommentSent. replyComment posts the reply, and a successful reply reloads
 * the list from page 1.
 */
package com.ralderia.merchant.android.notice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.CommentPopup;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ToastUtil;

/**
 * 我的楼层评论  -- 评论通知栏
 */
public class CommentNoticeFragment extends BaseListFragment implements CommentPopup.CommentListener {
    GridAdapter adapter;
    /**
     * Stays -1 unless a store_id is found. Any value of 0 or below makes onViewCreated close the
     * page.
     */
    private long storeId = -1;
    /**
     * The next page to fetch. It starts at 1 and rises by one after each non-empty page.
     */
    private int pageNo=1;
    ArrayList<ListItem> displayItems = new ArrayList<>();
    List<CommentNoticeItem> commentItems=new ArrayList<>(); //所以楼层评论相关

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read in preference to the arguments; with neither, storeId stays -1.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
        }
    }
    /**
     * Builds the bundle that onCreate reads, storing the id under the key store_id.
     */
    public static Bundle newArguments(long storeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        return bundle;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void loadData() {
        loadComments();
    }

    /**
     * 加载评论
     */
    private void loadComments() {

        if (!isStateOk()) return;

        // The store id is part of the path; for example, storeId 8 gives
        // BASE_URL/store/8/commentManage/commentMessage. Only the page number is sent, as p.
        GetRequest<CommonResponse<List<CommentNoticeItem>>> getRequest = OkGo.<CommonResponse<List<CommentNoticeItem>>>get(ApiConfig.BASE_URL + "/store/"+storeId+"/commentManage/commentMessage")
                .tag(this)
                .cacheKey("commentMessage")
                .cacheMode(CacheMode.NO_CACHE);
        getRequest.params("p",pageNo);
        getRequest.execute(new JsonCallback<CommonResponse<List<CommentNoticeItem>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<CommentNoticeItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<CommentNoticeItem>>> response) {
                if (!isStateOk() || response == null) return;
                handleComments(response.body().data);

            }
            @Override
            public void onError(Response<CommonResponse<List<CommentNoticeItem>>> response) {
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
                hiddenProgressView(true);
                finishRefresh();
                super.onFinish();
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or non-positive id shows a toast asking the user to reopen the page, then
        // closes it through delayFinish(100).
        if(storeId<=0){
            ToastUtil.show(getActivity(), "请重新打开此页面哦", Toast.LENGTH_LONG);
            delayFinish(100);

        }
    }

    /**
     * 处理评论结果
     */
    private void handleComments(List<CommentNoticeItem> result) {
        // On page 1, the no-more flag is cleared so load-more works again. On a later page, a null
        // or empty result ends loading with finishLoadMoreWithNoMoreData.
        if (pageNo == 1){
            //第一页数据
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            if (result!=null&&result.size()>0){
                refreshLayout.finishLoadMore();
            }else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();



        // Non-empty results are appended to commentItems, and the whole list is rebuilt. An empty
        // later page changes nothing. An empty first page rebuilds from the already cleared
        // commentItems, which leaves the list empty.
        if (result!=null&&result.size()>0){
            pageNo=pageNo+1;
           for(CommentNoticeItem item:result){

            }
            commentItems.addAll(result);
            refreshItems();
        }else {
            if (pageNo==1){
                refreshItems();
            }else {

            }
        }
    }
    /**
     * 刷新评论列表
     */
    private void refreshItems() {
        List<CommentNoticeItem> items = commentItems;
        // The listener must be set before display because CommentNoticeItem.bindView attaches it
        // to the row. An item shown without it would ignore taps.
        for (CommentNoticeItem item : items) {
            if(item == null) continue;
            item.setOnClickListener(this);
        }
        if (displayItems == null) {
            displayItems = new ArrayList<ListItem>();
        } else if ( displayItems != null &&  displayItems.size() > 0) {
            displayItems.clear();
        }
        // displayItems is the adapter's own list, so it is cleared and refilled in place. For
        // example, after two pages of 10, all 20 items are added again.
        displayItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorBtnClick(int position) {
        super.onErrorBtnClick(position);
        // Only the error button at position 2 restarts paging from page 1. Other positions go only
        // to the base class.
        if(position == 2) {
            pageNo=1;
            if (commentItems != null && commentItems.size() > 0) {
                commentItems.clear();
            }
            loadComments();
        }
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataLoadMore  onDataLoadMore  onDataLoadMore onDataLoadMore onDataLoadMore onDataLoadMore");
        loadComments();

    }

    /**
     * The refreshLayout argument is not used, which lets reloadAfterReply pass null. commentItems
     * is cleared before the fetch, so if the reload fails the old rows stay on screen until the
     * next rebuild.
     */
    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        Log.e("vvvv", "onDataRefresh  onDataRefresh  onDataRefresh onDataRefresh onDataRefresh");
        pageNo=1;
        if (commentItems != null && commentItems.size() > 0) {
            commentItems.clear();
        }
        loadComments();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Comment rows carry this id on their outer layout, and bindView stores the item on that
        // layout under view_tag1.
        if(id == R.id.item_common_comment) {
            onCommentClick(v);
        }
    }

    /**
     * 评论点击事件
     */
    private void onCommentClick(View v) {
        Object tag = v.getTag(R.id.view_tag1);
        if(tag != null && tag instanceof CommentNoticeItem) {
            // The popup gets the tapped view, this fragment as its listener, and the comment as
            // its extra, which onCommentSent receives back.
            CommentPopup popup = new CommentPopup(getActivity(), v, this, (CommentNoticeItem) tag);
        }
    }

    @Override
    public void onCommentSent(String content, Object extra) {
        // Only an extra that is a CommentNoticeItem leads to a reply; anything else is ignored.
        if(extra != null && extra instanceof CommentNoticeItem) {
            replyComment((CommentNoticeItem)extra, content);
        }
    }


    /**
     * 回复评论
     */
    private void replyComment(CommentNoticeItem activeComment, String content) {
        // The reply names its parent through pid, the comment's id. It also sends the type name
        // and typeNo of the commented content, both taken from the item's JSON.
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/store/" + storeId + "/commentManage/replyComment")
                .tag(this)
                .cacheKey("replyComment")
                .cacheMode(CacheMode.NO_CACHE);
        postRequest.params("comContent",content);
        postRequest.params("pid",activeComment.getId());
        postRequest.params("storeId",storeId);
        postRequest.params("type",activeComment.getGoodsType().getTypeName());
        postRequest.params("typeNo",activeComment.getTypeNo());


        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) return;
                // Only a successful reply reloads the list. Errors go to the base callback and
                // leave the list as it is.
                reloadAfterReply();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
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
                hiddenProgressView(true);
                super.onFinish();
            }

        });
    }
    /**
     * 重新加载数据
     */
    private void reloadAfterReply() {
        // Reloads as the pull does, from page 1 in place of the rows shown.
        doRefresh(null);
    }

    @Override
    public String getTitle() {
        return "评论";
    }
}
