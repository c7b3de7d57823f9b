/*
 * Gson-mapped chart response: two summary strings plus xData and yData lists. Gson fills these
 * public fields by their serialized names.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReceiveChartResult implements Serializable {

    @Expose
    @SerializedName("allData")
    public String allData;

    @Expose
    @SerializedName("yesterdayData")
    public String yesterdayData;

    @Expose
    @SerializedName("xData")
    public List<Integer> xData;

    @Expose
    @SerializedName("yData")
    public List<Long> yData;

}
