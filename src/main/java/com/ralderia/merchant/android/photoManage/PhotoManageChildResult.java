/*
 * Gson payload of the photo list request: the "picList" array becomes the cell models that the
 * fragment groups into rows of three.
 */
package com.ralderia.merchant.android.photoManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PhotoManageChildResult implements Serializable {

    @Expose
    @SerializedName("picList")
    private List<CommonPhotoImageHorizontalModel> list;

    public List<CommonPhotoImageHorizontalModel> getList() {
        return list;
    }

    public void setList(List<CommonPhotoImageHorizontalModel> list) {
        this.list = list;
    }
}
