/*
 * Maps the integer codes 1 and 2 to the constants MAN and WOMAN, each carrying a Chinese display
 * label.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

public enum NewOldType {
    MAN(1, "新客"),
    WOMAN(2, "老客")
    ;

    private int value;
    private String desc;

    NewOldType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Linear scan over the two constants. Any other code, for example 0 or 3, yields null, so
     * callers must check for null.
     */
    public static NewOldType valueOfInt(int value) {
        for(NewOldType type : values()) {
            if(type.value == value)
                return type;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
