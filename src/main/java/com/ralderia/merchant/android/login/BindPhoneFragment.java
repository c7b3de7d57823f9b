/*
 * Runs the phone-binding step that follows a third-party login. A caller builds the arguments with
 * buildArguments, and onCreate reads the open id, union id, image and nickname back from them.
 * onSubmit posts the inherited phone-code form, a fixed authType of 1 and any ids present to
 * /merchant/bind. The title, button text and captcha type are set in initData before the
 * PhoneCodeFragment setup runs. While the request is in flight, a JsonModel deserializer sits in
 * the shared GsonFactory and is removed again in onFinish. On success, LoginResult.loginSuccess
 * posts a BindPhoneLoginEvent, which LoginFragment subscribes to in order to close itself.
 */
package com.ralderia.merchant.android.login;

import android.os.Bundle;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.pwd.PhoneCodeFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.ApiConfig;
import unnamed.BindPhoneLoginEvent;
import unnamed.GsonFactory;
import unnamed.JsonCallback;
import unnamed.JsonModel;
import unnamed.JsonModelFactory;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public class BindPhoneFragment extends PhoneCodeFragment {

    /**
     * These are the bundle keys shared by buildArguments and onCreate; a value written under one
     * of these constants is found only by a read that uses the same constant.
     */
    private static String openIdKey = "openId";
    private static String userImageKey = "user_image";
    private static String nickNameKey = "nickName";
    private static String unionIdKey = "unionid";


    /**
     * Each field is null when its key was absent from the bundle; onSubmit sends openId and
     * unionId only when they are non-null.
     */
    String openId = null;
    String userImage = null;
    String nickName = null;
    String unionId = null;


    @Override
    public void initData() {
        titleText = "请绑定手机号";
        buttonText = "登录";
        captchaType = CaptchaType.BIND_PHONE;
        super.initData();
    }
    /**
     * A value is stored only when StringUtil.isEmpty does not report it empty. For example,
     * buildArguments("o1", "", null, "n1") holds only openId and nickName, and onCreate then reads
     * unionId and userImage as null, because Bundle.getString returns null for a missing key.
     */
    public static Bundle buildArguments(String openId,String unionId,String userImage, String nickName){
        Bundle bundle = new Bundle();
        if (!StringUtil.isEmpty(openId)) bundle.putString(openIdKey,openId);
        if (!StringUtil.isEmpty(unionId)) bundle.putString(unionIdKey,unionId);
        if (!StringUtil.isEmpty(userImage)) bundle.putString(userImageKey,userImage);
        if (!StringUtil.isEmpty(nickName)) bundle.putString(nickNameKey,nickName);
        return bundle;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments take precedence over a saved state. If neither exists, all four fields
        // stay null.
        Bundle bundle = getArguments();
        if (bundle == null) bundle = savedInstanceState;

        if (bundle != null){
            openId = bundle.getString(openIdKey);
            unionId = bundle.getString(unionIdKey);
            userImage = bundle.getString(userImageKey);
            nickName = bundle.getString(nickNameKey);
        }
    }

    @Override
    public void onSubmit() {
        // Nothing is sent while isStateOk() is false.
        if (!isStateOk()) return;

        // The request is tagged with this fragment and uses NO_CACHE under the key "bind", so
        // every submit goes to the network.
        PostRequest postRequest = OkGo.<CommonResponse<LoginResult>>post(ApiConfig.BASE_URL + "/merchant/bind").tag(this);
        postRequest.cacheKey("bind").cacheMode(CacheMode.NO_CACHE);

        // Form fields from formAdapter go in first, then the fixed authType. openId and unionId
        // are added only when present, so a bundle without them sends neither key.
        HashMap<String,String> map = new HashMap<>(3);
        formAdapter.obtainParam(map);
        postRequest.params(map);
        postRequest.params("authType",1, new boolean[0]);
        if (openId!=null) postRequest.params("openId",openId, new boolean[0]);
        if (unionId!=null) postRequest.params("unionId",unionId, new boolean[0]);

        postRequest.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
                // The adapter is registered at start and cleared in onFinish, so the JsonModel
                // deserializer stays in GsonFactory only for the life of this request.
                registerDeserializer();
            }

            @Override
            public void onFinish() {
                // Adapters are cleared before the isStateOk check, so the shared registration is
                // removed even when the fragment can no longer touch its views.
                GsonFactory.clearAdapters();
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) return;

                LoginResult result = response.body().data;
                // A response whose data is null counts as a failed bind and only shows a long
                // toast; the fragment stays open.
                if (result != null) {
                    // Stores the token and user, then passes a BindPhoneLoginEvent to
                    // loginSuccess.
                    result.loginSuccess(getActivity(), new BindPhoneLoginEvent());
                    showToastAndFinish("绑定成功");
                } else {
                    ToastUtil.show(getActivity(), "绑定失败", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) return;
                showToast(msg);
            }

            // The callback reports itself as silent, and onFailure shows the server message
            // itself, but only while the fragment state is ok.
            @Override
            public boolean isSilent() {
                return true;
            }
        });
    }

    private void registerDeserializer() {
        // The deserializer builds every value declared as JsonModel through JsonModelFactory from
        // the raw element; the type and context arguments are not used.
        GsonFactory.setAdapters(new Type[]{JsonModel.class}, new Object[]{new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return deserializeModel(json, typeOfT, context);
            }

            public JsonModel deserializeModel(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return JsonModelFactory.getInstance().create(json);
            }
        }});
    }
}
