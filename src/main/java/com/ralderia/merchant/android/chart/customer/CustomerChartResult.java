/*
 * Gson model of the customer chart response. It holds two summary strings and the xData labels,
 * which line up by index with the yData values. It also holds lists for the new/old and sex
 * breakdowns.
 */
package com.ralderia.merchant.android.chart.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerChartResult implements Serializable {
    @Expose
    @SerializedName("yesterdayData")
    public String yesterdayData;
    @Expose
    @SerializedName("allData")
    public String allData;
    @Expose
    public List<Integer> xData;
    @Expose
    public List<Long> yData;
    @Expose
    @SerializedName("customerAnalysis")
    public List<CustomerAnalysisBean> customerAnalysis;
    @Expose
    @SerializedName("sexAnalysis")
    public List<SexAnalysisBean> sexAnalysis;

    public static class CustomerAnalysisBean implements Serializable {
        @Expose
        @SerializedName("type")
        public int type;
        /**
         * This count is a String while SexAnalysisBean.count is an int. showChart turns both into
         * strings with String.valueOf.
         */
        @Expose
        @SerializedName("count")
        public String count;
    }

    public static class SexAnalysisBean implements Serializable {
        @Expose
        @SerializedName("sex")
        public int sex;
        @Expose
        @SerializedName("count")
        public int count;
    }
}
