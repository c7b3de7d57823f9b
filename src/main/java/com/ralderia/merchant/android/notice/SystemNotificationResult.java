package com.ralderia.merchant.android.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One system notification's detail; newsContent is its body.
 */
public class SystemNotificationResult implements Serializable {
    @Expose
    @SerializedName("newsContent")
    private String newsContent;

    public String getNewsContent() {
        return newsContent;
    }
}
