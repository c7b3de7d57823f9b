package com.ralderia.merchant.android.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of orderToday: today's order count and today's orders by goods.
 */
public class OrderDayResult implements Serializable {
    @Expose
    @SerializedName("count")
    private long count;
    @Expose
    @SerializedName("amountTodayByList")
    private List<OrderDayItem> amountTodayByList;

    public long getCount() {
        return count;
    }

    public List<OrderDayItem> getAmountTodayByList() {
        return amountTodayByList;
    }
}
