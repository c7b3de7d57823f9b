/*
 * Gson model of the monthly receipt list. Each month holds its day entries, and each day has an
 * amount and a bean value as strings. Two monthly totals are not annotated for Gson; their getters
 * build them on demand by summing the day entries, then keep the result.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReceiveListResult implements Serializable {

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

        @Expose
        @SerializedName("moneyAboutByDay")
        public List<MoneyAboutByDayBean> moneyAboutByDay;

        private String accountAll;

        private String accountAllYm;

        public String getAccountAll() {
            // Because && binds tighter than ||, the sum runs when the total is null, or when it is
            // empty and there is at least one day. For example, days of "1200" and "300" give
            // "1500". A null total with a null list gives "0". A day amount that is null or not an
            // integer makes Long.valueOf throw NumberFormatException.
            if(accountAll == null || accountAll.isEmpty() && moneyAboutByDay != null && moneyAboutByDay.size() > 0) {
                long all = 0;
                if(moneyAboutByDay != null) {
                    for(MoneyAboutByDayBean bean : moneyAboutByDay) {
                        all += Long.valueOf(bean.amountDay);
                    }
                }
                // The sum is cached, so later calls return it even if moneyAboutByDay changes.
                // Calling setAccountAll with null or "" makes the next call sum again.
                accountAll = all + "";
            }
            return accountAll;
        }

        public void setAccountAll(String accountAll) {
            this.accountAll = accountAll;
        }

        public String getAccountAllYm() {
            // Same rule as getAccountAll, summing ymBeanDay. Beans "5" and "15" give "20", and a
            // non-integer bean value throws NumberFormatException.
            if(accountAllYm == null || accountAllYm.isEmpty() && moneyAboutByDay != null && moneyAboutByDay.size() > 0) {
                long all = 0;
                if(moneyAboutByDay != null) {
                    for(MoneyAboutByDayBean bean : moneyAboutByDay) {
                        all += Long.valueOf(bean.ymBeanDay);
                    }
                }
                // Cached like accountAll. Clear it with setAccountAllYm to force a new sum.
                accountAllYm = all + "";
            }
            return accountAllYm;
        }

        public void setAccountAllYm(String accountAllYm) {
            this.accountAllYm = accountAllYm;
        }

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

        /**
         * One day of a month. All values are strings, so the totals above parse them as long
         * integers.
         */
        public static class MoneyAboutByDayBean implements Serializable{
            @Expose
            @SerializedName("amountDay")
            public String amountDay;

            @Expose
            @SerializedName("dayTime")
            public String dayTime;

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
