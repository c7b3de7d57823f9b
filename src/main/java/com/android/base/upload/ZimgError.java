/*
 * Gson model of the error object in a Zimg reply. ZimgUploadTask turns its code and message into
 * the failure text "code:… message:…".
 */
package com.android.base.upload;

import com.android.base.INoObscure;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ZimgError implements INoObscure {
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("message")
    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
