/*
 * Second step of changing the payment password. It shows a heading, a payment-password entry and a
 * hint, then checks the completed entry against pwd, which OldPayPwdFragment supplies as the third
 * argument of buildArgsWithPwd once the server has accepted the old password. An entry equal to
 * pwd is refused with a toast. Any other entry opens ChangeRePayPwdFragment for confirmation. This
 * screen stays on the back stack underneath and closes itself when a PayPwdChangedEvent arrives.
 */
package com.ralderia.merchant.android.pwd.changePayPwd;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.CommonPwdFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.PayPwdChangedEvent;
import unnamed.PayPwdInputItem;
import unnamed.TextItem;
import unnamed.ToastUtil;

public class ChangePayPwdFragment extends CommonPwdFragment {

    @Override
    public void initData() {
        // The title and showButton are assigned before super.initData, so they are already in
        // place when the base initialization runs.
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
        // formAdapter is assigned before super.onReady, so the three items exist when the base
        // step runs.
        formAdapter = new ModelListContainer(Arrays.<FormItem>asList(
                new TextItem(resources.getString(R.string.set_pay_new_pwd_tishi))
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title)
                        .setHeight(DensityUtil3.dp(context, 107))
                        .setMarginTop(largeMargin)
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin),
                new PayPwdInputItem()
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin)
                        .setMarginTop(DensityUtil3.dp(context, 96)),
                new TextItem(resources.getString(R.string.set_pay_new_pwd_tishi_pro))
                        .setTextSize(12)
                        .setTextColor(R.color.color_tv_hint)
                        .setHeight(DensityUtil3.dp(context, 50))
                        .setMarginTop(DensityUtil3.dp(context, 53))
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin)
        ));
        super.onReady();
    }
    @Override
    public void onTextChanged(String text) {
        //判断是否等于之前设置过的密码，如果不能等于
        PasswordEncoder.encode(text, Constants.PWD_KEY);
        // A match returns before super.onTextChanged, which leaves the user on this screen to
        // enter a different password.
        if(pwd.equals(text)){
            ToastUtil.show(getActivity(), "不能是设置过的密码", Toast.LENGTH_LONG);
            return;
        }
        // The old password pwd goes in the second argument and the new entry in the third.
        // ChangeRePayPwdFragment compares its confirmation entry with pwd and sends cardNo as the
        // old password.
        BaseFragmentActivity.startFragment(getActivity(), ChangeRePayPwdFragment.class, ChangeRePayPwdFragment.buildArgsWithPwd("",pwd,text));

        super.onTextChanged(text);
    }

    @Override
    public boolean isSupportEventBus() {
        // Opting in to EventBus is what lets the PayPwdChangedEvent subscriber below receive
        // events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayPwdChangedEvent event) {
        // ChangeRePayPwdFragment posts this event after the server accepts the change, and closing
        // with no delay removes this intermediate step from the stack.
        delayFinish(0);
    }
}
