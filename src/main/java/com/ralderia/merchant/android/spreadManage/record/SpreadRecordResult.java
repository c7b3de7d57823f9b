/*
 * Holds a JSON result of months, each with per-day amount strings, and derives month totals from
 * those days when no total has been set. Each total getter fills its field on first use and then
 * returns the stored value. Setting a total overrides the derived one.
 */
package com.ralderia.merchant.android.spreadManage.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpreadRecordResult implements Serializable{

    @Expose
    @SerializedName("listData")
    public List<ListDataBean> listData;

    public List<ListDataBean> getListData() {
        return listData;
    }

    public void setListData(List<ListDataBean> listData) {
        this.listData = listData;
    }


    public static class ListDataBean implements Serializable{

        @Expose
        @SerializedName("monthTime")
        public String monthTime;
        /**
         * Not read from JSON; filled by getAccountAll or setAccountAll.
         */
        private String accountAll;

        public String getAccountAll() {
            // Recomputes when the total is null, or empty while day entries exist. For example,
            // day amounts "120" and "30" give "150", and no day list gives "0". A null or
            // non-numeric amountDay throws NumberFormatException.
            if (accountAll == null || (accountAll.isEmpty()&&moneyAboutByDay != null && moneyAboutByDay.size() > 0)) {
                long total = 0;
                if (moneyAboutByDay != null) {
                    for (MoneyAboutByDayBean bean : moneyAboutByDay) {
                        total += Long.valueOf(bean.amountDay);
                    }
                }
                // The sum is stored, so later calls return it without rereading the days, even if
                // they have changed.
                accountAll = total+"";
            }
            return accountAll;
        }

        public void setAccountAll(String accountAll) {
            this.accountAll = accountAll;
        }

        public String getAccountAllYm() {
            // Same rule as getAccountAll, summing ymBeanDay instead; for example, "5" and "7" give
            // "12".
            if (accountAllYm == null || (accountAllYm.isEmpty()&&moneyAboutByDay != null && moneyAboutByDay.size() > 0)) {
                long totalYm = 0;
                if (moneyAboutByDay != null) {
                    for (MoneyAboutByDayBean bean : moneyAboutByDay) {
                        totalYm += Long.valueOf(bean.ymBeanDay);
                    }
                }
                accountAllYm = totalYm+"";
            }
            return accountAllYm;
        }

        public void setAccountAllYm(String accountAllYm) {
            this.accountAllYm = accountAllYm;
        }

        /**
         * Not read from JSON; set by getAccountAllYm or setAccountAllYm.
         */
        private String accountAllYm;

        @Expose
        @SerializedName("moneyAboutByDay")
        public List<MoneyAboutByDayBean> moneyAboutByDay;

        public String getMonthTime() {
            return monthTime;
        }

        public void setMonthTime(String monthTime) {
            this.monthTime = monthTime;
        }

        public List<MoneyAboutByDayBean> getMoneyAboutByDay() {
            return moneyAboutByDay;
        }

        public void setMoneyAboutByDay(List<MoneyAboutByDayBean> moneyAboutByDay) {
            this.moneyAboutByDay = moneyAboutByDay;
        }

        public static class MoneyAboutByDayBean implements Serializable{

            @Expose
            @SerializedName("amountDay")
            public String amountDay;

            @Expose
            @SerializedName("dayTime")
            public String dayTime;

            /**
             * Parsed as a long by getAccountAllYm when it sums a month.
             */
            @Expose
            @SerializedName("ymBeanDay")
            public String ymBeanDay;

            public String getAmountDay() {
                return amountDay;
            }

            public void setAmountDay(String amountDay) {
                this.amountDay = amountDay;
            }

            public String getDayTime() {
                return dayTime;
            }

            public void setDayTime(String dayTime) {
                this.dayTime = dayTime;
            }

            public String getYmBeanDay() {
                return ymBeanDay;
            }

            public void setYmBeanDay(String ymBeanDay) {
                this.ymBeanDay = ymBeanDay;
            }
        }
    }
}
