/*
 * Asks for the payment password and, once it is verified, deletes a bound bank card. onCreate
 * stores the card number from createArguments, and the PayPwdInputItem reports a finished entry
 * through the BindContext listener. Two requests run in order: a POST that checks the encoded
 * password and, only on its success, a DELETE for the card. Only the DELETE's success posts
 * UnbindSuccessEvent, so DetailsBankFragment closes before this screen finishes with a toast. The
 * progress view is shown when the check starts and hidden by whichever step ends the chain.
 */
package com.ralderia.merchant.android.bankCard;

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
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.PayPwdEditText;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.JsonCallback;
import unnamed.PasswordEncoder;
import unnamed.PayPwdInputItem;
import unnamed.ToolBarTextItem;
import unnamed.UnbindSuccessEvent;

public class UnbundlingBankFragment extends BaseFragment implements PayPwdEditText.OnTextFinishListener{
    private int titleSize=18;
    private ViewGroup contentLayout;
    private ModelListContainer contentGroup;
    /**
     * The card to delete. It is sent both in the DELETE query string and as a request parameter.
     */
    private String mBankCard;
    /**
     * Called by DetailsBankFragment.onSelected. onCreate reads the value back under
     * EXTRA_BANK_CARD.
     */
    public static Bundle createArguments(String bankCard){
        Bundle bundle=new Bundle();
        bundle.putString(EXTRA_BANK_CARD,bankCard);
        return bundle;
    }
    public static final String EXTRA_BANK_CARD="unbind_bank";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state that holds the card comes first, then the arguments. A missing key yields "".
        // With no bundle at all, mBankCard stays null.
        Bundle bundle=savedInstanceState;
        if(bundle==null||!bundle.containsKey(EXTRA_BANK_CARD))
            bundle=getArguments();
        if(bundle!=null)
            mBankCard=bundle.getString(EXTRA_BANK_CARD,"");
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same verification layout as VerificationFragment, and the items are bound into
        // its verification_content slot.
        View view= inflater.inflate(R.layout.fragment_verification,container,false);
        view.setBackgroundColor(Color.WHITE);
        int bottom=DensityUtil3.dpToPx(getActivity(),6);
        int top=DensityUtil3.dpToPx(getActivity(),32);
        int reset=DensityUtil3.dpToPx(getActivity(),35);
        // 105 dp converted to pixels opens a gap between the hint and the password boxes.
        int marginTop=DensityUtil3.dpToPx(getActivity(),105);
        contentLayout=view.findViewById(R.id.verification_content);
        contentGroup=new ModelListContainer(Arrays.asList(
                new ToolBarTextItem("解绑银行卡").setTextSize(22).setTextColor(R.color.common_text_color).setGravity(Gravity.CENTER).setMarginTop(top),
                new ToolBarTextItem("输入支付密码，以验证身份").setTextSize(10).setTextColor(R.color.color_tv_hint).setGravity(Gravity.CENTER).setMarginTop(bottom),
                new PayPwdInputItem().setMarginLeft(reset).setMarginRight(reset).setMarginTop(marginTop)
        ));
        // The BindContext carries this fragment as listener, which is how the password item
        // reaches onPasswordFinish.
        FormItem.BindContext fieldListener=new FormItem.BindContext();
        fieldListener.setListener(this);
        contentGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()),contentLayout,fieldListener);
        return view;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo=new BaseFragment.ToolBarInfo("身份验证");
        toolBarInfo.titleSize=titleSize;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }
    @Override
    public boolean isSupportProgress() {
        return true;
    }
    @Override
    public boolean isTitleCenter() {
        return true;
    }
    @Override
    public int setTitleColor() {
        return R.color.common_text_color;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.common_pendingpayment_bg;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onPasswordFinish(String password) {
        // Runs once the password item reports a completed entry.
        verifyPassword(password);
    }
    private void verifyPassword(String password){
        // The raw password is replaced by its form encoded with Constants.PWD_KEY before it goes
        // into the request, so the plain text is never sent.
        password= PasswordEncoder.encode(password, Constants.PWD_KEY);
        PostRequest<CommonResponse<Void>> request=
                OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL+"/merchantInfo/selectPasswordPay")
                        .tag(this)
                        .cacheKey("selectPasswordPay")
                        .cacheMode(CacheMode.NO_CACHE)

                ;
        // The POST is tagged with this fragment and never cached, so every check goes to the
        // server.
        request.params("passwordPay",password);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shown for the whole chain. The error paths below or the DELETE's onFinish hide
                // it.
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Returns early once the fragment is no longer in a usable state or when there is
                // no response. Otherwise the verified password leads straight to the delete.
                if(!isStateOk()||response==null)return;
                //密码验证成功，进行进一步解绑操作
                onPasswordVerified();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if(!isStateOk())return;
                // A failed check hides the progress here, because no second request will follow.
                hiddenProgressView(false,true);
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(!isStateOk())return;
                hiddenProgressView(false,true);
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                // Does not hide the progress, so after a successful check it stays visible into
                // deleteBankCard.
                if(!isStateOk())return;
                super.onFinish();
            }
        });
    }
    private void onPasswordVerified(){
        // The only follow-up to a verified password.
        deleteBankCard();
    }

    private void deleteBankCard() {
        // Checked again because the fragment may have left a usable state while the password check
        // was running.
        if(!isStateOk())return;
        DeleteRequest<CommonResponse<Void>> request=
                OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL+"/myWallet/deleteBankCard?bankCard="+mBankCard)
                        .tag(this)
                        .cacheKey("deleteBankCard")
                        .cacheMode(CacheMode.NO_CACHE)

                ;
        // mBankCard goes in here as well as in the URL. A card number of "" is sent as an empty
        // value.
        request.params("bankCard",mBankCard);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // A usable state and a non-null response are required before success is reported.
                if(!isStateOk()||response==null)return;
                //解绑成功，进行回调
                onUnbindSuccess();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if(!isStateOk())return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(!isStateOk())return;
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if(!isStateOk())return;
                // Hides the progress shown by the password check. OkGo calls onFinish after both
                // success and error.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    private void onUnbindSuccess() {
        // Posted before finishing, so DetailsBankFragment, which subscribes to this event, closes
        // as well.
        EventBus.getDefault().post(new UnbindSuccessEvent());
        showToastAndFinish("解绑成功");
    }
    @Override
    public boolean isSupportTopLine() {
        return false;
    }
}
