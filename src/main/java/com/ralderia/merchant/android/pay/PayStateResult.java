/*
 * Gson fills payStatus from the JSON key isSuccess; PayFragment stops polling when true and polls
 * again when false.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayStateResult implements Serializable {
        @Expose
        @SerializedName("isSuccess")
        private boolean payStatus;

        public boolean getPayStatus() {
                return payStatus;
        }

}
