package com.ralderia.merchant.android.business.freeService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One free service of GET /store/freeServes: its id, its name and its icon url.
 */
public class FreeserviceListBean implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("service")
    private String service;
    @Expose
    @SerializedName("icon")
    private String icon;

    public String getId() {
        return id;
    }

    public String getService() {
        return service;
    }

    public String getIcon() {
        return icon;
    }
}
