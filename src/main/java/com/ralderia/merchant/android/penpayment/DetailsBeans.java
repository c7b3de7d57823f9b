/*
 * Holds one line entry of an order, decoded by Gson from the amount, photo, price and name keys
 * and read by MultiLayoutItem.initData.
 */
package com.ralderia.merchant.android.penpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailsBeans implements Serializable {
    @SerializedName("amount")
    @Expose
     int amount;

    @Expose
    @SerializedName("photo")
     String photo;

    @SerializedName("price")
    @Expose
     long price;

    @SerializedName("name")
    @Expose
     String name;
}
