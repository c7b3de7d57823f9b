/*
 * Runs a merchant withdrawal screen that moves wallet balance to a bank card. Loading starts in
 * onViewCreated with a balance request, and its result sets balance before the form is built, so
 * the page stays empty until that request succeeds. Taps arrive through onToolBarMenuClick by menu
 * id. The bank row fetches cards and builds a chooser whose item clicks set selectedBank. The
 * submit button validates the input, opens the password keyboard, has the server check the
 * password, and only then posts the withdrawal, after which a WithdrawSuccessEvent is broadcast
 * and the screen closes.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.bankCard.AddOtherFragment;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageResult;
import com.ralderia.merchant.android.manage.financialManage.youdou.bankPop.BankItem;
import com.ralderia.merchant.android.manage.financialManage.youdou.bankPop.BankListResult;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BankChooseDialog;
import unnamed.DensityUtil3;
import unnamed.EditTextItem;
import unnamed.DecimalInputFilter;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.WeightedVerticalModel;
import unnamed.DividerLineModel;
import unnamed.ImageViewModel;
import unnamed.PasswordKeyboard;
import unnamed.WithdrawSuccessEvent;
import unnamed.ApiConfig;
import unnamed.ListItem;
import unnamed.ToolBarMenuListener;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.LinearItemModel;

public class CashwithdrawalBANKFragment extends BaseFragment implements PasswordKeyboard.PasswordListener, BankItem.ItemClickListener, ToolBarMenuListener {

    /**
     * Card picked in the chooser, null until onItemClick runs. validateWithdraw refuses to
     * continue while it is null, and requestWithdraw reads its card number on the strength of that
     * earlier check.
     */
    private BankItem selectedBank;
    /**
     * Amount field created in buildPage. It is read once to validate and again after the password
     * check, so the posted amount is whatever the field holds at that later moment.
     */
    private EditTextItem amountInput;
    ViewGroup mainContent;
    /**
     * Label inside the bank row that onItemClick overwrites with the chosen card's display text. A
     * new instance is created on every buildPage.
     */
    private ToolBarTextItem bankNameItem;
    /**
     * Chooser built by applyBankCards from the latest card list. onItemClick dismisses it when one
     * exists.
     */
    BankChooseDialog bankCardPop;
    /**
     * Withdrawable balance from the wallet response, 0 until the balance request succeeds.
     * validateWithdraw compares it directly with parseAmountToCent results, and centToAmountText
     * turns it back into text, so it is held in cents.
     */
    long balance = 0;


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a scroll layout whose main_content view becomes the host that buildPage binds
        // the generated form into.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        mainContent = view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form is not built here. loadBalance builds it once the balance arrives, so the
        // balance label is made with a known figure.
        loadBalance();
    }
    //查询可提现余额
    private void loadBalance() {
        // Skips the request when isStateOk reports the fragment unusable. Every callback below
        // repeats the check because the response can arrive after the screen is gone.
        if (!isStateOk()) {
            return;
        }
        String cacheKey = "mercBalance";
        // NO_CACHE makes each call go to the network. The tag is this fragment, which is OkGo's
        // key for cancelling its requests as a group.
        GetRequest<CommonResponse<FinancialManageResult>> request = OkGo.<CommonResponse<FinancialManageResult>>get(ApiConfig.BASE_URL + "/merchantWallet/mercBalance")
                .tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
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
                if (null == response) {
                    return;
                }
                // Passes on the data payload. A null payload or wallet stops inside applyBalance
                // and leaves the page unbuilt.
                applyBalance(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Error and failure reach the base callback's handling only while the fragment is
                // still usable.
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg){
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Hides the spinner shown in onStart, whether the request succeeded or not.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Stores the wallet remainder and rebuilds the whole form so the balance label shows the new
     * figure. A missing result or wallet leaves both untouched.
     */
    private void applyBalance(FinancialManageResult result) {
        if (null == result || null == result.getUserWallet()) {
            return;
        }
        balance = result.getUserWallet().getRemainder();
        buildPage();
    }


    //获取银行卡列表
    private void loadBankCards() {
        // Fetches the merchant's cards fresh on each tap of the bank row and hands the result to
        // applyBankCards. There is no onError or onFailure override here, so those cases go
        // straight to the base callback.
        if (!isStateOk()) {
            return;
        }
        String cacheKey = "bankCardList";
        GetRequest<CommonResponse<BankListResult>> request = OkGo.<CommonResponse<BankListResult>>get(ApiConfig.BASE_URL + "/myWallet/bankCardList")
                .tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<BankListResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<BankListResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BankListResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (null == response) {
                    return;
                }
                applyBankCards(response.body().data);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    /**
     * Handles the two outcomes of the card fetch. With no cards the user is sent to the add-card
     * screen; otherwise a fresh chooser is built.
     */
    private void applyBankCards(BankListResult result) {
        if (null == result) {
            return;
        }
        List<BankItem> list = result.getBankCardList();
        //没有卡
        if (null == list || list.size() <= 0) {
            // Null and empty lists are treated alike: a long toast says no card has been added
            // yet, then AddOtherFragment is started, and bankCardPop keeps any earlier dialog.
            ToastUtil.show(getActivity(), "还没添加银行卡哦", Toast.LENGTH_LONG);
            BaseFragmentActivity.startFragment(getActivity(), AddOtherFragment.class);
            return;
        }
        //有卡，设置点击监听并创建选择对话框
        for (BankItem bankItem : list) {
            // Null entries are skipped. Each remaining card gets this fragment as its listener so
            // its click lands in onItemClick.
            if (null == bankItem) {
                continue;
            }
            bankItem.setListener(this);
        }
        // Every successful fetch replaces the previous dialog. AddOtherFragment is also passed in
        // as the screen the chooser links to.
        bankCardPop = new BankChooseDialog(getActivity(), getView(), list, AddOtherFragment.class);
    }


    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("提现");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }


    /**
     * Builds the whole form from item models and binds it into mainContent. It runs after each
     * balance load, so amountInput and bankNameItem are replaced by new objects every time.
     */
    private void buildPage() {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        // 43 design px converted to pixels. The same value is the top margin, and twice it gives the
        // larger gaps.
        final int marginLeftRight = DensityUtil3.dip2px(activity, 43);
        // The same pixel value serves as the top margin; doubled values give the larger gaps and
        // the button's side margins.
        final int marginTop = marginLeftRight;

        // DecimalInputFilter together with the number-decimal input type restricts typing to a
        // decimal amount. The item is kept in a field so validateWithdraw and the withdraw-all tap
        // can reach it.
        amountInput = (EditTextItem) new EditTextItem().setTextSize(37).setFilters(new InputFilter[]{new DecimalInputFilter()}).setTextColor(R.color.black_text).setBackgroundRes(R.color.transparent).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMarginLeftRight(marginLeftRight).setMarginTop(marginTop);


        // Layout order is the bank row, the amount label, the amount field and a divider, then a
        // row with the available balance on the left and a withdraw-all link (menu id 9966) on the
        // right, all inside a white block. The submit button with menu id 9900 sits below it.
        ModelListContainer container = new ModelListContainer(
                Arrays.asList(
                        new WeightedVerticalModel(
                                Arrays.asList(
                                        buildBankCardRow(marginLeftRight),
                                        new ToolBarTextItem("提现金额").setTextSize(14).setTextColor(R.color.black_text).setBackgroundRes(R.color.transparent).setBold(true).setMarginLeftRight(marginLeftRight).setPaddingTop(2 * marginTop),
                                        amountInput,
                                        new DividerLineModel().setMarginLeft(marginLeftRight).setMarginRight(marginLeftRight),
                                        new HorizontalGroupItem(
                                                Arrays.asList(
                                                        new ToolBarTextItem("可提现优豆 " + StringUtil.formatAmount(balance)).setWeight(1).setGravity(Gravity.LEFT).setTextSize(12).setTextColor(R.color.black_text).setBackgroundRes(R.color.transparent).setPaddingLeft(marginLeftRight),
                                                        new ToolBarTextItem("全部提现").setWeight(1).setMenuId(9966).setGravity(Gravity.RIGHT).setTextSize(12).setTextColor(R.color.color_bule).setBackgroundRes(R.color.transparent).setMarginLeftRight(marginLeftRight)))
                                                .setMarginTop(2 * marginTop).setMarginBottom(marginTop)
                                ),
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ).setBackgroundRes(R.color.white).setMarginBottom(2 * marginTop),
                        new HorizontalGroupItem(
                                Arrays.asList(
                                        new ToolBarTextItem("两小时到帐，确认提现").setTextSize(14).setMenuId(9900).setTextColor(R.color.white).setWrapContent(true).setMarginTopBottom(marginTop).setPadding(DensityUtil3.dip2px(activity, 4))
                                )
                        ).setGravity(Gravity.CENTER)
                                .setBackgroundRes(R.drawable.bg_btn_input_drawable).setMarginLeftRight(2 * marginLeftRight)
                )
        );
        FormItem.BindContext bindContext = new FormItem.BindContext();
        // Routes taps on every menu id in the form to onToolBarMenuClick.
        bindContext.setMenuListener(this);
        // Clears the previous form before binding so that a repeated build does not stack a second
        // copy under the first.
        if (mainContent != null && mainContent.getChildCount() > 0) {
            mainContent.removeAllViews();
        }
        container.createAndBindView(resources, LayoutInflater.from(activity), mainContent, bindContext);
    }

    //银行卡信息
    private FormItem buildBankCardRow(final int marginLeftRight) {
        // The bank row shows the withdraw-to label above this card label, with an arrow beside
        // them. Its menu id 99334 makes a tap load the card list, and the label shows the generic
        // bank-card text until a card is picked.
        bankNameItem = new ToolBarTextItem("银行卡").setTextSize(14).setTextColor(R.color.black_text).setWrapContent(true);
        return new LinearItemModel(
                Arrays.asList(
                        new VerticalLinearModel(Arrays.asList(
                                new ToolBarTextItem("提现到").setTextSize(14).setBold(true).setTextColor(R.color.black_text).setWrapContent(true).setPaddingBottom(marginLeftRight),
                                bankNameItem.setPaddingBottom(21))
                        ).setWeight(1).setPaddingLeft(marginLeftRight).setMarginTopBottom(marginLeftRight),
                        new ImageViewModel(R.drawable.o_arrow_right).setWidth(2 * marginLeftRight).setHeight(2 * marginLeftRight).setPadding(10)
                )
        ).setGravity(Gravity.CENTER_VERTICAL).setBackground(R.color.color_line_h)
                .setMenuId(99334);
    }

    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        // Dispatches on the menu ids set in buildPage and buildBankCardRow; any other id is
        // ignored.
        if (menuId == 99334) {
            loadBankCards();
            return;
        }
        if (menuId == 9966) {
            // Fills the field with the whole balance converted from cents to amount text. Nothing
            // is submitted at this point.
            amountInput.setText(StringUtil.centToAmountText(balance));
            return;
        }
        if (menuId == 9900) {
            validateWithdraw();
            return;
        }
    }

    /**
     * Checks run in this order: the field is not empty, the amount is not above the balance, it is
     * at least 100 cents (the toast says 1 yuan), and a card has been chosen. The first failure
     * shows its toast and stops. For example, with a balance of 5000, an input that parses to 6000
     * cents fails the second check and one that parses to 50 cents fails the third. The withdrawal
     * itself waits for onPasswordComplete.
     */
    private void validateWithdraw() {
        String inputTxt = amountInput.getInputText();
        if (StringUtil.isEmpty(inputTxt)) {
            ToastUtil.show(getActivity(), "请输入提现金额", Toast.LENGTH_LONG);
            return;
        }
        long cent = StringUtil.parseAmountToCent(inputTxt);
        if (cent > balance) {
            ToastUtil.show(getActivity(), "提现金额不足哦", Toast.LENGTH_LONG);
            return;
        }
        if (cent < 100) {
            ToastUtil.show(getActivity(), "提现金额至少1元", Toast.LENGTH_LONG);
            return;
        }
        if (selectedBank == null) {
            ToastUtil.show(getActivity(), "请选择银行卡", Toast.LENGTH_LONG);
            return;
        }
        // The keyboard is given SetPayPwdPhoneCodeFragment as its linked screen and reports the
        // entered password to onPasswordComplete through this listener.
        new PasswordKeyboard(getActivity(), getView(), SetPayPwdPhoneCodeFragment.class).show()
                .setListener(this)
                .setKeyIconRes(R.drawable.bg_btn_input_drawable);
    }

    /**
     * Posts the amount in cents, channel 4 and the selected card number. Success ends the screen
     * through onWithdrawSuccess, and this method is reached only after the password check passes.
     */
    private void requestWithdraw(long cent) {
        if (!isStateOk()) {
            return;
        }
        String cacheKey = "withdraw";
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/withdraw/withdraw")
                .tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        request.params("amount", cent);
        request.params("channel", 4);
        request.params("bankCard", selectedBank.getBankCard());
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
                if (null == response) {
                    return;
                }
                onWithdrawSuccess();
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    private void onWithdrawSuccess() {
        ToastUtil.show(getActivity(), "已提交申请，敬请等待", Toast.LENGTH_LONG);
        // Broadcasts the event on the default EventBus for any subscriber, then delayFinish closes
        // this screen.
        EventBus.getDefault().post(new WithdrawSuccessEvent());
        delayFinish();
    }

    /**
     * Called by the keyboard with the typed password. The password is encrypted with
     * PasswordEncoder and Constants.PWD_KEY and sent for checking, and only a successful check
     * leads to withdrawEnteredAmount. A rejected check goes to the base callback's error handling
     * and nothing is withdrawn.
     */
    @Override
    public void onPasswordComplete(String password) {
        //校验支付密码
        if (!isStateOk()) {
            return;
        }
        String cacheKey = "selectPasswordPay";
        PostRequest<CommonResponse<Void>> request=OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/selectPasswordPay")
                .tag(this).cacheKey(cacheKey).cacheMode(CacheMode.NO_CACHE);
        request.params("passwordPay", PasswordEncoder.encrypt(password, Constants.PWD_KEY));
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
                if (null == response) {
                    return;
                }
                withdrawEnteredAmount();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Errors here go to the base callback, as the balance request's error handlers do.
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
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
     * Re-reads and re-parses the field rather than reusing the validated value. If the field is
     * empty at this point, no request is sent.
     */
    private void withdrawEnteredAmount() {
        String inputTxt = amountInput.getInputText();
        if (StringUtil.isEmpty(inputTxt)) {
            return;
        }
        requestWithdraw(StringUtil.parseAmountToCent(inputTxt));
    }

    /**
     * Reached through the listener set on each card in applyBankCards; items of any other type are
     * ignored. The chosen card's display text replaces the bank label, and the chooser closes.
     */
    @Override
    public void onItemClick(View view, ListItem item) {
        if (null != item && item instanceof BankItem) {
            selectedBank = (BankItem) item;
            bankNameItem.setText(selectedBank.getDisplayText());
            if (null != bankCardPop) {
                bankCardPop.dismiss();
            }
        }
    }

    /**
     * Base-class switches: the top line and progress view are on, container padding is off, and
     * the title is centred.
     */
    @Override
    public boolean isSupportTopLine() {
        return true;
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
    public boolean isTitleCenter() {
        return true;
    }
}
