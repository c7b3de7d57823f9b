/*
 * Gson model of the customer list response. It is a list of months, each holding per-day counts as
 * strings. The fields are package-private and are read directly by CustomerAnalysFragment, which
 * is in the same package.
 */
package com.ralderia.merchant.android.chart.customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerListResult implements  Serializable{
    @Expose
    @SerializedName("listData")
    List<ListDataBean> listData;

    public static class ListDataBean implements Serializable {
        @Expose
        @SerializedName("moneyAboutList")
        List<MoneyAboutList> moneyAboutList;
        @Expose
        @SerializedName("monthTime")
        String monthTime;

        public static class MoneyAboutList implements Serializable{
            /**
             * The count stays a string here and is parsed with Integer.valueOf when the grid rows
             * are built.
             */
            @Expose
            @SerializedName("count")
            String count;
            @Expose
            @SerializedName("dayTime")
            String dayTime;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }
        }

    }
}
