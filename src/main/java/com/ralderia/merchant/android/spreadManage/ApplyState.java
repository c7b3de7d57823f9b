/*
 * Promoter application states. Gson reads the JSON values "1", "2" and "3" into these constants,
 * and each constant carries a numeric value and a display message.
 */
package com.ralderia.merchant.android.spreadManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ApplyState implements Serializable {

    @Expose
    @SerializedName("1")
    DEFAULT(1, "待同意"),

    @Expose
    @SerializedName("2")
    AGREED(2, "已同意"),

    @Expose
    @SerializedName("3")
    REJECTED(3, "拒绝");

    public int value;
    public String msg;

    ApplyState(int value, String msg) {
        this.value = value;
        this.msg = msg;
    }
}
