/*
 * Lists the three order kinds, each with an integer code, a label and a small icon. Gson maps the
 * JSON strings "1", "2" and "3" to them through SerializedName.
 */
package com.ralderia.merchant.android.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

public enum  OrderDayType implements Serializable {
    @Expose
    @SerializedName("1")
    PINTUAN(1, "拼团", R.drawable.home_icon_ptgl_samll),
    @Expose
    @SerializedName("2")
    DANPIN(2, "单品", R.drawable.home_icon_dpgl_small),
    @Expose
    @SerializedName("3")
    TAOCAN(3, "套餐", R.drawable.home_icon_tcgl_small);

    private int value;
    private String desc;
    private int drawableId;

    OrderDayType(int value, String desc, int drawableId) {
        this.value = value;
        this.desc = desc;
        this.drawableId = drawableId;
    }

    /**
     * Scans the constants for a matching code and returns null when none matches (for example 4),
     * so callers must handle null.
     */
    public static OrderDayType valueOfInt(int orderStatus) {
        final OrderDayType[] values = values();
        for (OrderDayType type : values) {
            if (type.value == orderStatus) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
    public int getDrawableId(){
        return drawableId;
    }
    public String getDesc() {
        return desc;
    }
}
