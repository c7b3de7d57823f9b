/*
 * Builds a reusable list screen: a toolbar whose title comes from the subclass, an optional
 * translucent status bar, and a pull-to-refresh layout that wraps a ListView. After the view is
 * created the subclass's loadData runs; it fills the list through setListData. Pull-to-refresh and
 * load-more gestures call doRefresh or doLoadMore after a fixed delay. Both are empty hooks for
 * subclasses.
 */
package com.ralderia.merchant.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralderia.merchant.android.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import java.util.ArrayList;
import java.util.List;

import unnamed.GridAdapter;
import unnamed.ListItem;
import unnamed.StatusBarUtil;

public abstract class BaseListFragment<T extends ListItem> extends BaseFragment implements OnRefreshLoadMoreListener {
    protected ListView listView;
    /**
     * Assigned in onCreateMyView, so it is null before the view exists. finishRefresh depends on
     * it being set.
     */
    public SmartRefreshLayout refreshLayout;

    public abstract String getTitle();

    @Override
    public ToolBarInfo createToolBarInfo() {
        // The title text comes from the subclass, and a back arrow is always shown.
        ToolBarInfo titleInfo = new ToolBarInfo(getTitle());
        titleInfo.showBack = true;
        titleInfo.backIconRes = R.drawable.black_back;
        return titleInfo;
    }
    @Override
    public int setToolBarBgColor() {
        return R.color.white;
    }
    // 需要时设置透明状态栏并为根视图补上状态栏高度
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if(isStatusBarEnabled()){
            StatusBarUtil.applyTranslucentStatusBar(getActivity());
            StatusBarUtil.addStatusBarPadding(getActivity(), view);
        }
        return view;
    }


    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        view.setBackgroundColor(Color.WHITE);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (ListView) view.findViewById(R.id.lv_datas);

        // Load-more stays off unless a subclass overrides isLoadMoreEnabled, so by default only
        // pull-to-refresh works.
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // This fragment takes both the refresh and the load-more callbacks, and each one schedules
        // the matching do* hook.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }

    /**
     * 是否处理状态栏（透明状态栏与顶部内边距）
     */
    protected boolean isStatusBarEnabled(){
        return true;
    }
    /**
     * The base class never calls this itself. The refresh header stays in its refreshing state
     * until a subclass calls it or finishes the layout that doRefresh receives.
     */
    public void finishRefresh(){
        refreshLayout.finishRefresh();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData runs on every view creation, so it runs again when the view is rebuilt.
        loadData();
    }

    protected abstract void loadData();

    protected boolean isLoadMoreEnabled(){
        return false;
    }
    // 设置列表数据
    protected void setListData(List<T> listDatas) {
        // The items are copied into a List<ListItem> because GridAdapter takes that type and T is
        // a subtype of it. Each call builds a new adapter, which replaces the shown rows rather
        // than adding to them; an empty list shows no rows.
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();
        listItems.addAll(listDatas);
        GridAdapter adapter = new GridAdapter(getActivity(), listItems);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Waits 1000 ms before calling doRefresh, passing the refreshLayout field rather than the
        // callback argument. Load-more uses the same pattern with a 2000 ms delay.
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh(refreshLayout);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                doLoadMore(refreshLayout);
            }
        }, 2000);
    }

    /**
     * 下拉刷新后延时调用
     * @param refreshlayout
     */
    protected void doRefresh(RefreshLayout refreshlayout){

    }

    /**
     * Does nothing by default. With load-more enabled, the footer keeps loading until a subclass
     * overrides this and ends it.
     */
    protected void doLoadMore(RefreshLayout refreshlayout){

    }
}
