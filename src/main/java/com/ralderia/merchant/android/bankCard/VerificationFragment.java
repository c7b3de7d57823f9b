/*
 * Password gate before adding a bank card. The view holds a title, a hint and a PayPwdInputItem,
 * and a finished entry is encoded and sent to the same password-check endpoint the unbind screen
 * uses. A successful check opens AddBankFragment and then closes this screen, while an error or
 * failure leaves it open for another try. The screen also closes whenever a FinishEvent arrives
 * over EventBus.
 */
package com.ralderia.merchant.android.bankCard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.PayPwdEditText;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.FinishEvent;
import unnamed.JsonCallback;
import unnamed.PasswordEncoder;
import unnamed.PayPwdInputItem;
import unnamed.ToolBarTextItem;

public class VerificationFragment extends BaseFragment implements PayPwdEditText.OnTextFinishListener {
    private int titleSize=18;
    private ViewGroup contentLayout;
    private ModelListContainer contentGroup;
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo=new BaseFragment.ToolBarInfo("身份验证");
        toolBarInfo.titleSize=titleSize;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_verification,container,false);
        view.setBackgroundColor(Color.WHITE);
        int bottom=DensityUtil3.dpToPx(getActivity(),6);
        int top=DensityUtil3.dpToPx(getActivity(),32);
        int reset=DensityUtil3.dpToPx(getActivity(),35);
        // Same layout and items as the unbind screen apart from the title, with a 120 dp top
        // margin for the input instead of 105.
        int marginTop=DensityUtil3.dpToPx(getActivity(),120);
       contentLayout=view.findViewById(R.id.verification_content);
        // Paints the content slot white as well as the root view.
        contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        contentGroup=new ModelListContainer(Arrays.asList(
                new ToolBarTextItem("添加银行卡").setTextSize(22).setTextColor(R.color.common_text_color).setGravity(Gravity.CENTER).setMarginTop(top),
                new ToolBarTextItem("输入支付密码，以验证身份").setTextSize(10).setTextColor(R.color.color_tv_hint).setGravity(Gravity.CENTER).setMarginTop(bottom),
                new PayPwdInputItem().setMarginLeft(reset).setMarginRight(reset).setMarginTop(marginTop)
        ));
        // This fragment is the BindContext listener, which routes a completed password into
        // onPasswordFinish.
        FormItem.BindContext fieldListener=new FormItem.BindContext();
        fieldListener.setListener(this);

        contentGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()),contentLayout,fieldListener);

        return view;
    }




    @Override
    public void onPasswordFinish(String password) {
        // Ignores input once the fragment is no longer in a usable state, so no request starts.
        if(!isStateOk())return;
        // Encoded with Constants.PWD_KEY, matching the unbind screen, so both send the same form
        // to selectPasswordPay.
        password=PasswordEncoder.encode(password, Constants.PWD_KEY);
        PostRequest<CommonResponse<Void>> request=
                OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL+"/merchantInfo/selectPasswordPay")
                        .tag(this)
                        .cacheKey("selectPasswordPay")
                        .cacheMode(CacheMode.NO_CACHE)

        ;
        request.params("passwordPay",password);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // The progress stays up until onFinish, whatever the outcome.
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Returns early once the fragment is no longer in a usable state or when there is
                // no response.
                if(!isStateOk()||response==null)return;
                //密码验证成功，进行进一步添加银行卡操作
                BaseFragmentActivity.startFragment(getActivity(),AddBankFragment.class);
                delayFinish();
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
                // Hides the progress whichever way the request ended, since error and failure
                // leave this to onFinish.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        delayFinish(0);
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
    public boolean isSupportTopLine() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }
}
