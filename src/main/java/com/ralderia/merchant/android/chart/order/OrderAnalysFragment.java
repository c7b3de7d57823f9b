/*
 * Shows a store's order statistics as a top area and a list below it. The top area holds a daily
 * order line chart, two summary figures and a pie of order types, and the list groups day rows
 * under month rows. loadData sends the chart request and, on success, chains the list request for
 * the base class's yearMonth. A range change reloads only the chart, and loadChartData reloads
 * only the list. The store id is part of both request paths, and the success, error, failure and
 * finish callbacks return early once isStateOk() is false.
 */
package com.ralderia.merchant.android.chart.order;

import android.view.View;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.order.OrderDayType;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DateRange;
import unnamed.DateUtil2;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.OrderDateItem;
import unnamed.OrderMonthItem;
import unnamed.PieChartData;
import unnamed.PieChartItem;
import unnamed.ReceiveStatisticsItem;
import unnamed.StringUtil;

/**
 * 订单分析
 */
public class OrderAnalysFragment extends BaseChartFragment {

    @Override
    public void loadData() {
        loadOrderChart(true);
    }

    /**
     * loadList is true from loadData and false from updateRange, so picking a range leaves the
     * list as it is.
     */
    private void loadOrderChart(final boolean loadList){
        if (!isStateOk()) return;
        // The selected range is sent as the "day" query parameter, and the store id sits in the
        // path rather than the query.
        GetRequest req = OkGo.<CommonResponse<OrderChartResult>>get(ApiConfig.BASE_URL + "/moneyAbout/" + storeId + "/orderChartDate").tag(this)
                .cacheKey("orderChartDate").cacheMode(CacheMode.NO_CACHE);
        req.params("day", selectedRange.getTimeType());
        req.execute(new JsonCallback<CommonResponse<OrderChartResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderChartResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderChartResult>> response) {
                if (!isStateOk()) return;
                if (response == null) return;
                OrderChartResult chartResult = response.body().data;
                showOrderChart(chartResult);
                if (loadList) {
                    loadOrderList(chineseYearMonth, yearMonth);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderChartResult>> response) {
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
                // Hides the spinner shown in onStart; OkGo calls this after the success or error
                // callback.
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Only yearMonth is sent, as dayTime, and it also labels the fallback row when the response
     * has no months.
     */
    private void loadOrderList(final String chineseYearMonth, final String yearMonth) {
        if (!isStateOk()) return;
        GetRequest req = OkGo.<CommonResponse<OrderListResult>>get(ApiConfig.BASE_URL + "/moneyAbout/" + storeId + "/orderList").tag(this)
                .cacheKey("orderList").cacheMode(CacheMode.NO_CACHE);
        req.params("dayTime", yearMonth);
        req.execute(new JsonCallback<CommonResponse<OrderListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderListResult>> response) {
                if (!isStateOk()) return;
                if (response == null) return;
                OrderListResult list = response.body().data;
                showOrderList(list, yearMonth);
            }

            @Override
            public void onError(Response<CommonResponse<OrderListResult>> response) {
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
     * Each zongOrder month becomes a header row with its total, followed by every
     * OrderProportionList day whose date falls in that month, so months appear in server order
     * with their days beneath them. A null result returns before setting an adapter, leaving the
     * current list, and an empty or missing month list yields one row for date with a count of 0.
     * Every month scans the whole day list, so the cost grows as months times days.
     */
    private void showOrderList(OrderListResult result, String date) {
        if (result == null) return;
        ArrayList<ListItem> items = new ArrayList<>();
        if (result.zongOrder != null && result.zongOrder.size() > 0) {
            for (OrderListResult.ZongOrderBean order : result.zongOrder) {
                if (order == null) continue;
                items.add(new OrderMonthItem(order.date, order.count, storeId, this));
                if (result.OrderProportionList != null && result.OrderProportionList.size() > 0) {
                    for (OrderListResult.OrderProportionListBean ser : result.OrderProportionList) {
                        if (ser == null) continue;
                        // Days from other months are skipped here, so a day that matches no month
                        // is never shown.
                        if (!isSameMonth(order.getDate(), ser.getDate())) continue;
                        items.add(new OrderDateItem(ser.date, ser.danpin, ser.pintuan, ser.taocan, storeId));
                    }
                }
            }
        } else {
            items.add(new OrderMonthItem(date, 0, storeId, this));
        }
        this.listView.setAdapter(new GridAdapter(getActivity(), items));
        showGuide();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_date:
            case R.id.item_order_head:
                showDatePopup(v);
                return;
        }
    }

    /**
     * Both strings are parsed with the same "yyyy-MM" pattern and their millisecond values
     * compared, so a day matches a month when that parse gives equal values; if either string is
     * empty, there is no match.
     */
    private boolean isSameMonth(String monthStr, String dayStr) {
        if (StringUtil.isEmpty(monthStr)) return false;
        if (StringUtil.isEmpty(dayStr)) return false;

        long monthMillis = DateUtil2.parseToMillis(monthStr, "yyyy-MM");
        long dayMillis = DateUtil2.parseToMillis(dayStr, "yyyy-MM");
        return monthMillis == dayMillis;
    }

    private void showOrderChart(OrderChartResult resultBean) {
        if (resultBean == null) {
            initView();
            return;
        }
        List yData = new ArrayList();
        List<Integer> xData = new ArrayList<>();
        // Entries with an empty date add neither an x nor a y value, so xData and yData stay the
        // same length.
        if (resultBean.countList != null && resultBean.countList.size() > 0) {
            for (OrderChartResult.CountListBean cd : resultBean.countList) {
                if (!StringUtil.isEmpty(cd.date)) {
                    // The x value is the number after the last "-", so a date ending in "-07"
                    // plots at 7. A date without "-" is parsed whole, and a non-numeric remainder
                    // makes Integer.valueOf throw NumberFormatException.
                    int dateShow = Integer.valueOf(cd.date.substring(cd.date.lastIndexOf("-") + 1));
                    xData.add(dateShow);
                    yData.add(String.valueOf(cd.count));
                }
            }
        }
        // pieData stays null when proportionList is null or empty, and the pie item is still added
        // with it.
        PieChartData pieData = null;
        if (resultBean.proportionList != null && resultBean.proportionList.size() > 0) {
            final List<PieChartData.PieItem> proportionList = new ArrayList<>();
            for (OrderChartResult.ProportionListBean item : resultBean.proportionList) {
                // Types that OrderDayType cannot map are left out of the pie.
                OrderDayType orderType = OrderDayType.valueOfInt(item.type);
                if (orderType == null) continue;
                proportionList.add(new PieChartData.PieItem(orderType.getDesc(), String.valueOf(item.count)));
            }
            pieData = new PieChartData(proportionList);
        }
        // The first label is paired with yesterdayCount and the second with zong; the container
        // then holds the line chart first and the pie second.
        ReceiveStatisticsItem data = new ReceiveStatisticsItem(yData, xData,
                "昨日订单", String.valueOf(resultBean.yesterdayCount),
                "累计订单", String.valueOf(resultBean.zong));
        List customers = new ArrayList();
        customers.add(data);
        customers.add(new PieChartItem("订单分布", pieData));
        bindChartView(new ModelListContainer(customers), this.topLayout);
        initView();
    }

    @Override
    public void loadChartData(String chinesesMonth, String yearMonth) {
        loadOrderList(chinesesMonth, yearMonth);
    }

    @Override
    public void updateRange(DateRange range) {
        loadOrderChart(false);
    }

    @Override
    public String getTitleText() {
        return "订单分析";
    }
}
