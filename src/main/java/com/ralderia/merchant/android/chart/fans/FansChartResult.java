/*
 * Gson model of the fan chart response, with getters and setters over package-private fields.
 * yesterdayData and allData are primitive longs, so a key missing from the JSON leaves them at 0,
 * which the fragment shows as "0". xData labels line up by index with yData values, and the
 * fragment writes a null yData entry as "0". sexAnalysis feeds the sex pie chart.
 */
package com.ralderia.merchant.android.chart.fans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansChartResult  implements Serializable{

    @Expose
    @SerializedName("yesterdayData")
    long yesterdayData;
    @Expose
    @SerializedName("allData")
    long allData;
    @Expose
    @SerializedName("sexAnalysis")
    List<SexAnalysisBean> sexAnalysis;
    /**
     * xData[i] is the label for yData[i], so both lists must keep the same order.
     */
    @Expose
    @SerializedName("xData")
    List<Integer> xData;
    @Expose
    @SerializedName("yData")
    List<Long> yData;

    public long getYesterdayData() {
        return yesterdayData;
    }

    public void setYesterdayData(long yesterdayData) {
        this.yesterdayData = yesterdayData;
    }

    public long getAllData() {
        return allData;
    }

    public void setAllData(long allData) {
        this.allData = allData;
    }

    public List<SexAnalysisBean> getSexAnalysis() {
        return sexAnalysis;
    }

    public void setSexAnalysis(List<SexAnalysisBean> sexAnalysis) {
        this.sexAnalysis = sexAnalysis;
    }

    public List<Integer> getXData() {
        return xData;
    }

    public void setXData(List<Integer> xData) {
        this.xData = xData;
    }

    public List<Long> getYData() {
        return yData;
    }

    public void setYData(List<Long> yData) {
        this.yData = yData;
    }

    /**
     * Here count is a long, which the fragment converts with String.valueOf. sex is an int code
     * that is resolved through SexType.valueOfInt.
     */
    public static class SexAnalysisBean  implements Serializable{
        @Expose
        @SerializedName("count")
        long count;
        @Expose
        @SerializedName("sex")
        int sex;

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
