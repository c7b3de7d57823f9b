/*
 * Shows the account security menu and keeps its pay-password row in line with the server.
 * loadPayPwdStatus queries the pay-password status after the view is created, and again whenever
 * any MessageEvent arrives on the main thread. A successful reply goes to showSecurityItems, which
 * clears the content container and rebuilds two menu rows through a ModelListContainer. The status
 * flag decides which fragment the pay-password row opens, as well as its title and subtitle.
 */
package com.ralderia.merchant.android.personal_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.changePayPwd.OldPayPwdFragment;
import com.ralderia.merchant.android.pwd.changePwd.ChangePwdFragment;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.MenuItem;
import unnamed.MessageEvent;
import unnamed.ModelListContainer;
import unnamed.SocialMenuItem;
import unnamed.ToolBarMenuListener;

public class AccountSecurityFragment extends BaseFragment implements ToolBarMenuListener,View.OnClickListener {

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo barInfo = new ToolBarInfo("账户安全");
        barInfo.titleSize = titleSize;
        barInfo.showBack = true;
        barInfo.backIconRes = R.drawable.black_back;
        return barInfo;
    }

    private ViewGroup contentContainer = null;
    private int titleSize = 18;
    private ModelListContainer itemAdapter = null;


    @Override
    public boolean isTitleCenter() {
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
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_security, container, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.accoun_content);
        contentContainer.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPayPwdStatus();
    }

    private void loadPayPwdStatus() {
        // Returns without a request when the fragment is not in a usable state; the callbacks
        // repeat the check because replies can arrive after it has gone.
        if (!isStateOk()) {
            return;
        }

        GetRequest<CommonResponse<AccountSecurityResult>> getRequest = OkGo.<CommonResponse<AccountSecurityResult>>get(ApiConfig.BASE_URL + "/merchantInfo/selectUserPayPwdStatus").tag(this);
        getRequest.cacheKey("selectUserPayPwdStatus").cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<AccountSecurityResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<AccountSecurityResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AccountSecurityResult>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // data can be null; showSecurityItems then returns early and leaves the current
                // rows as they are.
                showSecurityItems(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<AccountSecurityResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs on success and failure alike, so the progress shown in onStart is hidden
                // whenever the fragment is still usable.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    private void showSecurityItems(AccountSecurityResult result) {
        if (result == null) return;
        boolean hasPwd = result.isStatus();

        // Both margins are design px values converted to pixels. On a 1440 px wide screen, 12 design px
        // stays 12 px.
        int marginNormal = DensityUtil3.dp2px(getActivity(), 12.0F);
        int marginTop = DensityUtil3.dip2px(getActivity(), 43);

        // 是否设置了独立的支付密码
        Class<? extends BaseFragment> payPwdFragment = SetPayPwdPhoneCodeFragment.class; // 未设置的去设置
        // The same flag also picks the row title, and the not-set subtitle appears only when no
        // pay password exists.
        if (hasPwd) {
            payPwdFragment = OldPayPwdFragment.class; // 设置过的修改
        }
        // Removing the existing rows first keeps repeated reloads, such as one per MessageEvent,
        // from stacking duplicate menus.
        if (contentContainer != null && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        // The login-password row is created with setVisible(false); the pay-password row after it
        // uses the 12-unit margin.
        itemAdapter = new ModelListContainer(Arrays.asList(new FormItem[]{
                new MenuItem("修改密码", ChangePwdFragment.class).setVisible(false).setShowDivider(true).setMarginTop(marginTop),
                new SocialMenuItem(hasPwd ? "修改支付密码" : "设置支付密码", hasPwd ? "" : "未设置", payPwdFragment).setShowDivider(true).setMarginTop(marginNormal)
        }));
        itemAdapter.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentContainer, null);
    }

    @Override
    public void onToolBarMenuClick(int id, View view) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        loadPayPwdStatus();
    }
}
