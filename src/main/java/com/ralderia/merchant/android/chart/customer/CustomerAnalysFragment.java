/*
 * Fetches customer chart statistics for a store and the selected time range, draws them as one
 * statistics item plus two pie charts, and then lists customer counts per month and per day in a
 * grid. loadData calls loadChart(true), and a successful chart response then starts
 * loadCustomerList for chineseYearMonth. updateRange refreshes only the chart. loadChartData
 * refreshes only the list, for the month it is given. Each request is tagged with this fragment
 * and shows the spinner in onStart and hides it in onFinish. Every callback returns early when
 * isStateOk() is false.
 */
package com.ralderia.merchant.android.chart.customer;

import android.view.View;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;
import com.ralderia.merchant.android.chart.receiveMoney.NewOldType;
import com.ralderia.merchant.android.chart.receiveMoney.SexType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.CustomerStatItem;
import unnamed.DateRange;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PieChartData;
import unnamed.PieChartItem;
import unnamed.ReceiveStatisticsItem;

public class CustomerAnalysFragment extends BaseChartFragment {
    @Override
    public void loadData() {
        // Passing true makes a successful chart load go on to fetch the month list.
        loadChart(true);
    }

    /**
     * When mock is true, a successful response also loads the list for chineseYearMonth.
     * updateRange passes false, so a range change redraws only the chart.
     */
    private void loadChart(final boolean mock) {
        if (!isStateOk())
            return;
        // timeType is read from the selectedRange field, and NO_CACHE makes every call go to the
        // server.
        PostRequest postRequest = (PostRequest) OkGo.<CommonResponse<CustomerChartResult>>post(ApiConfig.BASE_URL + "/moneyAbout/customerChartDate").tag(this).cacheKey("customerChartDate").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", storeId);
        postRequest.params("timeType", selectedRange.getTimeType());
        postRequest.execute(new JsonCallback<CommonResponse<CustomerChartResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<CustomerChartResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<CustomerChartResult>> response) {
                if (!isStateOk())
                    return;
                // A null response ends here without drawing. A null data payload reaches
                // showChart, which then only calls initView.
                if (response == null)
                    return;
                CommonResponse<CustomerChartResult> data = response.body();
                CustomerChartResult resp = data.data;
                showChart(resp);
                // The list request is chained after the chart is drawn, so an error on the chart
                // request means no list load.
                if (mock)
                    loadCustomerList(chineseYearMonth);
            }

            @Override
            public void onError(Response<CommonResponse<CustomerChartResult>> response) {
                // Errors go to the base callback; the spinner shown in onStart is hidden in onFinish.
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
                // If isStateOk() is false here, both hiding the spinner and the base onFinish are
                // skipped.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * monthTime is sent to the server and is also handed to showCustomerList for its fallback row.
     */
    private void loadCustomerList(final String monthTime) {
        if (!isStateOk())
            return;
        PostRequest postRequest = (PostRequest) OkGo.<CommonResponse<CustomerListResult>>post(ApiConfig.BASE_URL + "/moneyAbout/customerList").tag(this).cacheKey("customerList").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", storeId);
        postRequest.params("monthTime", monthTime);
        postRequest.execute(new JsonCallback<CommonResponse<CustomerListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<CustomerListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<CustomerListResult>> response) {
                if (!isStateOk())
                    return;
                if (response == null)
                    return;
                CommonResponse<CustomerListResult> data = response.body();
                CustomerListResult resp = data.data;
                showCustomerList(resp, monthTime);
            }

            @Override
            public void onError(Response<CommonResponse<CustomerListResult>> response) {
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
     * Flattens the months into grid rows: each month gives one summary row carrying its total,
     * followed by its day rows. For example, day counts "3" and "5" give a summary of 8, then rows
     * for 3 and 5. A null resp leaves the current adapter untouched.
     */
    private void showCustomerList(CustomerListResult resp, String monthTime) {
        if (resp == null)
            return;
        List<CustomerStatItem> allList = new ArrayList<>();
        if (resp.listData != null && resp.listData.size() > 0) {
            for (CustomerListResult.ListDataBean dataBean : resp.listData) {
                int total = 0;
                List<CustomerStatItem> subList = new ArrayList<>();
                // The loop runs at most once and acts as a guarded block. A null or empty
                // moneyAboutList skips it, which leaves total at 0 and adds no day rows.
                while (true) {
                    if (!(dataBean.moneyAboutList != null && dataBean.moneyAboutList.size() > 0)) break;
                    for (CustomerListResult.ListDataBean.MoneyAboutList item : dataBean.moneyAboutList) {
                        // Counts arrive as strings and are parsed with Integer.valueOf, so a
                        // non-numeric count throws NumberFormatException.
                        total = total + Integer.valueOf(item.getCount());
                        subList.add(new CustomerStatItem(dataBean.monthTime, Integer.valueOf(item.count), item.dayTime, storeId));
                    }
                    break;
                }
                // The summary row is added before its day rows and gets the fragment as its last
                // argument, unlike the day rows.
                allList.add(new CustomerStatItem(dataBean.monthTime, total, storeId, this));
                if (subList.size() > 0)
                    allList.addAll(subList);
            }

        } else allList.add(new CustomerStatItem(monthTime, 0, storeId, this));

        ArrayList<FormItem> itemList = new ArrayList<>();
        if (allList.size() > 0)
            itemList.addAll(allList);

        // A new adapter replaces the old one on every call, and showGuide runs after the grid is
        // filled.
        GridAdapter adapter = new GridAdapter(getActivity(), itemList);
        listView.setAdapter(adapter);
        showGuide();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.customer_date:
            case R.id.item_cusoter:
                showDatePopup(view);
                break;
        }
    }

    /**
     * A null result only runs initView and leaves the previous chart binding in place.
     */
    private void showChart(final CustomerChartResult resp) {
        if (resp == null) {
            initView();
            return;
        }

        final List<String> dataList = new ArrayList<>();
        // Null entries in yData are shown as 0, so each value stays aligned with its xData label.
        if (resp.yData != null && resp.yData.size() > 0) {
            for (Long item : resp.yData) {
                if (item == null) {
                    dataList.add("0");
                    continue;
                }
                dataList.add(String.valueOf(item));
            }
        }

        PieChartData newOldData = null;
        // When a breakdown list is null or empty, its PieChartData stays null, but its
        // PieChartItem is still added below.
        if (resp.customerAnalysis != null && resp.customerAnalysis.size() > 0) {
            newOldData = new PieChartData(new ArrayList<PieChartData.PieItem>() {
                {
                    for (CustomerChartResult.CustomerAnalysisBean analysisBean : resp.customerAnalysis) {
                        add(new PieChartData.PieItem(NewOldType.valueOfInt(analysisBean.type).getDesc(), String.valueOf(analysisBean.count)));
                    }
                }
            });
        }

        PieChartData sexData = null;
        if (resp.sexAnalysis != null && resp.sexAnalysis.size() > 0) {
            sexData = new PieChartData(new ArrayList<PieChartData.PieItem>() {
                {
                    for (CustomerChartResult.SexAnalysisBean analysisBean : resp.sexAnalysis) {
                        // Sex codes that SexType.valueOfInt does not map are skipped, so their
                        // counts do not appear in the pie.
                        SexType type = SexType.valueOfInt(analysisBean.sex);
                        if(type==null)
                            continue;
                        add(new PieChartData.PieItem(SexType.valueOfInt(analysisBean.sex).getDesc(), String.valueOf(analysisBean.count)));
                    }
                }
            });
        }

        // The sections are bound in a fixed order: statistics, then new/old, then sex.
        // yesterdayData and allData pass through as the server sent them.
        bindChartView(new ModelListContainer(Arrays.asList(
                new ReceiveStatisticsItem(dataList, resp.xData, "昨日消费客户", resp.yesterdayData, "累计消费客户", resp.allData)
                , new PieChartItem("新老分析", newOldData)
                , new PieChartItem("性别分析", sexData)
        )), topLayout);
        // initView runs after binding on the success path, as it does on the null path.
        initView();
    }

    @Override
    public void loadChartData(String start, String end) {
        // Only start is used, as the month of the list. end is ignored.
        loadCustomerList(start);
    }

    @Override
    public void updateRange(DateRange selectedRange) {
        // The parameter is not read. loadChart takes the range from the selectedRange field.
        loadChart(false);
    }

    @Override
    public String getTitleText() {
        return "顾客分析";
    }

}
