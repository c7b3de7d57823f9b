package com.ralderia.merchant.android.chart.receiveMoney;

/**
 * Sex codes of customers and fans in the chart replies: 1 man, 2 woman.
 */
public enum SexType {
    MAN(1, "男"),
    WOMAN(2, "女");

    private int value;
    private String desc;

    SexType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Returns null for any other code.
     */
    public static SexType valueOfInt(int value) {
        for (SexType type : values()) {
            if (type.value == value)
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
