/*
 * Holds one page of the problem list. Gson reads the JSON records array into list, and
 * CommonproblemFragment1 treats a null or empty list as the end of the data.
 */
package com.ralderia.merchant.android.myBusiness.problem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonproblemResult implements Serializable {

    @Expose
    @SerializedName("records")
    List<CommonproblemTitleItem> list;

    public List<CommonproblemTitleItem> getList() {
        return list;
    }

    public void setList(List<CommonproblemTitleItem> list) {
        this.list = list;
    }

}
