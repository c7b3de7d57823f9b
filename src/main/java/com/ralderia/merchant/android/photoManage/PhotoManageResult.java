/*
 * Wraps the response data for the photo type list, mapping the JSON array "storePicTypeList" to
 * PhotoManageItem rows.
 */
package com.ralderia.merchant.android.photoManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoManageResult  implements Serializable{
    @SerializedName("storePicTypeList")
    @Expose
    private List<PhotoManageItem> list;

    public List<PhotoManageItem> getList() {
        return list;
    }

    public void setList(List<PhotoManageItem> list) {
        this.list = list;
    }
}
