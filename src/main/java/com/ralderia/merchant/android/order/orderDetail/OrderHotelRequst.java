/*
 * Gson model of the hotel order that the order-detail GET returns, read by
 * OrderHotelConfirmFragment to render it. Each field is marked @Expose and mapped by
 * @SerializedName to the JSON key of the same name, and the class is Serializable.
 */
package com.ralderia.merchant.android.order.orderDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;

/**
 * The fields are package-private, so the fragment in the same package reads them directly.
 */
public class OrderHotelRequst implements Serializable {
	@Expose
	@SerializedName("beanReturn")
	int beanReturn;//订单返豆,
	@Expose
	@SerializedName("goodsId")
	int goodsId;//商品id,
	@Expose
	@SerializedName("goodsPrice")
	int goodsPrice;//商品金额,
	@Expose
	@SerializedName("id")
	int id;//订单内部id,
	@Expose
	@SerializedName("orderCode")
	String orderCode;//订单号
	@Expose
	@SerializedName("orderPrice")
	int orderPrice;//实付款,
	@Expose
	@SerializedName("orderTemplate")
	String orderTemplate;//订单类型
	@Expose
	@SerializedName("paymentType")
	int paymentType;//支付方式,
	@Expose
	@SerializedName("rpReturn")
	int rpReturn;//订单返红包,
	/**
	 * bindOrder switches on this value to pick the status label, the colour and whether the
	 * confirm button is shown.
	 */
	@Expose
	@SerializedName("state")
	OrderHotelType state;//订单状态
	@Expose
	@SerializedName("storeId")
	int storeId;//店铺id,
	@Expose
	@SerializedName("storeName")
	String storeName;//店铺名称
	@Expose
	@SerializedName("useTimes")
	int useTimes;//允许使用次数
	@Expose
	@SerializedName("userId")
	int userId;//用户id,
	@Expose
	@SerializedName("billNo")
	String billNo;//订单编号
	/**
	 * payment and payable are the amounts passed to StringUtil.formatPrice for display. The
	 * fragment never shows orderPrice or goodsPrice.
	 */
	@Expose
	@SerializedName("payment")
	long payment;//总价,
	@Expose
	@SerializedName("payable")
	long payable;//实付,
	/**
	 * The fragment shows this in the discount row as a price with a leading minus sign.
	 */
	@Expose
	@SerializedName("beanCount")
	int beanCount;//豆数量,
	/**
	 * Passed to DateFormatter.format for the order-time row.
	 */
	@Expose
	@SerializedName("createTime")
	long createTime;//创建时间,
	@Expose
	@SerializedName("reserveMobile")
	String reserveMobile;//预计联系电话
	@Expose
	@SerializedName("amount")
	int amount;//数量,
	@Expose
	@SerializedName("goodsName")
	String goodsName;//商品名称
	@Expose
	@SerializedName("goodsPhoto")
	String goodsPhoto;//商品图片
	/**
	 * Shown as given, and also passed to DateUtil2.weekdayOf to get the weekday shown beneath it,
	 * as is checkOut.
	 */
	@Expose
	@SerializedName("checkIn")
	String checkIn;//入住时间
	@Expose
	@SerializedName("checkOut")
	String checkOut;//退房时间
	@Expose
	@SerializedName("room")
	int room;//房间数量,
	@Expose
	@SerializedName("checkUser")
	String checkUser;//入住人
	@Expose
	@SerializedName("checkInTime")
	String checkInTime;//预计到店时间
	@Expose
	@SerializedName("days")
	int days;//入住天数

	/**
	 * Sets only the fields the fragment displays, apart from state. state and the other fields
	 * keep their Java defaults, null or 0.
	 */
	public OrderHotelRequst(String billNo, long payment, long payable, int beanCount, long createTime, String reserveMobile, int amount, String goodsName, String goodsPhoto, String checkIn, String checkOut, int room, String checkUser, String checkInTime, int days) {
		this.billNo = billNo;
		this.payment = payment;
		this.payable = payable;
		this.beanCount = beanCount;
		this.createTime = createTime;
		this.reserveMobile = reserveMobile;
		this.amount = amount;
		this.goodsName = goodsName;
		this.goodsPhoto = goodsPhoto;
		this.checkIn = checkIn;
		this.checkOut = checkOut;
		this.room = room;
		this.checkUser = checkUser;
		this.checkInTime = checkInTime;
		this.days = days;
	}
}
