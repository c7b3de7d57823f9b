/*
 * Holds the version-check payload that Gson fills from the keys minVersionCode, versionCode and
 * url. SplashActivity compares both codes with the installed one and hands url to the download
 * page; a missing code stays 0, which skips any update prompt.
 */
package com.ralderia.merchant.android;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionResult implements Serializable {

    @SerializedName("minVersionCode")
    @Expose
    private long minVersionCode;
    @SerializedName("versionCode")
    @Expose
    private long versionCode;
    @SerializedName("url")
    @Expose
    private String url;

    public long getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(long minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
