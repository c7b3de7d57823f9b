/*
 * Holds one day's flow items, read from JSON under "todayData", and derives three totals from them
 * on demand: page views, exposures, and a conversion percentage. Each total is computed on first
 * use and cached in its field. getTotalConversion builds on the other two getters, so it fills all
 * three caches.
 */
package com.ralderia.merchant.android.analysis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlowDayResult implements Serializable {
    @Expose
    @SerializedName("todayData")
    public List<FlowDayItem> todayData;

    /** 浏览情况总览*/
    private long totalLook;
    /** 曝光情况总览*/
    private String totalExposure;
    /** 转化率情况总览*/
    private String totalConversion;

    public List<FlowDayItem> getTodayData() {
        return todayData;
    }

    public void setTodayData(List<FlowDayItem> todayData) {
        this.todayData = todayData;
    }

    /**
     * Sums each item's pv into the field. The zero check makes this the cache test, so a real
     * total of 0 is summed again on every call. A non-zero total is not refreshed after
     * setTodayData.
     */
    public long getTotalLook() {
        if ( 0 == totalLook ) {
            for ( FlowDayItem item : todayData ) {
                totalLook += parseCount(item.pv);
            }
        }
        return totalLook;
    }

    public String getTotalExposure() {
        if ( null == totalExposure || totalExposure.isEmpty() ) {
            long _totalExposure = 0;
            for ( FlowDayItem item : todayData ) {
                _totalExposure += parseCount( item.lightExposure );
            }
            // The exposure sum is kept as a decimal string, so "0" counts as cached while null or
            // "" triggers a recount.
            totalExposure = _totalExposure + "";
        }
        return totalExposure;
    }

    public String getTotalConversion() {
        if ( null == totalConversion || totalConversion.isEmpty() ) {
            // The cast covers only the look total, and integer division truncates: 50 looks over
            // 200 exposures gives "25%". No exposures give "0%".
            long exposure = Long.valueOf(getTotalExposure());
            totalConversion = exposure == 0 ? "0%" : (int) getTotalLook() * 100 / exposure + "%";
        }
        return totalConversion;
    }

    /**
     * A null or empty count reads as 0. Other text goes to Long.valueOf, which throws
     * NumberFormatException if it is not a whole number.
     */
    private static long parseCount(String value) {
        return ( null == value || value.isEmpty() ) ? 0 : Long.valueOf(value);
    }
}
