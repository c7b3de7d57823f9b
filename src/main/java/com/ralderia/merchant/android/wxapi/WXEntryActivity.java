package com.ralderia.merchant.android.wxapi;

import com.ralderia.android.Constants;

import net.brivoza.socialhelper.WXHelperActivity;

import unnamed.WxConfig;

/**
 * WeChat's entry into the app (the SDK requires <app package>.wxapi.WXEntryActivity): WeChat
 * starts it with its answer to a login or share request; the base class reads it and the config
 * hands a login's auth code on to WeChatLogin as a WxLoginEvent.
 */
public class WXEntryActivity extends WXHelperActivity {

    @Override
    protected WxConfig getConfig() {
        return new WxConfig(Constants.WX_APP_ID);
    }
}
