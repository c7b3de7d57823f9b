/*
 * Gson-mapped, Serializable model of a payment order reply. It holds generic result fields (code,
 * msg, subCode, subMsg, success, errorCode), order and trade identifiers, amounts, and a set of
 * channel keys (appid, partnerid, prepayid, noncestr, package, sign, timestamp). The same channel
 * keys are declared both at the top level and inside the nested PayParams, so whichever place the
 * JSON uses gets filled and the other stays null. The nested PayOrder, RespData and PayDeposit
 * classes map the payOrder, rspData and payDeposit objects. Every field carries @Expose, so a Gson
 * that honours only exposed fields still reads and writes all of them.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets the whole object be put into a Bundle or Intent. Each nested type is
 * Serializable too, because default Java serialization fails on any non-transient field whose type
 * is not.
 */
public class UnifiedOrder implements Serializable{

    @Expose
    @SerializedName("body")
    public String body;
    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("errorCode")
    public String errorCode;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("outTradeNo")
    public String outTradeNo;
    @Expose
    @SerializedName("params")
    public String params;

    @Expose
    @SerializedName("reqMessage")
    public String reqMessage;

    @Expose
    @SerializedName("rspMessage")
    public String rspMessage;

    @Expose
    @SerializedName("sellerId")
    public String sellerId;
    @Expose
    @SerializedName("subCode")
    public String subCode;
    @Expose
    @SerializedName("subMsg")
    public String subMsg;
    @Expose
    @SerializedName("totalAmount")
    public String totalAmount;
    @Expose
    @SerializedName("tradeNo")
    public String tradeNo;
    /**
     * A primitive, so when the JSON has no success key Gson leaves it false rather than null.
     */
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("payParams")
    private PayParams payParams;

    @Expose
    @SerializedName("payDeposit")
    public PayDeposit payDeposit;

    /**
     * The field name differs from the JSON key rspData; only the annotation decides the mapping,
     * and the value is read through getRespData.
     */
    @Expose
    @SerializedName("rspData")
    private RespData respData;

    @Expose
    @SerializedName("payOrder")
    public PayOrder payOrder;

    /**
     * package is a Java keyword, so the JSON key is mapped onto packageValue.
     */
    @Expose
    @SerializedName("package")
    public String packageValue;

    @Expose
    @SerializedName("payOrderId")
    public String payOrderId;

    public PayParams getPayParams() {
        return payParams;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    public RespData getRespData() {
        return respData;
    }

    @Expose
    @SerializedName("noncestr")
    public String wxNonceStr;
    @Expose
    @SerializedName("appid")
    public String wxAppId;
    @Expose
    @SerializedName("sign")
    public String wxSign;
    @Expose
    @SerializedName("return_msg")
    public String wxReturnMsg;
    @Expose
    @SerializedName("result_code")
    public String wxResultCode;
    @Expose
    @SerializedName("partnerid")
    public String wxPartnerId;
    @Expose
    @SerializedName("return_code")
    public String wxReturnCode;
    @Expose
    @SerializedName("prepayid")
    public String wxPrePayId;


    @Expose
    @SerializedName("tn")
    public String tn;


    @Expose
    @SerializedName("walletOrderId")
    public String walletOrderId;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Lists only the flat result and channel fields. reqMessage, rspMessage, packageValue,
     * payOrderId, tn, walletOrderId, timestamp and all nested objects are left out of the string.
     */
    @Override
    public String toString() {
        return "UnifiedOrder{" +
                "body='" + body + '\'' +
                ", code='" + code + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", params='" + params + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", subCode='" + subCode + '\'' +
                ", subMsg='" + subMsg + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", success=" + success +
                ", wxNonceStr='" + wxNonceStr + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", wxSign='" + wxSign + '\'' +
                ", wxReturnMsg='" + wxReturnMsg + '\'' +
                ", wxResultCode='" + wxResultCode + '\'' +
                ", wxPartnerId='" + wxPartnerId + '\'' +
                ", wxReturnCode='" + wxReturnCode + '\'' +
                ", wxPrePayId='" + wxPrePayId + '\'' +
                '}';
    }

    public PayDeposit getPayDeposit() {
        return payDeposit;
    }

    public static class PayOrder implements Serializable {
        @Expose
        @SerializedName("payOrderId")
        public String payOrderId;
        /**
         * The ids and amount are long primitives, so absent keys read as 0 and the JSON values
         * must be integers. Here amount is a number, while the outer totalAmount is a string.
         */
        @Expose
        @SerializedName("orderId")
        public long orderId;
        @Expose
        @SerializedName("mchOrderTran")
        public String mchOrderTran;
        @Expose
        @SerializedName("amount")
        public long amount;
        @Expose
        @SerializedName("storeId")
        public long storeId;

        public String getPayOrderId() {
            return payOrderId;
        }

        public long getAmount() {
            return amount;
        }

        public String getMchOrderTran() {
            return mchOrderTran;
        }
    }

    /**
     * Holds only tn from the rspData object; the outer class has its own tn for replies that put
     * it at the top level.
     */
    public static class RespData implements Serializable {
        @Expose
        @SerializedName("tn")
        public String tn;
    }

    /**
     * Mirrors the outer channel fields for replies that nest them under payParams; it is read
     * through UnifiedOrder.getPayParams.
     */
    public static class PayParams implements Serializable {
        @Expose
        @SerializedName("noncestr")
        public String wxNonceStr;
        @Expose
        @SerializedName("appid")
        public String wxAppId;
        @Expose
        @SerializedName("sign")
        public String wxSign;

        @Expose
        @SerializedName("return_msg")
        public String wxReturnMsg;
        @Expose
        @SerializedName("result_code")
        public String wxResultCode;
        @Expose
        @SerializedName("partnerid")
        public String wxPartnerId;
        @Expose
        @SerializedName("return_code")
        public String wxReturnCode;
        @Expose
        @SerializedName("prepayid")
        public String wxPrePayId;

        @Expose
        @SerializedName("package")
        public String packageValue;

        @Expose
        @SerializedName("payOrderId")
        public String payOrderId;

        @Expose
        @SerializedName("walletOrderId")
        public String walletOrderId;

        @Expose
        @SerializedName("timestamp")
        public String timestamp;

    }

    public static class PayDeposit implements Serializable {
        @Expose
        @SerializedName("depositId")
        public String depositId;
    }
}
