/*
 * Holds one system notice as Gson parses it from the notice list response. Each field is tied to
 * its JSON key by @SerializedName. Fields are filled either by Gson or all at once by the
 * constructor, and then read and changed through plain accessors. toString prints every field on
 * one line, which makes a parsed notice easy to check in logs.
 */
package com.ralderia.merchant.android.notice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//系统通知列表
public class SystemListResult implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("newsTitle")
    @Expose
    private String newsTitle;

    @SerializedName("newsContent")
    @Expose
    private String newsContent;

    @SerializedName("newsAbstract")
    @Expose
    private String newsAbstract;

    /**
     * Read as a whole number into a long; this class does nothing further with it.
     */
    @SerializedName("addTime")
    @Expose
    private long addTime;

    /**
     * state and isdisplay are independent flags; nothing in this class links them.
     */
    @SerializedName("state")
    @Expose
    private boolean state;

    /**
     * Mapped from the lowercase key isdisplay, so the getter is named isIsdisplay.
     */
    @SerializedName("isdisplay")
    @Expose
    private boolean isdisplay;

    /**
     * Sets every field in one call; no field here is checked or defaulted.
     */
    public SystemListResult(int id, String newsTitle, String newsContent, String newsAbstract, long addTime, boolean state, boolean isdisplay) {
        this.id = id;
        this.newsTitle = newsTitle;
        this.newsContent = newsContent;
        this.newsAbstract = newsAbstract;
        this.addTime = addTime;
        this.state = state;
        this.isdisplay = isdisplay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isIsdisplay() {
        return isdisplay;
    }

    public void setIsdisplay(boolean isdisplay) {
        this.isdisplay = isdisplay;
    }

    /**
     * The three text fields are wrapped in single quotes, so a null one prints as 'null' and can
     * be told apart from the other fields.
     */
    @Override
    public String toString() {
        return "SystemListResult{" +
                "id=" + id +
                ", newsTitle='" + newsTitle + '\'' +
                ", newsContent='" + newsContent + '\'' +
                ", newsAbstract='" + newsAbstract + '\'' +
                ", addTime=" + addTime +
                ", state=" + state +
                ", isdisplay=" + isdisplay +
                '}';
    }
}
