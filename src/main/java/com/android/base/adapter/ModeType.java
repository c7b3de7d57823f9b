package com.android.base.adapter;

/**
 * Kind of a list row. GridAdapter uses it as the row's view type, so only rows of the same kind
 * share a recycled view; an item whose layout depends on its kind reads it back with getType().
 */
public enum ModeType {
    GOODS,
    STORE,
    ADDRESS,
    CHAT,
    Contact,
    LINE,
    MONEY
}
