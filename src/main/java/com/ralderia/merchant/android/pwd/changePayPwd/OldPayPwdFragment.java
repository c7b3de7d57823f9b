/*
 * First step of changing the payment password: the user enters the current payment password, which
 * is sent encoded to /merchantInfo/selectPasswordPay. When the server accepts it,
 * ChangePayPwdFragment opens with the raw entry as the third argument of buildArgsWithPwd. That
 * screen later compares new entries against it and forwards it as the old password. A
 * forget-password toolbar action opens SetPayPwdPhoneCodeFragment instead. This screen stays open
 * under the following steps and closes when either PayPwdChangedEvent or PayPwdVerifiedEvent is
 * posted.
 */
package com.ralderia.merchant.android.pwd.changePayPwd;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.CommonPwdFragment;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.PayPwdChangedEvent;
import unnamed.PayPwdInputItem;
import unnamed.PayPwdVerifiedEvent;
import unnamed.TextItem;

public class OldPayPwdFragment extends CommonPwdFragment {
    /**
     * This is the action id of the forget-password toolbar entry, and onToolBarMenuClick compares
     * against it to recognise clicks on that entry.
     */
    private static final int TOOL_BAR_FORGET_PWD = 2048;

    @Override
    public void initData() {
        toolBarTitle = getResources().getString(R.string.set_pay_old_pwd_title);
        showButton = false;
        super.initData();
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // The method starts from the base toolbar info and adds one text action to it, instead of
        // building a new toolbar.
        final BaseFragment.ToolBarInfo info = super.createToolBarInfo();
        info.addActionWithTextAndIcon(TOOL_BAR_FORGET_PWD, "忘记密码",  R.color.color_tv_title);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int action, Object actionState, View view) {
        // The base handling runs first for every action; only the forget-password id also opens
        // the phone-code screen.
        super.onToolBarMenuClick(action, actionState, view);
        if(action == TOOL_BAR_FORGET_PWD){
            BaseFragmentActivity.startFragment(getActivity(), SetPayPwdPhoneCodeFragment.class);
        }
    }

    @Override
    public void onReady() {
        Resources resources = getResources();
        Activity context = getActivity();
        int horizontalMargin = DensityUtil3.dp(context, 43);
        int largeMargin = DensityUtil3.dp(context, 114);
        int pwdMargin = DensityUtil3.dp(context, 156);
        // The form is a heading, the password entry and a hint line, with horizontalMargin (43dp)
        // applied on both sides of each of the three items.
        formAdapter = new ModelListContainer(Arrays.<FormItem>asList(
                new TextItem(resources.getString(R.string.set_pay_old_pwd_tishi))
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
                new TextItem(resources.getString(R.string.set_pay_old_pwd_input_pro))
                        .setTextSize(12)
                        .setTextColor(R.color.color_tv_hint)
                        .setHeight(DensityUtil3.dp(context, 60))
                        .setMarginTop(DensityUtil3.dp(context, 53))
                        .setMarginLeft(horizontalMargin)
                        .setMarginRight(horizontalMargin)
        ));
        super.onReady();
    }

    @Override
    public void onTextChanged(final String text) {
        //验证原密码是否正确
        if (!isStateOk()) {
            return;
        }
        final PostRequest<CommonResponse<Void>> request = (PostRequest) OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/selectPasswordPay")
                .tag(this)
                .cacheKey("selectPasswordPay")
                .cacheMode(CacheMode.NO_CACHE);

        // Only the encoded form is sent; the raw text stays captured by the callback for the next
        // screen.
        request.params("passwordPay", PasswordEncoder.encode(text, Constants.PWD_KEY), new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            public void onSuccess(Response<CommonResponse<Void>> response) {
                // A null response is ignored; otherwise a reply that reaches onSuccess is taken as
                // confirmation that the old password is correct.
                if (!isStateOk() || response == null) {
                    return;
                }
                //请求成功
                BaseFragmentActivity.startFragment(getActivity(), ChangePayPwdFragment.class, ChangePayPwdFragment.buildArgsWithPwd("","",text));
            }

            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Errors are left to JsonCallback's own handling, and the flow stays on this
                // screen so the user can try again.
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
                // This hides the progress view shown in onStart, whichever way the request ended.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

        // super.onTextChanged runs right after the request is queued, before any reply arrives.
        super.onTextChanged(text);
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayPwdChangedEvent event) {
        // ChangeRePayPwdFragment posts this once the change succeeds, so this first step closes
        // immediately along with the rest of the chain.
        delayFinish(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayPwdVerifiedEvent event) {
        // PayPwdVerifiedEvent closes this screen in the same way, with no delay.
        delayFinish(0);
    }

}
