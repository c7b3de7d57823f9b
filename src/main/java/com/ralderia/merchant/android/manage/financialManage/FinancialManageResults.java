/*
 * Gson fills these wallet fields from the userWallet object. remainder and ymBean are whole-number
 * longs that the finance screen passes through StringUtil.formatAmount for display. remainderTime
 * and mercId are kept as strings with plain accessors.
 */
package com.ralderia.merchant.android.manage.financialManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialManageResults implements Serializable {
    /**
     * Stored as a long, so a fractional JSON value for this key fails to parse.
     */
    @Expose
    @SerializedName("remainder")
    long remainder;
    @Expose
    @SerializedName("ymBean")
    long ymBean;
    @Expose
    @SerializedName("remainderTime")
    String remainderTime;
    @Expose
    @SerializedName("mercId")
    String mercId;

    public long getRemainder() {
        return remainder;
    }

    public void setRemainder(long remainder) {
        this.remainder = remainder;
    }

    public long getYmBean() {
        return ymBean;
    }

    public void setYmBean(long ymBean) {
        this.ymBean = ymBean;
    }

    public String getRemainderTime() {
        return remainderTime;
    }

    public void setRemainderTime(String remainderTime) {
        this.remainderTime = remainderTime;
    }

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }
}
