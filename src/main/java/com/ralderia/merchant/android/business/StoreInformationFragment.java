/*
 * Builds the merchant store-information screen and submits it to the server. onCreateMyView
 * inflates the layout, then fills the top area with a collapsible form of four groups and the
 * bottom area with an agreement line and a submit button. When onClick gets a view with id
 * R.id.btn and the form is valid, every field's parameters go into one map that is posted as JSON.
 * On success it shows a toast, posts a PushEvent and finishes. The build, click, activity-result
 * and template callbacks share formGroup, the field waiting on a result and the free-service
 * selector.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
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

import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.BusinessCertificateItem;
import unnamed.BusinessLicenseItem;
import unnamed.BusinessTypeItem;
import unnamed.CollapsibleGroupItem;
import unnamed.DatePickerItem3;
import unnamed.DecimalInputItem;
import unnamed.DensityUtil3;
import unnamed.EditTextItem2;
import unnamed.ModelListContainer;
import unnamed.GoodsTemplateFormItem;
import unnamed.ItemHost;
import unnamed.ItemParent;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.LogoutEvent;
import unnamed.OtherCertificateFormItem;
import unnamed.PhoneInputItem;
import unnamed.PlainFormItem;
import unnamed.PushEvent;
import unnamed.RegionFormItem;
import unnamed.TemplateServiceFormItem;
import unnamed.TimeRangeItem;
import unnamed.UploadDoorPhotoFormItem;
import unnamed.UploadIdCardFormItem;
import unnamed.UploadStoreBgFormItem;

/**
 * Store-information form. Fields start activities through startActivityForItem, and the
 * template picker reports its choice to onTemplateSelected.
 */
public class StoreInformationFragment extends ModelFragment implements GoodsTemplateFormItem.OnTemplateSelectListener, ItemHost, ItemParent {
    /**
     * This is the field that started the last activity. Each startActivityForItem call replaces it,
     * so only one result target is tracked at a time.
     */
    FormItem resultHandler;

    /**
     * Kept as a field so onTemplateSelected can pass the chosen template to this selector after
     * the form is built; it is null until buildInfoForm runs.
     */
    TemplateServiceFormItem freeServiceSelector;

