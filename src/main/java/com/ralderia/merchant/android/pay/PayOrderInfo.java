/*
 * Carries the order id, pay type and amount that PayFragment reads from its arguments or saved
 * state and sends with the unified order request. It implements Parcelable so it can sit in a
 * Bundle; writeToParcel and the Parcel constructor must keep the same field order of string, int,
 * long.
 */
package com.ralderia.merchant.android.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderInfo implements Parcelable {
    private String orderId;
    private int payType;
    /**
     * Formatted by PayFragment via StringUtil.formatAmount after widening to double. The unit is
     * not fixed here.
     */
    private long amount;

    // 构造函数
    public PayOrderInfo(String orderId, int payType, long amount) {
        this.orderId = orderId;
        this.payType = payType;
        this.amount = amount;
    }

    // 获取金额
    public long getAmount() {
        return amount;
    }

    // 获取支付类型
    public int getPayType() {
        return payType;
    }

    // 获取订单号
    public String getOrderId() {
        return orderId;
    }

    /**
     * Bundle.getParcelable uses this CREATOR to rebuild instances, and Parcelable requires it to
     * be a static field with this name.
     */
    public static final Parcelable.Creator<PayOrderInfo> CREATOR = new Parcelable.Creator<PayOrderInfo>() {
        @Override
        public PayOrderInfo createFromParcel(Parcel in) {
            return new PayOrderInfo(in);
        }

        @Override
        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };


    protected PayOrderInfo(Parcel in) {
        orderId = in.readString();
        payType = in.readInt();
        amount = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(payType);
        dest.writeLong(amount);
    }
}
