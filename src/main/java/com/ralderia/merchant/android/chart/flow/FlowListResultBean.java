/*
 * Gson model of one day in the traffic list: FlowAnalysFragment shows its date, lightExposure, pv
 * and percentConversion in a row, and totals lightExposure, pv and orderCount for the summary row.
 */
package com.ralderia.merchant.android.chart.flow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlowListResultBean
        implements Serializable {
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("lightExposure")
    public long lightExposure;
    /**
     * Unlike the other fields, orderCount is private, so the fragment reads it only through
     * getOrderCount when dividing the order total by the pv total.
     */
    @Expose
    @SerializedName("orderCount")
    private double orderCount;
    @Expose
    @SerializedName("percentConversion")
    public double percentConversion;
    /**
     * Primitive fields keep 0 when their key is absent from the JSON, so a missing value adds
     * nothing to the totals.
     */
    @Expose
    @SerializedName("pv")
    public long pv;

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLightExposure() {
        return this.lightExposure;
    }

    public void setLightExposure(long lightExposure) {
        this.lightExposure = lightExposure;
    }

    public double getPercentConversion() {
        return this.percentConversion;
    }

    public void setPercentConversion(double percentConversion) {
        this.percentConversion = percentConversion;
    }

    public long getPv() {
        return this.pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public double getOrderCount() {
        return this.orderCount;
    }

    public void setOrderCount(double orderCount) {
        this.orderCount = orderCount;
    }
}
