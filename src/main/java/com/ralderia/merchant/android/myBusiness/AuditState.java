/*
 * Maps numeric audit codes in JSON to constants: Gson matches the SerializedName strings "0", "1",
 * "2" and "-1", while type holds the same number and message a display label.
 */
package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 认证状态：0 默认待审核，1审核失败， 2通过，-1未申请
 */
public enum AuditState implements Serializable {
    @Expose @SerializedName("0") DEFAULT(0,"待审核"),
    @Expose @SerializedName("1") REJECT(1,"审核失败"),
    @Expose @SerializedName("2") PASS( 2,"审核通过"),
    @Expose @SerializedName("-1") NOREVIEW( -1,"未申请");

    private int type;
    private String message;

    private AuditState(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