    /**
     * The action id 10245 registered here must equal the id checked in onToolBarMenuClick, or the
     * account-switch action does nothing.
     */
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        final BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo("完善门店信息");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        toolBarInfo.addActionWithTextAndIcon(10245, "切换账号", R.color.color_bule);

        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object itemData, View v) {
        super.onToolBarMenuClick(itemId, itemData, v);

        // Only the account-switch action is handled; the token is cleared before LogoutEvent is
        // posted, and then the screen closes through delayFinish.
        if (itemId == 10245) {
            //退出更换账号
            UserInfo.clearToken(getActivity());
            EventBus.getDefault().post(new LogoutEvent());
            delayFinish();
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain main_content with scrollview_container, main_content_top and
        // main_content_bootom inside it, because each is looked up and cast without a null check.
        final View myView = inflater.inflate(R.layout.activity_store_information, container, false);
        final ViewGroup mainContent = (ViewGroup) myView.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.WHITE);

        // The scroll area gets 43 design px left and right margins and a 356 design px bottom margin.
        final int diffPlus = DensityUtil3.dp2px(getActivity(), 43);
        ((RelativeLayout.LayoutParams) mainContent.findViewById(R.id.scrollview_container).getLayoutParams()).setMargins(diffPlus, 0, diffPlus, DensityUtil3.dp2px(getActivity(), 356));

        setupViews(mainContent);

        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupViews(ViewGroup container) {
        // The top area holds formGroup. The bottom area binds the agreement and button from a
        // separate local list, which takes no part in validation or in the submitted params.
        setupTopSection((ViewGroup) container.findViewById(R.id.main_content_top));

        //底部
        final ViewGroup bottomSection = (ViewGroup) container.findViewById(R.id.main_content_bootom);
        setupBottomSection(bottomSection);
    }


    private void setupTopSection(ViewGroup container) {
        buildInfoForm(container);
    }

    private void buildInfoForm(ViewGroup container) {
        final Activity activity = getActivity();
        final Resources resources = getResources();
        final LayoutInflater inflater = LayoutInflater.from(activity);

        // Built before the list so that the same instance is shown in the first group and can also
        // be reached through freeServiceSelector.
        freeServiceSelector = new TemplateServiceFormItem(
                "freeService", "免费服务", "",
                "请选择免费服务，非必填", "请选择免费服务");

        // Items with an empty key, such as region, business type, time range, business license and
        // ID card, are given several param keys through setParamKeys, setKeys or withKeys, so one
        // field can write several entries into the submit map.
        formGroup = new ModelListContainer(Arrays.asList(
                new CollapsibleGroupItem("基本信息", Arrays.asList(
                        new EditTextItem2("storeName", "门店名称", "请输入门店名称", "请输入门店名称"),
                        new PhoneInputItem("tel", "门店电话", "请输入您的门店电话", "请输入您的门店电话"),
                        new RegionFormItem("", "所在区域", "", "请选择您所在区域", "请选择您所在区域")
                                .setParamKeys("lat", "lng", "adcode", "storeAddress"),
                        new BusinessTypeItem("", "经营类型", "", "请选择您的门店经营类型", "请选择您的门店经营类型")
                                .setKeys("typeId", "type"),
                        new TimeRangeItem("", "营业时间", "", "", "请选择营业时间").setKeys("businessStart", "businessEnd"),
                        new DatePickerItem3("decorationTime", "装修时间", "", "", "请选择装修时间"),
                        new DatePickerItem3("openingTime", "开业时间", "", "", "开业时间"),
                        new GoodsTemplateFormItem("template", "经营模板", "", "请选择经营模板", "", this),
                        freeServiceSelector,
                        new UploadDoorPhotoFormItem("storePhoto", "店铺logo", "", "必选，限选1张", "请选择店铺logo"),
                        new UploadStoreBgFormItem("storeBackground", "背景图", "", "必选，限选1张", "请选择背景图")
                )),
                new CollapsibleGroupItem("证照信息", Arrays.asList(
                        new BusinessLicenseItem("", "营业执照", "", "必填，请上传", "请上传营业执照")
                                .withKeys(
                                        "licenseManagerName",
                                        "licenseCompanyName",
                                        "licenseRegisterCode",
                                        "licenseAddress",
                                        "licenseExpireTime",
                                        "licenseLongTerm",
                                        "licenseUrl"
                                ),
                        new UploadIdCardFormItem(
                                "", "身份证照", "", "必填，请上传2张正反身份证证件图", "请上传身份证照")
                                .setParamKeys("realName", "idNum", "idCardFront", "idCardReverse"),
                        new BusinessCertificateItem("", "经营许可证", "", "选填，有证则请上传", "")
                                .setKeys(
                                        "olManagerName",
                                        "olCompanyName",
                                        "olSerialNo",
                                        "olAddress",
                                        "olExpireTime",
                                        "longTermEffective",
                                        "url",
                                        "socialCreditCode"
                                ),
                        new OtherCertificateFormItem("otherLicenses", "其他证明", "", "选填，有证则请上传", "")
                )),
                new CollapsibleGroupItem("经营者信息", Arrays.asList(
                        new EditTextItem2("managerName", "经营者姓名", "请输入经营者姓名", "请输入经营者姓名"),
                        new DecimalInputItem("managerEmail", "经营者邮箱", "请输入经营者邮箱", "请输入经营者邮箱"),
                        new PhoneInputItem("managerMobile", "经营者手机", "请输入经营者手机号", "请输入经营者手机号")
                )),
                new CollapsibleGroupItem("门店负责信息", Arrays.asList(
                        new PlainFormItem("bd", "门店专员", "请输入门店专员姓名", "请输入门店专员姓名"),
                        new PlainFormItem("master", "渠道编号", "请输入渠道编号", "请输入渠道编号"),
                        new PlainFormItem("remark", "备注", "请输入备注", "请输入备注")
                ))
        ));

        // The tag, host and parent all point at this fragment, so any field can start an activity
        // through startActivityForItem and get its result back.
        final FormItem.BindContext listener = new FormItem.BindContext();
        listener.setTag(this);
        listener.setItemHost(this);
        listener.setItemParent(this);
        // Binding inflates every item's view into container and hands each one the context built
        // above.
        formGroup.createAndBindView(resources, inflater, container, listener);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn) {
            // formGroup is only set once buildInfoForm has run, so a click before that is ignored.
            if (formGroup == null) return;

            // submitStore runs only when isValid returns true; otherwise nothing is sent.
            if (formGroup.isValid(getActivity())) {
                submitStore();
            }
        }

        // super.onClick runs for every view, including right after a submit has started.
        super.onClick(v);
    }

    private void submitStore() {
        if (!isStateOk()) return;
        // The request is tagged with this fragment, which OkGo can use to cancel requests by tag,
        // and NO_CACHE makes OkGo skip its cache for this request.
        final PostRequest postRequest = OkGo.<CommonResponse<Void>>post(
                ApiConfig.BASE_URL + "/store/"
        )
                .tag(this)
                .cacheKey("store")
                .cacheMode(CacheMode.NO_CACHE);

        // 50 is only an initial capacity; the map grows if the form writes more entries.
        final HashMap<String, Object> params = new HashMap<>(50);
        // Each form item writes its values under its configured keys, and the whole map is then
        // serialized by JsonUtil into the JSON request body.
        formGroup.obtainParamMap(params);
        postRequest.upJson(JsonUtil.toJson(params));
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // The progress view is shown when the request starts and hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                // Every callback first checks isStateOk(), so a response that arrives after the
                // fragment has left its valid state touches no views; a null response is ignored
                // too.
                if (!isStateOk() || response == null) return;
                onSubmitSuccess();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                // Errors and failures are passed on to JsonCallback's own handling.
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // hiddenProgressView runs before super.onFinish and pairs with the show in
                // onStart.
                hiddenProgressView(true);

                super.onFinish();
            }
        });
    }

    private void onSubmitSuccess() {
        // The toast is shown and PushEvent is posted to EventBus subscribers before the screen
        // closes.
        showToast("成功");

        EventBus.getDefault().post(new PushEvent());

        delayFinish();
    }

    private void setupBottomSection(ViewGroup container) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The bottom area is fixed at 299 design px high before the agreement and the button are added to
        // it.
        layoutParams.height = DensityUtil3.dp2px(getActivity(), 299);

        buildSubmitSection(container);
    }

    private void buildSubmitSection(ViewGroup container) {
        final Activity activity = getActivity();
        final Resources resources = getResources();
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final int margin = DensityUtil3.dp2px(activity, 43);

        // The user agreement and privacy pages are both under ApiConfig.BASE_URL and differ only
        // in their type query value, 17 and 10.
        final ModelListContainer fieldGroup = new ModelListContainer(Arrays.asList(
                new AgreementItem("提交信息，即表示同意", ApiConfig.BASE_URL + "/app/about?type=17", resources.getString(R.string.ralderia_user_xieyi))
                        .setPrivacyAgreement(ApiConfig.BASE_URL + "/app/about?type=10", resources.getString(R.string.ralderia_yinsi_xieyi))
                        .setMarginLeft(margin).setMarginRight(margin)
        ));
        // A null bind context is passed, unlike the form above, so this item gets no tag, host or
        // parent.
        fieldGroup.createAndBindView(resources, inflater, container, null);

        // The fragment is passed as the click listener, so taps reach onClick; the 171 design px
        // height and the background are applied after the button is created.
        final CommonTextView submitView = createButton(inflater, container, this, "提交信息", true, 0, 0);
        submitView.getLayoutParams().height = DensityUtil3.dp2px(getActivity(), 171);
        submitView.setBackgroundColor(resources.getColor(R.color.color_tv_title));
    }

    /**
     * These overrides, down to the end of the class, set base-fragment display options: no top
     * line or container padding, toolbar and title colors, a centered title, and the progress
     * support that submitStore uses.
     */
    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded to the field recorded by startActivityForItem;
        // other results reach only super.
        if (resultCode == Activity.RESULT_OK) {
            if (resultHandler != null) {
                // resultHandler stays set after this call until the next startActivityForItem
                // replaces it.
                resultHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
        // super runs for any result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem baseItem, Intent intent, int requestCode) {
        // The field is stored before the activity starts so that onActivityResult can route the
        // result back to it; requestCode is passed through unchanged.
        resultHandler = baseItem;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onTemplateSelected(String template) {
        // This fragment was given to GoodsTemplateFormItem as its listener, so each template
        // choice is forwarded to freeServiceSelector.
        freeServiceSelector.updateTemplate(template);
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }
}
