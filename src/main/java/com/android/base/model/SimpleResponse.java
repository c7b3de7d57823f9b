package com.android.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The envelope of an answer that carries no data: success flag, code and message only.
 */
public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("success")
    @Expose
    public boolean success;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("message")
    @Expose
    public String msg;

    /**
     * The same answer as a CommonResponse whose data is null.
     */
    public CommonResponse<Void> toResponse() {
        CommonResponse<Void> response = new CommonResponse<Void>();
        response.success = success;
        response.code = code;
        response.msg = msg;
        return response;
    }
}
