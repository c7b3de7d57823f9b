/*
 * Says which kind of value a ClassificationPopup edits, each with an int code and label.
 */
package com.ralderia.merchant.android.release.addGoods;

public enum AddProductSpecificationType {
    SPECIFICATION(1, "规格"), SPECIFICATION_SIZE(2, "尺寸");
    private int value;
    private String message;

    AddProductSpecificationType(int type, String msg) {
        this.value = type;
        this.message = msg;
    }
}
