/*
 * Shows the promotion record list page by page. loadRecords fetches one page of day records,
 * handleResult converts their dates and appends them to dayItems, and regroupItems rebuilds the
 * flat items list the adapter shows, with a month row followed by that month's day rows. pageIndex
 * and dayItems persist across loads; refresh and the retry button reset them to page 1 and an
 * empty list before fetching again. Every network callback returns early when isStateOk() is
 * false, so results arriving after that point are dropped.
 */
package com.ralderia.merchant.android.spreadManage.record;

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
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DayItemComparator;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.MonthItemComparator;

public class SpreadRecordFragment extends BaseListFragment {


    /**
     * Next page to request; advanced only when a page returns rows.
     */
    private int pageIndex = 1;
    GridAdapter adapter;

    
    @Override
    public String getTitle() {
        return "推广记录";
    }

    /**
     * Rows shown by the adapter, month rows and day rows mixed; rebuilt by regroupItems.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    /**
     * All day records loaded since the last reset, across pages.
     */
    List<SpreadRecordDayItem> dayItems = new  ArrayList<>();

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateMyView(inflater, container, savedInstanceState);
       // The adapter keeps this items list, which regroupItems clears and refills in place.
       adapter = new GridAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void loadData() {
        loadRecords();
    }

    private void loadRecords() {

        if (!isStateOk()) return;

        // Caching is off, so every load goes to the server.
        GetRequest<CommonResponse<List<SpreadRecordDayItem>>> request = OkGo.<CommonResponse<List<SpreadRecordDayItem>>>get(ApiConfig.BASE_URL+"/promotion/record")
                .tag(this)
                .cacheKey("record")
                .cacheMode(CacheMode.NO_CACHE);

        // The server pages by the p parameter, which this code starts at 1.
        request.params("p", pageIndex);

        request
                .execute(new JsonCallback<CommonResponse<List<SpreadRecordDayItem>>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<List<SpreadRecordDayItem>>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                        if (!isStateOk()) return;
                        if (response != null) {
                            // A null data list is passed on and treated like an empty page.
                            List<SpreadRecordDayItem> list = response.body().data;
                            handleResult(list);
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                        if (!isStateOk()) return;
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!isStateOk())
                            return;
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk()) {
                            return;
                        }

                        // Runs after success or error, so the progress view and refresh state are
                        // cleared either way.
                        hiddenProgressView(false);// 隐藏提示信息
                        finishRefresh();// 完成刷新

                        super.onFinish();
                    }
                });
    }

    /**
     * Ends the refresh or load-more state first: a first page resets the no-more flag, and a later
     * page with no rows marks the list as having no more data.
     */
    private void handleResult(List<SpreadRecordDayItem> list) {

        if (pageIndex == 1) {// 为刷新
            refreshLayout.finishRefresh();//刷新完成
            refreshLayout.setNoMoreData(false);//恢复没有更多

        } else {

            if (list != null && list.size() > 0) {

                refreshLayout.finishLoadMore();//完成加载更多

            } else {//没有新数据
                refreshLayout.finishLoadMoreWithNoMoreData();//加载更多，完成，设置已无更多
            }
        }

        refreshLayout.finishRefresh();//刷新完成


        // Only a non-empty page advances pageIndex, so an empty later page leaves it where it is
        // and the next load-more asks for the same page again.
        if (list != null && list.size() > 0) {

            pageIndex++;
            for(SpreadRecordDayItem entity:list){
                if(entity==null)
                    continue;

               // Dates must be turned into timestamps before regroupItems runs, because it groups
               // by monthTime.
               entity.setTimeToLong();

            }

            int startOffset =( dayItems != null && list.size() > 0) ? list.size() : 0;
            // New rows are appended, then the whole list is regrouped, so a month split across two
            // pages ends up under one month row.
            dayItems.addAll(list);
            regroupItems(startOffset);

        } else {

            int pi = pageIndex;
            // An empty first page still regroups, which clears the rows left over from before the
            // refresh.
            if (pi == 1) {
                regroupItems(0);
            }

        }
    }


    /**
     * Groups every loaded day by monthTime into new month items, summing their commission and
     * sales. It then writes each month followed by its days into items and refreshes the adapter.
     * For example, days with commission 100 and 250 in one month and 40 in another give two month
     * rows totalling 350 and 40, and five rows in all.
     */
    private void regroupItems(final int startOffset) {


        List<SpreadRecordDayItem> dayItems = this.dayItems;
        List<SpreadRecordMonthItem> monthItems = new ArrayList<>();

        for (int i = 0; i < dayItems.size(); i++) {

            SpreadRecordDayItem dayItem = dayItems.get(i);

            if (dayItem == null)
                continue;

            // A linear search over the months found so far; the first day simply starts a new
            // month.
            if (monthItems.size() > 0) {

                boolean isExisted = false;
                for (SpreadRecordMonthItem item : monthItems) {

                    if (item == null)
                        continue;

                    if (item.getMonthTime() == dayItem.getMonthTime()) {
                        item.getDayItems().add(dayItem);
                        item.setCommission(item.getCommission() + dayItem.getCommission());
                        item.setSales(item.getSales() + dayItem.getSales());
                        isExisted = true;
                        break;
                    }

                }

                if (!isExisted) {

                    SpreadRecordMonthItem newItem = new SpreadRecordMonthItem(dayItem.getMonthTime());
                    newItem.getDayItems().add(dayItem);
                    newItem.setCommission(newItem.getCommission()+dayItem.getCommission());
                    newItem.setSales(newItem.getSales()+dayItem.getSales());

                    monthItems.add(newItem);

                }

            } else {

                SpreadRecordMonthItem newItem = new SpreadRecordMonthItem(dayItem.getMonthTime());
                newItem.getDayItems().add(dayItem);
                newItem.setCommission(newItem.getCommission()+dayItem.getCommission());
                newItem.setSales(newItem.getSales()+dayItem.getSales());
                monthItems.add(newItem);

            }//if-else

        }//for

        if(items == null) {
            items =  new ArrayList<>();
        }else if((items != null && items.size() > 0))
            items.clear();

        // Months are ordered by MonthItemComparator and each month's days by DayItemComparator
        // before being written out.
        Collections.sort(monthItems, new MonthItemComparator());
        for(SpreadRecordMonthItem item:monthItems){

            if(item==null)
                continue;

            items.add(item);

            List<SpreadRecordDayItem> dayItemList = item.getDayItems();

            if(dayItemList!=null&&dayItemList.size()>0) {

                Collections.sort(dayItemList, new DayItemComparator());
                items.addAll(dayItemList);

            }
        }


        // Relies on adapter, which onCreateMyView sets.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onErrorBtnClick(int clickType) {
        super.onErrorBtnClick(clickType);

        // Only click type 2 triggers a reload from page 1.
        if (clickType == 2) {
            pageIndex = 1;
            if (dayItems != null && dayItems.size() > 0) {
                dayItems.clear();
            }
            loadRecords();
        }
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        loadRecords();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 with dayItems emptied, so the first page replaces the old rows
        // rather than adding to them.
        pageIndex = 1;
        if (dayItems != null && dayItems.size() > 0) {
            dayItems.clear();
        }
        loadRecords();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }
}
