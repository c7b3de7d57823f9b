package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * value matches the SerializedName number. typeName is the lowercase key that getMsgOf and getVaule
 * match against.
 */
public enum GoodsTemplate implements Serializable {
    @Expose @SerializedName("0") MEAL( 0, "meal","套餐"),
    @Expose @SerializedName("1") HOTEL( 1,"hotel","酒店"),
    @Expose @SerializedName("2") NORMAL(2, "normal","电商"),
    @Expose @SerializedName("3") MARKET(3, "market","商超");

    GoodsTemplate(int value, String typeName, String msg) {
        this.value = value;
        this.typeName = typeName;
        this.msg = msg;
    }

    public int getValue() {
        return value;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getMsg() {
        return msg;
    }
    public int value ;
    public String typeName ;
    public  String  msg ;

    /**
     * Takes the name ("hotel") or the number the store form posts ("1"). equals is called on the
     * constant's own name, so a null typeName does not throw. Null and unknown names both fall back
     * to MEAL's message.
     */
    public static String getMsgOf(String typeName) {
        for (GoodsTemplate temp :GoodsTemplate.values()) {

            if(temp.getTypeName().equals(typeName) || String.valueOf(temp.value).equals(typeName)){
                return temp.msg;
            }
        }
        return GoodsTemplate.MEAL.msg;
    }
    /**
     * "hotel" returns 1. An unknown or null name returns MEAL's 0.
     */
    public static int getVaule(String typeName) {
        for (GoodsTemplate temp :GoodsTemplate.values()) {

            if(temp.getTypeName().equals(typeName)){
                return temp.value;
            }
        }
        return GoodsTemplate.MEAL.value;
    }
}
