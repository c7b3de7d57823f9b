package com.android.base.enums;

/**
 * Kind of picture a CommonImageView shows; it picks the placeholder drawn while the picture loads
 * or when it fails.
 */
public enum ImageType {
    NONE,
    GOODS,
    GOODS_BIG,
    STORE,
    STORE_ROUND,
    AVATAR
}
