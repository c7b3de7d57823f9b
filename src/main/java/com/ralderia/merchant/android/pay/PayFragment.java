/*
 * Runs the checkout screen: it reads a PayOrderInfo from arguments or saved state, shows its
 * amount, lists the balance, Alipay and UnionPay items, and lets the user pick one and press pay.
 * Balance payments go through a chain of requests: a check that the balance is enough, a check
 * that a pay password exists, the password keypad, password verification, then the unified order
 * call. Other channels call the unified order first and hand the result to the chosen PayChannel,
 * which reports back through onPaySuccess or onPayFailed, or for WeChat through a WxPayEvent. Both
 * paths end by polling the pay order state until the server reports success, which posts a
 * PayEvent. The success, error, failure and finish callbacks each return early when isStateOk is
 * false.
 */
package com.ralderia.merchant.android.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlipayPayChannel;
import unnamed.BalancePayChannel;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.PasswordEncoder;
import unnamed.PayChannel;
import unnamed.PayEvent;
import unnamed.PayKeyboard;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UnionPayItem;
import unnamed.WxPayEvent;

/**
 * 支付
 */
public class PayFragment extends ModelFragment implements PayChannel.PayCallback, PayKeyboard.PasswordListener {

    /**
     * Bundle key for the PayOrderInfo, used both in the arguments a caller passes and in saved
     * state, so one read in onCreate handles both.
     */
    public static String payMoneyKey = "pay_money";
    /**
     * Bundle key for deliveryMode; when that flag is true the balance channel is created disabled.
     */
    public static String payDeliveryKey = "pay_huodao";


    /**
     * Holds the channel item views, then a spacer and the pay button; selectPayChannel scans its
     * children for items with id pay_model.
     */
    ViewGroup contentContainer;

    /**
     * A null order, or one whose id StringUtil.isEmpty rejects, means there is nothing to pay:
     * hasOrderInfo is false, no balance item is built and isPaymentReady refuses.
     */
    public PayOrderInfo orderInfo;

    /**
     * 条目列表
     */
    public ModelListContainer payItemList = null;

    /**
     * Set only when the server reports that a pay password exists; the keypad calls back
     * onPasswordComplete through the listener set on it.
     */
    PayKeyboard passwordDialog;

