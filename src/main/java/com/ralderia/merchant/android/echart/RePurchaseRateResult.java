/*
 * Gson model for repurchase statistics: total payment, new and old client counts as floats, the
 * overall client count as a string, and per-goods amounts held in typeBean entries. Each field is
 * filled from the JSON key named in its SerializedName, and @Expose keeps it included when Gson
 * skips unannotated fields.
 */
package com.ralderia.merchant.android.echart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RePurchaseRateResult implements Serializable {

    @SerializedName("payment")
    @Expose
    private double payment;
    @SerializedName("newClientCount")
    @Expose
    private float newClientCount;
    @SerializedName("oldClientCount")
    @Expose
    private float oldClientCount;
    /**
     * Unlike the two float counts, this value is both read and returned as a String.
     */
    @SerializedName("allClientCount")
    @Expose
    private String allClientCount;
    /**
     * Each entry pairs a goods name with an amount; a missing key leaves the list null.
     */
    @SerializedName("goodNameAndMoneys")
    @Expose
    private List<typeBean> goodNameAndMoneys;

    public List<typeBean> getGoodNameAndMoneys() {
        return goodNameAndMoneys;
    }

    public void setGoodNameAndMoneys(List<typeBean> goodNameAndMoneys) {
        this.goodNameAndMoneys = goodNameAndMoneys;
    }

    public double getPayment() {
        return payment;
    }

    public void setPayment(double payment) {
        this.payment = payment;
    }

    public float getNewClientCount() {
        return newClientCount;
    }

    public void setNewClientCount(float newClientCount) {
        this.newClientCount = newClientCount;
    }

    public float getOldClientCount() {
        return oldClientCount;
    }

    public void setOldClientCount(float oldClientCount) {
        this.oldClientCount = oldClientCount;
    }

    public String getAllClientCount() {
        return allClientCount;
    }

    public void setAllClientCount(String allClientCount) {
        this.allClientCount = allClientCount;
    }

    /**
     * One goods entry that pairs goodsName with its changePrice amount.
     */
    public static class typeBean implements Serializable {

        @SerializedName("changePrice")
        @Expose
        private double changePrice;
        @SerializedName("goodsName")
        @Expose
        private String goodsName;

        public double getChangePrice() {
            return changePrice;
        }

        public void setChangePrice(double changePrice) {
            this.changePrice = changePrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
