/*
 * Gson model of the reply's info object. Its md5 is appended to the server URL to form the
 * uploaded image's address.
 */
package com.android.base.upload;

import com.android.base.INoObscure;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZimgInfo implements INoObscure {
    @SerializedName("md5")
    @Expose
    private String md5;

    public String getMd5() {
        return md5;
    }
}
