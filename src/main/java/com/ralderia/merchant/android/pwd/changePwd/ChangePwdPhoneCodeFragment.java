/*
 * First step of changing the login password: the base phone-code form verifies the phone number
 * with captcha type UPDATE_PWD. onSubmit then passes the form's phone and vertifyCode values on to
 * ChangePwdFragment. This screen stays underneath that one and closes when PwdChangedEvent reports
 * that the password was changed.
 */
package com.ralderia.merchant.android.pwd.changePwd;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.pwd.PhoneCodeFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PwdChangedEvent;

public class ChangePwdPhoneCodeFragment extends PhoneCodeFragment {


    @Override
    public void initData() {
        toolBarTitle = "修改登录密码";
        titleText = "验证手机号";
        buttonText = "下一步";
        captchaType = CaptchaType.UPDATE_PWD;
    }

    @Override
    public void onSubmit() {
        HashMap<String, String> value = new HashMap<>(3);
        // The code is read under the key vertifyCode and reaches ChangePwdFragment as its code
        // argument.
        formAdapter.obtainParam(value);

        BaseFragmentActivity.startFragment(getActivity(), ChangePwdFragment.class
                , ChangePwdFragment.createArguments(value.get("phone"), value.get("vertifyCode")));
    }


    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PwdChangedEvent event) {
        // ChangePwdFragment posts this event after a successful reset.
        delayFinish();
    }
}
