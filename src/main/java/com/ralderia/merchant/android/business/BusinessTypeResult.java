/*
 * Gson maps the server's business-type payload onto three flat lists, one per level, through the
 * SerializedName keys. Any list is null when its key is absent. BusinessTypeFragment needs the
 * first two levels to be non-empty and treats the third as optional.
 */
package com.ralderia.merchant.android.business;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 经营类型
 */
public class BusinessTypeResult implements Serializable {

    @Expose
    @SerializedName("primaryTypeList")
    private List<BusinessTypeBean> primaryTypeList;

    @Expose
    @SerializedName("secondaryTypeList")
    private List<BusinessTypeBean> secondaryTypeList;
    @Expose
    @SerializedName("tertiaryTypeList")
    private List<BusinessTypeBean> tertiaryTypeList;

    public List<BusinessTypeBean> getPrimaryTypeList() {
        return primaryTypeList;
    }

    public List<BusinessTypeBean> getSecondaryTypeList() {
        return secondaryTypeList;
    }

    public List<BusinessTypeBean> getTertiaryTypeList() {
        return tertiaryTypeList;
    }


}
