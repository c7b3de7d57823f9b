/*
 * Takes a top-up amount typed in yuan, checks it, converts it to fen and starts a payment through
 * RedPacketPayHelper. The button added in onCreateMyView is handled in onClick, which calls
 * submitRecharge and then startPay. The helper kept in paymentTask then receives WxPayEvent
 * messages and activity results, and its polling is cancelled in onDestroy.
 */
package com.ralderia.merchant.android.manage.financialManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.PayType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DecimalInputFilter;
import unnamed.RedPacketPayHelper;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.WxPayEvent;

public class CashwithdrawFragment extends ModelFragment {
    ViewGroup contentView;
    CommonEditText moneyInput;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("充值");
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        view.setBackgroundColor(Color.WHITE);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        moneyInput = (CommonEditText) view.findViewById(R.id.pay_money);
        moneyInput.setTextSize(26);
        // The input takes digits with a decimal point, and DecimalInputFilter further limits what
        // can be typed.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyInput.setFilters(new InputFilter[]{new DecimalInputFilter()});
        // This fragment is the click listener; onClick handles R.id.btn to submit.
        View button = addButton(inflater, contentView,
                this, "支付", true);
        button.setBackground(getActivity().getResources()
                .getDrawable(R.drawable.bg_login_btn_select));
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                submitRecharge();
                break;
        }
        super.onClick(v);
    }

    private void submitRecharge() {
        String amountStr = moneyInput.getText().toString().trim();
        // Empty or whitespace-only input shows a toast and stops.
        if (StringUtil.isEmpty(amountStr)) {
            ToastUtil.show(getActivity(), "请输入充值金额哦", Toast.LENGTH_LONG);
            return;
        }
        // At least 1 fen is required, so "0.01" passes and "0" is rejected with the 0.01 yuan
        // toast.
        long amountFen = StringUtil.yuanToFen(amountStr);
        if (amountFen < 1) {
            ToastUtil.show(getActivity(), "充值金额不能小于0.01元哦", Toast.LENGTH_LONG);
            return;
        }
        startPay(amountFen);
    }

    RedPacketPayHelper paymentTask;

    public void startPay(long amountFen) {
        hideKeyboard();
        // Each payment creates a new helper, replacing the earlier reference. The order info
        // carries "1232", PayType.DIRECT's value and the amount in fen.
        paymentTask = new RedPacketPayHelper();
        paymentTask.bind(getView(), this, new PayOrderInfo("1232", PayType.DIRECT.getValue(), amountFen));
        paymentTask.show();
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
    public boolean isSupportEventBus() {
        return true;
    }

    private void hideKeyboard() {
        View localView = getActivity().getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayEvent event) {
        // An event can arrive before any payment has started, so it is forwarded only once a
        // helper exists.
        if (paymentTask != null) {
            paymentTask.onMessageEvent(event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the current helper.
        paymentTask.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the helper's polling when the fragment is destroyed; nothing is polling if no
        // payment was started.
        if (paymentTask != null) {
            paymentTask.cancelPolling();
        }
    }
}
