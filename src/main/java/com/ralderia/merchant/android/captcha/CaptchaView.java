/*
 * A text view that acts as a "send verification code" button and then counts down before it allows
 * another send. setInputSource must be called before the first click, because onClick reads the
 * phone source without a null check. A valid click calls sendCaptchaCode, which moves the view to
 * SEND_DOING and issues a GET tagged with this view. Success starts SendCountDownTimer in
 * SEND_COUNT; an error, a failure or the end of the timer returns the view to SEND_ENABLE.
 * mIsAttachWindow guards every callback that might arrive after the view is detached, since
 * detaching cancels the tagged request and the timer.
 */
package com.ralderia.merchant.android.captcha;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.android.base.model.SimpleNetException;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.ralderia.merchant.android.R;

import unnamed.ApiConfig;
import unnamed.CaptchaClickListener;
import unnamed.JsonCallback;
import unnamed.MobileNumberValidator;
import unnamed.ToastUtil;

public class CaptchaView extends CommonTextView implements View.OnClickListener {

    /**
     * Supplies the phone number when the view is clicked, so the value is read fresh from its
     * source on each send.
     */
    public interface PhoneSource{
        String getPhone();
    }

    /**
     * SEND_ENABLE accepts clicks, while SEND_DOING and SEND_COUNT keep the view disabled while a
     * request is pending or the countdown runs.
     */
    public enum State {
        SEND_ENABLE, SEND_DOING, SEND_COUNT
    }

    CaptchaType mCaptchaType;
    SendCountDownTimer mCountDownTimer;
    State mState = State.SEND_ENABLE;
    PhoneSource mPhoneSource;
    MobileNumberValidator mPhoneVerify;
    /**
     * Set on the first click and never cleared; isChick() exposes it.
     */
    boolean isChick =false;

    /**
     * Countdown length in milliseconds: 60 * 1000 gives a 60-second wait.
     */
    long defaultTime = 60 * 1000;

    /**
     * True only between attach and detach; the network and timer callbacks check it before they
     * touch the view.
     */
    private boolean mIsAttachWindow = false;

    public CaptchaView(Context context) {
        super(context);
    }

    public CaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptchaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every attach resets the view to SEND_ENABLE and installs a CaptchaClickListener wrapping
     * this view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachWindow = true;

