/*
 * Gson wrapper for the day-detail response. todayData holds that day's receipt rows.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReceiveDayResult implements Serializable {

    @Expose
    @SerializedName("todayData")
    public List<ReceiveDayItem> todayData;

}
