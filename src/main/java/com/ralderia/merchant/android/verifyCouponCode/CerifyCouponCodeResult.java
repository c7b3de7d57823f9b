/*
 * Holds the result of a coupon-code check as Gson reads it from JSON, and carries it between
 * screens either as a Parcel or through Java serialization. The fragment that shows the verified
 * order stores one in its arguments with putSerializable, reads it back in onCreate and copies its
 * getters into a list item.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;

public class CerifyCouponCodeResult implements Parcelable,Serializable {

    /**
     * The JSON key "id" fills orderId; the getter and setter keep the orderId name.
     */
    @SerializedName("id")
    @Expose
    private int orderId;

    /**
     * payment and count are longs, so they go through writeLong and readLong, while orderId alone
     * uses writeInt and readInt.
     */
    @SerializedName("payment")
    @Expose
    private long payment;

    @SerializedName("orderName")
    @Expose
    private String orderName;


    @SerializedName("count")
    @Expose
    private long count;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * state has a getter but no setter, so only Gson or the Parcel constructor set it. It is
     * written with writeSerializable, so OrderHotelType must be Serializable for both ways of
     * transport.
     */
    @SerializedName("state")
    @Expose
    private OrderHotelType state;


    /**
     * Reads must follow writeToParcel's order exactly: int, long, String, long, String, state.
     * Adding or moving a field on one side only shifts every later read.
     */
    protected CerifyCouponCodeResult(Parcel in) {
        orderId = in.readInt();
        payment = in.readLong();
        orderName = in.readString();
        count = in.readLong();
        url = in.readString();
        state = (OrderHotelType) in.readSerializable();
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel; createFromParcel hands the
     * Parcel to the constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<CerifyCouponCodeResult> CREATOR = new Creator<CerifyCouponCodeResult>() {
        @Override
        public CerifyCouponCodeResult createFromParcel(Parcel in) {
            return new CerifyCouponCodeResult(in);
        }

        @Override
        public CerifyCouponCodeResult[] newArray(int size) {
            return new CerifyCouponCodeResult[size];
        }
    };

    public long getPayment() {
        return payment;
    }

    public void setPayment(long payment) {
        this.payment = payment;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }


    public OrderHotelType getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        dest.writeLong(payment);
        dest.writeString(orderName);
        dest.writeLong(count);
        dest.writeString(url);
        dest.writeSerializable(state);
    }
}
