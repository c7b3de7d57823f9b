/*
 * Holds one page of the notice list as Gson reads it. newsList maps the JSON key of the same name
 * and stays null when that key is absent.
 */
package com.ralderia.merchant.android.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SystemResult implements Serializable {

    @SerializedName("newsList")
    @Expose
    List<SystemNoticeItem> newsList;


}
