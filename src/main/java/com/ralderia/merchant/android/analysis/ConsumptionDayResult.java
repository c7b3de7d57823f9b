/*
 * Gson-mapped data of the customerToday response: an optional server total plus the list of
 * customer rows that ConsumptionDayFragment shows.
 */
package com.ralderia.merchant.android.analysis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ConsumptionDayResult implements Serializable {

    @SerializedName("totalCount")
    @Expose
    private String totalCount;

    @SerializedName("todayData")
    @Expose
    public List<ConsumptionDayItem> todayData;

    public List<ConsumptionDayItem> getTodayData() {
        return todayData;
    }

    public void setTodayData(List<ConsumptionDayItem> todayData) {
        this.todayData = todayData;
    }

    /**
     * Returns the server total when it is non-empty. Otherwise it sums historyCount over
     * todayData, which must then be non-null, and stores the sum as text so later calls reuse it:
     * rows with 2 and 7 give "9".
     */
    public String getTotalCount() {
        if (totalCount == null || totalCount.isEmpty()) {
            long total = 0;
            for (ConsumptionDayItem item : todayData) {
                total += Long.valueOf(item.historyCount);
            }
            totalCount = "" + total;
        }
        return totalCount;
    }
}