    /**
     * 保存状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same two keys that onCreate reads, so a recreated fragment keeps its order
        // and delivery mode; selectedChannel, payOrderId and any polling are not saved.
        outState.putParcelable(PayFragment.payMoneyKey, orderInfo);
        outState.putBoolean(PayFragment.payDeliveryKey, deliveryMode);
    }

    /**
     * Chooses the checkout title when hasOrderInfo is true and the recharge title otherwise; the
     * back button is always shown.
     */
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo(hasOrderInfo() ? "收银台" : "充值");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复
        Bundle data = savedInstanceState == null ? getArguments() : savedInstanceState;
        // Saved state wins over arguments. An empty or missing bundle leaves orderInfo null and
        // deliveryMode at its field default of true, while a bundle without the delivery key reads
        // it as false.
        if (data != null && !data.isEmpty()) {
            orderInfo = data.getParcelable(payMoneyKey);
            deliveryMode = data.getBoolean(payDeliveryKey, false);
        }
        // This left padding dimension is applied as the left margin of each channel item.
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.common_padding_left);
        BalancePayChannel balancePayChannel = null;
        // The balance channel exists only for a real order and is disabled in delivery mode;
        // without an order its slot in the item list is null. The Alipay and UnionPay items are
        // always built with setEnabled(false).
        if (hasOrderInfo()) {
            balancePayChannel = new BalancePayChannel(getActivity(), this).setEnabled(!deliveryMode);
            balancePayChannel.setMarginLeft(hMargin);
        }
        // 支付渠道并创建item入口
        payItemList = new ModelListContainer(Arrays.asList(new FormItem[]{
                balancePayChannel,
                new AlipayPayChannel(getActivity(), this).setEnabled(false).setMarginLeft(hMargin),
                new UnionPayItem(getActivity(), this).setEnabled(false).setMarginLeft(hMargin)
        }));

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.main_content);

        CommonEditText jineEdt = (CommonEditText) rootView.findViewById(R.id.pay_money);
        jineEdt.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

        CommonTextView jinetxt = (CommonTextView) rootView.findViewById(R.id.jin_e);
        jinetxt.setText("待支付");
        jinetxt.setTextColor(Color.parseColor("#aeaeae"));
        jinetxt.setGravity(Gravity.CENTER);

        DensityUtil3.dpToPx(getActivity(), 35.0F);
        ((TextView)rootView.findViewById(R.id.pay_money_d)).setTextSize(26);
        ((EditText)jineEdt).setTextSize(26);

        ((LinearLayout)rootView.findViewById(R.id.pay_money_model)).setGravity(Gravity.CENTER);

        if (orderInfo != null) {// 如果有传输的金额则显示
            // Text input type plus setFocusable(false) turn the amount field into a display, so
            // the user cannot edit the order's amount.
            jineEdt.setInputType(InputType.TYPE_CLASS_TEXT);
            jineEdt.setText(StringUtil.formatAmount((double) orderInfo.getAmount()));
            jineEdt.setFocusable(false);
        }
        // Items are bound with this fragment as click listener, so taps on them reach onClick with
        // id pay_model; they are inflated before the spacer and pay button, which come last in the
        // container.
        payItemList.createAndBindView(getResources(), inflater, contentContainer, new FormItem.BindContext().setClickListener(this));
        inflater.inflate(R.layout.common_space_v, contentContainer, true);
        addButton(inflater, contentContainer, this, "支付", true);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Button taps start payment and item taps change the selection; every click, including
        // other ids, also reaches the base handler after the switch.
        final int id = v.getId();
        switch (id) {
            case R.id.btn:
                submitPayment();
                break;
            case R.id.pay_model:
                selectPayChannel(v);
                break;
        }
        super.onClick(v);
    }

    /**
     * 确认支付
     */
    private void submitPayment() {
        if (!isPaymentReady()) return; // not ready

        // Balance goes through the balance, password and verification steps before any unified
        // order; every other channel asks for the unified order right away.
        if (selectedChannel.getChannelType() == PayChannelType.BALANCE.getCode()) {
            checkReminder();
        } else {// 其它
            requestUnifiedOrder(selectedChannel);
        }
    }

    /**
     * Asks the server whether the wallet covers the order, sending the order id as orderIds; it
     * returns at once when there is no order.
     */
    private void checkReminder() {
        if (!hasOrderInfo())
            return;

        GetRequest request = OkGo.<CommonResponse<WalletResult>>get(ApiConfig.BASE_URL + "/member/judgeReminder")
                .tag(this)
                .cacheKey("judgeReminder")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderIds", orderInfo.getOrderId());

        // When the fragment is no longer usable the request is built but never sent.
        if (!isStateOk()) return;

        request.execute(new JsonCallback<CommonResponse<WalletResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<WalletResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<WalletResult>> response) {
                if (!isStateOk()) return;
                // A null data body ends the chain quietly in handleWalletResult.
                WalletResult body = response.body().data;
                handleWalletResult(body);
            }

            @Override
            public void onError(Response<CommonResponse<WalletResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) return;
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                super.onFinish();
                // Progress from this step is hidden on finish whatever the outcome, unlike the
                // verification, unified order and polling calls, which leave it showing so the
                // next step runs under it.
                hiddenProgressView(false);
            }
        });
    }

    private void handleWalletResult(WalletResult body) {
        if (body == null)
            return;
        // An isEnoughToPay of 1 continues to the password check; any other value, including 0,
        // stops with a toast asking the user to recharge.
        if (1 == body.getIsEnoughToPay()) {//余额足够
            checkPasswordSet();
        } else {
            ToastUtil.show(getActivity(), "您的余额不足，请先充值！", Toast.LENGTH_LONG);
        }
    }

    /**
     * 检测密码是否设置过
     */
    private void checkPasswordSet() {
        // Sends no parameters and is reached only after the balance check passes.
        GetRequest request = OkGo.<CommonResponse<PayPwdResult>>get(ApiConfig.BASE_URL + "/member/selectPasswordPayExist")
                .tag(this)
                .cacheKey("selectPasswordPayExist")
                .cacheMode(CacheMode.NO_CACHE);

        if (!isStateOk()) return;

        request.execute(new JsonCallback<CommonResponse<PayPwdResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<PayPwdResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<PayPwdResult>> response) {
                if (!isStateOk()) return;
                PayPwdResult body = response.body().data;
                handlePwdExistResult(body);
            }

            @Override
            public void onError(Response<CommonResponse<PayPwdResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) return;
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                super.onFinish();
                hiddenProgressView(true);
            }
        });
    }

    private void handlePwdExistResult(PayPwdResult body) {
        if (body == null) return;
        // An isExist of 1 opens the keypad over this fragment's view with this fragment as
        // listener; any other value opens the screen for setting a pay password.
        if (1 == body.getIsExist()) {//存在
            passwordDialog = new PayKeyboard(getActivity(), getView()).show().setListener(this);
        } else {
            BaseFragmentActivity.startFragment(getActivity(), SetPayPwdPhoneCodeFragment.class);
        }
    }

    /**
     * Called by PayKeyboard once the password is entered; it passes straight to verification.
     */
    @Override
    public void onPasswordComplete(String password) {
        verifyPayPassword(password);
    }

    private void verifyPayPassword(String password) {
        // The password is encrypted with Constants.PWD_KEY before it is sent as the passwordPay
        // parameter.
        password = PasswordEncoder.encrypt(password, Constants.PWD_KEY);

        GetRequest request = OkGo.<CommonResponse<UnifiedOrder>>get(ApiConfig.BASE_URL + "/member/selectPasswordPay")
                .tag(this)
                .cacheKey("selectPasswordPay")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("passwordPay", password);

        if (!isStateOk()) return; 
        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                // Success moves on without reading the response data; only the error and failure
                // paths stop the flow and hide progress.
                if (!isStateOk()) return;
                payWithBalance();
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Progress stays up here, because on success the flow goes on to the unified order
                // request.
                super.onFinish();
            }

        });
    }

    /**
     * Feeds the balance path into onPaySuccess, whose balance branch issues the unified order
     * request; polling starts only after that request answers.
     */
    private void payWithBalance() {
        onPaySuccess(PayChannelType.BALANCE.getCode());
    }

    /**
     * 检测支付所需参数是否准备完毕
     */
    public boolean isPaymentReady() {
        // 如果无订单信息返回
        if (!hasOrderInfo())
            return false;
        // 如果如果无支付渠道
        if (selectedChannel == null) {
            ToastUtil.show(getActivity(), "请选择支付方式", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }


    /**
     * Set only by selectPayChannel from the tapped item's view tag and null until the user taps an
     * item; submitPayment, handleUnifiedOrder, onPaySuccess and onActivityResult all read it.
     */
    private PayChannel selectedChannel = null;
    /**
     * Defaults to true, but onCreate overwrites it whenever arguments or saved state are
     * non-empty, with false when the key is absent.
     */
    private boolean deliveryMode = true;

    /**
     * 选择支付渠道
     */
    public void selectPayChannel(View itemView) {
        // Every item child gets its flag shown, with the chosen drawable only on the tapped view;
        // children with other ids, such as the spacer and button, are skipped.
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = contentContainer.getChildAt(i);
            if (view.getId() == R.id.pay_model) {// item
                TextView flag = ((TextView) view.findViewById(R.id.pay_flag));
                flag.setBackgroundResource((itemView == view) ? R.drawable.pay_rechage_choose : R.drawable.pay_rechage_unchoose);// 根据v是否为item设置图片
                flag.setVisibility(View.VISIBLE);
            }
        }
        // The channel comes from the tag the item stored under view_tag when it was bound; a view
        // without that tag sets the selection back to null.
        selectedChannel = (PayChannel) itemView.getTag(R.id.view_tag);// 获取渠道
    }

    /**
     * 统一下单请求
     */
    public void requestUnifiedOrder(PayChannel channel) {
        // Posts the order id, the channel's type code and the order's payType. It is the first
        // step for external channels and the step after password verification for balance, and
        // both callers only reach it with an order present.
        PostRequest request = OkGo.<CommonResponse<UnifiedOrder>>post(ApiConfig.BASE_URL + "/order/unified")
                .tag(this)
                .cacheKey("order_unified")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("orderId", orderInfo.getOrderId());
        request.params("payChannel", channel.getChannelType());
        request.params("payType", orderInfo.getPayType());

        if (!isStateOk()) return;

        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                // A null data body hides progress and stops in handleUnifiedOrder.
                UnifiedOrder body = response.body().data;
                handleUnifiedOrder(body);
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                super.onFinish();
            }

        });
    }

    /**
     * Server pay order id used for state polling; it stays empty until a unified order answers,
     * and while it is empty startPolling stops.
     */
    private String payOrderId = "";
    /**
     * Takes the nested pay order's mchOrderTran when the response has one; otherwise it keeps its
     * previous value.
     */
    private String mchOrderTran = "";

    private void handleUnifiedOrder(UnifiedOrder body) {
        if (body == null) {
            hiddenProgressView(false);
            return;
        }
        // The id comes from the nested pay order when present and from the top-level payOrderId
        // otherwise; for example, a body with payOrder null and payOrderId set uses the top-level
        // field.
        payOrderId = (body.getPayOrder() == null ? body.payOrderId : body.getPayOrder().payOrderId);
        UnifiedOrder.PayOrder payOrder = body.getPayOrder();
        if (payOrder != null) {
            mchOrderTran = payOrder.getMchOrderTran();
        }
        // Balance was already verified by password, so its unified order goes straight to polling;
        // other channels launch their own payment with the order info and response, and polling
        // begins when they report success.
        if (selectedChannel.getChannelType() == PayChannelType.BALANCE.getCode()) {
            startPolling();
        } else {
            selectedChannel.pay(getActivity(), orderInfo, body);
        }
    }

    /**
     * The balance code means verification just passed and the unified order is still to be made;
     * any other code means an external payment finished, so the stored payOrderId is polled.
     */
    @Override
    public void onPaySuccess(int channelType) {
        if (channelType == PayChannelType.BALANCE.getCode()) {
            requestUnifiedOrder(selectedChannel);
        } else {
            startPolling();
        }
    }

    private void startPolling() {
        // Without a pay order id there is nothing to poll, so progress is hidden and the flow
        // ends.
        if (StringUtil.isEmpty(payOrderId)) {
            hiddenProgressView(false);
            return;
        }
        // Posting the runnable instead of calling pollPayState directly lets onDestroy drop a
        // pending poll through removeCallbacksAndMessages.
        pollHandler.post(pollRunnable);
    }

    private void handlePayState(PayStateResult payStatus) {
        if (payStatus == null) {
            hiddenProgressView(false);
            return;
        }
        if (payStatus.getPayStatus()) {// 支付成功
            // Clearing the handler first drops any poll already queued, so no request starts after
            // success is shown.
            pollHandler.removeCallbacksAndMessages(null);
            hiddenProgressView(false);
            ToastUtil.show(getActivity(), "支付成功", Toast.LENGTH_SHORT);
            // The PayEvent on the default bus is the only success signal this class sends out; it
            // does not close the screen itself.
            EventBus.getDefault().post(new PayEvent());
        } else {// 不支付成功
            // Not paid reposts at once with no delay or limit, so a new poll starts as soon as
            // each response arrives. A null body, an error or a failure ends polling and hides
            // progress.
            pollHandler.post(pollRunnable);
        }
    }

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment, so polls run on that thread.
     */
    private Handler pollHandler = new Handler();
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the request when the fragment is no longer usable, which also ends the poll
            // loop, since nothing reposts.
            if (!isStateOk()) return;
            pollPayState();
        }
    };

    @Override
    public void onDestroy() {
        // Removing all callbacks keeps a pending poll from running after the fragment is gone; a
        // request already in flight is still guarded by isStateOk in its callbacks.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 轮询支付状态
     */
    private void pollPayState() {
        // 支付订单号
        PostRequest request = OkGo.<CommonResponse<PayStateResult>>post(ApiConfig.BASE_URL + "/order/getPayOrderState")
                .tag(this)
                .cacheKey("getPayOrderState")
                .cacheMode(CacheMode.NO_CACHE);
        // Each call sends one request, and the next is posted only from handlePayState.
        request.params("payOrderId", payOrderId);

        if (!isStateOk()) return;

        // There is no onStart override, so polling shows no new progress; on the balance path the
        // progress left up by the unified order step stays visible.
        request.execute(new JsonCallback<CommonResponse<PayStateResult>>(getActivity()) {

            @Override
            public void onSuccess(Response<CommonResponse<PayStateResult>> response) {
                if (!isStateOk()) return;
                PayStateResult body = response.body().data;
                handlePayState(body);
            }

            @Override
            public void onError(Response<CommonResponse<PayStateResult>> response) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onError(response);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onFailure(errCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                super.onFinish();
            }
        });
    }

    @Override
    public void onPayFailed(int channelType, String message) {
        // Channel failures, including a failed WeChat event, only hide progress and show the
        // message; the selection and payOrderId stay, so pressing pay again starts over with the
        // unified order.
        showError(message);
    }

    public void showError(String message) {
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), message, Toast.LENGTH_LONG);
    }

    /**
     * 微信支付event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the UI calls below run there; the
        // event is mapped onto the same callbacks a channel would use, with the WX code.
        if (event.success) {
            onPaySuccess(PayChannelType.WX.getCode());
        } else {
            onPayFailed(PayChannelType.WX.getCode(), event.message);
        }
    }

    /**
     * Forwards each activity result to the selected channel after the base handling, so a channel
     * that started an activity for payment can read its own result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给所选支付渠道自己处理
        selectedChannel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This one check drives the title, whether a balance item exists and whether payment can
     * start.
     */
    public boolean hasOrderInfo() {
        return orderInfo != null && !StringUtil.isEmpty(orderInfo.getOrderId());
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }


    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

}
