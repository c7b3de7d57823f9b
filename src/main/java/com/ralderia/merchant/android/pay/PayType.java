package com.ralderia.merchant.android.pay;

/**
 * Kind of payment sent with an order as payType. DIRECT is a payment made straight from the
 * amount entered, without a goods order.
 */
public enum PayType {
    DIRECT(1, "直接支付");

    private int value;
    private String desc;

    PayType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
