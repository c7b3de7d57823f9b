/*
 * Gson model of the order list response, which OrderAnalysFragment reads through its
 * package-private fields rather than the getters. zongOrder entries become month header rows with
 * their count, and OrderProportionList entries become day rows carrying danpin, pintuan and
 * taocan. The fragment links the two lists only by matching year and month in their date strings,
 * so the server need not nest days inside months.
 */
package com.ralderia.merchant.android.chart.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderListResult implements Serializable {

    /**
     * The serialized name starts with a capital letter, so the JSON key must use that exact casing
     * for Gson to fill the list.
     */
    @Expose
    @SerializedName("OrderProportionList")
    List<OrderProportionListBean> OrderProportionList;
    @Expose
    @SerializedName("zongOrder")
    List<ZongOrderBean> zongOrder;

    public List<OrderProportionListBean> getOrderProportionList() {
        return OrderProportionList;
    }

    public void setOrderProportionList(List<OrderProportionListBean> OrderProportionList) {
        this.OrderProportionList = OrderProportionList;
    }

    public List<ZongOrderBean> getZongOrder() {
        return zongOrder;
    }

    public void setZongOrder(List<ZongOrderBean> zongOrder) {
        this.zongOrder = zongOrder;
    }

    /**
     * One day's counts; the row is listed under a month only when its date, parsed with the
     * "yyyy-MM" pattern in isSameMonth, gives the same value as that month's date.
     */
    public static class OrderProportionListBean implements Serializable {

        @Expose
        @SerializedName("danpin")
        int danpin;
        @Expose
        @SerializedName("date")
        String date;
        @Expose
        @SerializedName("pintuan")
        int pintuan;
        @Expose
        @SerializedName("taocan")
        int taocan;

        public int getDanpin() {
            return danpin;
        }

        public void setDanpin(int danpin) {
            this.danpin = danpin;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getPintuan() {
            return pintuan;
        }

        public void setPintuan(int pintuan) {
            this.pintuan = pintuan;
        }

        public int getTaocan() {
            return taocan;
        }

        public void setTaocan(int taocan) {
            this.taocan = taocan;
        }
    }

    /**
     * One month header: date labels the row and is matched against the day dates, and count is its
     * total, which stays 0 when the JSON omits it.
     */
    public static class ZongOrderBean implements Serializable {

        @Expose
        @SerializedName("count")
        int count;
        @Expose
        @SerializedName("createTime")
        String createTime;
        @Expose
        @SerializedName("date")
        String date;
        @Expose
        @SerializedName("goodsName")
        String goodsName;
        @Expose
        @SerializedName("type")
        String type;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
