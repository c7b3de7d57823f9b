/*
 * Carries the single state flag that Gson reads from the news state response.
 */
package com.ralderia.merchant.android.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticsResult implements Serializable {
    @SerializedName("state")
    @Expose
    boolean state;

}
