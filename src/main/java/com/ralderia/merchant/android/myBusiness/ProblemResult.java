/*
 * Holds the list that Gson reads from the JSON "records" array, one CommonPrlbemModele per
 * element; the list stays null when the key is absent.
 */
package com.ralderia.merchant.android.myBusiness;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProblemResult implements Serializable {
    @Expose
    @SerializedName("records")
    List<CommonPrlbemModele> list;

    public List<CommonPrlbemModele> getList() {
        return list;
    }

    public void setList(List<CommonPrlbemModele> list) {
        this.list = list;
    }
}
