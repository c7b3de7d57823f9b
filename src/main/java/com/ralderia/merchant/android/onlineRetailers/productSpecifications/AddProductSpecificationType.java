/*
 * Enum naming the kind of entry a specification popup saves, each pairing an integer code with a
 * label.
 */
package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

public enum AddProductSpecificationType {
    SPECIFICATION(1, "规格"),
    SPECIFICATION_SIZE(2, "尺寸");

    private int value;
    private String message;

    AddProductSpecificationType(int value, String message){
        this.value = value;
        this.message = message;
    }
}
