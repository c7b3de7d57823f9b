/*
 * Changes the login password through a form with a heading, an old/new password pair and a divider
 * line, submitted to /merchantInfo/password/reset. onCreate builds the form from fixed texts and
 * reads the phone and code arguments. onCreateMyView then binds the form and a confirm button into
 * a scroll layout, so the form must exist before the view is created. The form reports view events
 * to onViewClick, which swaps the button background, and the button submits only after the form
 * validates. Success posts PwdChangedEvent and finishes; a PwdVerifiedEvent closes the screen
 * after 200 ms.
 */
package com.ralderia.merchant.android.pwd.changePwd;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.forgetPwd.ForgetPwdPhoneCodeFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.DualPasswordItem;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PwdChangedEvent;
import unnamed.PwdVerifiedEvent;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ViewClickCallback;

public class ChangePwdFragment extends ModelFragment implements ViewClickCallback {

    private ViewGroup contentView;

    /**
     * This is used as the toolbar title in createToolBarInfo and is empty by default.
     */
    protected String title = "";

    protected ModelListContainer form;

    /**
     * This is the action id of the forget-password toolbar entry; onToolBarMenuClick matches on
     * it.
     */
    private static final int DELETE_PWD = 1024;

    protected String phone;//手机号
    protected String code;//验证码
    /**
     * tipText is read when the form is built in onCreate, and confirmText when the button is added
     * in bindContent, so a change to either must be made before those calls to be shown.
     */
    protected String tipText = "修改登录密码";

    protected String confirmText = "确认修改";

    /**
     * The keys phone and code must match what onCreate reads back; ChangePwdPhoneCodeFragment
     * fills them from its own form.
     */
    public static Bundle createArguments(String phone, String code) {
        final Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("code", code);
        return args;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo(title);
        info.showBack = true;
        info.addActionWithTextAndIcon(DELETE_PWD, "忘记密码", R.color.black);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int action, Object actionState, View view) {
        // The forget-password screen is opened before the base handling, which runs for every
        // action.
        if(action==DELETE_PWD){
            BaseFragmentActivity.startFragment(getActivity(), ForgetPwdPhoneCodeFragment.class);
        }
        super.onToolBarMenuClick(action, actionState, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        // Saved state takes precedence, and arguments are read only on a fresh creation. With
        // neither, phone and code stay null; a bundle that lacks a key yields an empty string.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getArguments();
        }
        if (args != null) {
            phone = args.getString("phone", "");
            code = args.getString("code", "");
        }

        int horizontalMargin = DensityUtil3.dp(getActivity(), 43);
        int largeMargin = DensityUtil3.dp(getActivity(), 114);
        int pwdMargin = DensityUtil3.dp(getActivity(), 156);

        // setKeys gives the two password fields the names oldPassword and password, under which
        // obtainParam later supplies them to the request.
        form = new ModelListContainer(Arrays.<FormItem>asList(
                new TextItem(tipText)
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title)
                        .setHeight(DensityUtil3.dp(getActivity(), 107))
                        .setMarginTop(largeMargin)
                        .setMarginBottom(horizontalMargin),
                new DualPasswordItem("请输入旧密码", "请输入新密码", "旧密码", "新密码", true, pwdMargin)
                        .setKeys("oldPassword","password")
                        .setPaddingLeft(horizontalMargin)
                        .setPaddingRight(horizontalMargin),
                new DividerLineModel()
                        .setMarginBottom(largeMargin)
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);

        // bindContent adds its views to main_content, so the layout must contain that id, and the
        // form must already have been built in onCreate.
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.WHITE);

        //添加控件
        bindContent(contentView);

        return view;
    }

    private void bindContent(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        // The bind context carries this fragment as its listener, which is how form events reach
        // onViewClick.
        form.createAndBindView(getResources(), inflater, container, bindContext);
        //添加按钮
        int buttonWidth = DensityUtil3.dp(getActivity(), 43);
        // The button starts with the normal background, and onViewClick switches it to the
        // selected one once the form reports changed data.
        CommonTextView btn = addButton(inflater, container, this, confirmText, true, 0, 0);
        btn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // A request is sent only for the confirm button and only when form.isValid passes;
        // super.onClick still runs for every click.
        if (id == R.id.btn && isFormValid()) {
            submitReset();
        }
        super.onClick(v);
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.color_common_white;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_white;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    private boolean isFormValid() {
        if (!form.isValid(getActivity())) {
            return false;
        }

        return true;
    }

    @Override
    public void onViewClick(View v) {
        CommonTextView btn = (CommonTextView) contentView.findViewById(R.id.btn);
        // With no form or no changed data the button gets the normal background, otherwise the
        // selected one. It is looked up by R.id.btn, the same id onClick checks.
        if (form == null || !form.isChangeData(getActivity())) {
            btn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
        }else{
            btn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        }
    }

    protected void submitReset() {

        if (!isStateOk()) {
            return;
        }

        final PostRequest<CommonResponse<Void>> request = (PostRequest) OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL +
                "/merchantInfo/password/reset")
                .tag(this)
                .cacheKey("reset")
                .cacheMode(CacheMode.NO_CACHE);

        // The initial capacity of 3 covers a few parameters, and the map grows if obtainParam adds
        // more.
        HashMap<String, String> param = new HashMap<>(3);
        form.obtainParam(param);
        request.params(param);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                //请求成功
                onResetSuccess();
            }

            // Errors show a fixed failure toast instead of the base error handling, while
            // onFailure below keeps the base handling.
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                onResetFailure();

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // This hides the progress view shown in onStart, after either success or error.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void onResetSuccess(){
        showToast("修改登录密码成功！");
        // ChangePwdPhoneCodeFragment subscribes to this event and closes, so the verification step
        // leaves the stack too.
        EventBus.getDefault().post(new PwdChangedEvent());//提示其他页面登录密码变更
        //修改成功
        delayFinish();
    }

    private void onResetFailure() {
        ToastUtil.show(getActivity(), "修改登录密码失败", Toast.LENGTH_LONG);
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PwdVerifiedEvent event) {
        // The screen closes after a 200 ms delay instead of immediately.
        delayFinish(200);
    }
}
