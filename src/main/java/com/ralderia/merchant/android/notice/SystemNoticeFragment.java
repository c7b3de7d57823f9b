/*
 * Shows a paged list of system notices from the /news endpoint, sorted newest first and updated as
 * notices are opened. loadNews requests the current page, and showResult appends any non-empty
 * page to items and advances page. It then calls sortAndRefresh, which sorts items by addTime and
 * copies them into displayItems, the list the GridAdapter was built on. doRefresh and the error
 * button reset page to 1 and clear items before loading, while doLoadMore asks for the next page.
 * When a detail screen posts a ValueHolder with a notice id, onMessageEvent marks that notice read
 * in both the data and the visible row.
 */
package com.ralderia.merchant.android.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ValueHolder;

public class SystemNoticeFragment extends BaseListFragment {
    List<SystemNoticeItem> items = new ArrayList<>();
    /**
     * One-based page number sent as p. It advances only when a page brings at least one notice, so
     * after the first page loads it is 2 and a load-more asks for p=2.
     */
    private int page = 1;
    GridAdapter adapter;
    /**
     * This same list object is handed to the adapter in onCreateMyView, so refilling it in place
     * and calling notifyDataSetChanged is what changes the screen.
     */
    ArrayList<ListItem> displayItems = new ArrayList<ListItem>();
    @Override
    public boolean isSupportEventBus(){
        return true;
    }
    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState) {
        View view = super.onCreateMyView(inflater, container, savedInstanceState);
        adapter = new GridAdapter(getActivity(), displayItems);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void loadData() {
        loadNews();

    }

    private void loadNews(){
        // isStateOk() gates the request here and every callback below, so no view is touched while
        // it is false.
        if (!isStateOk()) return;
        // NO_CACHE sends every load to the network and stores nothing, so a refresh never shows a
        // cached page.
        GetRequest<CommonResponse<SystemResult> >request = OkGo.<CommonResponse<SystemResult> >get(ApiConfig.BASE_URL+"/news")
                .tag(this)
                .cacheKey("news")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("merchantOrElse",1);
        request.params("p", page);
        request.execute(new JsonCallback<CommonResponse<SystemResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SystemResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<SystemResult>> response) {
                if (!isStateOk() || response == null) return;
                CommonResponse<SystemResult> entity = response.body();
                showResult(entity.data);
            }

            @Override
            public void onError(Response<CommonResponse<SystemResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int reason, String e) {
                if (!isStateOk()) return;
                super.onFailure(reason, e);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void showResult(SystemResult result) {
        if (result == null) {
            return;
        }
        // On the first page only the pull-to-refresh is ended; on later pages an empty result
        // switches the footer to its no-more-data state.
        if (page == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setWillNotCacheDrawing(false);
        } else {
            if (result != null && result.newsList != null && result.newsList.size() > 0) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        refreshLayout.finishRefresh();
        // An empty or missing list leaves page and items unchanged, so the next load-more repeats
        // the same page number.
        if (result != null && result.newsList != null && result.newsList.size() > 0){
            page += 1;
            List<SystemNoticeItem> lists = result.newsList;
            if(lists != null && lists.size() >0){
                for (SystemNoticeItem noticeItems : lists){
                }
            }
            items.addAll(lists);
            sortAndRefresh();
        }
    }

    private void sortAndRefresh() {
        if (items != null && items.size() > 0){
            for (SystemNoticeItem listItem : items){
            }
        }
        // newest notices first
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object arg1, Object arg2) {
                SystemNoticeItem a1 = (SystemNoticeItem) arg1;
                SystemNoticeItem a2 = (SystemNoticeItem) arg2;
                return compareByTime(a1, a2);
            }

            // For addTime 200 against 100 this gives -1, putting the 200 notice first. Ties give
            // 0, and Collections.sort is stable, so equal times keep their arrival order.
            public int compareByTime(SystemNoticeItem a1, SystemNoticeItem a2) {
                if (a1.addTime > a2.addTime) {
                    return -1;
                }
                if (a1.addTime == a2.addTime) {
                    return 0;
                }
                return 1;
            }
        });

        if ( displayItems == null){
            displayItems = new ArrayList<ListItem>();
        }else if ( displayItems != null && displayItems.size() > 0){
            displayItems.clear();
        }
        displayItems.addAll(items);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onErrorBtnClick(int msg) {
        super.onErrorBtnClick(msg);
        // Only error code 2 resets to the first page and reloads; other codes get just the base
        // handling.
        if (msg == 2) {
            page = 1;
            if (items != null && items.size() > 0) {
                items.clear();
            }
            loadNews();
        }
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        loadNews();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        // Resetting page and clearing items first makes the reloaded first page replace the list
        // rather than extend it.
        page = 1;
        if(items != null && items.size() >0){
            items.clear();
        }
        loadNews();
    }

    @Override
    public String getTitle() {
        return "\u7cfb\u7edf\u901a\u77e5";
    }

    /**
     * Runs on the main thread because markRead touches views. Ids of zero or below are ignored, so
     * a detail screen opened without an id marks nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder event) {
        if (event != null && event.getValue() > 0) {
            markRead(event.getValue());
        }
    }
    // clears the unread marker of the notice with the given id
    private void markRead(int item) {
        // Changing the adapter's item keeps the read state when a recycled row is bound again.
        // Only the first notice with this id is changed.
        ListAdapter adapter = listView.getAdapter();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            Object obj = adapter.getItem(i);
            if ((obj != null) && (obj instanceof SystemNoticeItem)) {
                SystemNoticeItem systemNoticeItem = (SystemNoticeItem) obj;
                if (systemNoticeItem.getId() == item) {
                    // The notice's read record (as the list answers it for a read notice): bindView
                    // hides img only when all three are positive, so it stays hidden on the next bind.
                    systemNoticeItem.setCreateTime(System.currentTimeMillis());
                    systemNoticeItem.setNewsId(item);
                    // Integer.parseInt throws NumberFormatException when the stored user id is not
                    // a whole number.
                    systemNoticeItem.setUserId(Integer.parseInt(UserInfo.findUserId(getActivity())));
                    break;
                }
            }
        }

        // Only rows now attached to the ListView are scanned, so the visible row updates at once
        // without a full rebind. Off-screen rows pick the change up from the item data when bound.
        ListView listView = this.listView;
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            Object obj = view.getTag(R.id.view_tag_viewholder);
            if ((obj != null) && (obj instanceof SystemNoticeItem.ItemViewHolder)) {
                SystemNoticeItem.ItemViewHolder itemViewHolder = (SystemNoticeItem.ItemViewHolder) obj;

                // bindView stores the bound item under view_tag, which is how a row is matched to
                // a notice id here.
                Object noticeItem = view.getTag(R.id.view_tag);
                SystemNoticeItem noticeItem1 = (SystemNoticeItem) noticeItem;
                if (noticeItem1.getId() == item) {
                    itemViewHolder.hideImage();
                    break;
                }
            }

        }
    }
}
