/*
 * Fetches fan statistics for a store and the selected time range, draws a statistics item and a
 * sex pie chart, and then lists fan counts per month and per day in a grid. loadData calls
 * loadChart(true), and a successful chart response then loads the list for chineseYearMonth.
 * updateRange redraws only the chart, and loadChartData reloads only the list. Requests are tagged
 * with this fragment, show the spinner on start and hide it on finish. Every callback returns
 * early when isStateOk() is false.
 */
package com.ralderia.merchant.android.chart.fans;

import android.view.View;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;
import com.ralderia.merchant.android.chart.receiveMoney.SexType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateRange;
import unnamed.FansItem;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PieChartData;
import unnamed.PieChartItem;
import unnamed.ReceiveStatisticsItem;

public class FansAnalysFragment extends BaseChartFragment {

    @Override
    public void loadData() {
        loadChart(true);
    }

    private void loadChart(final boolean mock) {
        // A non-positive storeId returns before any request, so neither the chart nor the list
        // loads and no spinner shows.
        if (storeId <= 0)
            return;
        if (!isStateOk())
            return;
        // timeType comes from the selectedRange field, and NO_CACHE forces a network call every
        // time.
        PostRequest postRequest = (PostRequest) OkGo.<CommonResponse<FansChartResult>>post(ApiConfig.BASE_URL + "/moneyAbout/fansChartDate").tag(this).cacheKey("fansChartDate").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", storeId);
        postRequest.params("timeType", selectedRange.getTimeType());
        postRequest.execute(new JsonCallback<CommonResponse<FansChartResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<FansChartResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FansChartResult>> response) {
                if (!isStateOk())
                    return;
                if (response == null)
                    return;
                CommonResponse<FansChartResult> data = response.body();
                FansChartResult resp = data.data;
                showChart(resp);
                // The list is chained after the chart is drawn, so a chart error also leaves the
                // list unloaded.
                if (mock)
                    loadFansList(chineseYearMonth);
            }

            @Override
            public void onError(Response<CommonResponse<FansChartResult>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, msg);

            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * monthTime is both a request parameter and the month of the fallback row in showFansList.
     */
    private void loadFansList(final String monthTime) {
        if (!isStateOk())
            return;
        PostRequest postRequest = (PostRequest) OkGo.<CommonResponse<FansListResult>>post(ApiConfig.BASE_URL + "/moneyAbout/customerList").tag(this).cacheKey("customerList").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", storeId);
        postRequest.params("monthTime", monthTime);
        postRequest.execute(new JsonCallback<CommonResponse<FansListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<FansListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FansListResult>> response) {
                if (!isStateOk())
                    return;
                if (response == null)
                    return;
                CommonResponse<FansListResult> data = response.body();
                FansListResult resp = data.data;
                showFansList(resp, monthTime);
            }

            @Override
            public void onError(Response<CommonResponse<FansListResult>> response) {
                if (!isStateOk())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, msg);

            }

            @Override
            public void onFinish() {
                if (!isStateOk())
                    return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Builds one summary row per month, followed by that month's day rows. For example, day counts
     * "2" and "4" give a summary of 6, then rows for 2 and 4. A null resp keeps the current
     * adapter.
     */
    private void showFansList(FansListResult resp, String monthTime) {
        if (resp == null)
            return;
        List<FansItem> allList = new ArrayList<>();
        if (resp.listData != null && resp.listData.size() > 0) {
            for (FansListResult.ListDataBean dataBean : resp.listData) {
                int total = 0;
                List<FansItem> subList = new ArrayList<>();
                // The loop runs at most once. A null or empty moneyAboutList breaks right away, so
                // total stays 0 and no day rows are added.
                while (true) {
                    if (!(dataBean.moneyAboutList != null && dataBean.moneyAboutList.size() > 0)) break;
                    for (FansListResult.ListDataBean.MoneyAboutListBean item : dataBean.moneyAboutList) {
                        // Integer.valueOf parses the string count and throws NumberFormatException
                        // on non-numeric text.
                        total = total + Integer.valueOf(item.count);
                        subList.add(new FansItem(dataBean.monthTime, Integer.valueOf(item.count), item.dayTime, storeId));
                    }
                    break;
                }
                // The summary row uses the three-argument constructor, and setTime is then passed
                // storeId.
                FansItem item = new FansItem(dataBean.monthTime, total, this);
                item.setTime(storeId);
                allList.add(item);
                if (subList.size() > 0)
                    allList.addAll(subList);
            }

        } else {
            // With no months returned, a single zero row for the requested month keeps the grid
            // from being empty.
            FansItem item = new FansItem(monthTime, 0, this);
            item.setTime(storeId);
            allList.add(item);
        }

        ArrayList<FormItem> itemList = new ArrayList<>();
        if (allList.size() > 0)
            itemList.addAll(allList);

        // The adapter is replaced on each call, and showGuide runs after the grid is filled.
        GridAdapter adapter = new GridAdapter(getActivity(), itemList);
        listView.setAdapter(adapter);
        showGuide();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fans_date:
            case R.id.item_fans_top:
                showDatePopup(view);
                break;
        }
    }

    private void showChart(final FansChartResult resp) {
        // A null result only calls initView, so the chart binding from before stays.
        if (resp == null) {
            initView();
            return;
        }

        final List<String> dataList = new ArrayList<>();
        if (resp.yData != null && resp.yData.size() > 0) {
            // Null yData entries are shown as 0, so each value stays aligned with its xData label.
            for (Long item : resp.yData) {
                if (item == null) {
                    dataList.add("0");
                    continue;
                }
                dataList.add(String.valueOf(item));
            }
        }

        PieChartData sexData = null;
        if (resp.sexAnalysis != null && resp.sexAnalysis.size() > 0) {
            sexData = new PieChartData(new ArrayList<PieChartData.PieItem>() {
                {
                    for (FansChartResult.SexAnalysisBean sexAnalysisBean : resp.sexAnalysis) {
                        // Each slice is labelled by SexType.valueOfInt(sex).getDesc(), and its
                        // long count becomes the slice value string.
                        add(new PieChartData.PieItem(SexType.valueOfInt(sexAnalysisBean.sex).getDesc(), String.valueOf(sexAnalysisBean.count)));
                    }
                }
            });
        }

        // The "" + concatenation turns the long totals into strings. Only two sections are bound,
        // statistics first and then sex.
        bindChartView(new ModelListContainer(Arrays.asList(
                new ReceiveStatisticsItem(dataList, resp.xData, "昨日新增", "" + resp.yesterdayData, "累计粉丝", "" + resp.allData)
                , new PieChartItem("性别分析", sexData)
        )), topLayout);
        initView();
    }

    @Override
    public void loadChartData(String start, String end) {
            // Only start is used, as the month. end is ignored.
            loadFansList(start);
    }

    @Override
    public void updateRange(DateRange selectedRange) {
        // The parameter is not read. loadChart uses the selectedRange field.
        loadChart(false);
    }

    @Override
    public String getTitleText() {
        return "粉丝分析";
    }

}
