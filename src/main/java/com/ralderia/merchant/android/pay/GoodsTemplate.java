/*
 * Maps the numeric goods template codes 0 to 3 to constants with a short text name; the
 * SerializedName values let Gson read a JSON string such as "1" as HOTEL. get(int) scans the
 * constants and returns the matching name, or null when no key matches.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum GoodsTemplate  implements Serializable {
    @Expose @SerializedName("0")
    MEAL(0,"meal"),
    /**酒店模版*/
    @Expose @SerializedName("1")
    HOTEL(1,"hotel"),
    @Expose @SerializedName("2")
    NORMAL(2,"normal"),
    @Expose @SerializedName("3")
    MARKET(3,"market");

    private int  key;
    private String value;
    private GoodsTemplate(int key, String value){
        this.key = key;
        this.value = value;
    }

    public static String get(int key) {
        for(GoodsTemplate status : GoodsTemplate.values()){
            if(status.getKey() ==(key)) return status.getValue();
        }
        return null;
    }

    public int getKey() {
        return key;
    }

    /**
     * Changes the single shared constant, so every later lookup sees the new key.
     */
    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
