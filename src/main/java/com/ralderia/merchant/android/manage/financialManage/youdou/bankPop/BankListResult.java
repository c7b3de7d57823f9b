/*
 * Holds the "bankCardList" JSON field as a list of BankItem rows for Gson. With no initializer,
 * the list stays null when the key is missing from the response.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou.bankPop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankListResult  implements Serializable {

    @Expose
    @SerializedName("bankCardList")
    List<BankItem> bankCardList;

    public List<BankItem> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<BankItem> bankCardList) {
        this.bankCardList = bankCardList;
    }
}
