/*
 * A list item showing a titled amount tile. It either opens a target screen or, after a password
 * check, posts its amount to a transfer endpoint. bindView fills the title, the amount and the
 * background from the constructor values and listens for clicks on the tile. When directOpen is
 * false, a click opens a password keyboard. The entered password is encrypted and posted for
 * checking, and a successful check posts the amount to a second endpoint, shows a toast and
 * publishes WithdrawSuccessEvent. Each request step and each of its completion callbacks first
 * checks fragmentHost.isStateOk() and does nothing when it reports false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageResult;
import com.ralderia.merchant.android.manage.financialManage.youdou.FinacialManageYouDouFragment;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

import org.greenrobot.eventbus.EventBus;

public class YouDouRechargeItem extends ListItem implements View.OnClickListener
        , PasswordKeyboard.PasswordListener {
    private String title;
    private String amount;
    private int background;
    private Class<? extends BaseFragment> targetFragment;
    /**
     * When true, a tap opens targetFragment and the amount line is hidden. When false, a tap
     * starts the password-confirmed transfer.
     */
    private boolean directOpen;
    private ItemViewHolder holder;
    /**
     * Numeric form of amount; before sending, it goes through StringUtil.convertAmount.
     */
    long amountValue;
    ToolBarTextItem popupDialog;
    Activity activity;
    FinacialManageYouDouFragment fragmentHost;

    public YouDouRechargeItem(String title, String amount, int background, Class<? extends BaseFragment> targetFragment
            , Activity activity, FinacialManageYouDouFragment fragmentHost, ToolBarTextItem popupDialog, boolean directOpen) {
        super(ModeType.STORE);

        this.title = title;
        this.amount = amount;
        this.background = background;
        this.targetFragment = targetFragment;
        this.directOpen = directOpen;

        // Parsed once here. A non-numeric or empty amount string throws NumberFormatException from
        // the constructor.
        this.amountValue = Long.parseLong(amount);
        this.popupDialog = popupDialog;
        this.activity = activity;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.youdourecharge_item, viewGroup, false);
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        // Reads the holder stored under view_tag_viewholder. A view without that tag gives null,
        // and the next line then fails.
        holder = (ItemViewHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);

        holder.titleView.setText(title);
        holder.numberView.setText(amount + "优豆");
        holder.bgLayout.setBackgroundResource(background);
        // The amount line is shown only when the tile does not simply open a screen.
        holder.numberView.setVisibility(directOpen ? View.GONE : View.VISIBLE);

        // Only container gets the listener, and onClick reacts only to that id.
        holder.container.setOnClickListener(this);
    }

    /**
     * In directOpen mode, opens targetFragment with an empty bundle, or does nothing if it is
     * null. Otherwise it opens a password keyboard over the tapped view, passes the set-password
     * screen class, and receives the entered password back.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.item_home_business_alysisl:
                if (directOpen) {
                    if (targetFragment != null) {
                        BaseFragmentActivity.startFragment(v.getContext(), targetFragment, bundle);
                    }
                } else {
                    new PasswordKeyboard(activity, v, SetPayPwdPhoneCodeFragment.class)
                            .show()
                            .setListener(this)
                            .setKeyIconRes(R.drawable.bg_btn_input_drawable);
                }
                break;
        }
    }

    @Override
    public void onPasswordComplete(String password) {
        // Only the encrypted value is sent. The cache key selectPasswordPay is what later tells
        // onSuccess to go on to the transfer.
        submitPasswordPost(password, "/merchantInfo/selectPasswordPay", "passwordPay", PasswordEncoder.encrypt(password, Constants.PWD_KEY), "selectPasswordPay");
    }

    /**
     * A generic single-parameter POST. It returns without sending anything if the host fragment is
     * not in a usable state.
     */
    private void submitPasswordPost(String password, String apiPropVal, String paramName, String paramValue, String cacheKey) {
        if (!fragmentHost.isStateOk()) {
            return;
        }

        PostRequest request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + apiPropVal).tag(this)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE);

        request.params(paramName, paramValue, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<Void>>(activity) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // onStart is the one callback that shows progress without checking the host state.
                fragmentHost.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!fragmentHost.isStateOk() || response == null) {
                    return;
                }

                // Only the password-check call continues into submitWithdraw. Any other cache key
                // ends the flow here.
                if (cacheKey.equals("selectPasswordPay")) {
                    submitWithdraw("", "/merchantWallet/ymBeanTranWallet", "amount", StringUtil.convertAmount(amountValue), "ymBeanTranWallet");
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                // Progress is hidden in onFinish, so it also closes after errors, but not when the
                // host state check fails.
                fragmentHost.hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    /**
     * Sends the converted amount as a long parameter to the transfer endpoint. On success it shows
     * a toast and publishes WithdrawSuccessEvent on the default EventBus.
     */
    private void submitWithdraw(String password, String apiPropVal, String paramName, long paramValue, String cacheKey) {
        if (!fragmentHost.isStateOk()) {
            return;
        }

        PostRequest request = OkGo.<CommonResponse<FinancialManageResult>>post(ApiConfig.BASE_URL + apiPropVal).tag(this)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.NO_CACHE);

        request.params(paramName, paramValue, new boolean[0]);

        request.execute(new JsonCallback<CommonResponse<FinancialManageResult>>(activity) {
            @Override
            public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                super.onStart(request);
                fragmentHost.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                if (!fragmentHost.isStateOk() || response == null) {
                    return;
                }

                ToastUtil.show(activity, "提现成功");
                // Posted only after both the password check and the transfer have succeeded, with
                // the host still in a usable state.
                EventBus.getDefault().post(new WithdrawSuccessEvent());
            }

            @Override
            public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!fragmentHost.isStateOk()) {
                    return;
                }

                // As in submitPasswordPost, progress closes here after success or error while the
                // host state is usable.
                fragmentHost.hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    /**
     * Caches the tile's views. findViews must run on a view before bindView reads these fields
     * through its tag.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        LinearLayout container;
        CommonTextView titleView;
        CommonTextView numberView;
        private RelativeLayout bgLayout;

        @Override
        public void findViews(View view) {
            container = view.findViewById(R.id.item_home_business_alysisl);
            titleView = (CommonTextView) view.findViewById(com.lzy.ninegrid.R.id.title);
            numberView = (CommonTextView) view.findViewById(R.id.number);
            bgLayout = view.findViewById(R.id.bg_rel);
        }
    }
}
