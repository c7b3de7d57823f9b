/*
 * Lets the merchant type a custom number of YouDou beans and withdraw them to their balance. It
 * loads the balance from the same mercBalance endpoint as the grid page. showBalance saves the
 * bean count in ymBean and builds a form with an amount field, the withdrawable count, a "全部提现"
 * fill button and a "提现至余额" submit button. Submitting works as a chain. The tap saves the typed
 * text in amountText and opens a PasswordKeyboard. onPasswordComplete posts the encrypted password
 * to selectPasswordPay. Only after that succeeds does submitWithdraw post the parsed amount to
 * ymBeanTranWallet. On success it posts a WithdrawSuccessEvent, shows a toast and calls
 * delayFinish.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageResult;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import unnamed.ToastUtil;
import unnamed.WithdrawSuccessEvent;
import unnamed.EditTextItem;
import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;
import unnamed.DividerLineModel;
import unnamed.PasswordKeyboard;
import unnamed.DecimalInputFilter;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ToolBarMenuListener;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.StringUtil;

/**
 * 提现优豆
 */
public class OtherFinaciaYDFragment extends BaseFragment implements PasswordKeyboard.PasswordListener, ToolBarMenuListener {
    /**
     * Menu ids matched in onToolBarMenuClick. They must differ from each other for the two buttons
     * to be told apart.
     */
    final int withdrawMenuId = 9900;
    private final int withdrawAllMenuId = 9966;

    ViewGroup contentView;

    private ToolBarTextItem withdrawableItem;
    /**
     * Null until the first successful balance load builds the form. The buttons that read it are
     * part of that same form.
     */
    private EditTextItem amountInput;

