/*
 * Gson response model holding a list of AddGoodsMap entries read from the JSON field mealTypeList.
 */
package com.ralderia.merchant.android.release.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.release.AddGoodsMap;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐列表
 */
public class GoodsTypeResult implements Serializable{

    @SerializedName("mealTypeList")
    @Expose
    private List<AddGoodsMap> mapList;


    public List<AddGoodsMap> getMapList() {
        return mapList;
    }

    public void setMapList(List<AddGoodsMap> mapList) {
        this.mapList = mapList;
    }
}
