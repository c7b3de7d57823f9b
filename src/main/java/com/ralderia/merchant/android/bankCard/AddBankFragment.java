/*
 * Builds a form for adding a bank card, checks it when the button is tapped, and posts the values
 * to the server. onCreateMyView finds the two containers first, then initForm binds the input
 * items into one and initButton puts the submit button in the other. On a tap on R.id.btn, onClick
 * asks formManager to validate, and only then calls addBankCard. addBankCard turns formManager's
 * parameter map into a JSON body. On success it posts BankAddedEvent, which AddOtherFragment uses
 * to reload its card list, then shows a toast and closes.
 */
package com.ralderia.merchant.android.bankCard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.BankAddedEvent;
import unnamed.AlphanumericInputItem;
import unnamed.BankCodeInputModel;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.EditTextItem2;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.ModelListContainer;
import unnamed.PhoneInputItem;
import unnamed.ToolBarTextItem;

public class AddBankFragment extends ModelFragment {

    /**
     * Toolbar title size, read only by createToolBarInfo.
     */
    private int toolBarTextSize = 18;
    /**
     * Created in initForm and used later by onClick (validation) and addBankCard (parameters), so
     * it must exist before the first click.
     */
    protected ModelListContainer formManager;
    private ViewGroup contextContainer;
    private ViewGroup buttonContainer;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_bank_code, container, false);
        rootView.setBackgroundColor(Color.WHITE);

        // Both containers must be looked up before initForm and initButton run, since those
        // methods add their views into them.
        contextContainer = (ViewGroup) rootView.findViewById(R.id.bank_context);
        buttonContainer = (ViewGroup) rootView.findViewById(R.id.bank_btn);

        Activity activity = getActivity();
        Resources resources = getResources();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        initForm(resources, layoutInflater);
        initButton(layoutInflater);
        return rootView;
    }

    private void initButton(LayoutInflater layoutInflater) {
        // The same scaleSize(43) value as marginDefault in initForm, so the button's side margins
        // line up with the form dividers and inputs.
        int margin =  DensityUtil3.scaleSize(getActivity(), 43);
        CommonTextView commonTextView = createButton(layoutInflater,buttonContainer,this,"下一步",true,margin,margin);
        commonTextView.setTextColor(getResources().getColor(R.color.white));
        commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        // Clicks on R.id.btn reach onClick, which matches on that same id.
        buttonContainer.findViewById(R.id.btn).setOnClickListener(this);

    }

    private void initForm(Resources resources, LayoutInflater layoutInflater) {
        int marginTop1 = DensityUtil3.dp2px(getActivity(), 32.0F);
        int marginTop2 = DensityUtil3.dp2px(getActivity(), 24.0F);
        int marginTop3 = DensityUtil3.dp2px(getActivity(), 6.0F);

        // One horizontal inset shared by every divider and input row, so they all line up in one
        // column.
        int marginDefault = DensityUtil3.scaleSize(getActivity(), 43);

        // Items appear on screen in list order. The first string of each input item ("bankCard",
        // "bankCardName", "phone", "certId") is the key it gives to formManager.
        formManager = new ModelListContainer(Arrays.asList(new ToolBarTextItem("星合安全保障中").setTextSize(18).setFillWidth(true).setTextColor(R.color.common_text_color).setGravity(Gravity.CENTER).setMarginTop(marginTop2),
                new ToolBarTextItem("保障你的资金安全").setTextSize(14).setFillWidth(true).setTextColor(R.color.color_tv_hint).setGravity(Gravity.CENTER).setMarginTop(marginTop3),
                new BankCodeInputModel("bankCard", "请输入您的银行卡号", "银行卡号", false).setHeight(260).setMarginTop(marginTop1),
                new DividerLineModel().setMarginLeft(marginDefault).setMarginRight(marginDefault),
                new EditTextItem2("bankCardName", "持卡人姓名", "证件上的姓名", "请输入持卡人姓名").setPaddingLeft(marginDefault).setPaddingRight(marginDefault),
                new DividerLineModel().setMarginLeft(marginDefault).setMarginRight(marginDefault),
                new PhoneInputItem("phone", "手机号", "银行预留手机号", "请输入银行预留手机号").setMarginLeftRight(marginDefault),
                new DividerLineModel().setMarginLeft(marginDefault).setMarginRight(marginDefault),
                new AlphanumericInputItem("certId", "身份证号", "证件上的对应号码", "请输入身份证号").setPaddingLeft(marginDefault).setPaddingRight(marginDefault).setMarginBottom(marginDefault)
        ));
        // Inflates each item and adds it to contextContainer; null is passed for the last
        // argument.
        formManager.createAndBindView(resources, layoutInflater, contextContainer, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                Log.e("vvvv","  btn  btn  btn btn btn btn");
                // Validation gates the request: when isValid returns false, nothing is sent.
                boolean isValid = formManager.isValid(getActivity());
                if (isValid){
                    Log.e("vvvv","  btn  isValid  isValid isValid isValid isValid");
                    addBankCard();
                }
                break;
        }
        // Runs for every click, including the submit button, after the local handling.
        super.onClick(v);
    }

    private void addBankCard(){

        // Returns with no request when the fragment state check fails.
        if (!isStateOk()){
            return;
        }
        // tag(this) lets the request be cancelled by this fragment's tag. NO_CACHE means every
        // submit goes to the network.
        PostRequest<CommonResponse<Void>> postRequest = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/myWallet/addBankCardByPhone")
                .tag(this)
                .cacheKey("addBankCardByPhone")
                .cacheMode(CacheMode.NO_CACHE);
        HashMap<String, Object> rootMap = new HashMap<String, Object>(5);
        // obtainParamMap fills rootMap from the form items, and rootMap is then serialized as the
        // JSON request body.
        formManager.obtainParamMap(rootMap);
        postRequest.upJson(JsonUtil.toJson(rootMap));

        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shows the progress view for the request's duration; onFinish hides it.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Every callback returns early when isStateOk() is false, so no view or toast work
                // happens after that check fails.
                if (!isStateOk()){
                    return;
                }
                // Any non-null response counts as success here; the body is not examined before
                // onAddBankSuccess runs.
                if (response!=null){
                    onAddBankSuccess();
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()){
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()){
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()){
                    return;
                }
                // Hides the progress view before the base class's own finish handling.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    private void onAddBankSuccess(){
        // Posted before the fragment closes, so a subscribed list such as AddOtherFragment reloads
        // with the new card.
        EventBus.getDefault().post(new BankAddedEvent());
        showToastAndFinish( "添加银行卡成功");
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }


    @Override
    public ToolBarInfo createToolBarInfo() {
        // Title, size and back icon; the color and background come from setTitleColor and
        // setToolBarBgColor below.
        ToolBarInfo toolBarInfo= new ToolBarInfo("添加银行卡");
        toolBarInfo.titleSize =  toolBarTextSize;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setTitleColor() {
        return R.color.common_text_color;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_main_top_bg;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
}
