/*
 * Holds the Gson data payload of the promoters response: total promotion sales plus the promoter
 * rows that SpreadManageFragment.showResult renders.
 */
package com.ralderia.merchant.android.spreadManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpreadResult implements Serializable {
    @Expose
    @SerializedName("promotionSales")
    private long promotionSales;

    /**
     * Stays null when the key is absent, and showResult treats null as an empty list.
     */
    @Expose
    @SerializedName("promoters")
    private List<SpreadManageItem> spreadManageItemList;

    public List<SpreadManageItem> getSpreadManageItemList() {
        return spreadManageItemList;
    }

    public long getPromotionSales() {
        return promotionSales;
    }
}
