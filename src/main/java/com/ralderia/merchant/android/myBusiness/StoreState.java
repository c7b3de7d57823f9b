/*
 * Lists a store's review and account states. Gson matches the JSON codes "0" to "4" through each
 * constant's serialized name, and each constant also holds a fixed int code and a label. No
 * setters exist, so these values never change.
 */
package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum StoreState implements Serializable {
    @Expose
    @SerializedName("0")
    SUCCESS(0,"审核成功"),
    @Expose
    @SerializedName("1")
    CANCEL(1,"注销"),
    @Expose
    @SerializedName("2")
    REPORT(2,"被举报"),
    @Expose
    @SerializedName("3")
    BLACK(3,"被封禁"),
    @Expose
    @SerializedName("4")
    HIDDEN(4,"隐藏");
    StoreState(int vaule,String message){
        this.vaule = vaule;
        this.message = message;
    }
    private int vaule;
    private String message;

    /**
     * Returns the same number as the serialized name; for example, BLACK gives 3.
     */
    public int getVaule() {
        return vaule;
    }

    public String getMessage() {
        return message;
    }
}
