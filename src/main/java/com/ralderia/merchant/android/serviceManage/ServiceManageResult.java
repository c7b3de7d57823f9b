/*
 * Gson target for the data of the service response: it maps the JSON "openService" array to a list
 * of CommonServiceManageItem, which stays null when that field is absent.
 */
package com.ralderia.merchant.android.serviceManage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 服务管理列表返回
 */

public class ServiceManageResult implements Serializable {
    /**
     * 服务管理列表
     */
    @Expose
    @SerializedName("openService")
    private List<CommonServiceManageItem> list;

    /**
     * May return null; showResult checks for null and empty before reading it.
     */
    public List<CommonServiceManageItem> getList() {
        return list;
    }
}
