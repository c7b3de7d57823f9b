/*
 * Shows the phone-number login screen. onCreate builds the form model: a title, a phone field with
 * a captcha item, and agreement links. onCreateMyView binds that model into the inflated
 * login_panel, adds a login button and a link to password login, then adds a footer. Tapping the
 * button validates the form, and login() posts the collected fields; when the response carries
 * data, the result is handed a LoginEvent and the screen closes. WeChat login, the register
 * toolbar action and the about link branch off from the click callbacks. Any of four event-bus
 * events makes the fragment close after 300 ms.
 */
package com.ralderia.merchant.android.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.ralderia.merchant.android.about.AboutFragment;
import com.ralderia.merchant.android.captcha.CaptchaType;
import com.ralderia.merchant.android.register.RegisterFragment;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountChangeEvent;
import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.AppInfoUtil;
import unnamed.BindPhoneLoginEvent;
import unnamed.CaptchaItem;
import unnamed.ClickListener;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.LinkTextItem;
import unnamed.LoginEvent;
import unnamed.ModelListContainer;
import unnamed.PasswordLoginEvent;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.ViewClickCallback;
import unnamed.WeChatLogin;

/**
 * 登录面板
 */
public class LoginSMSFragment extends ModelFragment implements ViewClickCallback, ClickListener, ToolBarMenuListener {

    /**
     * Set in onCreateMyView and holds the form and login button; onViewClick looks the button up
     * in it, so it is only usable once the view exists.
     */
    LinearLayout panelLayout;
    /**
     * Created on the first WeChat tap when the app is installed, then reused for later taps.
     */
    WeChatLogin weChatLogin;

