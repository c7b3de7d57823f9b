/*
 * Gson model of monthly traffic groups, each holding daily rows whose numbers are kept as strings.
 * Its getters total those rows on first use and keep the results in fields.
 */
package com.ralderia.merchant.android.chart.flow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlowListResult
        implements Serializable {
    @Expose
    @SerializedName("listData")
    List<FlowListResult.ListDataBean> listData;

    public static class ListDataBean
            implements Serializable {
        @Expose
        @SerializedName("moneyAboutList")
        List<FlowListResult.ListDataBean.MoneyAboutList> moneyAboutList;
        @Expose
        @SerializedName("monthTime")
        String monthTime;
        private long totalLook;
        private String totalExposure;
        private String totalConversion;

        /**
         * Sums pv over the days by parsing each string with Long.valueOf, so a null or non-numeric
         * pv throws NumberFormatException. The sum is stored, but because 0 also means "not yet
         * computed", a zero total is summed again on every call.
         */
        public long getTotalLook() {
            if (totalLook == 0 && moneyAboutList != null && moneyAboutList.size() > 0) {
                for (MoneyAboutList item : moneyAboutList) {
                    totalLook += Long.valueOf(item.pv);
                }
            }
            return totalLook;
        }

        /**
         * Same lazy sum over lightExposure, kept as a decimal string; a null or empty cached value
         * triggers it, and no rows give "0".
         */
        public String getTotalExposure() {
            if (totalExposure == null || totalExposure.isEmpty()) {
                long totalExp = 0;
                if (moneyAboutList != null && moneyAboutList.size() > 0) {
                    for (MoneyAboutList item : moneyAboutList) {
                        totalExp += Long.valueOf(item.lightExposure);
                    }
                }
                totalExposure = totalExp + "";
            }
            return totalExposure;
        }

        public String getTotalConversion() {
            if (totalConversion == null || totalConversion.isEmpty()) {
                long exposure = Long.valueOf(getTotalExposure());
                // The cast applies to getTotalLook() before the multiplication, so the product is
                // an int and the division truncates: a look total of 50 over an exposure of 200
                // gives "25%", and zero exposure gives "0%".
                totalConversion = exposure == 0 ? "0%" : (int) getTotalLook() * 100 / exposure + "%";
            }
            return totalConversion;
        }

        public static class MoneyAboutList
                implements Serializable {
            @Expose
            @SerializedName("date")
            public String date;
            @Expose
            @SerializedName("lightExposure")
            public String lightExposure;
            @Expose
            @SerializedName("percentConversion")
            public String percentConversion;
            @Expose
            @SerializedName("pv")
            public String pv;
        }
    }
}
