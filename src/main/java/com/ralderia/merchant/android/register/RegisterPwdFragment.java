/*
 * Final registration step: posts the password form, plus the phone and code held by the fragment,
 * to the merchant endpoint with OkGo. A non-null LoginResult in the reply logs the user in with a
 * new LoginEvent and closes the screen with a toast. An empty result or an HTTP error shows a
 * failure toast instead. Each callback first checks isStateOk, so UI work is skipped once the
 * fragment is no longer usable.
 */
package com.ralderia.merchant.android.register;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginResult;
import com.ralderia.merchant.android.pwd.PwdFragment;

import java.util.HashMap;

import unnamed.ApiConfig;
import unnamed.LoginEvent;
import unnamed.GsonFactory;
import unnamed.JsonCallback;
import unnamed.ToastUtil;

public class RegisterPwdFragment extends PwdFragment {


    @Override
    public void initData() {
        toolBarTitle = getString(R.string.register_pwd_title);
        titleText = "设置您的密码";
        buttonText = "完成";
        super.initData();
    }

    @Override
    public void onSubmit() {

        if(!isStateOk()){
            return;
        }

        PostRequest request = OkGo.<CommonResponse<LoginResult>>post(ApiConfig.BASE_URL + "/merchant");
        // Tagging with the fragment lets OkGo cancel this request by tag, and NO_CACHE makes every
        // call go to the network.
        request = (PostRequest) request.tag(this);
        request = (PostRequest) request.cacheKey("merchant");
        request = (PostRequest) request.cacheMode(CacheMode.NO_CACHE);

        HashMap<String, String> params = new HashMap<>(3);
        formAdapter.obtainParam(params);
        request.params(params);
        // Added after the form params. The empty boolean array gives no replace flag, so OkGo's
        // default handling of an existing key applies.
        request.params("phone", phone, new boolean[0]);
        request.params("vertifyCode", code, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
                registerAdapters();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {

                if(!isStateOk()){
                    return;
                }

                // A null response does nothing, and a response whose data is null counts as a
                // failed registration.
                if (response != null) {
                    LoginResult loginResult = response.body().data;
                    if (loginResult != null) {
                        loginResult.loginSuccess(getActivity(), new LoginEvent());
                        showToastAndFinish("注册成功");
                    } else {
                        isInputValid();
                    }
                }
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {

                if(!isStateOk()){
                    return;
                }

                isInputValid();
            }

            @Override
            public void onFailure(int errCode, String errMasg) {

                if(!isStateOk()){
                    return;
                }

                super.onFailure(errCode, errMasg);
            }

            @Override
            public void onFinish() {
                // Runs before the state check, so the adapters registered in onStart are cleared
                // even when the fragment is no longer usable.
                GsonFactory.clearAdapters();

                if(!isStateOk()){
                    return;
                }

                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void isInputValid() {
        ToastUtil.show(getActivity(), "注册失败", 1);
    }
}
