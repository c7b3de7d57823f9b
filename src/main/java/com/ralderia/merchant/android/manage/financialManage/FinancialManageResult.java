/*
 * Gson maps this response payload for the balance request: a double read from JSON key "bean",
 * exposed as getMoney, and the nested userWallet object that the finance screen displays.
 */
package com.ralderia.merchant.android.manage.financialManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialManageResult implements Serializable {
    @Expose
    @SerializedName("bean")
    private double money;
    public  FinancialManageResults getUserWallet() {
        return userWallet;
    }

    public void setUserWallet( FinancialManageResults userWallet) {
        this.userWallet = userWallet;
    }

    @Expose
    @SerializedName("userWallet")
    FinancialManageResults userWallet;

    public double getMoney() {
        return money;
    }
}
