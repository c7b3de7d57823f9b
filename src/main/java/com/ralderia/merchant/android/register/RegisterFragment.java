/*
 * First registration step: reuses the phone-and-code screen from PhoneCodeFragment with register
 * captcha and texts, then opens RegisterPwdFragment with the entered phone and code. It listens
 * for LoginEvent on the main thread and closes itself after a delay.
 */
package com.ralderia.merchant.android.register;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.pwd.PhoneCodeFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginEvent;

public class RegisterFragment extends PhoneCodeFragment {

    @Override
    public void initData() {
        titleText = "注册";
        showAgreement = true;
        buttonText = "下一步";
        captchaType = CaptchaType.REGISTER;
        super.initData();
    }

    @Override
    public void onSubmit() {

        // Reads the "phone" and "vertifyCode" form entries; a missing key passes null on to
        // buildArgs.
        HashMap<String, String> dataMap = new HashMap<String, String>(3);
        formAdapter.obtainParam(dataMap);

        BaseFragmentActivity.startFragment(getActivity(), RegisterPwdFragment.class,
                RegisterPwdFragment.buildArgs(dataMap.get("phone"), dataMap.get("vertifyCode")));
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        delayFinish();
    }
}
