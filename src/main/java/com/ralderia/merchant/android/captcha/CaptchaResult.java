/*
 * Gson model for the captcha request's reply, holding the code read from the "vertifyCode" JSON
 * field.
 */
package com.ralderia.merchant.android.captcha;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CaptchaResult implements Serializable {

    @Expose
    @SerializedName("vertifyCode")
    public String code;
}
