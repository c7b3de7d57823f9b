/*
 * Lists order states, each with an Integer code and a display message, using codes 1 to 6, 8 and
 * 9; Gson reads the codes as JSON strings through SerializedName. get returns the message for a
 * code, or null for an unknown code such as 7.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OrderHotelType  implements Serializable {
    /**待付款*/
    @Expose @SerializedName("1")
    NON_PAYMENT(1,"待付款"),
    /**待确认*/
    @Expose @SerializedName("2")
    NON_CONFIRM(2,"待确认（酒店模板专用）"),
    /**待使用*/
    @Expose @SerializedName("3")
    NOT_USE(3,"待使用"),
    /**待拼团*/
    @Expose @SerializedName("4")
    NOT_GROUPBUY(4,"待拼团"),
    /**待评价*/
    @Expose @SerializedName("5")
    COMMENTING(5,"待评价"),
    /**交易完成*/
    @Expose @SerializedName("6")
    FINISH(6,"交易完成(待评价)"),
    /** 取消订单成功*/
    @Expose @SerializedName("8")
    COMMENT(8,"取消订单成功"),

    @Expose @SerializedName("9")
    REFUND(9,"退款/退货");


    private Integer code;
    private String  message;
    private OrderHotelType(Integer code, String message){
        this.code = code;
        this.message = message;
    }
	public static String get(Integer code) {
		for(OrderHotelType status : OrderHotelType.values()){
			// Integer.equals compares values, so a null argument matches nothing and the method
			// returns null.
			if(status.getCode().equals(code)) return status.getMessage();
		}
		return null;
	}
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
