/*
 * Fetches receive-money statistics for the current store and shows them as a chart header above a
 * month-by-month list. loadData posts to the amountCollected endpoint with the selected range's
 * time type and renders the chart from the reply. It then posts to the amountCollectedList
 * endpoint for the inherited chineseYearMonth month. A range change reloads only the chart, while
 * loadChartData reloads only the list for a chosen month. storeId, selectedRange, listView and
 * topLayout come from BaseChartFragment, and every network callback checks isStateOk before
 * touching views, because a reply can arrive after the fragment has left a usable state.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.view.View;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateRange;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.ReceiveStatisticsItem;
import unnamed.StringUtil;

public class ReceiveMoneyFragment extends BaseChartFragment {

    /**
     * Entry point for a full refresh: the chart loads first, and the list follows only after the
     * chart reply succeeds.
     */
    @Override
    public void loadData() {
        loadAmount(true);
    }

    /**
     * Posts storeId and the selected range's time type. loadList decides whether a successful
     * reply also calls loadMonthList, so the two requests run one after the other rather than side
     * by side.
     */
    private void loadAmount(final boolean loadList) {
        if (!isStateOk()) {
            return;
        }

        // NO_CACHE sends every call to the network. The tag ties the request to this fragment so
        // OkGo can cancel it by tag.
        PostRequest postRequest = OkGo.<CommonResponse<ReceiveChartResult>>post(ApiConfig.BASE_URL + "/moneyAbout/amountCollected").tag(this)//
                .cacheKey("amountCollected")        //
                .cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", this.storeId);
        postRequest.params("timeType", this.selectedRange.getTimeType());
        postRequest.execute(new JsonCallback<CommonResponse<ReceiveChartResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<ReceiveChartResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which OkGo runs after
                // either success or error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ReceiveChartResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }
                // A null data payload is still passed on; renderChart then only resets the views.
                final ReceiveChartResult data = response.body().data;
                renderChart(data);
                if (loadList) {
                    // Both list arguments receive the same inherited month string.
                    loadMonthList(chineseYearMonth, chineseYearMonth);
                }
            }

            @Override
            public void onError(Response<CommonResponse<ReceiveChartResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int resultCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(resultCode, errorMessage);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }

        });

    }

    /**
     * Posts storeId and monthTime to the list endpoint. monthTime is also handed to
     * renderMonthList, so an empty reply can still show a header for that month.
     */
    private void loadMonthList(final String monthTime, final String shortMonthTime) {
        if (!isStateOk()) {
            return;
        }

        PostRequest postRequest = OkGo.<CommonResponse<ReceiveListResult>>post(ApiConfig.BASE_URL + "/moneyAbout/amountCollectedList").tag(this)//
                .cacheKey("amountCollectedList")        //
                .cacheMode(CacheMode.NO_CACHE);
        postRequest.params("storeId", this.storeId);
        postRequest.params("monthTime", monthTime);
        postRequest.execute(new JsonCallback<CommonResponse<ReceiveListResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<ReceiveListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ReceiveListResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }
                final ReceiveListResult data = response.body().data;
                renderMonthList(data, monthTime);
            }

            @Override
            public void onError(Response<CommonResponse<ReceiveListResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int resultCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(resultCode, errorMessage);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }

        });

    }

    /**
     * Flattens the reply into one list. Each month adds a header ReceiveItem (month, total,
     * accountAllYm, store, this fragment) followed by one ReceiveItem per day of that month. For
     * example, two months with 3 and 0 days yield 5 items: header, three days, header. A null
     * result returns without touching the adapter.
     */
    private void renderMonthList(final ReceiveListResult data, final String monthTime) {
        if (data == null) {
            return;
        }
        final List<ReceiveListResult.ListDataBean> listData = data.listData;
        final List<ReceiveItem> items = new ArrayList<ReceiveItem>();
        if (listData != null && listData.size() > 0) {
            for (ReceiveListResult.ListDataBean listBean : listData) {
                items.add(new ReceiveItem(listBean.getMonthTime(), listBean.getAccountAll(), listBean.getAccountAllYm(), storeId, this));
                if (listBean.getMoneyAboutByDay() != null && listBean.getMoneyAboutByDay().size() > 0) {
                    for (ReceiveListResult.ListDataBean.MoneyAboutByDayBean dayBean : listBean.getMoneyAboutByDay()) {
                        // Day items read the month from the listBean.monthTime field and, unlike
                        // headers, are given no fragment reference.
                        items.add(new ReceiveItem(listBean.monthTime, dayBean.getDayTime(), dayBean.getAmountDay(), dayBean.getYmBeanDay(), storeId));
                    }
                }
            }
        } else {
            // With no month data, a single header for the requested month with "0" for both
            // amounts keeps the list from being blank.
            items.add(new ReceiveItem(monthTime, "0", "0", storeId, this));
        }
        ArrayList modelObjectList = new ArrayList<>();
        if (items.size() > 0) {
            modelObjectList.addAll(items);
        }
        // A new adapter is set on each call, so a newly chosen month's list fully replaces the
        // previous one.
        listView.setAdapter(new GridAdapter(getActivity(), modelObjectList));
        showGuide();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The list header and the time label both open the same date popup.
        switch (v.getId()) {
            case R.id.item_receive_money_head:
                showDatePopup(v);
                break;
            case R.id.tv_time:
                showDatePopup(v);
                break;
        }
    }

    /**
     * Converts each Long amount in yData to a display string with StringUtil.formatMoney and keeps
     * xData as given. It wraps both, together with yesterday's and the cumulative totals, in a
     * single ReceiveStatisticsItem that is bound into topLayout. initView runs on both the null
     * path and the normal path.
     */
    private void renderChart(final ReceiveChartResult data) {
        if (data == null) {
            initView();
            return;
        }
        final ReceiveStatisticsItem statisticsItem;
        final List<String> yData = new ArrayList<>();
        // Null or empty yData leaves the label list empty instead of failing.
        if (data.yData != null && data.yData.size() > 0) {
            for (Long yDatum : data.yData) {
                yData.add(StringUtil.formatMoney(yDatum.longValue()));
            }
        }
        statisticsItem = new ReceiveStatisticsItem(yData, data.xData, "昨日收款", data.yesterdayData, "累积收款", data.allData);
        bindChartView(new ModelListContainer(Arrays.asList(new ReceiveStatisticsItem[]{statisticsItem})), this.topLayout);
        initView();
    }

    @Override
    public void loadChartData(String yearMonth, String shortYearMonth) {
        loadMonthList(yearMonth, yearMonth);
    }

    @Override
    public void updateRange(DateRange range) {
        loadAmount(false);
    }

    @Override
    public String getTitleText() {
        return "交易分析";
    }

}
