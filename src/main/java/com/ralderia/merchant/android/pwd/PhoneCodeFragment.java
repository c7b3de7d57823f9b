/*
 * Base screen for entering a phone number and a captcha code. onCreate runs the initData hook and
 * then builds a form model. The form holds a title, a captcha input of the captchaType kind and,
 * when showAgreement is set, an agreement row with two links. onCreateMyView binds those rows into
 * a white scroll container and appends a submit button. A button click calls onSubmit only when
 * the form validates, and form clicks switch the button background depending on whether the form
 * data changed.
 */
package com.ralderia.merchant.android.pwd;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.captcha.CaptchaType;

import java.util.Arrays;

import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.CaptchaItem;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.TextItem;
import unnamed.ViewClickCallback;

/**
 * 输入手机号及验证码
 */
public abstract class PhoneCodeFragment extends ModelFragment implements ViewClickCallback {

    /**
     * titleText is captured when the title row is built in onCreate after initData, and buttonText
     * is read when the view is created, so initData can set both.
     */
    protected String toolBarTitle = "";
    protected String titleText = "";
    protected String buttonText = "";

    /**
     * Defaults to BIND_PHONE. A different kind must be set before onCreate builds the captcha row,
     * for example in initData.
     */
    protected CaptchaType captchaType = CaptchaType.BIND_PHONE;
    private ViewGroup contentLayout;
    private AgreementItem  agreementView = null;
    protected ModelListContainer formAdapter;
    /**
     * Decides both whether the agreement row exists and which element carries the 114 dp bottom
     * gap. onCreate and setupContent each read it, so it must be set before onCreate and keep the
     * same value until the view is built.
     */
    protected boolean showAgreement = false;

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_white;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo(toolBarTitle);
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any row is built, so values set here for captchaType, showAgreement and
        // titleText take effect.
        initData();

        Resources r = getResources();

        int paddingLeftAndRight = DensityUtil3.dip2px(getActivity(), 43); //屏幕左右预留空间
        int topTextHeight = DensityUtil3.dip2px(getActivity(), 107);
        int topTextTopMargin = DensityUtil3.dip2px(getActivity(), 114);
        // Used as the height of the captcha row.
        int roundSidBgHeight = DensityUtil3.dip2px(getActivity(), 156);

        if(showAgreement){
            // Links two pages under ApiConfig.BASE_URL: one is passed with the tip text, and the
            // other is set as the privacy agreement.
            agreementView =  new AgreementItem(r.getString(R.string.login_register_tishi),
                    ApiConfig.BASE_URL + "/app/about?type=1", r.getString(R.string.ralderia_user_xieyi)).setPrivacyAgreement(ApiConfig.BASE_URL + "/app/about?type=10",
                    r.getString(R.string.ralderia_yinsi_xieyi));
            agreementView.setMarginTop(paddingLeftAndRight);
            // When the agreement is shown, it carries the 114 design px bottom gap instead of the captcha
            // field and the button.
            agreementView.setMarginBottom(topTextTopMargin);
        }

        // The third element is agreementView, which is null when showAgreement is false. With the
        // agreement, the captcha row gets no bottom margin; without it, the captcha row takes the
        // 114 dp gap itself.
        formAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(titleText)
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title).setHeight(topTextHeight)
                        .setMarginTop(topTextTopMargin)
                        .setMarginBottom(paddingLeftAndRight)
                ,
                new CaptchaItem(captchaType, "phone", r.getString(R.string.input_tel), true).setHeight(roundSidBgHeight)
                        .setPaddingLeft(paddingLeftAndRight).setPaddingRight(paddingLeftAndRight).setMarginBottom(agreementView!=null?0:topTextTopMargin)
                ,
                agreementView
        ));
    }

    protected void initData() {

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = (ViewGroup) result.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        setupContent(contentLayout);

        return result;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.color_common_white;
    }


    private void setupContent(ViewGroup contentView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FormItem.BindContext context = new FormItem.BindContext();
        context.setViewClickCallback(this);

        // There is no null check on formAdapter here, so this relies on onCreate having built it.
        formAdapter.createAndBindView(getResources(), inflater,
                contentView, context);

        int buttonBottomMargin = DensityUtil3.dip2px(getActivity(), 114);

        // With the agreement shown, the button gets a bottom margin of 0 because the agreement row
        // already carries the gap; otherwise it gets 114 dp converted to pixels.
        CommonTextView buttonView = addButton(inflater, contentView, this,
                buttonText, true, 0, showAgreement ? 0:buttonBottomMargin);
        buttonView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));

    }


    @Override
    public void onClick(View v) {
        // onSubmit is reached only for R.id.btn when formAdapter validates the inputs; in every
        // case super.onClick runs afterwards.
        if (v.getId() == R.id.btn && formAdapter.isValid(getActivity())) {
            onSubmit();
        }

        super.onClick(v);
    }

    protected void onSubmit() {

    }


    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewClick(View view) {
        // The view is cast without a null check, so this assumes onCreateMyView has run and built
        // the button.
        CommonTextView commonTextView = (CommonTextView) contentLayout.findViewById(R.id.btn);
        if(formAdapter!=null && formAdapter.isChangeData(getActivity())){
            commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        }else{
            commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
        }
    }
}
