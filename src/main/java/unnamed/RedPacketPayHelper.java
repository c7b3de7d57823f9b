/*
 * Drives a bottom popup that pays an order amount. show() displays the amount and, once per
 * content view, adds pay-channel rows and a pay button. Tapping a row marks it and records its
 * channel. The pay button then either checks the pay password for balance payments or requests a
 * unified order from the server and hands it to the chosen channel. For other channels
 * onPaySuccess starts polling the deposit state through the handler until the server reports it
 * paid; it then posts a PayEvent and dismisses the popup. bind must run before show, because
 * fragment, anchorView and orderInfo are read throughout the later steps.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayChannelType;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.PayStateResult;
import com.ralderia.merchant.android.pay.UnifiedOrder;
import com.ralderia.merchant.android.personal_settings.AccountSecurityResult;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketPayHelper implements View.OnClickListener, PayChannel.PayCallback, PayKeyboard.PasswordListener {
    ViewGroup contentView;
    private PopupDialog popup;
    private ClickListener fragment;
    private View anchorView;

    public PayOrderInfo orderInfo;

    /**
     * Set from the unified order response and sent with each state query; it is empty until an
     * order has been handled.
     */
    private String depositId = "";
    private String mchOrderTran = "";
    private long queryStartTime = 0;
    /**
     * Chosen in selectPayChannel and null until a row is tapped. checkChannelSelected stops a
     * payment while it is null.
     */
    private PayChannel selectedChannel = null;

    /**
     * Built on the thread that creates this helper, using that thread's looper. Every pollTask run
     * goes through it, and cancelPolling clears everything queued on it.
     */
    private Handler handler = new Handler();
    /**
     * Opened by handlePwdStatus when a pay password exists. The entered password comes back
     * through onPasswordComplete.
     */
    PayKeyboard payPwdDialog;

    /**
     * Must run before show: show returns early without orderInfo, and building the popup needs the
     * fragment's activity and the anchor view.
     */
    public void bind(View anchorView, ClickListener fragment, PayOrderInfo orderInfo) {
        this.anchorView = anchorView;
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    public void show() {
        if (orderInfo == null) {
            return;
        }

        // The popup is built only on the first call; later calls show it again and refill
        // contentView.
        if (popup == null) {
            popup = new PopupDialog.Builder(fragment.getActivity())
                    .setContentView(R.layout.view_pay_red_pop)
                    .setAnimationStyle(R.style.FadeAnimation)
                    .setCancelViewId(R.id.common_cancel)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .build()
                    .showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        } else {
            popup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }

        // Read again on each show, so later steps always work on the popup's current content area.
        contentView = (ViewGroup) popup.getView(com.lzy.ninegrid.R.id.main_content);
        contentView.setBackground(anchorView.getResources().getDrawable(R.drawable.bg_common_round_rect_white_corner_top_10));

        CommonEditText tv_pay_money = contentView.findViewById(R.id.pay_money);
        tv_pay_money.setInputType(InputType.TYPE_CLASS_TEXT);
        tv_pay_money.setText(StringUtil.formatMoney(orderInfo.getAmount()));
        // The edit field only displays the formatted amount and cannot take focus.
        tv_pay_money.setFocusable(false);

        // The first pay_model row serves as a marker. Channel rows and the pay button are added
        // only once, so a repeated show keeps the existing rows and the current selection.
        if (contentView.findViewById(R.id.pay_model) == null) {
            addPayChannels();
        }
    }

    private void addPayChannels() {
        // Both channels are built disabled and receive this helper as their callback.
        List<PayChannel> list = Arrays.asList(
                new AlipayPayChannel(fragment.getActivity(), this).setEnabled(false)
                , new UnionPayItem(fragment.getActivity(), this).setEnabled(false));
        ModelListContainer container = new ModelListContainer(list);

        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // The bind context carries this helper as its listener while the channel views are built
        // into contentView.
        FormItem.BindContext bindContext = new FormItem.BindContext().setListener(this);
        container.createAndBindView(fragment.getActivity().getResources(), inflater, contentView, bindContext);

        // Inflated against contentView, so its layout params come from that parent. The cast to
        // MarginLayoutParams after addView depends on this.
        TextView tv_commit = (TextView) LayoutInflater.from(fragment.getActivity())
                .inflate(com.lzy.ninegrid.R.layout.common_btn_bottom, contentView, false);

        tv_commit.setOnClickListener(this);
        tv_commit.setText("支付");
        tv_commit.setTextColor(Color.WHITE);
        tv_commit.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.bg_login_btn_select));
        contentView.addView(tv_commit);
        ((ViewGroup.MarginLayoutParams) tv_commit.getLayoutParams()).bottomMargin = DensityUtil3.dip2px(fragment.getActivity(), 43);
    }

    /**
     * For the balance code, the password has already been accepted, so the unified order is
     * requested now. For any other channel, the channel reported success and the deposit state is
     * confirmed by polling, starting 500 ms later.
     */
    @Override
    public void onPaySuccess(int channel) {
        if (channel == PayChannelType.BALANCE.getCode()) {
            requestUnifiedOrder(selectedChannel);
        } else {
            fragment.showProgressView(false, false);
            // Posted on handler, so cancelPolling also removes this first query.
            handler.postDelayed(pollTask, 500);
        }
    }

    @Override
    public void onPayFailed(int channel, String error) {
        showError(error);
    }

    /**
     * Hides progress, shows the message as a long toast and re-applies the popup's 0.6 background
     * alpha.
     */
    public void showError(String error) {
        fragment.hiddenProgressView(false, true);

        ToastUtil.show(fragment.getActivity(), error, Toast.LENGTH_LONG);
        if (popup != null) {
            popup.getBuilder().setBackgroundAlpha(0.6f);
        }
    }

    /**
     * EventBus calls this on the main thread, but only while the helper is registered with the
     * default bus. It sends the result down the same success and failure paths as the other
     * channels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        if (event.success) {
            onPaySuccess(PayChannelType.WX.getCode());
        } else {
            onPayFailed(PayChannelType.WX.getCode(), event.message);
        }
    }

    /**
     * Passes the result to the chosen channel so it can read its own activity result; a channel
     * must already be selected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        selectedChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // All channel rows share the pay_model id, so one case handles every row.
        switch (v.getId()) {
            case R.id.pay_model:
                selectPayChannel(v);
                break;
            case com.lzy.ninegrid.R.id.btn:
                onPayClick();
                break;
        }
    }

    /**
     * Walks contentView's direct children. The tapped row's flag gets the checked drawable and
     * every other pay_model row gets the unchecked one. The channel is then read from the tapped
     * view's view_tag. An empty tag leaves selectedChannel null, and a tag of another type throws
     * ClassCastException.
     */
    public void selectPayChannel(View v) {
        View childView;
        for (int i = 0; i < contentView.getChildCount(); i++) {
            childView = contentView.getChildAt(i);
            if (childView.getId() == R.id.pay_model) {
                TextView pay_flag = childView.findViewById(R.id.pay_flag);
                pay_flag.setBackgroundResource(v == childView ? R.drawable.o_check_h : R.drawable.o_check);
                pay_flag.setVisibility(View.VISIBLE);
            }
        }

        selectedChannel = (PayChannel) v.getTag(com.lzy.ninegrid.R.id.view_tag);
    }

    /**
     * For a balance payment, the pay password status is checked first, and the order is requested
     * only after the password is accepted. Other channels request the order at once.
     */
    private void onPayClick() {
        if (!checkChannelSelected()) {
            return;
        }

        //第一步，提交订单
        if (selectedChannel.getChannelType() == PayChannelType.BALANCE.getCode()) {
            requestPayPwdStatus();
        } else {
            requestUnifiedOrder(selectedChannel);
        }
    }

    // 统一下单接口
    public void requestUnifiedOrder(PayChannel selectedChannel) {
        // NO_CACHE sends every call to the network, and tag(this) groups the request under this
        // helper in OkGo.
        PostRequest request = OkGo.<CommonResponse<UnifiedOrder>>post(ApiConfig.BASE_URL + "/deposit/unified")
                .tag(this)
                .cacheKey("unified")
                .cacheMode(CacheMode.NO_CACHE);

        // Amount and channel code are the only parameters. The deposit and pay order in the
        // response feed handleUnifiedOrder.
        request.params("amount", orderInfo.getAmount(), new boolean[0]);
        request.params("channel", selectedChannel.getChannelType(), new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<UnifiedOrder>>(fragment.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<UnifiedOrder>, ? extends Request> request) {
                super.onStart(request);
                // Progress stays visible after success; a later step hides it.
                fragment.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<UnifiedOrder>> response) {
                UnifiedOrder data = response.body().data;
                //第二步，统一下单
                handleUnifiedOrder(data);
            }

            @Override
            public void onError(Response<CommonResponse<UnifiedOrder>> response) {
                fragment.hiddenProgressView(false, true);
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                fragment.hiddenProgressView(false, true);
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A balance payment ends here without reading the response. For other channels, a null
     * response or a missing deposit id ends the flow with progress hidden. Otherwise the deposit
     * id is kept for polling and the channel's pay() starts with the order info and the response.
     */
    private void handleUnifiedOrder(UnifiedOrder response) {
        //第三步：支付
        if (selectedChannel.getChannelType() == PayChannelType.BALANCE.getCode()) {
            payWithBalanceSuccess();
        } else {
            if (response == null) {
                fragment.hiddenProgressView(false, true);
                return;
            }

            // Example: a response without a pay deposit leaves depositId as "", so the next check
            // returns before pay() runs.
            depositId = response.getPayDeposit() != null ? response.getPayDeposit().depositId : "";
            if (StringUtil.isEmpty(depositId)) {
                fragment.hiddenProgressView(false, true);
                return;
            }

            UnifiedOrder.PayOrder payOrder = response.getPayOrder();
            if (payOrder != null) {
                mchOrderTran = payOrder.getMchOrderTran();
            }

            //第三步：支付
            if (selectedChannel.getChannelType() == PayChannelType.BALANCE.getCode()) {
                payWithBalanceSuccess();
            } else {
                selectedChannel.pay(fragment.getActivity(), orderInfo, response);
            }
        }
    }

    /**
     * Ends a balance payment: hides progress, shows a long toast and dismisses the popup.
     */
    private void payWithBalanceSuccess() {
        fragment.hiddenProgressView(false, true);

        ToastUtil.show(fragment.getActivity(), "发布红包成功", Toast.LENGTH_LONG);
        popup.dismiss();
    }

    //查询状态
    private void queryDepositState() {
        // Each poll sends the deposit id kept by handleUnifiedOrder. After an error or failure
        // nothing posts pollTask again, so polling stops there.
        GetRequest request = OkGo.<CommonResponse<PayStateResult>>get(ApiConfig.BASE_URL + "/deposit/DepositState")
                .tag(this)
                .cacheKey("DepositState")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("depositId", depositId, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<PayStateResult>>(fragment.getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<PayStateResult>> response) {
                PayStateResult data = response.body().data;
                handlePayState(data);
            }

            @Override
            public void onError(Response<CommonResponse<PayStateResult>> response) {
                fragment.hiddenProgressView(false, true);
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                fragment.hiddenProgressView(false, true);
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A null state stops polling with progress hidden. If the state is paid, queued polls are
     * removed, a PayEvent is posted and the popup closes. If not, pollTask is posted with no
     * delay, so the next query goes out as soon as this response has been handled.
     */
    private void handlePayState(PayStateResult data) {
        if (data == null) {
            fragment.hiddenProgressView(false, true);
            return;
        }

        if (data.getPayStatus()) {
            handler.removeCallbacksAndMessages(null);

            //支付成功
            fragment.hiddenProgressView(false, true);

            ToastUtil.show(fragment.getActivity(), "支付成功", Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new PayEvent());
            popup.dismiss();
        } else {
            //轮询查询订单状态
            handler.post(pollTask);
        }
    }

    //查询是否设置过支付密码
    private void requestPayPwdStatus() {
        // Progress is hidden in onFinish, so it closes whatever the outcome; the other requests
        // here hide it in their error paths instead.
        GetRequest request = OkGo.<CommonResponse<AccountSecurityResult>>get(ApiConfig.BASE_URL + "/merchantInfo/selectUserPayPwdStatus")
                .tag(this)
                .cacheKey("selectUserPayPwdStatus")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<AccountSecurityResult>>(fragment.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<AccountSecurityResult>, ? extends Request> request) {
                super.onStart(request);
                fragment.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AccountSecurityResult>> response) {
                AccountSecurityResult data = response.body().data;
                handlePwdStatus(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                fragment.hiddenProgressView(true, true);
            }
        });
    }

    /**
     * A null result does nothing. If a pay password exists, a keyboard opens over anchorView and
     * reports back through onPasswordComplete. If not, the set-password screen opens and the
     * payment does not continue from here.
     */
    private void handlePwdStatus(AccountSecurityResult data) {
        if (data == null) {
            return;
        }

        if (data.isStatus()) {
            //弹出键盘输入密码
            payPwdDialog = new PayKeyboard(fragment.getActivity(), anchorView)
                    .show()
                    .setListener(this);
        } else {
            //跳转到设置密码
            BaseFragmentActivity.startFragment(fragment.getActivity(), SetPayPwdPhoneCodeFragment.class);
        }
    }

    /**
     * Shows a long toast and returns false when no channel has been tapped yet.
     */
    public boolean checkChannelSelected() {
        if (selectedChannel == null) {
            ToastUtil.show(fragment.getActivity(), "请选择支付方式", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public void onPasswordComplete(String password) {
        // Re-applies the popup dim before the password is sent for checking.
        if (popup != null) {
            popup.getBuilder().setBackgroundAlpha(0.6f);
        }

        submitPayPassword(password);
    }

    private void submitPayPassword(String password) {
        // Only the encrypted form of the password is sent, under the passwordPay parameter.
        String cryptogram = PasswordEncoder.encrypt(password, Constants.PWD_KEY);

        PostRequest request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/selectPasswordPay")
                .tag(this)
                .cacheKey("selectPasswordPay")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("passwordPay", cryptogram, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<Void>>(fragment.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                fragment.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Password accepted: payWithBalance leads into onPaySuccess with the balance code,
                // which requests the unified order.
                payWithBalance();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                fragment.hiddenProgressView(false, false);
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                fragment.hiddenProgressView(false, false);
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // onFinish runs after success and after failure, so the dim is re-applied each
                // time.
                if (popup != null) {
                    popup.getBuilder().setBackgroundAlpha(0.6f);
                }
            }
        });
    }

    private void payWithBalance() {
        // Sends the balance path through onPaySuccess so it shares the order request step.
        onPaySuccess(PayChannelType.BALANCE.getCode());
    }

    /**
     * Removes pending pollTask runs, including the first delayed query from onPaySuccess.
     * Requests already sent are not affected.
     */
    public void cancelPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A single runnable shared by onPaySuccess and handlePayState; each run sends exactly one
     * state query.
     */
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            queryDepositState();
        }
    };
}
