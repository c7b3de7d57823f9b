/*
 * Confirm screen of the pay-password flow: the user re-enters the pay password, and it is compared
 * with pwd. On a match it sends phone, cardNo as vertifyCode and the encrypted password to
 * /merchantInfo/changePayPwdByCode. On success it shows a toast, posts SetPayPwdSuccessEvent,
 * which closes both earlier screens, and finishes itself.
 */
package com.ralderia.merchant.android.pwd.setPayPwd;

import android.app.Activity;
import android.content.res.Resources;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.CommonPwdFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.PayPwdInputItem;
import unnamed.SetPayPwdSuccessEvent;
import unnamed.TextItem;
import unnamed.ToastUtil;

public class SetRePayPwdCodeFragment extends CommonPwdFragment {


    @Override
    public void initData() {
        toolBarTitle = getResources().getString(R.string.set_pay_pwd_title);
        // No button is shown; submission is triggered from onTextChanged.
        showButton = false;
        super.initData();
    }

    @Override
    public void onReady() {

        Resources resources = getResources();
        Activity activity = getActivity();
        int leftRightMargin = DensityUtil3.dip2px(activity, 43);
        int titleMarginTop = DensityUtil3.dip2px(activity,114);
        int pwdInputMarginTop = DensityUtil3.dip2px(activity,156);
        // Same layout as the first entry screen, but with the confirm prompt as title and without
        // the hint text.
        formAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(resources.getString(R.string.set_re_pay_pwd_input_pro))
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title)
                        .setHeight(DensityUtil3.dip2px(activity,107))
                        .setMarginTop(titleMarginTop)
                        .setMarginLeft(leftRightMargin)
                        .setMarginRight(leftRightMargin),
                new PayPwdInputItem()
                        .setMarginLeft(leftRightMargin)
                        .setMarginRight(leftRightMargin)
                        .setMarginTop(DensityUtil3.dip2px(activity,96))
        ));
        super.onReady();
    }

    @Override
    public void onTextChanged(String text) {
        // SetPayPwdCodeFragment hands its entry over through buildArgsWithPwd. For example, with
        // pwd 123456 and a re-entry of 123457, equals fails: the mismatch toast shows and the
        // method returns with no request and no super call.
        if(!text.equals(pwd)) {
            ToastUtil.show(getActivity(),"两次输入不一致，请重新设置",1);
            return;
        }
        submitPayPwd(text);
        super.onTextChanged(text);
    }

    private void submitPayPwd(String text) {
        // The same guard the callbacks use; nothing is sent if isStateOk fails.
        if (!isStateOk()) return;
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/changePayPwdByCode").tag(this)
                .cacheKey("changePayPwdByCode")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("phone",phone);
        // The verification code travels in cardNo, forwarded from SetPayPwdCodeFragment.
        request.params("vertifyCode" ,cardNo);
        // The request carries the pay password only as PasswordEncoder.encrypt output under
        // Constants.PWD_KEY, not as the typed text.
        request.params("payPwd" ,PasswordEncoder.encrypt(text, Constants.PWD_KEY));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }



            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {

                // The callbacks check isStateOk again because the response can arrive after the
                // screen is no longer usable. A null response ends the success path without a
                // toast.
                if (!isStateOk()) return;
                if (response == null) {
                    return;
                }
                showSetPayPwdSuccess(response.message());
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
                // Hides the progress view opened in onStart.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showSetPayPwdSuccess(String message) {
        ToastUtil.show(getActivity(),"设置支付密码成功！",1);
        // SetPayPwdCodeFragment and SetPayPwdPhoneCodeFragment both subscribe to this event and
        // call delayFinish(0), so the whole flow closes along with this screen.
        EventBus.getDefault().post(new SetPayPwdSuccessEvent());
        delayFinish();
    }

}
