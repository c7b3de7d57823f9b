/*
 * Last step of changing the payment password: the user re-enters the new password, and a match
 * with pwd sends the change to /merchantInfo/changePayPwdByOldPwd. ChangePayPwdFragment opens this
 * screen with the old password as the second argument of buildArgsWithPwd and the new one as the
 * third. The request encodes cardNo as oldPassword and the entry as password. On success it shows
 * a toast, then posts PayPwdChangedEvent so that the earlier screens subscribed to it close, and
 * finishes itself.
 */
package com.ralderia.merchant.android.pwd.changePayPwd;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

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
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.PayPwdChangedEvent;
import unnamed.PayPwdInputItem;
import unnamed.TextItem;
import unnamed.ToastUtil;

public class ChangeRePayPwdFragment extends CommonPwdFragment {


    @Override
    public void initData() {
        toolBarTitle = getResources().getString(R.string.set_pay_old_pwd_title);
        showButton = false;
        super.initData();
    }

    @Override
    public void onReady() {
        Resources resources = getResources();
        Activity context = getActivity();
        int horizontalMargin = DensityUtil3.dp(context, 43);
        int largeMargin = DensityUtil3.dp(context, 114);
        int pwdMargin = DensityUtil3.dp(context, 156);
        // The form holds only a heading and the password entry; unlike the previous step there is
        // no hint line.
        formAdapter = new ModelListContainer(Arrays.<FormItem>asList(
                new TextItem(resources.getString(R.string.set_pay_re_new_pwd_tishi))
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title)
                        .setHeight(DensityUtil3.dp(context, 107))
                        .setMarginTop(largeMargin)
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin),
                new PayPwdInputItem()
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin)
                        .setMarginTop(DensityUtil3.dp(context, 96))
        ));
        super.onReady();
    }

    @Override
    public void onTextChanged(String text) {
        //判断跟上次输入的密码是否一致
        if(!text.equals(pwd)){
            ToastUtil.show(getActivity(), "两次输入不一致，请重新设置", Toast.LENGTH_LONG);
            return;
        }

        //重新设置支付密码
        submitChangePwd(text);

        super.onTextChanged(text);
    }

    /**
     *请求url：/merchantInfo/changePayPwdByOldPwd
     */
    private void submitChangePwd(final String text){

        // Nothing is sent unless isStateOk passes. Each callback below repeats the check, because
        // the response can arrive after the fragment has left that state.
        if (!isStateOk()) {
            return;
        }
        final PostRequest<CommonResponse<Void>> request = (PostRequest) OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/changePayPwdByOldPwd")
                .tag(this)
                .cacheKey("setPasswordPay")
                .cacheMode(CacheMode.NO_CACHE);
        // Both values go through PasswordEncoder with Constants.PWD_KEY, the same encoding
        // OldPayPwdFragment uses when it verifies the old password. The empty boolean array leaves
        // OkGo's replace flag at its default.
        request.params("oldPassword", PasswordEncoder.encode(cardNo, Constants.PWD_KEY), new boolean[0]);
        request.params("password", PasswordEncoder.encode(text, Constants.PWD_KEY), new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which OkGo calls at
                // the end of the request whether it succeeded or failed.
                showProgressView(false, false);
            }

            public void onSuccess(Response<CommonResponse<Void>> response) {
                // A null response reports nothing; only a non-null response counts as a successful
                // change.
                if (!isStateOk() || response == null) {
                    return;
                }
                onChangeSuccess(response.message());
            }

            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            public void onFailure(int errorCode, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMsg);
            }

            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // The progress view is hidden only while isStateOk still holds.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }



    private void onChangeSuccess(String message){
        ToastUtil.show(getActivity(), "修改支付密码成功！", Toast.LENGTH_LONG);
        // OldPayPwdFragment and ChangePayPwdFragment both subscribe to this event and close with
        // no delay.
        EventBus.getDefault().post(new PayPwdChangedEvent());//提示其他页面支付密码变更
        // This closes the current screen after the toast; the earlier screens close through their
        // own subscribers.
        delayFinish();
    }
}
