/*
 * Gson payload of the card-list response; AddOtherFragment reads bankCardList from it, which may
 * be null or empty.
 */
package com.ralderia.merchant.android.bankCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddOtherResult implements Serializable {
    @Expose
    @SerializedName(value = "bankCardList")
    List<AddOtherItem>  bankCardList;

    public List<AddOtherItem> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<AddOtherItem> bankCardList) {
        this.bankCardList = bankCardList;
    }
}
