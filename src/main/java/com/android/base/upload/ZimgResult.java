package com.android.base.upload;

import com.android.base.INoObscure;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The image server's answer to an upload: ret is true with info on success, false with error
 * otherwise.
 */
public class ZimgResult implements INoObscure {
    @SerializedName("ret")
    @Expose
    private boolean ret;
    @SerializedName("info")
    @Expose
    private ZimgInfo info;
    @SerializedName("error")
    @Expose
    private ZimgError error;

    public boolean isRet() {
        return ret;
    }

    public ZimgInfo getInfo() {
        return info;
    }

    public ZimgError getError() {
        return error;
    }
}
