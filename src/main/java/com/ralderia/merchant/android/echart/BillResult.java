/*
 * Gson model for a bill reply. It holds a total under the JSON key amonunt, a list of order
 * details (payment and type name) and a list of consume records (price and numeric type code).
 * @Expose marks every field for a Gson instance that skips unannotated fields, and Serializable
 * lets instances be put into a Bundle or Intent.
 */
package com.ralderia.merchant.android.echart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BillResult implements Serializable {

    /**
     * Gson matches the JSON key exactly as it is spelled here, so changing this SerializedName
     * value would stop the total from being filled.
     */
    @SerializedName("amonunt")
    @Expose
    private double amonunt;
    @SerializedName("orderDetailList")
    @Expose
    private List<orderDetailListBean> orderDetailList;
    @SerializedName("consumeRecordList")
    @Expose
    private List<consumeRecordListBean> consumeRecordList;

    public double getAmonunt() {
        return amonunt;
    }

    public void setAmonunt(double amonunt) {
        this.amonunt = amonunt;
    }

    public List<orderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<orderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public List<consumeRecordListBean> getConsumeRecordList() {
        return consumeRecordList;
    }

    public void setConsumeRecordList(List<consumeRecordListBean> consumeRecordList) {
        this.consumeRecordList = consumeRecordList;
    }

    /**
     * One order entry: the amount paid and its type name as sent by the server.
     */
    public static class orderDetailListBean implements Serializable {

        @SerializedName("payment")
        @Expose
        private double payment;
        @SerializedName("typename")
        @Expose
        private String typename;

        public double getPayment() {
            return payment;
        }

        public void setPayment(double payment) {
            this.payment = payment;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }
    }

    /**
     * One account record whose integer type code is turned into a label by getType.
     */
    public static class consumeRecordListBean implements Serializable {

        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("type")
        @Expose
        private int type;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Maps the stored code to a Chinese label. Codes 1, 4, 5, 6, 7, 8, 11 and 0 each have a
         * label, and any other code returns null, so callers must handle null. For example, type
         * 11 returns 转账 and type 3 returns null. Gson fills the int field directly, so a missing
         * JSON value leaves it at 0 and gives the label for 0.
         */
        public String getType() {
            String typeName = null;
            switch (type) {
                case 1:
                    typeName = "提现";
                    break;
                case 4:
                    typeName = "交易";
                    break;
                case 5:
                    typeName = "配送";
                    break;
                case 6:
                    typeName = "车辆违规押金";
                    break;
                case 7:
                    typeName = "保证金";
                    break;
                case 8:
                    typeName = "充值";
                    break;
                case 11:
                    typeName = "转账";
                    break;
                case 0:
                    typeName = "其他";
                    break;
            }
            if (typeName != null) {
                return typeName;
            }
            return typeName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
