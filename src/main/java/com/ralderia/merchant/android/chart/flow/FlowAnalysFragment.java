/*
 * Shows a store's traffic figures as a chart at the top and a per-day list below it, each filled
 * from its own GET request. loadData sends the chart request and, once it succeeds, chains the
 * list request using the base class's chineseYearMonth and yearMonth. A range change reloads only
 * the chart, and loadChartData reloads only the list for a chosen month. Both requests send
 * storeId, and the chart request also sends the time type of selectedRange. The success, error,
 * failure and finish callbacks return early once isStateOk() is false, so they touch no view after
 * that check fails.
 */
package com.ralderia.merchant.android.chart.flow;

import android.view.View;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateRange;
import unnamed.FlowItem;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.MoneyUtil;
import unnamed.ReceiveStatisticsItem;
import unnamed.StringUtil;

/**
 * 流量分析
 */
public class FlowAnalysFragment extends BaseChartFragment {
    @Override
    public void loadData() {
        loadFlowChart(true);
    }

    /**
     * loadList decides whether a successful chart response also starts loadFlowList; loadData
     * passes true, while updateRange passes false so the list on screen is kept.
     */
    private void loadFlowChart(final boolean loadList){
        if (!isStateOk()) return;
        // With CacheMode.NO_CACHE each call goes to the network; the store and the selected range
        // travel as query parameters.
        GetRequest req = OkGo.<CommonResponse<FlowChartResult>>get(ApiConfig.BASE_URL + "/moneyAbout/flowChartDate").tag(this)
                .cacheKey("flowChartDate").cacheMode(CacheMode.NO_CACHE);
        req.params("storeId", storeId);
        req.params("timeType", selectedRange.getTimeType());
        req.execute(new JsonCallback<CommonResponse<FlowChartResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<FlowChartResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FlowChartResult>> response) {
                if (!isStateOk()) return;
                if (response == null) return;
                showFlowChart(response.body().data);
                // The list request starts only after the chart has been bound.
                if (loadList) {
                    loadFlowList(chineseYearMonth, yearMonth);
                }
            }

            @Override
            public void onError(Response<CommonResponse<FlowChartResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, error);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // OkGo calls onFinish after the success or error callback, so the spinner shown in
                // onStart is hidden here; if isStateOk() fails, neither the hide nor
                // super.onFinish runs.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void loadFlowList(final String monthTime, final String yearMonth) {
        if (!isStateOk()) return;
        // The month goes into the URL path as yearMonth, while monthTime is sent as a query
        // parameter and also labels the summary row.
        GetRequest req = OkGo.<CommonResponse<List<FlowListResultBean>>>get(ApiConfig.BASE_URL + "/moneyAbout/flowList/" + yearMonth).tag(this)
                .cacheKey("flowList").cacheMode(CacheMode.NO_CACHE);
        req.params("storeId", storeId);
        req.params("monthTime", monthTime);
        req.execute(new JsonCallback<CommonResponse<List<FlowListResultBean>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<FlowListResultBean>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<FlowListResultBean>>> response) {
                if (!isStateOk()) return;
                if (response == null) return;
                List<FlowListResultBean> data = response.body().data;
                showFlowList(data, monthTime, yearMonth);
            }

            @Override
            public void onError(Response<CommonResponse<List<FlowListResultBean>>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, error);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Builds one summary row followed by one row per day. The summary row carries monthTime, the
     * month's total exposure and the overall conversion rate, and unlike the day rows it is given
     * this fragment. A null or empty response still yields a single summary row with "0" for both
     * figures, so the list is never empty.
     */
    private void showFlowList(List<FlowListResultBean> beans, String monthTime, String yearMonth) {
        List<ListItem> items = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            items.add(new FlowItem(monthTime,
                    String.valueOf(sumLightExposure(beans)), String.valueOf(calcConversionRate(beans)),
                    storeId, this));
            for (FlowListResultBean r : beans) {
                items.add(new FlowItem("", r.date,
                        String.valueOf(r.lightExposure),
                        String.valueOf(r.pv),
                        String.valueOf(MoneyUtil.roundToCents(r.percentConversion)),
                        storeId));
            }
        } else {
            items.add(new FlowItem(monthTime, "0", "0", storeId, this));
        }
        List<ListItem> orig = new ArrayList<>(items);
        GridAdapter adapter = new GridAdapter(getActivity(), orig);
        listView.setAdapter(adapter);
        showGuide();
    }

    /**
     * Adds up lightExposure over the non-null entries, and a null or empty list gives 0; for
     * example, entries of 100, null and 250 give 350.
     */
    public long sumLightExposure(List<FlowListResultBean> beans) {
        long count = 0L;
        if (beans != null && beans.size() > 0) {
            for (FlowListResultBean r : beans) {
                if (r == null) continue;
                count += r.getLightExposure();
            }
            return count;
        }
        return 0L;
    }

    /**
     * The month's rate is the total orderCount divided by the total pv, skipping null entries,
     * then passed through MoneyUtil.roundToCents; for example, orders 3 and 2 over pv 100 and 150
     * give 5 / 250 = 0.02 before rounding.
     */
    public double calcConversionRate(List<FlowListResultBean> beans) {
        long count = 0L;
        if (beans != null && beans.size() > 0) {
            double order = 0.0D;
            for (FlowListResultBean r : beans) {
                if (r == null) continue;
                order += r.getOrderCount();
                count += r.getPv();
            }
            // A zero pv total returns 0 instead of dividing, which for doubles would give Infinity
            // or NaN.
            if (count == 0L) return 0.0D;
            return MoneyUtil.roundToCents(order / (double)count);
        }
        return 0.0D;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The date header and the list's summary row open the same month picker.
        switch (v.getId()) {
            case R.id.customer_date:
            case R.id.item_flow_analys:
                showDatePopup(v);
                return;
        }

    }

    private void showFlowChart(final FlowChartResult resultBean) {
        if (resultBean == null) {
            initView();
            return;
        }
        List<String> yData = new ArrayList<>();
        if (resultBean.yData != null && resultBean.yData.size() > 0) {
            for (Long y : resultBean.yData) {
                // Null points are plotted as "0", so each server value keeps its position in
                // yData.
                if (y == null) {
                    yData.add("0");
                    continue;
                }
                yData.add(StringUtil.toText(y));
            }
        }
        // The first label is paired with yesterdayData and the second with allData, as the two
        // summary figures beside the chart.
        ReceiveStatisticsItem data = new ReceiveStatisticsItem(yData, resultBean.xData, "转化率",
                resultBean.yesterdayData, "曝光量", String.valueOf(resultBean.allData));
        List customers = new ArrayList();

        customers.add(data);

        bindChartView(new ModelListContainer(customers), this.topLayout);
        initView();
    }

    @Override
    public void loadChartData(String chinesesMonth, String yearMonth) {
        loadFlowList(chinesesMonth, yearMonth);
    }

    @Override
    public void updateRange(DateRange range) {
        loadFlowChart(false);
    }

    @Override
    public String getTitleText() {
        return "流量分析";
    }
}
