/*
 * Lists a promotion's commission records page by page, grouped by month. loadData, doRefresh and a
 * retry from onErrorBtnClick reset pageIndex to 1 and call requestRecords, while doLoadMore
 * requests the current pageIndex. Each response goes to appendRecords, which updates the refresh
 * layout, advances pageIndex on a non-empty page and adds the rows to records. regroupRecords then
 * rebuilds items, the list the adapter wraps, from all of records as month headers each followed
 * by that month's days. onCreateMyView must create the adapter before any response arrives,
 * because regroupRecords notifies it.
 */
package com.ralderia.merchant.android.spreadManage.spreadCommission;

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
import com.ralderia.merchant.android.spreadManage.record.SpreadRecordDayItem;
import com.ralderia.merchant.android.spreadManage.record.SpreadRecordMonthItem;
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

public class SpreadCommissionFragment extends BaseListFragment {

    /**
     * Title returned by getTitle; stays empty until onCreate reads it.
     */
    private String name = "";
    /**
     * Promotion whose records are fetched; stays -1 when no id was supplied.
     */
    private long promotionId = -1;

    /**
     * The adapter is given this same instance, which is only cleared and refilled and never
     * replaced while non-null, so the adapter sees each regroup.
     */
    ArrayList<ListItem> items = new ArrayList<>();
    GridAdapter adapter;
    /**
     * Every row loaded since the last reset, across all pages; the month grouping is rebuilt from
     * it.
     */
    List<SpreadRecordDayItem> records = new ArrayList<>();

    @Override
    public String getTitle() {
        return name;
    }

    /**
     * The keys name and id must match the ones onCreate reads.
     */
    public static Bundle createArgs(String name, long promotionId) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putLong("id", promotionId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the day screen, a saved state is used even without these keys, which gives an
        // empty name and an id of -1.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name", "");
            promotionId = savedInstanceState.getLong("id", -1);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateMyView(inflater, container, savedInstanceState);
        adapter = new GridAdapter(getActivity(), items);
        // listView comes from BaseListFragment.
        listView.setAdapter(adapter);
        return mView;
    }

    /**
     * One-based number of the next page to request; after page 1 returns rows it becomes 2, and
     * doLoadMore then asks for p=2.
     */
    private int pageIndex = 1;

    private void requestRecords() {
        if (!isStateOk())
            return;
        GetRequest<CommonResponse<List<SpreadRecordDayItem>>> r = OkGo.get(ApiConfig.BASE_URL + "/promotion/record/" + promotionId);
        // With NO_CACHE, this per-promotion cache key is neither read nor written.
        String cacheKey = "/promotion/record/" + promotionId;
        r.tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        // Sends the page number as query parameter p.
        r.params("p", pageIndex);
        r.execute(new JsonCallback<CommonResponse<List<SpreadRecordDayItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<SpreadRecordDayItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                if (!isStateOk())
                    return;
                if (response == null)
                    return;
                // The rows go to appendRecords, which also sets the refresh layout state.
                appendRecords(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isStateOk())
                    return;
                super.onFailure(statusCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                // Stops the refresh indicator after every finished request, errors included, while
                // the state is ok.
                finishRefresh();
                super.onFinish();
            }
        });
    }

    private void appendRecords(List<SpreadRecordDayItem> d) {
        // Page 1 ends the pull-to-refresh and re-enables loading more; a later page ends the
        // load-more and marks no more data when it came back empty.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        } else {
            if (d != null && d.size() > 0)
                refreshLayout.finishLoadMore();
            else
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
        refreshLayout.finishRefresh();
        // Only a non-empty page advances pageIndex; an empty or null page stops here and leaves
        // records unchanged.
        if (d != null && d.size() > 0) {
            pageIndex++;
        } else {
            return;
        }
        boolean _new_add = false;
        if (records != null && records.size() > 0)
            _new_add = true;
        int insert_position = _new_add ? records.size() : 0;
        for (SpreadRecordDayItem o : d) {
            // A null element ends the method, so none of this page is added to records.
            if (o == null)
                return;
            o.setTimeToLong();
            o.setCanNext(false);
        }
        // New rows are appended after earlier pages; the comparators set their order later.
        records.addAll(d);
        regroupRecords(insert_position);
    }

    /**
     * 按月份分组并刷新列表
     */
    private void regroupRecords(int insert_position) {
        // Groups every row by getMonthTime, scanning the existing groups for each row, and each
        // group sums its rows' commission and sales. Rows from months A, B, A give two groups,
        // with A holding two rows and their summed amounts.
        List<SpreadRecordDayItem> list = records;
        List<SpreadRecordMonthItem> it = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            SpreadRecordDayItem ph = list.get(i);
            if (ph == null)
                continue;
            if (it != null && it.size() > 0) {
                boolean had = false;
                for (SpreadRecordMonthItem ob : it) {
                    if (ob != null) {
                        if (ob.getMonthTime() == ph.getMonthTime()) {
                            had = true;
                            ob.getDayItems().add(ph);
                            ob.setCommission(ob.getCommission() + ph.getCommission());
                            ob.setSales(ob.getSales() + ph.getSales());
                            break;
                        }
                    }
                }
                if (!had) {
                    SpreadRecordMonthItem a = null;
                    a = new SpreadRecordMonthItem(ph.getMonthTime());
                    a.getDayItems().add(ph);
                    a.setCommission(a.getCommission() + ph.getCommission());
                    a.setSales(a.getSales() + ph.getSales());
                    it.add(a);
                }
            } else {
                // The first row always starts a new group, in the same way as the branch above.
                SpreadRecordMonthItem a = null;
                a = new SpreadRecordMonthItem(ph.getMonthTime());
                a.getDayItems().add(ph);
                a.setCommission(a.getCommission() + ph.getCommission());
                a.setSales(a.getSales() + ph.getSales());
                it.add(a);
            }
        }

        // Clears items in place rather than replacing it, so the adapter keeps the same list.
        if (items == null)
            items = new ArrayList<>();
        else if (items != null && items.size() > 0) {
            items.clear();
        }
        List<ListItem> Items2 = items;

        // Months are ordered by MonthItemComparator and the days in each month by
        // DayItemComparator; each month header is then followed by its days.
        Collections.sort(it, new MonthItemComparator());
        for (SpreadRecordMonthItem ph : it) {
            if (ph == null)
                continue;
            //加月份
            Items2.add(ph);
            //day
            List<SpreadRecordDayItem> day_list = ph.getDayItems();
            if (day_list != null && day_list.size() > 0) {
                Collections.sort(day_list, new DayItemComparator());
                Items2.addAll(day_list);
            }
        }
        // Needs the adapter from onCreateMyView; redraws the whole list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doLoadMore(RefreshLayout refreshLayout) {
        // Uses the current pageIndex, which the last non-empty page already advanced.
        requestRecords();
    }

    @Override
    public void doRefresh(RefreshLayout refreshLayout) {
        // Clearing records means the regroup after page 1 holds only fresh rows.
        pageIndex = 1;
        if (records != null && records.size() > 0) {
            records.clear();
        }
        requestRecords();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void loadData() {
        // Starts again from page 1 without clearing records.
        pageIndex = 1;
        requestRecords();
    }

    @Override
    public void onErrorBtnClick(int errMode) {
        super.onErrorBtnClick(errMode);
        // Only error mode 2 reloads, starting from page 1 with empty records.
        if (errMode == 2) {
            pageIndex = 1;
            if (records != null && records.size() > 0) {
                records.clear();
            }
            requestRecords();
        }
    }

}
