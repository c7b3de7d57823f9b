/*
 * One line of an order's details as parsed by Gson; the order rows read only its name and photo.
 */
package com.ralderia.merchant.android.orderHotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailsBean implements Serializable {
    @Expose
    @SerializedName("amount")
    int amount;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("photo")
    String photo;
    @Expose
    @SerializedName("price")
    long price;
}
