package com.ralderia.merchant.android.chart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orderChartDate: daily order counts for the line chart, the split by order type for the
 * pie, yesterday's order count and the cumulative count (zong).
 */
public class OrderChartResult implements Serializable {
    @Expose
    @SerializedName("countList")
    List<CountListBean> countList;
    @Expose
    @SerializedName("proportionList")
    List<ProportionListBean> proportionList;
    @Expose
    @SerializedName("yesterdayCount")
    long yesterdayCount;
    @Expose
    @SerializedName("zong")
    long zong;

    /**
     * One day: date as yyyy-MM-dd and its order count.
     */
    public static class CountListBean implements Serializable {
        @Expose
        @SerializedName("date")
        String date;
        @Expose
        @SerializedName("count")
        long count;
    }

    /**
     * Order count of one order type (an OrderDayType code).
     */
    public static class ProportionListBean implements Serializable {
        @Expose
        @SerializedName("type")
        int type;
        @Expose
        @SerializedName("count")
        long count;
    }
}
