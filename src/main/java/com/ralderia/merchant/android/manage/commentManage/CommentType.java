/*
 * Comment types keyed for Gson by the numeric strings "0", "1" and "2", which map to REDPACKET,
 * ACTIVITY and GOODS. value repeats that number, and typeName repeats the constant's name.
 */
package com.ralderia.merchant.android.manage.commentManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum CommentType implements Serializable{

    @Expose
    @SerializedName("0")
    REDPACKET(0,"REDPACKET"),
    @Expose
    @SerializedName("1")
    ACTIVITY(1,"ACTIVITY"),
    @Expose
    @SerializedName("2")
    GOODS(2,"GOODS");

    public int value;

    public String typeName;

    CommentType(int value, String typeName) {
        this.value = value;
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
}