    /**
     * Built once in onCreate and bound to views in onCreateMyView, so onCreate must run before the
     * view is created; it also validates input and fills the login request's parameters.
     */
    private ModelListContainer inputForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources r = getResources();
        // Shared spacing converted to pixels for this display: 43dp between blocks, and 114dp
        // above the title and below the agreements.
        int middleInterval = DensityUtil3.dip2px(getActivity(), 43);
        int largeInterval = DensityUtil3.dip2px(getActivity(), 114);
        // Only the fields in this container feed the login request; the phone item is keyed phone,
        // and the agreement item links two about pages (types 17 and 10) under the same base URL.
        this.inputForm = new ModelListContainer(Arrays.asList(
                //标题
                new TextItem(r.getString(R.string.fast_login_of_mobile_phone_numbe))
                        .setTextSize(20).setTextColor(R.color.color_tv_title)
                        .setLeftIndent(DensityUtil3.dip2px(getActivity(), 107))
                        .setMarginTop(largeInterval)
                        .setMarginBottom(middleInterval),

                //手机号输入
                new CaptchaItem(CaptchaType.LOGIN_HATTED_CODE, "phone",
                        r.getString(R.string.input_tel), true)
                        .setContentWidth(DensityUtil3.dip2px(getActivity(), 156))
                        .setMarginLeft(middleInterval)
                        .setMarginRight(middleInterval),

                //协议
                new AgreementItem(
                        r.getString(R.string.login_register_tishi),
                        ApiConfig.BASE_URL + "/app/about?type=17", r.getString(R.string.ralderia_user_xieyi)
                ).addAgreement(ApiConfig.BASE_URL + "/app/about?type=10", r.getString( R.string.ralderia_yinsi_xieyi))
                        .setMarginTop(middleInterval).setMarginBottom(largeInterval)
        ));

    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // Empty title and no back button; the only action is the register text with id 123434,
        // which onToolBarMenuClick matches.
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("");
        toolBarInfo.showBack = false;
        toolBarInfo.addActionWithTextAndIcon(123434,
                getResources().getString(R.string.register_now), R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object param, View target) {
        // 123434 must equal the id given to the action in createToolBarInfo; every id, matched or
        // not, is then passed on to the base class.
        if (id == 123434) {
            BaseFragmentActivity.startFragment(getActivity(), RegisterFragment.class);
        }
        super.onToolBarMenuClick(id, param, target);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain views with ids login_panel, qq_login and wechat_login; the form,
        // button and link go into the inner panel, while the footer is appended to root.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.login_panel, container, false);
        root.setBackgroundColor(Color.WHITE);
        this.panelLayout = root.findViewById(R.id.login_panel);

        root.findViewById(R.id.qq_login).setOnClickListener(this);
        root.findViewById(R.id.wechat_login).setOnClickListener(this);

        // Routes form-item clicks back to onClick; this context is used only for the input form.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setOnClickListener(this);

        //表单
        this.inputForm.createAndBindView(getResources(), inflater, this.panelLayout, bindContext);

        //登录按钮
        CommonTextView loginBtn = addButton(inflater, this.panelLayout, this, "登录", true, 0, 0);
        // Starts with the normal background; onViewClick later swaps it depending on whether the
        // form reports changed data.
        loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));

        //密码登录连接
        (new ModelListContainer(Arrays.asList(
                new LinkTextItem(getActivity(), "密码登录",
                        R.color.color_login_blue, LoginFragment.class))
        )).createAndBindView(getResources(), inflater, this.panelLayout, null);


        //底部信息
        ModelListContainer modelListContainer = new ModelListContainer(
                Arrays.asList(
                        new HorizontalGroupItem(Arrays.asList(
                                new ToolBarTextItem("2019@示例公司")
                                        .setTextColor(R.color.color_ed_hint)
                                        .setGravity(Gravity.CENTER).setBackgroundColor(R.color.transparent).setTextSize(14)
                                        .setSingleLine(true)
                                        .setPadding(DensityUtil3.dip2px(getActivity(), 6)),
                                new ToolBarTextItem("关于我们")
                                        .setTextColor(R.color.color_ed_hint)
                                        .setClickId(10250)
                                        .setGravity(Gravity.CENTER).setBackgroundColor(R.color.transparent).setTextSize(14)
                                        .setSingleLine(true)
                                        .setPadding(DensityUtil3.dip2px(getActivity(), 6))
                                        .setMarginLeft(DensityUtil3.dip2px(getActivity(), 10))
                        )).setGravity(Gravity.CENTER),
                        new HorizontalGroupItem(Arrays.asList(
                                new ToolBarTextItem("豫ICP备19004317号-1").setTextColor(R.color.color_ed_hint)
                                        .setClickId(10249)
                                        .setGravity(Gravity.CENTER).setBackgroundColor(R.color.transparent).setTextSize(12)
                                        .setSingleLine(true)
                                        .setPadding(DensityUtil3.dip2px(getActivity(), 6))
                        )).setGravity(Gravity.CENTER)
                                .setMarginTop(DensityUtil3.dip2px(getActivity(), 43))
                                .setMarginBottom(DensityUtil3.dip2px(getActivity(), 43))
                )
        );
        // A fresh context for the footer also sets the menu listener, so the about item's click id
        // 10250 reaches onToolBarMenuClick(int, View).
        bindContext = new FormItem.BindContext();
        bindContext.setOnMenuClickListener(this);
        bindContext.setOnClickListener(this);
        // Added to root rather than panelLayout, so the footer follows the whole panel.
        modelListContainer.createAndBindView(getResources(), inflater, root, bindContext);

        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The request is sent only when the form reports valid input; otherwise the click does
        // nothing here.
        if (id == R.id.btn) {
            if (this.inputForm.isValid(getActivity())) {
                login();
            }
        }else if (id == R.id.qq_login){
            //QQ登录暂不处理
        }else if (id == R.id.wechat_login){
            // QQ clicks fall through with no action, while WeChat clicks start the app-based flow.
            startWeChatLogin();
        }
        // Every click, handled or not, is also passed to the base class.
        super.onClick(v);
    }

    //登录
    private void login() {
        // No request is sent once the fragment is no longer in a usable state.
        if (this.isStateOk() == false) {
            return;
        }
        // Tagging with the fragment lets OkGo cancel the request by tag; NO_CACHE sends every
        // login attempt to the server.
        PostRequest request = OkGo.<CommonResponse<LoginResult>>post(ApiConfig.BASE_URL + "/merchant/code_login")
                .tag(this).cacheKey("code_login").cacheMode(CacheMode.NO_CACHE);
        // Capacity 3 is only a sizing hint; obtainParam fills the map from the form's fields.
        HashMap<String, String> parameters = new HashMap<String, String>(3);
        this.inputForm.obtainParam(parameters);
        request.params(parameters);
        request.execute(
                new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                        super.onStart(request);
                        // The progress view stays up for the whole request, and onFinish hides it
                        // again.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                        // Each callback returns early if the fragment is no longer usable, so no
                        // views or toasts are touched after it has gone.
                        if (isStateOk() == false || response == null) {
                            return;
                        }
                        // A response whose data is null counts as a failed login even though the
                        // request itself succeeded.
                        LoginResult loginResult = response.body().data;
                        if (loginResult != null) {
                            // Hands the result a new LoginEvent; this fragment also subscribes to
                            // LoginEvent, so if that event reaches the bus it will close via
                            // finishLater as well.
                            loginResult.loginSuccess(getActivity(),
                                    new LoginEvent());
                            // Shows the server's message, then closes the screen.
                            showToastAndFinish(response.body().msg);
                        } else {
                            showLoginFailed();
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<LoginResult>> response) {
                        if (isStateOk() == false) {
                            return;
                        }
                        // Replaces the base error handling with the generic failure toast.
                        showLoginFailed();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (isStateOk() == false) {
                            return;
                        }
                        super.onFailure(code, message);
                    }


                    @Override
                    public void onFinish() {
                        if (isStateOk() == false) {
                            return;
                        }
                        // Runs only for a live fragment, hiding the progress view shown in
                        // onStart.
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    private void showLoginFailed() {
        // Long toast, used both for empty data and for request errors.
        ToastUtil.show(getActivity(), "登录失败", Toast.LENGTH_LONG);
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    public void finishLater() {
        // Delays closing by 300 ms; all four event handlers below use it.
        delayFinish(300);
    }


    /**
     * 开启微信登录流程。
     */
    private void startWeChatLogin() {
        // Looks for the WeChat app by package name; without it the user is sent to an install page
        // instead.
        if (AppInfoUtil.isAppInstalled(getActivity(), "com.tencent.mm")) {
            if (this.weChatLogin == null) {
                this.weChatLogin = new WeChatLogin(getActivity(), this);
            }
            this.weChatLogin.login();
        } else {
            openWeChatMarket();
        }
    }

    /**
     * open wechat market
     */
    private void openWeChatMarket() {
        // The toast is shown first, whether or not a store link can be opened.
        ToastUtil.show(getActivity(), "请安装微信", Toast.LENGTH_SHORT);
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            openWeChatWebPage();
        }
    }

    /**
     * open wechat download web page
     */
    private void openWeChatWebPage() {
        try {
            // Last fallback; any failure here is swallowed, leaving only the toast.
            Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Throwable throwable) {
            // ignored
        }
    }

    @Override
    public void onViewClick(View view) {
        // Depends on panelLayout having been set in onCreateMyView; it switches the login button
        // to the selected background when the form reports changed data, and back to normal
        // otherwise.
        CommonTextView loginBtn = panelLayout.findViewById(R.id.btn);
        if (this.inputForm != null && this.inputForm.isChangeData(getActivity())) {
            loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        } else {
            loginBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
        }
    }


    /**
     * Account change, login, bind-phone login and password login events all close this screen
     * after 300 ms; the handlers run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent e) {
        finishLater();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent e) {
        finishLater();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindPhoneLoginEvent e) {
        finishLater();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PasswordLoginEvent e) {
        finishLater();
    }

    @Override
    public void onToolBarMenuClick(int id, View target) {
        // Only 10250, the footer's about link, is handled; other ids are ignored.
        switch (id) {
            case 10250:
                BaseFragmentActivity.startFragment(getActivity(), AboutFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportEventBus() {
        // The @Subscribe handlers in this class rely on this event-bus opt-in.
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        // Opts in to the progress view that showProgressView uses during login.
        return true;
    }

    /**
     * 让容器不要预留padding
     *
     * @return false
     */
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
