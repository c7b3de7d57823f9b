/*
 * An enum singleton that builds one SocialLoginHelper when INSTANCE is first used, with WeChat
 * values taken from Constants and the QQ and Weibo values given as literal strings.
 */
package com.ralderia.merchant.android.utils;

import com.ralderia.android.Constants;

import unnamed.SocialLoginHelper;

public enum SocialUtil {

    INSTANCE;

    /**
     * Public and mutable, so any caller can replace the shared helper.
     */
    public SocialLoginHelper socialHelper;

    SocialUtil() {
        socialHelper = new SocialLoginHelper.Builder()
                .setQqAppId("YOUR_QQ_APP_ID")
                .setWxAppId(Constants.WX_APP_ID)
                .setWxAppSecret(Constants.WEIXIN_APP_SECRET)
                .setWbAppId("YOUR_WEIBO_APP_KEY")
                .setWbAppSecret("YOUR_WEIBO_APP_SECRET")
                .build();
    }

}
