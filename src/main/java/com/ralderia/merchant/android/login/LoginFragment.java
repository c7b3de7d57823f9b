/*
 * Shows the phone-and-password login screen and drives password login. onCreate builds loginForm
 * (title, phone, password and agreement items), and onCreateMyView binds it into loginPanel and
 * adds the submit button and a link to SMS login. A submit click validates the form and calls
 * submitLogin, which posts the fields to /merchant/login with a temporary JsonModel deserializer
 * in GsonFactory. Success hands a PasswordLoginEvent to LoginResult.loginSuccess; empty data or a
 * failure opens a dialog that offers the forgot-password screen. An AccountChangeEvent or
 * BindPhoneLoginEvent from the event bus closes the screen after 300 ms, and the WeChat button
 * starts WeChatLogin or opens a store page.
 */
package com.ralderia.merchant.android.login;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.CommonDialogFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.forgetPwd.ForgetPwdPhoneCodeFragment;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountChangeEvent;
import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.AppInfoUtil;
import unnamed.BindPhoneLoginEvent;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.GsonFactory;
import unnamed.JsonCallback;
import unnamed.JsonModel;
import unnamed.JsonModelFactory;
import unnamed.LinkTextItem;
import unnamed.MobileItem;
import unnamed.ModelListContainer;
import unnamed.PasswordItem;
import unnamed.PasswordLoginEvent;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ViewClickCallback;
import unnamed.WeChatLogin;

public class LoginFragment extends ModelFragment implements ViewClickCallback, CommonDialogFragment.ButtonClickListener {
    /**
     * The form is built in onCreate, before any view exists, and later read for validation,
     * request parameters and change detection.
     */
    private ModelListContainer loginForm;
    /**
     * The panel stays null until onCreateMyView runs, which is why onViewClick checks it first.
     */
    LinearLayout loginPanel;

    /**
     * WeChatLogin is created on the first WeChat tap and reused for later taps.
     */
    WeChatLogin wechatLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        // One horizontal margin value serves as the left and right margin of every form item, so
        // the item edges line up.
        final int marginHor = DensityUtil3.toPx(getActivity(), 43);
        int marginT = DensityUtil3.toPx(getActivity(), 114);
        int itemH = DensityUtil3.toPx(getActivity(), 156);
        // Items are laid out in list order. The phone and password items carry the keys "phone"
        // and "password", which obtainParam uses when submitLogin builds the request. The
        // agreement item links to two about pages on BASE_URL.
        loginForm = new ModelListContainer(Arrays.asList(new FormItem[]{
                new TextItem(resources.getString(R.string.login_of_phone_numbe)).textSize(20).textColor(R.color.color_tv_title).height(DensityUtil3.toPx(getActivity(), 107)).setMarginTop(marginT).setMarginBottom(marginHor).setMarginLeft(marginHor).setMarginRight(marginHor)
                , new MobileItem("phone", resources.getString(R.string.input_tel)).height(itemH).setMarginLeft(marginHor).setMarginRight(marginHor)
                , new DividerLineModel().setMarginLeft(marginHor).setMarginRight(marginHor)
                , new PasswordItem(resources.getString(R.string.pwd_title), itemH).paramKey("password").setMarginLeft(marginHor).setMarginRight(marginHor)
                , new DividerLineModel().setMarginLeft(marginHor).setMarginRight(marginHor).setPaddingLeft(marginHor).setPaddingRight(marginHor)
                , new AgreementItem(resources.getString(R.string.login_register_tishi),ApiConfig.BASE_URL + "/app/about?type=17",resources.getString(R.string.ralderia_user_xieyi)).addLink(ApiConfig.BASE_URL + "/app/about?type=10",resources.getString(R.string.ralderia_yinsi_xieyi)).setMarginTop(marginHor).setMarginBottom(marginT).setMarginLeft(marginHor).setMarginRight(marginHor)
        }));
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("");
        toolBarInfo.showBack = true;
        // The action id 123434 must match the check in onToolBarMenuClick, or the forgot-password
        // action does nothing.
        toolBarInfo.addActionWithTextAndIcon(123434, "忘记密码",R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object extraId, View view) {
        // super.onToolBarMenuClick still runs for every id, including 123434.
        if (menuId == 123434) {
            BaseFragmentActivity.startFragment(getActivity(), ForgetPwdPhoneCodeFragment.class);
        }
        super.onToolBarMenuClick(menuId, extraId, view);
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_panel, container, false);
        view.setBackgroundColor(0xFFFFFFFF);

        loginPanel = view.findViewById(R.id.login_panel);

        // Both login buttons use this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.qq_login).setOnClickListener(this);
        view.findViewById(R.id.wechat_login).setOnClickListener(this);

        int btnLabelTextH = DensityUtil3.toPx(getActivity(), 43);


        // The bind context passes this fragment as the ViewClickCallback, so clicks inside form
        // items reach onViewClick.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setViewClickCallback(this);   // 设置统一的 viewClickCallback

        loginForm.createAndBindView(getResources(), inflater, loginPanel, bindContext);

