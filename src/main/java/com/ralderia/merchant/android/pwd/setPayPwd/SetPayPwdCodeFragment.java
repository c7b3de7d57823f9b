/*
 * First of two pay-password entry screens. It shows a title, a pay-password input and a hint, with
 * no submit button. Each onTextChanged call opens SetRePayPwdCodeFragment with phone, cardNo and
 * the entered text so the user can confirm it. The screen closes itself when SetPayPwdSuccessEvent
 * is posted after the confirm screen has saved the password.
 */
package com.ralderia.merchant.android.pwd.setPayPwd;

import android.app.Activity;
import android.content.res.Resources;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.CommonPwdFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.PayPwdInputItem;
import unnamed.SetPayPwdSuccessEvent;
import unnamed.TextItem;

public class SetPayPwdCodeFragment extends CommonPwdFragment {


    @Override
    public void initData() {
        toolBarTitle = getResources().getString(R.string.set_pay_pwd_title);
        // There is no button; the next step is driven by onTextChanged from the input instead.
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
        // Layout from top to bottom: title, password input, hint text. The design px values are converted
        // to pixels for the current device.
        formAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(resources.getString(R.string.set_pay_pwd_title))
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title)
                        .setHeight(DensityUtil3.dip2px(activity,107))
                        .setMarginTop(titleMarginTop)
                        .setMarginLeft(leftRightMargin)
                        .setMarginRight(leftRightMargin),
                new PayPwdInputItem()
                        .setMarginLeft(leftRightMargin)
                        .setMarginRight(leftRightMargin)
                        .setMarginTop(DensityUtil3.dip2px(activity,96)),
                new TextItem(resources.getString(R.string.set_pay_pwd_input_pro))
                        .setTextSize(12)
                        .setTextColor(R.color.color_tv_hint)
                        .setHeight(DensityUtil3.dip2px(activity,50))
                        .setMarginTop(DensityUtil3.dip2px(activity,53))
                        .setMarginLeft(leftRightMargin)
                        .setMarginRight(leftRightMargin)
        ));
        // formAdapter is assigned before super.onReady() so the base class works with this
        // screen's items.
        super.onReady();
    }

    @Override
    public void onTextChanged(String text) {
        // A new confirm screen is started on every call. cardNo is forwarded unchanged, and the
        // confirm screen sends it to the server as vertifyCode.
        BaseFragmentActivity.startFragment(getActivity(), SetRePayPwdCodeFragment.class,SetRePayPwdCodeFragment.buildArgsWithPwd(phone,cardNo,text));
        super.onTextChanged(text);
    }


    //-------------------------------------------
    //eventbus
    //-------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SetPayPwdSuccessEvent update) {
        // Closes with no delay once the confirm screen reports that the pay password was saved.
        delayFinish(0);
    }

    @Override
    public boolean isSupportEventBus() {
        // Returning true opts in to the event bus delivery that onMessageEvent needs.
        return true;
    }

}
