/*
 * Gson-mapped, Serializable holder for a single integer read from the JSON key price and returned
 * by getIsEnoughToPay; a missing key leaves it 0.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletResult implements Serializable {


    @Expose
    @SerializedName("price")
    private int isEnoughToPay;

    public int getIsEnoughToPay() {
        return isEnoughToPay;
    }


}
