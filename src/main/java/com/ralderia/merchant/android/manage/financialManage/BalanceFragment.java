/*
 * Shows the merchant's withdrawable balance and a row leading to bank withdrawal. After the view
 * exists, loadBalance fetches /merchantWallet/mercBalance. On success, showBalance builds FormItem
 * models top to bottom (a header with back icon and title, the balance label and amount, a bank
 * card row, a filler and a footer) and binds them into contentView, replacing earlier children.
 * The back icon carries tag id 122322, which onToolBarMenuClick matches to finish the activity. A
 * WithdrawSuccessEvent delivered on the main thread runs loadBalance again.
 */
package com.ralderia.merchant.android.manage.financialManage;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.ralderia.merchant.android.manage.financialManage.youdou.CashwithdrawalBANKFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.BankCardItem;
import unnamed.DensityUtil3;
import unnamed.FillSpaceItem;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StatusBarUtil;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;
import unnamed.WithdrawSuccessEvent;

public class BalanceFragment extends BaseFragment implements ToolBarMenuListener {

    /**
     * Set in onCreateMyView; showBalance binds its rows here.
     */
    ViewGroup contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar style is applied before any view is created.
        StatusBarUtil.applyDefaultStatusBar(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until onViewCreated, so contentView is already set when the response is
        // bound.
        loadBalance();
    }

    private void loadBalance() {
        // Skips the request when isStateOk() is false; the callbacks repeat the check because they
        // run asynchronously.
        if (!isStateOk()) {
            return;
        }
        // No parameters are sent, and NO_CACHE makes each call, including reloads after a withdraw
        // event, hit the network.
        GetRequest getRequest = OkGo.get(ApiConfig.BASE_URL + "/merchantWallet/mercBalance").tag(this)
                .cacheKey("mercBalance").cacheMode(CacheMode.NO_CACHE);
        getRequest
                .execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                        if (!isStateOk() || response == null) {
                            return;
                        }
                        CommonResponse<FinancialManageResult> rs = response.body();
                        // data may be null; showBalance then returns without touching the view.
                        showBalance(rs.data);
                    }

                    // Errors and failures call super once the state check passes, so the
                    // JsonCallback default handling runs for them.
                    @Override
                    public void onError(
                            Response<CommonResponse<FinancialManageResult>> response) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onFailure(statusCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk()) {
                            return;
                        }
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    /**
     * Returns early when the result or its wallet is null, leaving whatever was shown before.
     */
    private void showBalance(FinancialManageResult result) {
        if (result == null || result.getUserWallet() == null) {
            return;
        }
        Activity act = getActivity();
        Resources res = act.getResources();
        // Base unit of 43 design px in pixels. The header's top padding is three times it (129 design px) and
        // its bottom margin a third, rounded down by integer division.
        int offset = DensityUtil3.dpToPx(act, 43);

        // Paddings of 100 on the label and amount are raw pixel values, unlike offset, which is
        // scaled by dpToPx. Tag id 122322 on the back image must match the check in
        // onToolBarMenuClick. The amount text is StringUtil.formatMoney of the wallet's remainder.
        FormItem[] items = new FormItem[]{
                new WeightedVerticalModel(Arrays.asList(
                        new HorizontalGroupItem(Arrays.asList(
                                new ImageViewModel(R.drawable.white_back)
                                        .setTagId(122322),
                                new ToolBarTextItem("余额")
                                        .setTextSize(18).setTextColor(R.color.white)
                                        .setBackgroundRes(R.color.transparent)
                                        .setGravity(Gravity.CENTER)
                                        .setWeight(1)
                        ))
                                .setPaddingTop(offset * 3)
                                .setMarginLeftRight(offset)
                                .setMarginBottom(offset / 3),
                        new ToolBarTextItem("可提现余额 (元)")
                                .setTextSize(14).setTextColor(R.color.white)
                                .setBackgroundRes(R.color.transparent)
                                .setMarginLeftRight(offset)
                                .setPaddingTop(100),
                        new ToolBarTextItem(StringUtil.formatMoney(result.getUserWallet().getRemainder()))
                                .setTextSize(40).setTextColor(R.color.white)
                                .setBackgroundRes(R.color.transparent)
                                .setPaddingBottom(100)
                                .setMarginLeftRight(offset)
                ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundColorRes(R.color.black_text),
                new BankCardItem(this, res, "提现至银行卡", R.drawable.me_icon_feedback_copy,
                        CashwithdrawalBANKFragment.class, true)
                        .setMarginTop(10)
                        .setMarginLeft(offset),
                new FillSpaceItem(),
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("2019@示例企业")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_ed_hint)
                                .setWrapContent(true)
                                .setPadding(DensityUtil3.dpToPx(act, 4))
                ))
                        .setGravity(Gravity.CENTER)
                        .setMarginBottom(offset)
        };
        ModelListContainer container = new ModelListContainer(Arrays.asList(items));
        // The bind context carries this fragment as listener; onToolBarMenuClick is where the
        // tagged back image's id 122322 is handled.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        // Old children are removed so a reload after a withdraw event does not add a second copy
        // of the rows.
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        container.createAndBindView(res, LayoutInflater.from(act), contentView, bindContext);
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int id, View menuContentView) {
        // Matches setTagId(122322) on the back image in showBalance.
        if (id == 122322) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    /**
     * Reloads the balance after a withdrawal succeeds, on the main thread because it ends in view
     * updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WithdrawSuccessEvent event) {
        loadBalance();
    }
}
