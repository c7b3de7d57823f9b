/*
 * A Gson-mapped model for one red envelope detail response, with each field bound to the JSON key
 * of the same name. It implements Serializable so EnvelopesContentFragment.newArguments can put it
 * in a Bundle. sex, maritalStatus, platform and radius are small integer codes that
 * EnvelopesContentFragment turns into labels.
 */
package com.ralderia.merchant.android.redenvelopes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EnvelopesDetailsResult implements Serializable {
    @Expose
    @SerializedName("storeId")
    int storeId;
    /**
     * Of the two age bounds, only this one is read for the age label; 24, 48, 72 and 199 each have
     * a label.
     */
    @Expose
    @SerializedName("ageTo")
    int ageTo;
    @Expose
    @SerializedName("ageFrom")
    int ageFrom;
    @Expose
    @SerializedName("maritalStatus")
    int maritalStatus;
    @Expose
    @SerializedName("sex")
    int sex;
    @Expose
    @SerializedName("platform")
    int platform;
    @Expose
    @SerializedName("cityCode")
    String cityCode;
    @Expose
    @SerializedName("latTo")
    int latTo;
    @Expose
    @SerializedName("latFrom")
    int latFrom;
    @Expose
    @SerializedName("lngTo")
    int lngTo;
    @Expose
    @SerializedName("lngFrom")
    int lngFrom;
    @Expose
    @SerializedName("radius")
    int radius;
    @Expose
    @SerializedName("desc")
    String desc;
    /**
     * Each string becomes one grid cell in EnvelopesContentFragment; null means no pictures are
     * shown.
     */
    @Expose
    @SerializedName("pics")
    List<String> pics;
    @Expose
    @SerializedName("userId")
    int userId;
    @Expose
    @SerializedName("robOutTime")
    int robOutTime;
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("packetRemaining")
    int packetRemaining;
    @Expose
    @SerializedName("payOrder")
    String payOrder;
    @Expose
    @SerializedName("moneyRemaining")
    int moneyRemaining;
    @Expose
    @SerializedName("expiration")
    int expiration;
    @Expose
    @SerializedName("amount")
    int amount;
    /**
     * Stored as int here but copied into a long field in EnvelopesDetailsFragment, which widens it
     * without loss.
     */
    @Expose
    @SerializedName("money")
    int money;
    @Expose
    @SerializedName("scheduledTime")
    long scheduledTime;
}
