/*
 * Gson model carrying the single configInfo string from the JSON key configInfo, read through its
 * getter.
 */
package com.ralderia.merchant.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigResult implements Serializable {
    @SerializedName("configInfo")
    @Expose
    private String configInfo;

    public String getConfigInfo() {
        return configInfo;
    }
}