    /**
     * The latest loaded balance, which "全部提现" copies into the input. It stays 0 until a load
     * succeeds.
     */
    private long ymBean;
    /**
     * A snapshot taken when the submit button is tapped and read only after the password check
     * succeeds. Editing the field while the keyboard is open does not change the amount submitted.
     */
    private String amountText;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBalance();
    }

    /**
     * Same request and guard pattern as the balance load on the grid page. Every callback returns
     * early once isStateOk fails.
     */
    private void loadBalance() {
        if (!isStateOk()) {
            return;
        }

        String URL = ApiConfig.BASE_URL + "/merchantWallet/mercBalance";
        GetRequest<CommonResponse<FinancialManageResult>> request =
                OkGo.<CommonResponse<FinancialManageResult>>get(URL).tag(this);
        // NO_CACHE makes each load query the server, so the withdrawable figure is current when
        // the page opens.
        request.cacheKey("mercBalance").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }
                CommonResponse<FinancialManageResult> commonResponse = response.body();
                // A null data field is handled by showBalance, which then leaves the page unbuilt.
                showBalance(commonResponse.data);
            }

            @Override
            public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int api_code, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(api_code, errorMsg);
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
     * Sets the toolbar title to the same "自定义" label used by the grid's custom entry, with an
     * underline below it.
     */
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("自定义");
        toolBarInfo.hasUnderline = true;
        return toolBarInfo;
    }

    /**
     * Returns without building when the result or wallet is missing. The page then has no input or
     * buttons.
     */
    private void showBalance(FinancialManageResult result) {
        if (result == null) {
            return;
        }

        if (result.getUserWallet() == null) {
            return;
        }

        // Saved before the form is built so that "全部提现" uses this same figure.
        ymBean = result.getUserWallet().getYmBean();
        Activity context = getActivity();
        final Resources resources = context.getResources();
        final int defaultPadding = DensityUtil3.dp2px(context, 43);
        /*--  可提现优豆   --*/
        final String withdrawableText = "可提现优豆 " + StringUtil.formatAmount(ymBean);
        withdrawableItem =
                (ToolBarTextItem) new ToolBarTextItem(withdrawableText)
                        .setWeight(1).setGravity(Gravity.LEFT).setTextSize(12).setTextColor(R.color.black_text).setBgColor(R.color.transparent).setPaddingLeft(defaultPadding);

        /*--  输入提现数量   --*/
        amountInput = (EditTextItem) new EditTextItem().setTextSize(37).setTextColor(R.color.black_text).setBgColor(R.color.transparent)
                .setFilters(new InputFilter[]{new DecimalInputFilter()}).setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMarginLeftRight(defaultPadding).setMarginTop(defaultPadding);

        // The models run from top to bottom. First a white card with the title, the amount field,
        // a divider and a row holding the withdrawable text and "全部提现". Below it sits the rounded
        // "提现至余额" button.
        final FormItem[] fieldArray = {
                new WeightedVerticalModel(Arrays.<FormItem>asList(
                        new ToolBarTextItem("提现优豆").setTextSize(14).setTextColor(R.color.black_text).setBgColor(R.color.transparent).setBold(true).setMarginLeftRight(defaultPadding).setPaddingTop(2 * defaultPadding),
                        amountInput,
                        new DividerLineModel().setMarginLeft(defaultPadding).setMarginRight(defaultPadding),
                        new HorizontalGroupItem(Arrays.<FormItem>asList(
                                withdrawableItem, new ToolBarTextItem("全部提现").setWeight(1).setMenuId(withdrawAllMenuId).setGravity(Gravity.RIGHT).setTextSize(12)
                                .setTextColor(R.color.color_bule).setBgColor(R.color.transparent).setMarginLeftRight(defaultPadding)
                        )).setMarginTop(2 * defaultPadding).setMarginBottom(defaultPadding)), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBgColor(R.color.white).setMarginBottom(2 * defaultPadding),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ToolBarTextItem("提现至余额").setTextSize(14).setMenuId(withdrawMenuId).setTextColor(R.color.white).setWrapContent(true).setMarginTopBottom(defaultPadding).setPadding(DensityUtil3.dp2px(context, 4))
                )).setGravity(Gravity.CENTER).setBgResource(R.drawable.selector_black_grey_round_5).setMarginLeftRight(2 * defaultPadding),
        };
        final ModelListContainer fieldGroup =
                new ModelListContainer(Arrays.asList(fieldArray));

        // Registers this fragment so the menu ids on "全部提现" and "提现至余额" reach onToolBarMenuClick.
        FormItem.BindContext listener = new FormItem.BindContext();
        listener.setMenuListener(this);

        // Clears any earlier form before binding, so a repeated showBalance does not stack two
        // forms.
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        fieldGroup.createAndBindView(resources,
                LayoutInflater.from(getActivity()), contentView, listener);

    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        // The text is trimmed before the empty check, so input made only of spaces gets the same
        // "请输入提现数量" toast and no keyboard.
        if (menuId == withdrawMenuId) {
            amountText = amountInput.getInputText().toString().trim();
            if (TextUtils.isEmpty(amountText)) {
                ToastUtil.show(getActivity(), "请输入提现数量");
                return;
            }
            // The keyboard calls back into onPasswordComplete through setListener(this).
            // SetPayPwdPhoneCodeFragment is the fragment class handed to the keyboard.
            new PasswordKeyboard(getActivity(), getView(), SetPayPwdPhoneCodeFragment.class).show().setListener(this).setKeyIconRes(R.drawable.bg_btn_input_drawable);

        } else if (menuId == withdrawAllMenuId) {
            // Only fills the field with ymBean in plain form. The user still has to tap "提现至余额" to
            // submit.
            amountInput.setText("" + StringUtil.toPlainAmount(ymBean));
        }
    }



    /**
     * The password is encrypted with PasswordEncoder and Constants.PWD_KEY and sent as the
     * passwordPay parameter. The cache key passed last also chooses what happens after success.
     */
    @Override
    public void onPasswordComplete(String pwd) {

        final String pwdKey = "/merchantInfo/selectPasswordPay";
        postPassword(pwd, pwdKey, "passwordPay", PasswordEncoder.encrypt(pwd, Constants.PWD_KEY), "selectPasswordPay");
    }

    /**
     * A generic single-parameter POST whose success step depends on cacheKey. Only
     * "selectPasswordPay" goes on to the withdrawal.
     */
    private void postPassword(String pwd, String url,
                              String key, String value, final String cacheKey) {
        if (!isStateOk()) {
            return;
        }
        PostRequest<CommonResponse<Void>> request = null;
        String URL = ApiConfig.BASE_URL + url;
        request = OkGo.<CommonResponse<Void>>post(URL).tag(this);
        request.cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        // Sends exactly one form parameter, the encrypted password under the passwordPay key.
        request.params(key, value);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // 支付密码校验通过后提交提现
                if (cacheKey.equals("selectPasswordPay")) {
                    // The cache key doubles as the route. Only the "selectPasswordPay" call leads
                    // on to the withdrawal, and amountText, saved when the button was tapped, is
                    // turned into a long by StringUtil.parseAmount at this point.
                    submitWithdraw(amountText, "/merchantWallet/ymBeanTranWallet", "amount"
                            , StringUtil.parseAmount(amountText), "ymBeanTranWallet");

                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // As in the balance load, errors here are passed on to JsonCallback so that its
                // own error handling runs.
                super.onError(response);
            }

            @Override
            public void onFailure(int api_code, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(api_code, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Progress started in onStart is hidden here. The withdrawal request then shows
                // its own progress in its onStart.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    /**
     * Posts the amount as a long under the given key. The fragment is reached only after the
     * password check succeeds.
     */
    private void submitWithdraw(String result, String url,
                                String key, final long value, final String cacheKey) {

        if (!isStateOk()) {
            return;
        }
        PostRequest<CommonResponse<FinancialManageResult>> request = null;
        String URL = ApiConfig.BASE_URL + url;

        request = OkGo.<CommonResponse<FinancialManageResult>>post(URL).tag(this);

        request.cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        // The value is the long returned by StringUtil.parseAmount for the saved amountText.
        request.params(key, value);
        request.execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // Posted before the toast and delayFinish, so the grid page, which subscribes on
                // the main thread, reloads its balance while this page closes.
                EventBus.getDefault().post(new WithdrawSuccessEvent());
                ToastUtil.show(getActivity(), "提现成功");
                // Closes this page after the success toast. The chain ends here, and errors end it
                // earlier in the callbacks below.
                delayFinish();
            }

            @Override
            public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int api_code, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(api_code, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Ends the progress shown in onStart, matching the password request's onFinish.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
