/*
 * Holds the WeChat profile fields that Gson reads by their JSON names: openid, unionid, nickname,
 * avatar url and sex.
 */
package com.ralderia.merchant.android.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of WeChat's sns/userinfo. sex is 1 for male, 2 for female, 0 unknown.
 */
public class WxUserInfo implements Serializable {
    @SerializedName("openid")
    private String openid;
    /**
     * Null when the reply has no unionid field.
     */
    @SerializedName("unionid")
    private String unionid;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("headimgurl")
    private String headimgurl;
    /**
     * A primitive int, so a reply without sex reads as 0, the same as unknown.
     */
    @SerializedName("sex")
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
