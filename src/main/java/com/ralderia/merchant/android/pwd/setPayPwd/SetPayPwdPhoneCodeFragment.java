/*
 * First step of setting a pay password. It verifies the phone with a SET_PAY_PWD captcha, then
 * opens SetPayPwdCodeFragment with the form's phone and vertifyCode. It closes immediately when
 * SetPayPwdSuccessEvent arrives from the end of the flow.
 */
package com.ralderia.merchant.android.pwd.setPayPwd;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.pwd.PhoneCodeFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.SetPayPwdSuccessEvent;

public class SetPayPwdPhoneCodeFragment extends PhoneCodeFragment {


    @Override
    public void initData() {
        toolBarTitle = getResources().getString(R.string.set_pay_pwd_title);
        titleText = "验证手机号";
        buttonText = "下一步";
        // Assigned before super.initData() so the base class sees the labels and the captcha type.
        captchaType = CaptchaType.SET_PAY_PWD;
        super.initData();
    }

    @Override
    public void onSubmit() {
        HashMap<String , String> formMap = new HashMap<>(3);
        formAdapter.obtainParam(formMap);
        // Keys missing from formMap pass null into buildArgs.
        BaseFragmentActivity.startFragment(getActivity(),SetPayPwdCodeFragment.class,SetPayPwdCodeFragment.buildArgs(formMap.get("phone"),formMap.get("vertifyCode")));
    }

    //-------------------------------------------
    //eventbus
    //-------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetPayPwdSuccessEvent update) {
        // Zero delay: this screen closes as soon as the pay password has been saved.
        delayFinish(0);
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }


    @Override
    public boolean isTitleCenter() {
        return true;
    }

}
