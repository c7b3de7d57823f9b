/*
 * Holds the two values kept from WeChat's token reply, the access token and the openid, which Gson
 * fills by their JSON names.
 */
package com.ralderia.merchant.android.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of WeChat's sns/oauth2/access_token.
 */
public class WxAccessTokenResult implements Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("openid")
    private String openid;

    /**
     * Null when the reply has no access_token field.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenid() {
        return openid;
    }
}
