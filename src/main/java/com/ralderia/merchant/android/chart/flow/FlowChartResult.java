/*
 * Gson model for the traffic chart response: FlowAnalysFragment plots xData against yData and
 * shows yesterdayData and allData as the two summary figures.
 */
package com.ralderia.merchant.android.chart.flow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlowChartResult
        implements Serializable {
    @Expose
    @SerializedName("allData")
    public int allData;
    @Expose
    @SerializedName("xData")
    public List<Integer> xData;
    @Expose
    @SerializedName("yData")
    public List<Long> yData;
    @Expose
    @SerializedName("yesterdayData")
    public String yesterdayData;
}
