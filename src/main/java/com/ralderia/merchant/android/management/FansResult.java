/*
 * Gson model for a fans summary: the all-data and yesterday counts plus the list of FansItem
 * entries, read only through the @Expose fields.
 */
package com.ralderia.merchant.android.management;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FansResult implements Serializable{
    @Expose
    @SerializedName("allData")
    int allData;
    @Expose
    @SerializedName("yesterdayData")
    int yesterdayData;
    @Expose
    @SerializedName("concernList")
    List<FansItem> concernList;
}
