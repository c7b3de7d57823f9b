/*
 * Holds one order as Gson maps it from JSON, with each field bound to its key through
 * @SerializedName and marked @Expose. Money, time, store, promotion, delivery and goods data sit
 * in package-private fields that are read through getters, and the top-level fields have no
 * setters. Line items arrive as a list of the nested DetailsBean, whose fields are all strings and
 * have setters. Both types implement Serializable, so an order can go through Java serialization
 * together with its items.
 */
package com.ralderia.merchant.android.order.orderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

public class OrderDetailOnilneRequst implements Serializable{
    /**
     * id, storeId, userId and the other fields that are not constructor parameters are filled only
     * by deserialization; an instance built with the constructor keeps them at 0 or null.
     */
    @Expose
    @SerializedName("id")
    int id;
    /**
     * 商户ID
     */
    @Expose
    @SerializedName("storeId")
    int storeId;
    /**
     * 用户ID
     */
    @Expose
    @SerializedName("userId")
    int userId;
    /**
     *订单总额
     */
    @Expose
    @SerializedName("payment")
    long payment;
    /**
     * 实际支付
     */
    @Expose
    @SerializedName("payable")
    long payable;
    /**
     * 支付方式
     */
    @Expose
    @SerializedName("paymentType")
    int paymentType;
    /**
     * Stored as a long like payment and payable; the constructor widens an int argument into it.
     */
    @Expose
    @SerializedName("beanCount")
    long beanCount;
    /**
     * 订单状态
     */
    @Expose
    @SerializedName("state")
    OrderHotelType state;
    /**
     * createTime and paymentTime are long while endTime and closeTime are int; Gson raises a parse
     * error when a JSON number does not fit the declared type.
     */
    @Expose
    @SerializedName("createTime")
    long createTime;
    @Expose
    @SerializedName("paymentTime")
    long paymentTime;
    @Expose
    @SerializedName("endTime")
    int endTime;
    @Expose
    @SerializedName("closeTime")
    int closeTime;
    @Expose
    @SerializedName("storeName")
    String storeName;
    @Expose
    @SerializedName("reserveMobile")
    String reserveMobile;
    /**
     * 允许使用次数
     */
    @Expose
    @SerializedName("useTimes")
    int useTimes;
    /**
     * 推广用户ID
     */
    @Expose
    @SerializedName("promotionUser")
    int promotionUser;
    /**
     * 推广时间
     */
    @Expose
    @SerializedName("promotionTime")
    long promotionTime;
    /**
     * 推广佣金
     */
    @Expose
    @SerializedName("commission")
    int commission;

    /**
     * orderType, orderTemplate and orderCode are free strings; nothing in this class checks them
     * against a fixed set of values.
     */
    @Expose
    @SerializedName("orderType")
    String orderType;
    @Expose
    @SerializedName("orderTemplate")
    String orderTemplate;
    @Expose
    @SerializedName("orderCode")
    String orderCode;
    @Expose
    @SerializedName("beanReturn")
    int beanReturn;
    /**
     * 红包补偿金额
     */
    @Expose
    @SerializedName("rpReturn")
    int rpReturn;
    @Expose
    @SerializedName("amount")
    int amount;
    @Expose
    @SerializedName("goodsPrice")
    int goodsPrice;
    @Expose
    @SerializedName("orderPrice")
    int orderPrice;
    @Expose
    @SerializedName("goodsId")
    int goodsId;

    @Expose
    @SerializedName("arriveTime")
    String arriveTime;
    @Expose
    @SerializedName("memo")
    String memo;
    /*联系方式*/
    @Expose
    @SerializedName("mobile")
    String mobile;
    /**
     * 商品详情对象
     */
    @Expose
    @SerializedName("details")
    List<DetailsBean> details;
    /**
     * 商品缩略图
     */
    @Expose
    @SerializedName("goodsPhoto")
    String goodsPhoto;
    /**
     * 商品名称
     */
    @Expose
    @SerializedName("goodsName")
    String goodsName;
    /**
     * Delivery fields; lat and lng are kept as strings, so a caller must parse them before using
     * them as numbers.
     */
    @Expose
    @SerializedName("receiveAddress")
    String receiveAddress;
    @Expose
    @SerializedName("detailAddress")
    String detailAddress;
    @Expose
    @SerializedName("receiveName")
    String receiveName;
    @Expose
    @SerializedName("receiveMobile")
    String receiveMobile;
    @Expose
    @SerializedName("lat")
    String lat;
    @Expose
    @SerializedName("lng")
    String lng;

    /**
     * billNo can be read through getBillNo but is not a constructor parameter, so only
     * deserialization sets it.
     */
    @Expose
    @SerializedName("billNo")
    String billNo;

    /**
     * Sets 27 of the fields in parameter order, widening the int arguments for payment, payable
     * and beanCount to long. Gson does not call this constructor, because it takes arguments;
     * deserialization fills the fields directly.
     */
    public OrderDetailOnilneRequst(int payment, int payable, int paymentType, int beanCount, OrderHotelType state, long createTime, long paymentTime, int endTime, int closeTime, String storeName, String reserveMobile, int useTimes, int promotionUser, long promotionTime, int commission, String orderType, String orderTemplate, int beanReturn, int rpReturn, int amount, int goodsPrice, int orderPrice, int goodsId, String arriveTime, String memo, String mobile, List<DetailsBean> details) {
        this.payment = payment;
        this.payable = payable;
        this.paymentType = paymentType;
        this.beanCount = beanCount;
        this.state = state;
        this.createTime = createTime;
        this.paymentTime = paymentTime;
        this.endTime = endTime;
        this.closeTime = closeTime;
        this.storeName = storeName;
        this.reserveMobile = reserveMobile;
        this.useTimes = useTimes;
        this.promotionUser = promotionUser;
        this.promotionTime = promotionTime;
        this.commission = commission;
        this.orderType = orderType;
        this.orderTemplate = orderTemplate;
        this.beanReturn = beanReturn;
        this.rpReturn = rpReturn;
        this.amount = amount;
        this.goodsPrice = goodsPrice;
        this.orderPrice = orderPrice;
        this.goodsId = goodsId;
        this.arriveTime = arriveTime;
        this.memo = memo;
        this.mobile = mobile;
        this.details = details;
    }

    /**
     * Plain getters that return each field as stored, with no defaults applied, so missing JSON
     * keys come back as 0 or null.
     */
    public int getId() {
        return id;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getUserId() {
        return userId;
    }

    public long getPayment() {
        return payment;
    }

    public String getBillNo() {
        return billNo;
    }

    public long getPayable() {
        return payable;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public long getBeanCount() {
        return beanCount;
    }

    public OrderHotelType getState() {
        return state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getReserveMobile() {
        return reserveMobile;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public int getPromotionUser() {
        return promotionUser;
    }

    public long getPromotionTime() {
        return promotionTime;
    }

    public int getCommission() {
        return commission;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTemplate() {
        return orderTemplate;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getBeanReturn() {
        return beanReturn;
    }

    public int getRpReturn() {
        return rpReturn;
    }

    public int getAmount() {
        return amount;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Returns the list itself, so changes made through it show in this order; it is null when the
     * JSON had no "details" key.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }


    /**
     * One line item. amount and total are strings, so a JSON number arrives as its text, for
     * example 2 becomes "2"; the type is Serializable so that items can be serialized along with
     * the order.
     */
    public static class DetailsBean implements Serializable{

        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("photo")
        String photo;
        @Expose
        @SerializedName("amount")
        String amount;
        @Expose
        @SerializedName("total")
        String total;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
