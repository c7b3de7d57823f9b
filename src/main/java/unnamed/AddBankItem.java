/*
 * Shows an add-bank-card row in a list and, when tapped, asks the server whether a payment
 * password is set before choosing the next screen. bindView makes the whole row the click target.
 * onClick sends a GET request whose callback drives the listener's progress view and hands the
 * returned data to handlePayPwdStatus. That method opens the next fragment and closes the current
 * activity. The ClickListener passed in supplies that activity and the progress view, so it must
 * stay usable for as long as the row can be tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.bankCard.VerificationFragment;
import com.ralderia.merchant.android.personal_settings.AccountSecurityResult;
import com.ralderia.merchant.android.pwd.setPayPwd.SetPayPwdPhoneCodeFragment;

/**
 * @see 添加银行卡
 */

public class AddBankItem extends ListItem implements View.OnClickListener {
    /**
     * Supplies the activity used to build the JSON callback and to start fragments, and shows and
     * hides the progress view around the request.
     */
    ClickListener listener;

    public AddBankItem(ClickListener listener) {
        super(ModeType.GOODS);
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_add_bank_cards, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        BankCardHolder holder = (BankCardHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
        // The item itself handles taps, so each bound row leads to requestPayPwdStatus.
        view.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new BankCardHolder();
    }

    @Override
    public void onClick(View v) {
        requestPayPwdStatus();
    }

    private void requestPayPwdStatus() {
        // Tagged with this item so OkGo can cancel the request by that tag. NO_CACHE makes every
        // tap ask the server afresh instead of reusing an earlier answer.
        GetRequest request = OkGo.<CommonResponse<AccountSecurityResult>>get(ApiConfig.BASE_URL + "/merchantInfo/selectUserPayPwdStatus")
                .tag(this)
                .cacheKey("selectUserPayPwdStatus")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<AccountSecurityResult>>(listener.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<AccountSecurityResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view appears before the request goes out and is hidden in onFinish,
                // which OkGo calls after success or error, so a failed request also clears it.
                listener.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AccountSecurityResult>> response) {
                CommonResponse<AccountSecurityResult> body = response.body();
                handlePayPwdStatus(body.data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.hiddenProgressView(true, true);
            }
        });
    }

    /**
     * A null result returns early: no screen opens and the current activity stays. Otherwise
     * status true means a password already exists and leads to VerificationFragment, while false
     * leads to SetPayPwdPhoneCodeFragment to set one first.
     */
    private void handlePayPwdStatus(AccountSecurityResult data) {
        if (null == data) return;
        //是否需要设置支付密码
        if (data.isStatus()) {
            //已设置
            BaseFragmentActivity.startFragment(listener.getActivity(), VerificationFragment.class);

        } else {
            //未设置，去设置密码
            BaseFragmentActivity.startFragment(listener.getActivity(), SetPayPwdPhoneCodeFragment.class);
        }
        // Runs after either branch, so the chosen fragment replaces the current screen instead of
        // stacking on top of it.
        listener.getActivity().finish();
    }

    /**
     * Holds the bank row layout, whose height is fixed once when the holder finds its views.
     */
    public static class BankCardHolder extends BaseViewHolder {
        RelativeLayout bankLayout;

        @Override
        public void findViews(View baseView) {
            bankLayout = baseView.findViewById(R.id.rela_bank);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bankLayout.getLayoutParams();
            // Fixed height of 427 design px converted to pixels, e.g. 214 px on a 720 px wide screen. The cast
            // requires rela_bank's parent to be a LinearLayout.
            layoutParams.height = DensityUtil3.dpToPx(baseView.getContext(), 427);
        }


    }
}