        resetState();
        setOnClickListener(new CaptchaClickListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before cancelling, so any callback already queued returns early;
        // cancelling by tag drops requests sent from this view.
        mIsAttachWindow = false;
        OkGo.getInstance().cancelTag(this);
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * 设置属性
     *
     * @param phoneSource 手机号
     * @param type        类型
     */
    public void setInputSource(PhoneSource phoneSource, CaptchaType type) {
        this.mPhoneSource = phoneSource;
        this.mCaptchaType = type;
    }

    /**
     * Takes seconds and stores milliseconds, so 30 becomes 30000. The new length applies only to a
     * timer built after this call, because beginCountDown reuses an existing timer.
     */
    public void setDefaultTime(int defaultTime) {
        this.defaultTime = defaultTime * 1000;
    }

    /**
     * Only SEND_ENABLE acts, and clicks in other states are ignored. The validator is built on
     * first use and checks the phone given as a one-element array; the phone is then fetched again
     * for the send.
     */
    @Override
    public void onClick(View v) {
        isChick = true;
        switch (mState) {
            case SEND_ENABLE:
                    if(mPhoneVerify==null) {
                        mPhoneVerify = new MobileNumberValidator();
                    }
                    if (mPhoneVerify.validateMobile(getContext(),null,new String[]{mPhoneSource.getPhone()},true)) {
                       sendCaptchaCode(mPhoneSource.getPhone());
                    }
                break;
        }
    }


    /**
     * Enters SEND_COUNT and starts the timer from its full length. An existing timer is cancelled
     * first, so only one countdown runs.
     */
    private void beginCountDown() {

        changeToNewState(State.SEND_COUNT);
        if (null == mCountDownTimer) {
            // 倒计时器
            mCountDownTimer = new SendCountDownTimer(defaultTime, 1000);
        } else {
            // 重置计时器
            mCountDownTimer.cancel();
        }
        mCountDownTimer.start();
    }

    private void resetState() {
        changeToNewState(State.SEND_ENABLE);
    }

    /**
     * Maps each state to its label, clickable flag and enabled flag. In SEND_COUNT the success
     * label stays until the first onTick replaces it with the seconds left.
     */
    private void changeToNewState(State newState) {
        mState = newState;
        switch (mState) {
            case SEND_ENABLE:
                setText(getResources().getString(R.string.label_captcha_send));
                setClickable(true);
                setEnabled(true);
                break;
            case SEND_DOING:
                setText(getResources().getString(R.string.label_captcha_sending));
                setClickable(false);
                setEnabled(false);
                break;
            case SEND_COUNT:
                setClickable(false);
                setEnabled(false);
                setText(getResources().getString(R.string.label_captcha_send_success));
                break;
        }

    }

    /**
     * @param phone 手机号
     */
    private void sendCaptchaCode(String phone) {
        // When detached, nothing is sent and the state is left unchanged.
        if (!mIsAttachWindow) {
            return;
        }
        changeToNewState(State.SEND_DOING);
        // With no type set, the method returns here after the view has been disabled, and no
        // request is sent.
        if (mCaptchaType == null) {
            return;
        }
        boolean needSign = !(mCaptchaType == CaptchaType.UPDATE_PWD);
        // GET with the phone and the type's integer code. The tag lets onDetachedFromWindow cancel
        // it, and NO_CACHE makes every click reach the network.
        OkGo.<CommonResponse<CaptchaResult>>get(ApiConfig.BASE_URL + "/system/vertifyCode").tag(this)
                .params("phone", phone)
                .params("type", mCaptchaType.getValue())
                .cacheKey("vertifyCode")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<CaptchaResult>>(getContext()) {
            @Override
            public void onSuccess(Response<CommonResponse<CaptchaResult>> response) {
                // The countdown starts only for a non-null response while the view is still
                // attached.
                if (null != response) {
                    if (!mIsAttachWindow) {
                        return;
                    }
                    ToastUtil.show(getContext(), "验证码发送成功", Toast.LENGTH_LONG);
                    beginCountDown();
                }
            }

            @Override
            public void onError(Response<CommonResponse<CaptchaResult>> response) {
                if (!mIsAttachWindow) {
                    return;
                }
                // A SimpleNetException supplies its own message to show; any other exception shows
                // the generic error string. In both cases sending is enabled again.
                Throwable throwable = response.getException();
                if(throwable instanceof SimpleNetException) {
                    ToastUtil.show(getContext(), ((SimpleNetException)throwable).message, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(getContext(), getContext().getResources().getString(R.string.error_unknown), Toast.LENGTH_LONG);
                }
                resetState();
            }

            @Override
            public void onFailure(int code, String message) {
                // JsonCallback's own failure handling runs first; after that, sending is enabled
                // again if the view is still attached.
                super.onFailure(code, message);
                if (!mIsAttachWindow) {
                    return;
                }
                resetState();
            }
        });

    }

    /**
     * beginCountDown creates it with a one-second interval, so the label is refreshed about once
     * per second.
     */
    class SendCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Unlike onTick, this doesn't check attachment; detaching cancels the timer before it
            // can finish.
            resetState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!mIsAttachWindow) {
                return;
            }
            // Integer division truncates, so 59999 ms shows 59 and 999 ms shows 0.
            long seconds = millisUntilFinished / 1000;
            setText(getResources().getString(R.string.label_captcha_count, seconds));
        }
    }

    public boolean isChick() {
        return isChick;
    }
}
