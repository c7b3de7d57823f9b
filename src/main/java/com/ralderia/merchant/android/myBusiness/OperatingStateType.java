/*
 * Maps a shop's operating state between the JSON codes "-1", "1" and "0" and what the screens show
 * for it. Gson matches a JSON code through each constant's serialized name. Each constant also
 * carries the same code as an int, a display text, a text colour resource and an icon resource.
 */
package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

/**
 * A JSON code other than -1, 1 or 0 matches no serialized name, and Gson then yields null instead
 * of a constant.
 */
public enum OperatingStateType {
    //    营业状态（-1未知，1营业中，0休息中）
    @Expose
    @SerializedName("-1")
    DEFAULT(-1, "", R.color.color_tv_title, R.drawable.black_back),
    @Expose
    @SerializedName("1")
    BUSINESS(1, "营业中",  R.color.color_tv_hint, R.drawable.me_icon_rest_selected),
    @Expose
    @SerializedName("0")
    NOBUSINESS(0, "休息中", R.color.color_tv_title, R.drawable.me_icon_rest_default);
    private int value;
    private String message;
    private int textColor;
    private int drawableId;

    OperatingStateType(int value, String message, int textColor, int drawableId) {
        this.value = value;
        this.message = message;
        this.textColor = textColor;
        this.drawableId = drawableId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Enum constants are single shared instances, so this setter and the other setters change that
     * constant for every user for the rest of the process.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
