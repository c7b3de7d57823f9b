package com.ralderia.merchant.android.chart.fans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of customerList for the fans screen: a list of months, each holding its daily counts.
 */
public class FansListResult implements Serializable {
    @Expose
    @SerializedName("listData")
    List<ListDataBean> listData;

    /**
     * One month: its monthTime label and its daily entries.
     */
    public static class ListDataBean implements Serializable {
        @Expose
        @SerializedName("moneyAboutList")
        List<MoneyAboutListBean> moneyAboutList;
        @Expose
        @SerializedName("monthTime")
        String monthTime;

        /**
         * One day. count is kept as a string and must hold a decimal int.
         */
        public static class MoneyAboutListBean implements Serializable {
            @Expose
            @SerializedName("count")
            String count;
            @Expose
            @SerializedName("dayTime")
            String dayTime;
        }
    }
}
