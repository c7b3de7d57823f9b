/*
 * Receives WeChat payment results and turns them into EventBus events. onCreate hands the launch
 * intent to the WeChat API, and onNewIntent does the same when a running instance is relaunched.
 * The API then calls back onReq or onResp. onResp posts a WxPayEvent for pay responses and then
 * closes the activity.
 */
package com.ralderia.merchant.android.wxapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.base.app.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralderia.android.Constants;

import org.greenrobot.eventbus.EventBus;

import unnamed.WxPayEvent;

public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {

    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Code 0 posts an event with no message. Code -1 and any unlisted code post "payment
            // failed, please retry", and -2 posts "you cancelled the payment".
            switch (resp.errCode) {
                case 0:
                    EventBus.getDefault().post(WxPayEvent.of());
                    break;
                case -1:
                    EventBus.getDefault().post(WxPayEvent.of("支付失败,请重试"));
                    break;
                case -2:
                    EventBus.getDefault().post(WxPayEvent.of("您取消了支付"));
                    break;
                default:
                    EventBus.getDefault().post(WxPayEvent.of("支付失败,请重试"));
            }
        }
        // finish runs after every response, including ones that are not payments, so the activity
        // closes once WeChat answers.
        finish();
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // setToDefaults resets every configuration field, font scale included at 1.0, and the
        // update is applied again on each getResources call.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


}
