/*
 * Gson model for the order that OrderDetailReturnFragment fetches with the MEAL template. Each
 * field is bound by @SerializedName to the JSON key of the same name, and @Expose only matters for
 * a Gson built to exclude fields without it. The fields are package-private, so that fragment
 * reads them directly. Being Serializable, an instance can be put into a Bundle.
 */
package com.ralderia.merchant.android.order.orderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;

public class OrderDetailRequst implements Serializable {
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("orderCode")
    String orderCode;
    @Expose
    @SerializedName("goodsName")
    String goodsName;
    @Expose
    @SerializedName("goodsPrice")
    int goodsPrice;
    @Expose
    @SerializedName("goodsPhoto")
    String goodsPhoto;
    @Expose
    @SerializedName("storeName")
    String storeName;
    @Expose
    @SerializedName("userId")
    int userId;
    @Expose
    @SerializedName("storeId")
    int storeId;
    @Expose
    @SerializedName("goodsId")
    int goodsId;
    @Expose
    @SerializedName("paymentType")
    int paymentType;
    @Expose
    @SerializedName("orderTemplate")
    String orderTemplate;
    @Expose
    @SerializedName("orderPrice")
    int orderPrice;
    @Expose
    @SerializedName("createTime")
    long createTime;
    /**
     * Gson maps the JSON value onto an OrderHotelType constant; bindOrder draws the screen only
     * for REFUND.
     */
    @Expose
    @SerializedName("state")
    OrderHotelType state;
    @Expose
    @SerializedName("amount")
    int amount;
    @Expose
    @SerializedName("reason")
    String reason;
    @Expose
    @SerializedName("reserveMobile")
    String reserveMobile;
    /**
     * The money fields are ints, passed through StringUtil.formatMoney for display.
     */
    @Expose
    @SerializedName("payment")
    int payment;
    @Expose
    @SerializedName("beanCount")
    int beanCount;
    @Expose
    @SerializedName("rpReturn")
    int rpReturn;
    @Expose
    @SerializedName("beanReturn")
    int beanReturn;
    @Expose
    @SerializedName("payable")
    int payable;
    @Expose
    @SerializedName("useTimes")
    int useTimes;
    @Expose
    @SerializedName("billNo")
    String billNo;
}
