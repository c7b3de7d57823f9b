/*
 * Gson model that wraps the day's records under the JSON key todayData, with a plain getter and
 * setter.
 */
package com.ralderia.merchant.android.spreadManage.record.day;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpreadRecordDayResult implements Serializable {

    /**
     * Stays null when the JSON has no todayData key.
     */
    @SerializedName("todayData")
    @Expose
    private List<SpreadRecordDayItem> todayData;

    public List<SpreadRecordDayItem> getTodayData() {
        return todayData;
    }

    public void setTodayData(List<SpreadRecordDayItem> todayData) {
        this.todayData = todayData;
    }

}
