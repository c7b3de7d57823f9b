/*
 * Gson-mapped data of the fansToday response: only the list of fan rows that FansDayFragment
 * counts and shows.
 */
package com.ralderia.merchant.android.analysis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansDayResult implements Serializable{

    /**
     * Null when the JSON has no todayData key; FansDayFragment treats that like an empty list.
     */
    @SerializedName("todayData")
    @Expose
    List<FansDayItem> todayData;

    public List<FansDayItem> getTodayData() {
        return todayData;
    }

    public void setTodayData(List<FansDayItem> todayData) {
        this.todayData = todayData;
    }
}
