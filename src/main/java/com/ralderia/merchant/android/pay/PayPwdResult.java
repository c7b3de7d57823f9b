/*
 * Gson fills isExist from JSON; PayFragment opens the password keypad when it equals 1, otherwise
 * password setup.
 */
package com.ralderia.merchant.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayPwdResult implements Serializable{
        @Expose
        @SerializedName("isExist")
        private int isExist;

        public int getIsExist() {
                return isExist;
        }
}
