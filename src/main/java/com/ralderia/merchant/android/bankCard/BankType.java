/*
 * Maps a numeric bank code to a logo drawable and a display name, for use by AddOtherItem when
 * binding a card row. thisValueOf scans the constants in declaration order and returns the first
 * whose value equals the argument, or null. AddOtherItem replaces that null with DEFAULT. The
 * @SerializedName strings tell Gson which JSON string maps to each constant.
 */
package com.ralderia.merchant.android.bankCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

public enum  BankType implements Serializable{
    @Expose
    @SerializedName(value = "0")    DEFAULT(  0, R.drawable.bank_default,""),
    @Expose
    @SerializedName(value = "1")    JIANSHE(  1, R.drawable.bank_jianshe,"建设银行"),
    @Expose
    @SerializedName(value = "2")    YOUZHENG( 2, R.drawable.bank_youzheng,"邮储银行"),
    @Expose
    @SerializedName(value = "3")    GONGSHANG(3, R.drawable.bank_gongshang,"工商银行"),
    @Expose
    @SerializedName(value = "4")    NONGYE(   4, R.drawable.bank_nongye,"农业银行"),
    @Expose
    @SerializedName(value = "5,")    ZHONGGUO( 5, R.drawable.bank_zhongguo,"中国银行"),
    @Expose
    @SerializedName(value = "6")    JIAOTONG( 6, R.drawable.bank_jiaotong,"交通银行"),
    @Expose
    @SerializedName(value = "7")    ZHONGXIN( 7, R.drawable.bank_zhongxin,"中信银行"),
    @Expose
    @SerializedName(value = "8")    MINSHENG( 8, R.drawable.bank_minsheng,"民生银行"),
    @Expose
    @SerializedName(value = "9")    ZHAOSHANG(9, R.drawable.bank_zhaoshang,"招商银行"),
    @Expose
    @SerializedName(value = "10")   PINGAN(  10, R.drawable.bank_pingan,"平安银行");

    /**
     * The numeric code matched by thisValueOf against AddOtherItem.bankType.
     */
    int value;
    int drawableId;
    String msg;

    BankType(int value, int drawableId,String msg) {
        this.value = value;
        this.drawableId = drawableId;
        this.msg = msg;
    }

    public int getValue() {
        return value;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * A null argument returns null before the loop runs. Otherwise val is unboxed for the
     * comparison. For example, 10 returns PINGAN, while 11 goes through all constants and returns
     * null.
     */
    public static BankType thisValueOf(Integer val) {
        if (val==null) {
            return null;
        }
        for (BankType t : BankType.values()) {
            if (t.getValue() == val) {
                return t;
            }
        }
        return null;
    }
}