        //绑定提交的按钮
        View submitBtn = addButton(inflater, loginPanel, this, "登录", true, btnLabelTextH, 0);
        ((CommonTextView) submitBtn).setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));

        // The SMS-login link finishes this screen when clicked. It is bound with a null context,
        // so its clicks do not go through onViewClick.
        ModelListContainer bottomForm = new ModelListContainer(Arrays.asList(new FormItem[]{
                new LinkTextItem(getActivity(),"验证码登录",R.color.color_login_blue, LoginSMSFragment.class).setFinishOnClick(true).setMarginLeft(btnLabelTextH).setMarginRight(btnLabelTextH)

        }));
        bottomForm.createAndBindView(getResources(),inflater,loginPanel,null);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // R.id.btn is the id that onViewClick also looks up in loginPanel for the submit
            // button. When isValid fails, no request is made.
            case R.id.btn:
                if (loginForm.isValid(getActivity()))
                    submitLogin();
                break;
            // The qq_login view has a listener but no action here, so a click only reaches
            // super.onClick.
            case R.id.qq_login:
                break;
            case R.id.wechat_login:
                loginWithWechat();
                break;
        }
        // super.onClick runs after every case, including ids not listed.
        super.onClick(v);
    }



    /**
     * Only the loginForm fields are sent. The request is tagged with this fragment and never
     * cached, so each attempt goes to the network.
     */
    private void submitLogin() {
        if (!isStateOk()) return;

        PostRequest postRequest = OkGo.<CommonResponse<LoginResult>>post(ApiConfig.BASE_URL + "/merchant/login").tag(this);
        postRequest.cacheKey("login").cacheMode(CacheMode.NO_CACHE);

        HashMap<String, String > map = new HashMap<>(3);
        loginForm.obtainParam(map);
        postRequest.params(map);

        postRequest.execute(new JsonCallback<CommonResponse<LoginResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<LoginResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
                // The adapter is registered here and cleared in onFinish, matching the pattern in
                // BindPhoneFragment.
                registerDeserializer();
            }

            @Override
            public void onSuccess(Response<CommonResponse<LoginResult>> response) {
                // A null response or a fragment in a bad state ends the call with no UI change.
                if (!isStateOk() || response == null) return;
                LoginResult result = response.body().data;
                if (result != null) {
                    result.loginSuccess(getActivity(), new PasswordLoginEvent());
                    showToastAndFinish("登录成功");
                } else {
                    // Data that is null in an otherwise successful response is treated as wrong
                    // credentials.
                    showWrongPasswordDialog();
                }
            }

            @Override
            public void onError(Response<CommonResponse<LoginResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) return;
                // The default failure handling runs first, and then the wrong-password dialog
                // opens for every failure code.
                super.onFailure(code, msg);
                showWrongPasswordDialog();
            }

            @Override
            public void onFinish() {
                // Adapters are cleared before the state check, so GsonFactory is reset even when
                // the views are gone.
                GsonFactory.clearAdapters();
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showWrongPasswordDialog() {
        CommonDialogFragment dialogFragment = new CommonDialogFragment();

        // Id 1334 ties this dialog to onButtonClick; the dialog is shown under the tag
        // "app-config-dialog".
        int id = 1334;
        dialogFragment.setup("提示", "用户名或者密码错误，是否找回密码？", this, id, true);

        dialogFragment.show(getFragmentManager(), "app-config-dialog");
    }

    @Override
    public void onButtonClick(int id) {
        // Button clicks for any other dialog id are ignored.
        if (id == 1334) {
            BaseFragmentActivity.startFragment(getActivity(), ForgetPwdPhoneCodeFragment.class);
        }
    }

    @Override
    public void onViewClick(View v) {
        // Before the view is created there is no panel, so the call returns at once.
        if (loginPanel == null) return;
        View btn = loginPanel.findViewById(R.id.btn); // 点击名称的时候，需要check是否修改了表单，并改变提交按钮的颜色
        // The submit button gets the selected background while isChangeData reports edits and the
        // normal background otherwise; a missing form counts as unchanged.
        if ((btn != null) && (btn instanceof CommonTextView)) {
            CommonTextView submitBtn = (CommonTextView) btn;
            if (loginForm != null && loginForm.isChangeData(getActivity())) {
                submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
            } else {
                submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
            }
        }

    }


    public void finishDelayed() {
        // The finish is delayed 300 ms rather than done at once.
        delayFinish(300L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent e) {
        finishDelayed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindPhoneLoginEvent e) {
        finishDelayed();
    }

    
    /**
     * 微信登录
     */
    private void loginWithWechat() {
        // The installed check decides the path: an installed app starts WeChatLogin, and otherwise
        // the user is sent to a store page.
        boolean wechatAppInstalled = AppInfoUtil.isAppInstalled(getActivity(), "com.tencent.mm");
        if (wechatAppInstalled) {
            if (wechatLogin == null) wechatLogin = new WeChatLogin(getActivity(),this);
            wechatLogin.login();
        } else {
            openAppStore();
        }
    }

    private void openAppStore() {
        ToastUtil.show(getActivity(),"请安装微信",Toast.LENGTH_SHORT);
        // If starting the market intent throws, for example because no activity handles the URI,
        // openWechatDownloadPage opens a web page instead.
        try {
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            openWechatDownloadPage();
        }
    }

    private void openWechatDownloadPage() {
        try {
            Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Throwable t) {
        }
    }



    private void registerDeserializer() {
        // As in BindPhoneFragment, every JsonModel value is built by JsonModelFactory from the raw
        // element while this login request runs.
        GsonFactory.setAdapters(new Type[]{JsonModel.class}, new Object[]{new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return deserializeModel(json, typeOfT, context);
            }

            public JsonModel deserializeModel(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return JsonModelFactory.getInstance().create(json);
            }
        }});
    }
}
