/*
 * First step of the forgot-password flow. It verifies the phone with a RESET_PWD captcha, then
 * opens ForgetPwdFragment with the form's phone and vertifyCode. It closes itself once that screen
 * posts ResetPwdSuccessEvent.
 */
package com.ralderia.merchant.android.pwd.forgetPwd;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.pwd.PhoneCodeFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ResetPwdSuccessEvent;

public class ForgetPwdPhoneCodeFragment extends PhoneCodeFragment {

    @Override
    public void initData() {
        toolBarTitle = "找回登录密码";
        titleText = "验证手机号";
        buttonText = "下一步";
        // These are assigned before super.initData() so the base class sees the labels and the
        // captcha type when it runs.
        captchaType = CaptchaType.RESET_PWD;
        super.initData();
    }


    @Override
    public void onSubmit() {
        goToResetPwd();
    }

    private void goToResetPwd() {
        HashMap<String , String> formMap = new HashMap<>(3);
        formAdapter.obtainParam(formMap);
        // A key missing from formMap passes null into buildArgs.
        BaseFragmentActivity.startFragment(getActivity(),ForgetPwdFragment.class,ForgetPwdFragment.buildArgs(formMap.get("phone"),formMap.get("vertifyCode")));
    }

    //-------------------------------------------
    //eventbus
    //-------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResetPwdSuccessEvent update) {
        // Closes 200 ms after the reset screen reports success.
        delayFinish(200);
    }

    @Override
    public boolean isSupportEventBus() {
        // Returning true opts in to the event bus delivery that onMessageEvent depends on.
        return true;
    }

}
