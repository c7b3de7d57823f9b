/*
 * Defines payment channel codes 0 to 14, each with a display message, with FAIL at 0 and BALANCE
 * at 3 among them. PayFragment compares channel types against the BALANCE and WX codes to choose
 * between the password flow and external payment, and Gson reads the codes as JSON strings via
 * SerializedName.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付渠道类型
 */
public enum PayChannelType implements Serializable {

    @Expose
    @SerializedName("0")
    FAIL(0, "不存在"),

    @Expose
    @SerializedName("1")
    WX(1, "微信支付"),

    @Expose
    @SerializedName("2")
    ALI(2, "支付宝支付"),

    @Expose
    @SerializedName("3")
    BALANCE(3, "余额支付"),

    @Expose
    @SerializedName("4")
    UNIONPAY(4, "银联支付"),

    @Expose
    @SerializedName("5")
    CONSTRUCTION(5, "建设银行"),

    @Expose
    @SerializedName("6")
    POSTALSAVINGS(6, "邮储银行"),

    @Expose
    @SerializedName("7")
    INDUSTRIALANDCOMMERCIAL(7, "工商银行"),

    @Expose
    @SerializedName("8")
    AGRICULTURAL(8, "农业银行"),

    @Expose
    @SerializedName("9")
    CHINABANK(9, "中国银行"),

    @Expose
    @SerializedName("10")
    COMMUNICATIONS(10, "交通银行"),

    @Expose
    @SerializedName("11")
    CITIC(11, "中信银行"),

    @Expose
    @SerializedName("12")
    MINSHENG(12, "民生银行"),

    @Expose
    @SerializedName("13")
    MERCHANTS(13, "招商银行"),

    @Expose
    @SerializedName("14")
    PINGBANK(14, "平安银行");

    private Integer code;
    private String message;

    private PayChannelType(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Scans by value, so a code outside 0 to 14, or null, gives null rather than FAIL.
     */
    public static String get(Integer code) {
        for (PayChannelType payChannelType : PayChannelType.values()) {
            if (payChannelType.getCode().equals(code)) {
                return payChannelType.getMessage();
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Setters alter the shared constant, which would change the codes PayFragment compares
     * against.
     */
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
