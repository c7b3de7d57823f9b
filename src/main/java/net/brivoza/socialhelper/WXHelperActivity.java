/*
 * Base activity for WeChat login and share callbacks. A subclass supplies a WxConfig, and with it
 * onCreate creates and registers the API for the config's app ID and passes on the launch intent.
 * onResp reports an auth code or a share outcome back through the config and then leaves the
 * screen. With a null config no API is created, onNewIntent and onResp return early, and the
 * config gets no callback.
 */
package net.brivoza.socialhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.WxConfig;

public abstract class WXHelperActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private WxConfig config;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getConfig();
        if (config == null) return;

        String appId = config.getAppInfo().getAppId();
        // The true argument turns on the SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (wxApi == null) return;
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity", baseResp.errCode + baseResp.errStr);
        if (config == null) return;
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { //登录回调
            // Only ERR_OK yields the SendAuth code, and a denial or a failure reports null to the
            // config.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//用户同意
                String code = ((SendAuth.Resp) baseResp).code;
                config.onAuthResult(this, code);
            } else {//用户拒绝或授权失败
                config.onAuthResult(this, null);
            }

        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { //分享
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//分享成功
                config.onShareResult(this, true);
            } else {
                config.onShareResult(this, false);
            }
        }
        // This runs for every response type that reaches here, so the screen closes after login,
        // after sharing or after any other reply.
        onBackPressed();
    }

    protected abstract WxConfig getConfig();

}
