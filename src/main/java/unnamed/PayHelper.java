/*
 * The call order is init, then optionally setParams and setBalance, then show; show creates the
 * popup that onPasswordComplete and publish later use, so it must run first. The popup's pay
 * button is enabled only when the balance covers the order amount, and its click checks whether a
 * pay password exists: if so a PayKeyboard reports the typed password back to onPasswordComplete,
 * otherwise the set-pay-password screen opens. The password is sent AES-encoded, and only after
 * the server accepts it does publish post the envelope. The host's progress view is shown at the
 * start of each request and hidden when the chain ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayChannelType;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.personal_settings.AccountSecurityResult;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays for and publishes a red envelope from the wallet balance. The bottom popup shows the
 * amount and the balance; paying needs a balance that covers the amount and the pay password
 * (verified by /merchantInfo/selectPasswordPay). The envelope, with the form params and the
 * balance channel, is then posted to /redpacket; only the server's success publishes it, after
 * which a PayFinishEvent closes the form. No other channel is offered.
 */
public class PayHelper implements PayKeyboard.PasswordListener {

    private View anchorView;
    private ClickListener host;
    private PayOrderInfo orderInfo;
    /**
     * Starts as an empty map so publish still works when setParams is never called.
     */
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Defaults to 0, so without setBalance the pay button is disabled for any amount above 0.
     */
    private long balance;
    /**
     * Created by show and dereferenced by onPasswordComplete and publish.
     */
    private PopupDialog popup;

    /**
     * Must run before show; the host supplies the activity and the progress view used by every
     * request.
     */
    public void init(View anchorView, ClickListener host, PayOrderInfo orderInfo) {
        this.anchorView = anchorView;
        this.host = host;
        this.orderInfo = orderInfo;
    }

    /**
     * The red envelope's form values, posted with the payment.
     */
    public void setParams(HashMap<String, Object> params) {
        // Kept by reference; publish copies it only when it runs, so the caller's later edits to
        // this map are still sent.
        this.params = params;
    }

    /**
     * The wallet balance, in the same unit as the order amount.
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void show() {
        Activity activity = host.getActivity();
        int padding = dp(activity, 12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);
        content.addView(createText(activity, "支付金额 ¥" + StringUtil.formatMoney(orderInfo.getAmount()), 18, Color.BLACK));
        content.addView(createText(activity, "余额支付（可用余额 ¥" + StringUtil.formatMoney(balance) + "）", 14, Color.GRAY));
        // Example: balance 500 with amount 500 is enough; balance 499 disables the button and
        // shows the insufficient-balance label.
        boolean enough = balance >= orderInfo.getAmount();
        TextView payButton = createText(activity, enough ? "确认支付" : "余额不足", 16,
                enough ? Color.parseColor("#1E88E5") : Color.GRAY);
        payButton.setPadding(padding, padding, padding, padding);
        // A disabled TextView ignores clicks, so requestPayPwdStatus cannot start with too small a
        // balance.
        payButton.setEnabled(enough);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPayPwdStatus();
            }
        });
        content.addView(payButton);
        popup = new PopupDialog.Builder(activity)
                .setContentView(content)
                .setAnimationStyle(R.style.BottomAnimation)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundAlpha(0.6f)
                .build()
                .showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void requestPayPwdStatus() {
        // Every request is tagged with this helper so OkGo can cancel them together by tag;
        // NO_CACHE makes each check ask the server afresh.
        OkGo.<CommonResponse<AccountSecurityResult>>get(ApiConfig.BASE_URL + "/merchantInfo/selectUserPayPwdStatus")
                .tag(this)
                .cacheKey("selectUserPayPwdStatus")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<AccountSecurityResult>>(host.getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<AccountSecurityResult>, ? extends Request> request) {
                        super.onStart(request);
                        host.showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<AccountSecurityResult>> response) {
                        AccountSecurityResult data = response.body().data;
                        // With no data nothing opens; onFinish still hides the progress view.
                        if (data == null) {
                            return;
                        }
                        // When the status is true the keyboard opens with this helper as its
                        // listener, so the typed password arrives in onPasswordComplete; otherwise
                        // the set-pay-password flow starts and this payment goes no further.
                        if (data.isStatus()) {
                            new PayKeyboard(host.getActivity(), anchorView).show().setListener(PayHelper.this);
                        } else {
                            BaseFragmentActivity.startFragment(host.getActivity(), SetPayPwdPhoneCodeFragment.class);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        host.hiddenProgressView(true, true);
                    }
                });
    }

    @Override
    public void onPasswordComplete(String password) {
        // The popup is still showing, so this re-applies the 0.6 dim to the activity window at
        // once (see Builder.setBackgroundAlpha).
        popup.getBuilder().setBackgroundAlpha(0.6f);
        OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/merchantInfo/selectPasswordPay")
                .tag(this)
                .cacheKey("selectPasswordPay")
                .cacheMode(CacheMode.NO_CACHE)
                .params("passwordPay", PasswordEncoder.encrypt(password, Constants.PWD_KEY))
                .execute(new JsonCallback<CommonResponse<Void>>(host.getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        host.showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        // No onFinish is overridden here, so on success the progress view stays up
                        // through publish and is hidden by publish's onFinish.
                        publish();
                    }

                    @Override
                    public void onError(Response<CommonResponse<Void>> response) {
                        // On error or failure the chain stops here, so the progress view must be
                        // hidden before the base class reports the problem.
                        host.hiddenProgressView(false, false);
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        host.hiddenProgressView(false, false);
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    private void publish() {
        // The price is the form's "money"; its "amount" is the number of packets.
        HashMap<String, Object> body = new HashMap<>(params);
        body.put("payType", orderInfo.getPayType());
        // The channel is always balance, matching the only option the popup offers.
        body.put("payChannel", PayChannelType.BALANCE.getCode());
        OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/redpacket")
                .tag(this)
                .cacheKey("redpacket")
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(JsonUtil.toJson(body))
                .execute(new JsonCallback<CommonResponse<Void>>(host.getActivity()) {
                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        // Dismissing also restores the activity window to full opacity through
                        // PopupDialog's dismiss listener.
                        popup.dismiss();
                        ToastUtil.show(host.getActivity(), "发布红包成功", Toast.LENGTH_LONG);
                        EventBus.getDefault().post(new PayFinishEvent());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success and failure alike, ending the progress view that was
                        // left up since the password check.
                        host.hiddenProgressView(false, true);
                    }
                });
    }

    /**
     * Balance payment starts no other screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * WeChat Pay is not offered here, so a WeChat pay result never belongs to this payment.
     */
    public void onMessageEvent(WxPayEvent event) {
    }

    private static TextView createText(Activity activity, String text, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static int dp(Activity activity, int value) {
        // Converts dp to pixels with the screen density and truncates; example: 12dp at density
        // 2.0 gives 24px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
