/*
 * Drives a WeChat sign-in in four steps chained through a main-looper Handler. First the SDK sends
 * an authorization request; the returned code is exchanged for an access token; the token fetches
 * the WeChat user profile; and the profile is posted to the app server's auth endpoint. login()
 * must be called first, since it registers on the EventBus to receive the code as a WxLoginEvent.
 * Each later step sends a Message whose what selects the next request, and every network callback
 * stops quietly once fragment.isStateOk() is false. A server status of 0 leads to phone binding;
 * any other status completes the login.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.login.BindPhoneFragment;
import com.ralderia.merchant.android.login.LoginResult;
import com.ralderia.merchant.android.login.WxAccessTokenResult;
import com.ralderia.merchant.android.login.WxUserInfo;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WeChatLogin {

    /**
     * Created in registerWeChat during login(); sendAuthRequest needs it to be set.
     */
    private IWXAPI wxApi;
    Context context;
    /**
     * Bound to the main looper, so every step, including those reached from network callbacks,
     * runs on the UI thread.
     */
    MessageHandler handler;
    BaseFragment fragment;

    public WeChatLogin(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.handler = new MessageHandler(Looper.getMainLooper());
    }

    /**
     * 发起登录
     */
    public void login() {
        // Order matters: the EventBus subscription must exist before the auth request is sent, so
        // the WxLoginEvent carrying the code is received; the isRegistered check keeps repeated
        // calls from registering twice.
        registerEventBus();
        registerWeChat();
        sendAuthRequest();
    }

    /**
     * Installs a JsonModel deserializer in GsonFactory that hands every JsonModel element to
     * JsonModelFactory's parser.
     */
    private void registerDeserializer() {
        GsonFactory.setAdapters(new Type[]{JsonModel.class},
                new Object[]{new JsonDeserializer<JsonModel>() {
                    @Override
                    public JsonModel deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext)
                            throws JsonParseException {
                        return parseElement(element, type, deserializationContext);
                    }

                    public JsonModel parseElement(JsonElement element, Type type, JsonDeserializationContext deserializationContext)
                            throws JsonParseException {
                        return JsonModelFactory.getInstance().parse(element);
                    }
                }});
    }

    /**
     * 注册微信登录
     */
    private void registerWeChat() {
        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true);
        wxApi.registerApp(Constants.WX_APP_ID);
    }

    /**
     * 发起第一次请求，获取授权，登录
     */
    private void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what lets the later user-info call return the profile.
        req.scope = "snsapi_userinfo";
        req.state = "btk_wechat_123#";
        wxApi.sendReq(req);
    }

    /**
     * 请求 获取access token
     */
    private void requestAccessToken(String code) {
        // The base URL can be overridden through the wechat.baseUrl system property and defaults
        // to the public WeChat API host; the code from the authorization step is sent in an
        // authorization_code grant.
        GetRequest<String> tokenRequest = OkGo.<String>get(System.getProperty("wechat.baseUrl", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=" +
                Constants.WX_APP_ID +
                "&secret=" + Constants.WEIXIN_APP_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code")
                .tag(this)
                .cacheKey("access_token")
                .cacheMode(CacheMode.NO_CACHE);
        // Checked before sending, so no request goes out once the fragment is no longer usable.
        if (!fragment.isStateOk()) {
            return;
        }
        tokenRequest.execute(new StringCallback(fragment.getActivity()) {
            @Override
            public void onError(Response<String> response) {
                if (!fragment.isStateOk()) {
                    return;
                }
                ToastUtil.show(mContext, "微信登录失败", 1);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (!fragment.isStateOk()) {
                    return;
                }
                onAccessTokenResponse(response.body());
            }
        });
    }

    /**
     * 注册EventBus事件
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onAccessTokenResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);

            // WeChat reports errors as a JSON body containing errcode, so its presence means
            // failure even when the HTTP call succeeded.
            if (!jsonObject.has("errcode")) {
                Gson gson = new Gson();
                WxAccessTokenResult wxTokenResult = gson.fromJson(s, WxAccessTokenResult.class);
                // Handing the result to the handler continues the chain with requestUserInfo.
                Message message = handler.obtainMessage(MessageHandler.MSG_WECHAT_LOGIN_ACCESS_TOKEN_METSSAGE, wxTokenResult);
                handler.sendMessage(message);
            } else {
                ToastUtil.show(context, "微信登录失败", 1);
            }

        } catch (Exception e) {
            // Malformed JSON or a Gson failure also ends the flow with the failure toast.
            ToastUtil.show(context, "微信登录失败", 1);
            e.printStackTrace();
        }
    }

    private void requestUserInfo(WxAccessTokenResult result) {
        if (!fragment.isStateOk()) {
            return;
        }

        // The access token and openid from the previous step identify the user; lang=zh_CN selects
        // the language of the profile fields.
        GetRequest<String> tokenRequest = OkGo.<String>get(System.getProperty("wechat.baseUrl", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + result.getAccessToken() +
                "&lang=zh_CN" +
                "&openid=" + result.getOpenid())
                .tag(this)
                .cacheKey("userInfo")
                .cacheMode(CacheMode.NO_CACHE);

        tokenRequest.execute(new StringCallback(fragment.getActivity()) {
            @Override
            public void onError(Response<String> response) {
                if (!fragment.isStateOk()) {
                    return;
                }
                ToastUtil.show(mContext, "微信登录失败", 1);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (!fragment.isStateOk()) {
                    return;
                }
                onUserInfoResponse(response.body());
            }
        });
    }

    private void onUserInfoResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (!jsonObject.has("errcode")) {
                Gson gson = new Gson();
                WxUserInfo userInfo = gson.fromJson(s, WxUserInfo.class);
                // The next step, requestLogin, posts this profile to the app server.
                Message message = handler.obtainMessage(MessageHandler.MSG_WECHAT_LOGIN_USER_INFO_MESSAGE, userInfo);
                handler.sendMessage(message);
            } else {
                ToastUtil.show(context, "微信登录失败", 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "微信登录失败", 1);
        }
    }

    private void requestLogin(WxUserInfo userInfo) {

        // A raw PostRequest, so the params are added without type checks; authType is always sent
        // as 1.
        PostRequest request = OkGo.<CommonResponse<LoginResult>>post(ApiConfig.BASE_URL + "/merchant/auth")
                .tag(this)
                .cacheKey("auth")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("nickName", userInfo.getNickname());
        request.params("image", userInfo.getHeadimgurl());
        request.params("openId", userInfo.getOpenid());
        request.params("unionId", userInfo.getUnionid());
        request.params("sex", userInfo.getSex());
        request.params("authType", 1);

        // The params are built even when the fragment is unusable, but nothing is sent in that
        // case.
        if (!fragment.isStateOk()) {
            return;
        }
        request.execute(new JsonCallback<CommonResponse<LoginResult>>(fragment.getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                // The deserializer is installed here and cleared in onFinish, so the custom
                // JsonModel parsing applies only while this request is in flight.
                registerDeserializer();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                if (!fragment.isStateOk() || response == null) {
                    return;
                }
                handleLoginResult(response.body().data, userInfo);
            }

            @Override
            public void onFinish() {
                // The adapters are cleared before the state check, so they are removed even when
                // the fragment is gone; only the parent's finish handling is skipped then.
                GsonFactory.clearAdapters();
                if (!fragment.isStateOk()) {
                    return;
                }
                super.onFinish();
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!fragment.isStateOk()) {
                    return;
                }
                ToastUtil.show(mContext, "微信登录失败", 1);
            }

            @Override
            public boolean isSilent() {
                return true;
            }

            @Override
            public void onFailure(int failCode, String desc) {
                // Failures are forwarded to the parent callback only while the fragment is usable.
                if (!fragment.isStateOk()) {
                    return;
                }
                super.onFailure(failCode, desc);
            }
        });
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResult(LoginResult result, WxUserInfo userInfo) {
        if (result != null) {
            // Status 0 opens the bind-phone screen with the profile; any other status finishes
            // login through loginSuccess with a new AccountChangeEvent.
            if (result.status == 0) {
                openBindPhone(userInfo);
            } else {
                result.loginSuccess(context, new AccountChangeEvent());
            }
        } else {
            ToastUtil.show(context, "微信登录失败", 1);
        }
    }

    /**
     * 跳转到绑定手机号界面
     */
    private void openBindPhone(WxUserInfo userInfo) {
        // The openid, unionid, avatar URL and nickname are passed to buildArguments in that order.
        BaseFragmentActivity.startFragment(context, BindPhoneFragment.class, BindPhoneFragment.buildArguments(
                userInfo.getOpenid(), userInfo.getUnionid(), userInfo.getHeadimgurl(), userInfo.getNickname()));
    }

    /**
     * 接收微信授权码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxLoginEvent event) {
        // One code per login(): login() registers again for the next one.
        EventBus.getDefault().unregister(this);
        String code = event.code;
        // The handler turns this code into a requestAccessToken call.
        Message message = handler.obtainMessage(MessageHandler.MSG_WECHAT_LOGIN_AUTH_MESSAGE, code);
        handler.sendMessage(message);
    }

    class MessageHandler extends Handler {

        /**
         * 请求access token
         */
        public static final int MSG_WECHAT_LOGIN_AUTH_MESSAGE = 1;
        /**
         * 获取用户信息
         */
        public static final int MSG_WECHAT_LOGIN_ACCESS_TOKEN_METSSAGE = 2;
        /**
         * 发起登陆
         */
        public static final int MSG_WECHAT_LOGIN_USER_INFO_MESSAGE = 3;

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each obj is cast to the type its sender put in; an unknown what is ignored.
            switch (msg.what) {
                case MSG_WECHAT_LOGIN_AUTH_MESSAGE:
                    String code = (String) msg.obj;
                    requestAccessToken(code);
                    break;
                case MSG_WECHAT_LOGIN_ACCESS_TOKEN_METSSAGE:
                    WxAccessTokenResult tokenResult = (WxAccessTokenResult) msg.obj;
                    requestUserInfo(tokenResult);
                    break;
                case MSG_WECHAT_LOGIN_USER_INFO_MESSAGE:
                    WxUserInfo userInfo = (WxUserInfo) msg.obj;
                    requestLogin(userInfo);
                    break;
                default:
                    break;
            }

        }
    }
}
