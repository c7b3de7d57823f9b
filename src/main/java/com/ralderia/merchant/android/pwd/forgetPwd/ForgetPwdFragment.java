/*
 * Last step of the forgot-password flow. It sends the new-password form, together with the
 * inherited phone and code, to /merchantInfo/changePwdByCode. On success it posts
 * ResetPwdSuccessEvent so the phone-verification screen closes as well. initData only sets the
 * labels the base screen shows. onSubmit builds and fires the request, and its callback drives the
 * progress view and the success path.
 */
package com.ralderia.merchant.android.pwd.forgetPwd;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.pwd.PwdFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.JsonCallback;
import unnamed.ResetPwdSuccessEvent;

public class ForgetPwdFragment extends PwdFragment {


    @Override
    public void initData() {
        toolBarTitle = "设置新密码";
        titleText = "重置您的密码";
        buttonText = "保存";
    }

    @Override
    public void onSubmit() {

        // If isStateOk fails, the method returns before any request is built.
        if (!isStateOk()) return;
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/changePwdByCode").tag(this)
                .cacheKey("changePwdByCode")
                .cacheMode(CacheMode.NO_CACHE);
        HashMap<String , String> formMap = new HashMap<>(3);
        // The form adapter copies its field values into formMap; the capacity of 3 is only an
        // initial size, not a limit.
        formAdapter.obtainParam(formMap);
        request.params(formMap);
        // phone and code are inherited fields added after the form values; the server receives the
        // code under the key vertifyCode.
        request.params("phone",phone);
        request.params("vertifyCode",code);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {

                // Each callback repeats the isStateOk check, so a response that arrives after the
                // screen is no longer usable touches no views.
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                onResetPwdSuccess();
            }
            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code , String message) {
                if (!isStateOk()) return;
                super.onFailure(code,message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // This pairs with showProgressView in onStart, and it is skipped when isStateOk
                // fails.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }


    private void onResetPwdSuccess() {

        showToast("找回登录密码成功！");
        // ForgetPwdPhoneCodeFragment subscribes to this event and finishes itself 200 ms later, so
        // both screens of the flow close.
        EventBus.getDefault().post(new ResetPwdSuccessEvent());
       delayFinish();
    }

}
