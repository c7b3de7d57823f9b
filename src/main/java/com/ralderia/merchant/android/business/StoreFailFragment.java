/*
 * Loads the signed-in merchant's store record, shows it as an editable store form, and posts the
 * edited form back to the server. onViewCreated starts fetchStore, and its success callback passes
 * the StoreResult through showStoreResult to fillContent. fillContent builds the top section and
 * then the bottom section, which holds the agreement text and the submit button. The top section
 * is built in one of three ways: from an audit record's JSON params, from the live store and store
 * data, or as a blank form when those params parse to nothing. Each builder replaces the inherited
 * formContainer and binds it with this fragment as target, click listener and activity-result
 * listener. That routing sends the submit click, template choices and activity results back here.
 * submitStore reads the form into a map and posts it as JSON, and a successful post broadcasts a
 * PushEvent and closes the screen.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreForm;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityResultListener;
import unnamed.AgreementItem;
import unnamed.ApiConfig;
import unnamed.BusinessCertificateItem;
import unnamed.BusinessLicenseItem;
import unnamed.BusinessTypeItem;
import unnamed.ClickListener;
import unnamed.CollapsibleGroupItem;
import unnamed.DateFormatter;
import unnamed.DateFormatUtil;
import unnamed.DatePickerItem3;
import unnamed.DecimalInputItem;
import unnamed.DensityUtil3;
import unnamed.EditTextItem2;
import unnamed.FormItem;
import unnamed.FragmentPathFormItem;
import unnamed.GoodsTemplateFormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.LogoutEvent;
import unnamed.ModelListContainer;
import unnamed.OtherCertificateFormItem;
import unnamed.PhoneInputItem;
import unnamed.PlainFormItem;
import unnamed.PushEvent;
import unnamed.RegionFormItem;
import unnamed.StringUtil;
import unnamed.TemplateServiceFormItem;
import unnamed.TextItem;
import unnamed.TimeRangeItem;
import unnamed.ToolBarTextItem;
import unnamed.UploadDoorPhotoFormItem;
import unnamed.UploadIdCardFormItem;
import unnamed.UploadStoreBgFormItem;
import unnamed.WeightedVerticalModel;

/**
 * Acts as the listener for every form item it binds. Template picks reach onTemplateSelected, the
 * submit button and item clicks reach onClick, and items that need another screen call
 * startActivityForItem, with the result returning through onActivityResult.
 */
public class StoreFailFragment extends ModelFragment implements GoodsTemplateFormItem.OnTemplateSelectListener,
        ClickListener, ActivityResultListener {
    /**
     * Assigned in onCreateMyView and later searched by fillContent for the top and bottom
     * sections, so the view must be created before a fetch result arrives.
     */
    ViewGroup contentView;
    /**
     * Set by startActivityForItem and read by onActivityResult. It holds only the most recent item
     * that launched an activity.
     */
    FormItem activityResultItem;//要异步处理onActivityResult回调的FormItem。
    /**
     * Replaced by each form builder before that builder creates its template picker.
     * onTemplateSelected can then always reach the free-service item of the form currently shown.
     */
    TemplateServiceFormItem freeServiceItem;//免费服务Item
    /**
     * Copied from the audit record before the params are checked, so it is set even when no form
     * is built from that audit.
     */
    private long auditId;


    /**
     * Sets up the centered toolbar with a back icon and one text action for switching accounts.
     */
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("完善门店信息");
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        // The action id 10245 must stay equal to the value tested in onToolBarMenuClick, or the
        // account switch stops responding.
        info.addActionWithTextAndIcon(10245, "切换账号", R.color.color_bule);
        return info;
    }

    /**
     * The base handler runs first for every action. Only action 10245 then clears the stored
     * token, posts a LogoutEvent and closes the fragment.
     */
    @Override
    public void onToolBarMenuClick(int actionId, Object view, View anchorView) {
        super.onToolBarMenuClick(actionId, view, anchorView);

        if (actionId == 10245) {   //切换账号
            // The token is cleared before the LogoutEvent is posted, so code reacting to the event
            // already sees no token.
            UserInfo.clearToken(getActivity());
            EventBus.getDefault().post(new LogoutEvent());
            delayFinish();
        }
    }

    /**
     * Inflates the store layout, keeps its main content group for later lookups, and pushes the
     * scroll area up so the fixed bottom section does not hide the last form rows.
     */
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_store_information, container, false);

        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        final int pad43 = DensityUtil3.dip2px(getActivity(), 43);

        View scrollLayout = contentView.findViewById(R.id.scrollview_container);
        // Reserves 356 design px below the scroll area so the form does not run under the bottom section.
        // setupBottomSection sizes that section to 299 design px.
        int pixSec3Height = DensityUtil3.dip2px(getActivity(), 356);
        // The cast requires the scroll container's parent to be a RelativeLayout. With any other
        // parent the cast throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, pixSec3Height);
        return view;
    }

    /**
     * A store fetch starts each time the view is created, and the form is built only after that
     * fetch succeeds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fetchStore();
    }

    //门店相关
    //门店信息获取
    private void fetchStore() {
        // Returns without sending a request when the fragment is not in a usable state.
        if (!isStateOk()) {
            return;
        }

        // Requests the current merchant's store with a GET to /store/mine, tagged with this
        // fragment. CacheMode.NO_CACHE makes every call go to the network.
        GetRequest<CommonResponse<StoreResult>> storeGet =
                OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this);
        storeGet.cacheKey("mine");
        storeGet.cacheMode(CacheMode.NO_CACHE);
        storeGet.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Every callback checks isStateOk first because the response can arrive after the
                // fragment has left a usable state.
                if (!isStateOk()) {
                    return;
                }

                // A null response ends the callback without building anything. Otherwise the
                // body's data is handed on, and showStoreResult handles null data.
                if (response == null) {
                    return;
                }

                StoreResult storeData = response.body().data;
                showStoreResult(storeData);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                // Delegates to JsonCallback only while the fragment is usable, so the base error
                // handling does not run against a detached screen.
                super.onError(response);
            }

            @Override
            public void onFailure(int stateCode, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFailure(stateCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                // onFinish hides the progress view after both success and error paths.
                hiddenProgressView(true);

                super.onFinish();
            }
        });
    }

    //门店数据显示
    private void showStoreResult(StoreResult storeResult) {

        // With null data fillContent never runs. The screen then keeps neither a form nor a submit
        // button, and onClick's formContainer check covers the missing form.
        if (storeResult == null) {
            return;
        }

        fillContent(storeResult);
    }

    /**
     * The top form is bound before the bottom section. The bottom section is always set up once
     * data is present, even if bindTopSection builds nothing.
     */
    private void fillContent(StoreResult result) {
        bindTopSection((ViewGroup) contentView.findViewById(R.id.main_content_top), result);
        setupBottomSection((ViewGroup) contentView.findViewById(R.id.main_content_bootom));
    }

    //绑定头部
    private void bindTopSection(ViewGroup sectionOne, StoreResult storeResult) {
        StoreResult.Store store = storeResult.getStore();
        StoreResult.StoreData storeData = storeResult.getStoreData();
        StoreResult.StoreAudit audit = storeResult.getStoreAudit();

        // When an audit record is present, buildAuditForm handles it alone, even if store data
        // also exists.
        if (audit != null) {//存在审核异常门店的情况
            buildAuditForm(sectionOne, audit);

        } else if (store != null && storeData != null) {
            buildStoreView(sectionOne, storeResult);

        }
    }

    /**
     * 构造审核表单
     */
    public void buildAuditForm(ViewGroup sectionOne, StoreResult.StoreAudit storeAuditInfo) {

        StoreResult.StoreAudit storeAudit = storeAuditInfo;

        String params = storeAudit.getParams();
        auditId = storeAudit.getId();

        // Returns before any view is built, so the top section stays empty while auditId is
        // already set.
        if (StringUtil.isEmpty(params)) {
            return;
        }

        Activity activity = getActivity();
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // The logo in the summary row is a 284-by-284 design px square.
        int logo_size = DensityUtil3.dip2px(activity, 284); //284是logo大小

        // fastjson maps the params text onto StoreForm. The null branch below covers params that
        // yield no object.
        StoreForm storeForm = JSON.parseObject(params, StoreForm.class);

        if (storeForm == null) { //表单解析失败时构建空表单
            buildEmptyForm(sectionOne);
            return;
        }

        // When the audit has no goods template, GoodsTemplate.MEAL is used. Its message labels the
        // template picker and its value seeds the free-service item.
        GoodsTemplate goodsTemplate = storeAudit.getTemplate();
        //如果没有此门店模板,则默认为套餐模板
        if (goodsTemplate == null) {
            goodsTemplate = GoodsTemplate.MEAL;
        }

        // Builds a map keyed and valued by each service name. Null and empty names are skipped,
        // and duplicates collapse: a list a, empty, a, b gives two entries, a and b, and the flag
        // becomes 已选.
        List<String> freeService = storeForm.getFreeService();
        HashMap<String, String> services = new HashMap<>();
        if (freeService != null && freeService.size() > 0) {
            for (String s : freeService) {
                if (StringUtil.isEmpty(s)) {
                    continue;
                }
                services.put(s, s);
            }
        }

        //营业执照初始化
        BusinessLicenseItem businessLicenseItem;
        StoreForm.BusinessLicense businessLicense = storeForm.getBusinessLicense();

        {
            // The license flag shows 已填 only when the parsed form carries a business license
            // object.
            String licenseFlags = businessLicense != null ? "已填" : "";
            // Blank values, with long-term set to true, go in first. When a license exists they
            // are overwritten below. The seven keys pair by position with the seven values, so
            // both lists must keep the same order.
            businessLicenseItem = new BusinessLicenseItem("", "营业执照", licenseFlags,
                    "必填，请上传",
                    "请上传营业执照")
                    .withValues("", "", "", "", "", true, "")
                    .withKeys("licenseManagerName", "licenseCompanyName", "licenseRegisterCode", "licenseAddress",
                            "licenseExpireTime", "licenseLongTerm", "licenseUrl"
                    );
            if (businessLicense != null) {
                // The expiry time is turned into a yyyy-MM-dd string before it reaches the item,
                // while the other six values pass through unchanged.
                businessLicenseItem.withValues(businessLicense.getLicenseManagerName(), businessLicense.getLicenseCompanyName(),
                        businessLicense.getLicenseRegisterCode(),businessLicense.getLicenseAddress(),
                        DateFormatUtil.formatTime("yyyy-MM-dd", businessLicense.getLicenseExpireTime()),
                        businessLicense.getLicenseLongTerm(),businessLicense.getLicenseUrl()
                );
            }
        }

        //身份证照初始化
        UploadIdCardFormItem idCardItem;
        StoreForm.IDCard idCard = storeForm.getIdCard();

        {
            // The four parameter keys pair by position with the four values. Values are set only
            // when the parsed form has an ID card object, so a missing card leaves the item
            // without values.
            idCardItem = new UploadIdCardFormItem("", "身份证照", "已填",
                    "必填，请上传2张正反身份证证件图",
                    "请上传身份证照").setParamKeys("realName", "idNum",
                    "idCardFront", "idCardReverse");
            if (idCard != null){
                idCardItem.setValues(idCard.getRealName(),
                        idCard.getIdNum(), idCard.getIdCardFront(),
                        idCard.getIdCardReverse());
            }
        }

        //经营许可证初始化
        BusinessCertificateItem businessCertificateView;
        StoreForm.OperateLicense operateLicense = storeForm.getOperateLicense();

        String certificateFlags;

        {
            // The operating-license flag follows the same rule as the business license: 已填 only
            // when the object is present.
            certificateFlags = operateLicense != null ? "已填" : "";
            businessCertificateView = new BusinessCertificateItem("", "经营许可证", certificateFlags,
                    "选填，有证则请上传", "")
                    .setKeys("olManagerName", "olCompanyName", "olSerialNo", "olAddress",
                            "olExpireTime", "longTermEffective", "url", "socialCreditCode");

            if (operateLicense != null) {
                // Eight values matching the eight keys above, in the same order. The expiry time
                // is formatted as yyyy-MM-dd and the long-term flag is passed as is.
                businessCertificateView.setValues(operateLicense.getOlManagerName(),
                        operateLicense.getOlCompanyName(), operateLicense.getOlSerialNo(),
                        operateLicense.getOlAddress(),
                        DateFormatUtil.formatTime("yyyy-MM-dd", operateLicense.getOlExpireTime()), operateLicense.getLongTermEffective(),
                        operateLicense.getUrl(), operateLicense.getSocialCreditCode());
            }
        }

        //免费服务初始化
        String freeServiceFlags = services.size() > 0 ? "已选" : "";

        // Reassigned here so onTemplateSelected updates this form's item. Its selected services
        // and template value are set later, inside the item list.
        freeServiceItem = new TemplateServiceFormItem(
                "freeService",
                "免费服务",
                freeServiceFlags,
                "请选择免费服务",
                "请选择免费服务");

        // Insets for the banner, summary row and groups. The list that follows holds the reason
        // banner, the summary row with logo, name, manager and audit creation time, then four
        // collapsible groups: basic info, licenses, operator info and store staff info.
        final int pix43 = DensityUtil3.dip2px(activity, 43);
        // Each "已选" or "已填" flag is derived from the parsed form. Region counts as chosen only
        // when lat and lng are both >= 0 and adcode is non-empty. For example, lat 0, lng 0 with
        // an adcode passes, while any negative coordinate shows as unselected. Business type needs
        // typeId > 0. Other licenses need a non-empty list, which is joined with commas, as the
        // 其他证明 screen splits it.
        FormItem[] startItems = new FormItem[] {

                //顶部提示：审核原因
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem(storeAudit.getReason())
                                .setIcon(getResources().getDrawable(R.drawable.store_sign))
                                .setTextColor(R.color.color_choose_respective_region_tishi).setBgColor(R.color.transparent).setTextSize(12)
                                .setPaddingLeftRight(pix43)
                ))
                        .setBgColor(R.color.color_choose_respective_region_bg).setHeight(DensityUtil3.dip2px(activity, 114)),

                //门店概要信息部分
                new HorizontalGroupItem(Arrays.asList(

                        new ImageViewModel(R.drawable.store_sign)
                                .setImageUrl(storeForm.getStorePhoto()).setWidth(logo_size).setHeight(logo_size),
                        new WeightedVerticalModel(Arrays.asList(
                                new TextItem(storeForm.getStoreName()).setTextSize(14).setTextColor(R.color.color_tv_title)
                                        .setBgColor(R.color.transparent).setHeight(DensityUtil3.dip2px(activity, 71)),
                                new TextItem("门店店铺负责人：" + storeForm.getManagerName()).setTextSize(12)
                                        .setTextColor(R.color.color_tv_hint).setBgColor(R.color.transparent)
                                        .setHeight(DensityUtil3.dip2px(activity, 60)),

                                new TextItem("创建时间：" + DateFormatter.format(storeAudit.getCreateTimestamp())).setTextSize(12)
                                        .setTextColor(R.color.color_tv_hint).setBgColor(R.color.transparent)
                                        .setHeight(DensityUtil3.dip2px(activity, 60))
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setWeight(1).setGravity(Gravity.TOP).setBgColor(R.color.transparent)
                                .setMarginLeft(pix43))

                ).setBgColor(R.color.transparent)
                .setMarginTopBottom(pix43)
                .setMarginLeftRight(pix43),

                //基本信息
                new CollapsibleGroupItem("基本信息", Arrays.asList(
                        new EditTextItem2("storeName", "门店名称", "请输入门店名称", "请输入门店名称").setDefaultValue(storeForm.getStoreName()),

                        //门店电话
                        new PhoneInputItem("tel", "门店电话", "请输入您的门店电话", "请输入您的门店电话").setDefaultValue(storeForm.getTel()),
                        new RegionFormItem("",
                                "所在区域",
                                storeForm.getLat() >= 0 && storeForm.getLng() >= 0 && !StringUtil.isEmpty(storeForm.getAdcode()) ? "已选" : "",
                                "请选择您所在区域",
                                "请选择您所在区域"
                        )
                                .setParamKeys("lat", "lng", "adcode", "storeAddress")
                                .setLocation(storeForm.getLat(), storeForm.getLng(), storeForm.getAdcode(), storeForm.getCityCode(), storeForm.getStoreAddress()),

                        //经营类型
                        new BusinessTypeItem("",
                                "经营类型",
                                storeForm.getTypeId() > 0 ? "已选" : "",
                                "",
                                "请选择您的门店经营类型")
                                .setDefaults(storeForm.getTypeId(), -1).setKeys("typeId", "type"),
                        //营业时间
                        new TimeRangeItem("",
                                "营业时间",
                                "",
                                "",
                                "请选择营业时间")
                                .setTimeRange(storeForm.getBusinessStart(), storeForm.getBusinessEnd())
                                .setKeys("businessStart", "businessEnd"),
                        //装修时间
                        new DatePickerItem3("decorationTime", "装修时间", "", "", "请选择装修时间")
                                .setDateMillis(
                                        storeForm.getDecorationTime()
                                ),

                        //开业时间
                        new DatePickerItem3("openingTime",
                                "开业时间",
                                "",
                                "",
                                "开业时间")
                                .setDateMillis(
                                        storeForm.getOpeningTime()
                                ),

                        //经营模板
                        new GoodsTemplateFormItem("template",
                                "经营模板",
                                goodsTemplate.getMsg(),
                                "请选择经营模板",
                                "",
                                this
                        ).setTemplate(goodsTemplate.getTypeName()),

                        //免费服务
                        freeServiceItem.setSelectedServices(services).setTemplate(String.valueOf(goodsTemplate.getValue())),

                        //店铺logo图
                        new UploadDoorPhotoFormItem("storePhoto", "店铺logo", "已选", "必选，限选1张",
                                "请选择店铺logo")
                                .setPhotoPath(storeForm.getStorePhoto()),

                        //店铺背景图
                        new UploadStoreBgFormItem("storeBackground", "背景图", "已选", "必选，限选1张",
                                "请选择背景图")
                                .setPhotoPath(storeForm.getStoreBackground())

                ))
                        .setPaddingLeftRight(pix43),
                //基本信息end


                //证照信息
                new CollapsibleGroupItem("证照信息", Arrays.asList(
                        //营业执照
                        businessLicenseItem, //营业执照
                        //身份证照
                        idCardItem, //身份证照

                        //经营许可证
                        businessCertificateView,

                        //其他证明
                        new OtherCertificateFormItem("otherLicenses", "其他证明", storeForm.getOtherLicenses() != null && storeForm.getOtherLicenses().size() > 0 ? "已选" : "", "选填，有证则请上传", "")
                                .setPath(StringUtil.join(storeForm.getOtherLicenses(), ","))

                )).setPaddingLeftRight(pix43),
                //证照信息end


                //经营者信息
                new CollapsibleGroupItem("经营者信息", Arrays.asList(
                        new EditTextItem2("managerName", "经营者姓名",
                                "请输入经营者姓名", "请输入经营者姓名")
                                .setDefaultValue(storeForm.getManagerName()),
                        new DecimalInputItem("managerEmail",
                                "经营者邮箱", "请输入经营者邮箱",
                                "请输入经营者邮箱")
                                .setDefaultValue(storeForm.getManagerEmail()),
                        new PhoneInputItem("managerMobile",
                                "经营者手机", "请输入经营者手机号",
                                "请输入经营者手机号")
                                .setDefaultValue(storeForm.getManagerMobile())


                )).setPaddingLeftRight(pix43),
                //经营者信息end


                //门店负责信息
                new CollapsibleGroupItem("门店负责信息", Arrays.asList(
                        new PlainFormItem("bd", "门店专员", "", "请输入推广人姓名")
                                .setDefaultValue(storeForm.getBd()),
                        new PlainFormItem("master", "渠道编号", "", "请输入公司名称")
                                .setDefaultValue(storeForm.getMaster()),
                        new PlainFormItem("remark", "备注", "", "请输入公司名称")
                                .setDefaultValue(storeForm.getRemark())

                ))
                        .setMarginLeftRight(pix43)
                //门店负责信息 end

        };

        // Copies the items one by one into a new array of the same length. The order is unchanged,
        // so the container sees the same sequence.
        FormItem[] arrayItem = new FormItem[startItems.length];

        for (int i = 0; i < arrayItem.length; i++) {
            arrayItem[i] = startItems[i];
        }

        // Replaces the inherited formContainer. onClick validates it and submitStore reads its
        // parameters, so whichever builder ran last decides what is submitted.
        formContainer = new ModelListContainer(Arrays.asList(arrayItem));
        FormItem.BindContext context = new FormItem.BindContext();
        // The target, the click listener and the activity-result listener are all this fragment.
        // Item clicks reach onClick, and items that start activities go through startActivityForItem.
        context.setTarget(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);
        // Inflates the views of all items into the top section and binds them with the context
        // above.
        formContainer.createAndBindView(resources, inflater, sectionOne, context);
    }

    /**
     * 构造门店view
     */
    public void buildStoreView(ViewGroup sectionOne, StoreResult storeAuditInfo) {

        // Both values are non-null when bindTopSection calls this method. Any other caller must
        // ensure the same, since both are dereferenced without checks.
        StoreResult.Store store = storeAuditInfo.getStore();
        StoreResult.StoreData storeData = storeAuditInfo.getStoreData();

        Activity activity = getActivity();
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Same 284 design px logo square as in the audit form.
        int logo_size = DensityUtil3.dip2px(activity, 284); //284是logo大小

        // A fresh free-service item with no selections and no template, so onTemplateSelected
        // later updates this form's item.
        freeServiceItem = new TemplateServiceFormItem(
                "freeService",
                "免费服务",
                "",
                "请选择免费服务",
                "请选择免费服务");

        // Items are a fixed 审核失败 banner, the summary row, and three groups. Unlike the audit form,
        // dates are passed as yyyy-MM-dd strings through setDate, not as millis, and the interior
        // and product photo items open InteriorMapFragment and ProductImageFragment with empty
        // paths.
        FormItem[] startItems = new FormItem[] {

                //顶部提示
                new ToolBarTextItem("审核失败")
                        .setIcon(getResources().getDrawable(R.drawable.store_sign)).setMaxLines(1)
                        .setTextColor(R.color.color_choose_respective_region_tishi).setBgColor(R.color.color_choose_respective_region_bg).setTextSize(12),

                //门店概要信息部分
                new HorizontalGroupItem(Arrays.asList(
                        new ImageViewModel(R.drawable.store_sign)
                                .setImageUrl(store.getStorePhoto()).setWidth(logo_size).setHeight(logo_size),
                        new WeightedVerticalModel(Arrays.asList(
                                new ToolBarTextItem(store.getStoreName()).setTextSize(12).setMaxLines(1).setTextColor(
                                        R.color.color_tv_title
                                ).setBgColor(R.color.transparent),
                                new ToolBarTextItem("门店店铺负责人：" + storeData.getManagerName()).setTextSize(12).setMaxLines(1).setTextColor(
                                        R.color.color_tv_hint
                                ).setBgColor(R.color.transparent),
                                new ToolBarTextItem("创建时间：" + DateFormatter.format(store.getCreateTimestamp())).setTextSize(12).setMaxLines(1).setTextColor(
                                        R.color.color_tv_hint
                                ).setBgColor(R.color.transparent)
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setWeight(1).setBgColor(R.color.transparent)
                )).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setBgColor(R.color.transparent),

                //基本信息
                new CollapsibleGroupItem("基本信息", Arrays.asList(
                        new EditTextItem2("storeName", "门店名称", "请输入门店名称", "请输入门店名称").setDefaultValue(store.getStoreName()),

                        //门店电话
                        new PhoneInputItem("tel", "门店电话", "请输入您的门店电话", "请输入您的门店电话").setDefaultValue(store.getTel()),
                        new RegionFormItem("",
                                "所在区域",
                                "",
                                "请选择您所在区域",
                                "请选择您所在区域"
                        )
                                .setParamKeys("lat", "lng", "adcode", "storeAddress")
                                .setLocation(store.getLat(), store.getLng(), store.getAdcode(), store.getCityCode(), store.getStoreAddress()),

                        //经营类型
                        new BusinessTypeItem("",
                                "经营类型",
                                "",
                                "已选",
                                "请选择您的门店经营类型")
                                .setDefaults(store.getStoreType(), -1).setKeys("typeId", "type"),
                        //营业时间
                        new TimeRangeItem("",
                                "营业时间",
                                "",
                                "",
                                "请选择营业时间")
                                .setTimeRange(store.getBusinessStart(), store.getBusinessEnd())
                                .setKeys("businessStart", "businessEnd"),
                        //装修时间
                        new DatePickerItem3("decorationTime", "装修时间", "", "", "请选择装修时间")
                                .setDate(

                                        DateFormatUtil.formatTime("yyyy-MM-dd", store.getDecorationTime())

                                ),

                        //开业时间
                        new DatePickerItem3("openingTime",
                                "开业时间",
                                "",
                                "",
                                "开业时间")
                                .setDate(

                                        DateFormatUtil.formatTime("yyyy-MM-dd", store.getOpeningTime())

                                ),

                        //经营模板
                        new GoodsTemplateFormItem("template",
                                "经营模板",
                                "",
                                "请选择经营模板",
                                "",
                                this
                        ),

                        //免费服务
                        freeServiceItem,

                        //门头照
                        new UploadDoorPhotoFormItem("storePhoto", "门头照", "", "必选，限选1张",
                                "请选择门头照")
                                .setPhotoPath(store.getStorePhoto()),

                        //店铺背景图
                        new UploadStoreBgFormItem("storeBackground", "背景图", "", "必选，限选1张",
                                "请选择背景图")
                                .setPhotoPath(store.getStoreBackground()),

                        //内景图
                        new FragmentPathFormItem("envPicList", "内景图", "", "必选，请上传2张以上内景图",
                                "请选择内景图", InteriorMapFragment.class)
                                .setPath(""),

                        //产品图
                        new FragmentPathFormItem("goodsPicList", "产品图", "", "必选，请上传2张以上产品图",
                                "请选择产品图", ProductImageFragment.class)
                                .setPath("")

                )),
                //基本信息end


                //证照信息
                new CollapsibleGroupItem("证照信息", Arrays.asList(
                        //营业执照
                        new BusinessLicenseItem("", "营业执照", "已填", "必填，请上传",
                                "请上传营业执照")
                                .withValues(
                                        storeData.getLicenseManagerName(),
                                        storeData.getLicenseCompanyName(),
                                        storeData.getLicenseRegisterCode(),
                                        storeData.getLicenseAddress(),
                                        DateFormatUtil.formatTime("yyyy-MM-dd", storeData.getLicenseExpireTime()),
                                        storeData.getLicenseLongTerm(),
                                        storeData.getLicenseUrl()
                                )
                                .withKeys(
                                        "licenseManagerName",
                                        "licenseCompanyName",
                                        "licenseRegisterCode",
                                        "licenseAddress",
                                        "licenseExpireTime",
                                        "licenseLongTerm",
                                        "licenseUrl"
                                ),

                        //身份证照
                        new UploadIdCardFormItem("", "身份证照", "已填", "必填，请上传2张正反身份证证件图",
                                "请上传身份证照").setValues(
                                storeData.getRealName(),
                                "",
                                "",
                                ""
                        ).setParamKeys("realName", "idNum", "idCardFront", "idCardReverse"),

                        //经营许可证
                        new BusinessCertificateItem("", "经营许可证", "",
                                "选填，有证则请上传", "")
                                .setValues("", "", "",
                                        "", "", true, "", "")
                                .setKeys("olManagerName", "olCompanyName", "olSerialNo", "olAddress",
                                        "olExpireTime", "longTermEffective", "url", "socialCreditCode"),

                        //其他证明
                        new OtherCertificateFormItem("storeAddress", "其他证明", "", "选填，有证则请上传", "")
                                .setPath("")

                )),
                //证照信息end


                //经营者信息
                new CollapsibleGroupItem("经营者信息", Arrays.asList(
                        new EditTextItem2("managerName", "经营者姓名",
                                "请输入经营者姓名", "请输入经营者姓名")
                                .setDefaultValue(""),
                        new DecimalInputItem("managerEmail",
                                "经营者邮箱", "请输入经营者邮箱",
                                "请输入经营者邮箱")
                                .setDefaultValue(""),
                        new PhoneInputItem("managerMobile",
                                "经营者手机", "请输入经营者手机号",
                                "请输入经营者手机号")
                                .setDefaultValue("")


                )
                )
                //经营者信息end

        };


        // Same element-by-element copy as in buildAuditForm, keeping the item order.
        FormItem[] arrayItem = new FormItem[startItems.length];

        for (int i = 0; i < arrayItem.length; i++) {
            arrayItem[i] = startItems[i];
        }

        // Replaces the inherited container so submit and validation work on this store form.
        formContainer = new ModelListContainer(Arrays.asList(arrayItem));
        FormItem.BindContext context = new FormItem.BindContext();
        context.setTarget(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);
        formContainer.createAndBindView(resources, inflater, sectionOne, context);
    }


    //提交门店信息
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {// 提交按钮

            // A null container means no form was built, for example after empty audit params or
            // null store data, so nothing is validated or sent.
            if (formContainer == null) {
                return;
            }

            // isValid receives the activity so failing items can report to the user. submitStore
            // runs only when the whole form passes.
            if (formContainer.isValid(getActivity())) {
                submitStore();
            }
        }
        super.onClick(v);
    }

    //            未填写门店信息需要的展示效果
    private void buildEmptyForm(ViewGroup sectionOne) {
        Activity activity = getActivity();
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);

        DensityUtil3.dip2px(activity, 284);

        // A fresh free-service item so template changes reach this blank form.
        freeServiceItem = new TemplateServiceFormItem(
                "freeService",
                "免费服务",
                "",
                "请选择免费服务",
                "请选择免费服务");


        // Items are added in display order: banner, basic info, licenses, operator info.
        List<FormItem> formItems = new ArrayList<>();
        {
            //顶部提示
            formItems.add(
                    new ToolBarTextItem("审核失败")
                            .setIcon(getResources().getDrawable(R.drawable.store_sign)).setMaxLines(1)
                            .setTextColor(R.color.color_choose_respective_region_tishi).setBgColor(R.color.color_choose_respective_region_bg).setTextSize(12)
            );
        }

        //基本信息
        formItems.add(
                new CollapsibleGroupItem("基本信息", Arrays.asList(
                        new EditTextItem2("storeName", "门店名称", "请输入门店名称", "请输入门店名称")
                                .setDefaultValue(""),

                        //门店电话
                        new PhoneInputItem("tel", "门店电话", "请输入您的门店电话", "请输入您的门店电话").setDefaultValue(""),
                        new RegionFormItem("",
                                "所在区域",
                                "",
                                "请选择您所在区域",
                                "请选择您所在区域"
                        ).setParamKeys("lat", "lng", "adcode", "storeAddress"),

                        //经营类型
                        new BusinessTypeItem("",
                                "经营类型",
                                "",
                                "已选",
                                "请选择您的门店经营类型")
                                .setKeys("typeId", "type"),
                        //营业时间
                        new TimeRangeItem("",
                                "营业时间",
                                "",
                                "",
                                "请选择营业时间")
                                .setKeys("businessStart", "businessEnd"),
                        //装修时间
                        new DatePickerItem3("decorationTime", "装修时间", "", "", "请选择装修时间"),

                        //开业时间
                        new DatePickerItem3("openingTime",
                                "开业时间",
                                "",
                                "",
                                "开业时间"),

                        //经营模板
                        new GoodsTemplateFormItem("template",
                                "经营模板",
                                "",
                                "请选择经营模板",
                                "",
                                this
                        ),

                        //免费服务
                        freeServiceItem,

                        //店铺logo
                        new UploadDoorPhotoFormItem("storePhoto", "店铺logo", "", "必选，限选1张",
                                "请选择店铺logo"),

                        //店铺背景图
                        new UploadStoreBgFormItem("storeBackground", "背景图", "", "必选，限选1张",
                                "请选择背景图"),

                        //内景图
                        new FragmentPathFormItem("envPicList", "内景图", "", "必选，请上传2张以上内景图",
                                "请选择内景图", InteriorMapFragment.class)
                                .setPath(""),

                        //产品图
                        new FragmentPathFormItem("goodsPicList", "产品图", "", "必选，请上传2张以上产品图",
                                "请选择产品图", ProductImageFragment.class)
                                .setPath("")

                ))
        );
        //基本信息end


        //证照信息
        formItems.add(
                new CollapsibleGroupItem("证照信息", Arrays.asList(
                        //营业执照
                        new BusinessLicenseItem("", "营业执照", "已填", "必填，请上传",
                                "请上传营业执照")
                                .withKeys(
                                        "licenseManagerName",
                                        "licenseCompanyName",
                                        "licenseRegisterCode",
                                        "licenseAddress",
                                        "licenseExpireTime",
                                        "licenseLongTerm",
                                        "licenseUrl"
                                ),

                        //身份证照
                        new UploadIdCardFormItem("", "身份证照", "已填", "必填，请上传2张正反身份证证件图",
                                "请上传身份证照").setParamKeys("realName", "idNum", "idCardFront", "idCardReverse"),

                        //经营许可证
                        new BusinessCertificateItem("", "经营许可证", "",
                                "选填，有证则请上传", "")
                                .setValues("", "", "",
                                        "", "", true, "", "")
                                .setKeys("olManagerName", "olCompanyName", "olSerialNo", "olAddress",
                                        "olExpireTime", "longTermEffective", "url", "socialCreditCode"),

                        //其他证明
                        new OtherCertificateFormItem("storeAddress", "其他证明", "", "选填，有证则请上传", "")
                                .setPath("")

                ))
        );
        //证照信息end

        //经营者信息
        formItems.add(
                new CollapsibleGroupItem("经营者信息", Arrays.asList(
                        new EditTextItem2("managerName", "经营者姓名",
                                "请输入经营者姓名", "请输入经营者姓名")
                                .setDefaultValue(""),
                        new DecimalInputItem("managerEmail",
                                "经营者邮箱", "请输入经营者邮箱",
                                "请输入经营者邮箱")
                                .setDefaultValue(""),
                        new PhoneInputItem("managerMobile",
                                "经营者手机", "请输入经营者手机号",
                                "请输入经营者手机号")
                                .setDefaultValue("")


                )
                )

        );
        //经营者信息end
        formContainer = new ModelListContainer(formItems);
        // Bound the same way as the other builders, so the blank form also routes clicks, template
        // choices and activity results to this fragment.
        FormItem.BindContext context = new FormItem.BindContext();
        context.setTarget(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);
        formContainer.createAndBindView(resources, inflater, sectionOne, context);
    }


    /**
     * Posts the current form to /store/ as a JSON body. The body is read from formContainer, so
     * this must only run after a form is built, as onClick ensures.
     */
    private void submitStore() {
        if (!isStateOk()) {
            return;
        }

        // Tagged with this fragment and sent with NO_CACHE, like the store fetch.
        PostRequest<CommonResponse<Void>> storePost =
                OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/store/").tag(this);
        storePost.cacheKey("store");
        storePost.cacheMode(CacheMode.NO_CACHE);

        // Each form item writes its values under its own keys into this map. Items sharing a key
        // overwrite each other in list order.
        HashMap<String, Object> paramMap = new HashMap<>(50);

        formContainer.obtainParamMap(paramMap);

        // The map is serialized once, before execute, so later form edits do not change this
        // request.
        storePost.upJson(JsonUtil.toJson(paramMap));

        storePost.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            // The success path runs only while the fragment is usable and the response is
            // non-null.
            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                onSubmitSuccess();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int stateCode, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFailure(stateCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                // The progress view is hidden after success or error, but only while the fragment
                // is still usable.
                hiddenProgressView(true);

                super.onFinish();
            }
        });
    }


    /**
     * Shows a toast, broadcasts a PushEvent so subscribers can reload store data, and then closes
     * via delayFinish.
     */
    private void onSubmitSuccess() {
        showToast("成功");
        EventBus.getDefault().post(new PushEvent()); //通知更新门店数据
        delayFinish();
    }

    /**
     * Sizes the bottom section and fills it. The scroll margin set in onCreateMyView must stay
     * larger than this height, or the section covers the form.
     */
    private void setupBottomSection(ViewGroup sectionBottom) {
        // The bottom section holds the agreement text and the submit button. Its height here is
        // 299 design px.
        int pixSec3Height = DensityUtil3.dip2px(getActivity(), 299);
        // The cast requires the bottom section's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionBottom.getLayoutParams();
        layoutParams.height = pixSec3Height;

        addAgreementAndButton(sectionBottom);
    }

    /**
     * Adds the agreement line, with links to the user agreement and the privacy policy, then the
     * submit button below it. The two links are about pages on the API base URL that differ only
     * in their type query parameter.
     */
    private void addAgreementAndButton(final ViewGroup viewGroup) {
        Activity activity = getActivity();
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);

        final int pix43 = DensityUtil3.dip2px(activity, 43);
        FormItem items3[] = {

                new AgreementItem("提交信息，即表示同意",
                        ApiConfig.BASE_URL + "/app/about?type=17",
                        resources.getString(R.string.ralderia_user_xieyi)
                )
                        .setPrivacyAgreement(ApiConfig.BASE_URL + "/app/about?type=10",

                                resources.getString(R.string.ralderia_yinsi_xieyi)
                        )
                        .setMarginLeft(pix43)
                        .setMarginRight(pix43)
        };

        // Bound with a null context, unlike the main form, so this container is not wired to this
        // fragment as click or activity-result listener.
        ModelListContainer container = new ModelListContainer(Arrays.asList(items3));
        container.createAndBindView(resources, inflater, viewGroup, null);
        // This fragment is the button's listener, and onClick submits only when the clicked view's
        // id is R.id.btn.
        CommonTextView button = createButton(inflater, viewGroup, this,
                "提交信息",
                true, 0, 0);

        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();

        {
            // Works on the button's current layout params object, so no setLayoutParams call is
            // made here.
            int px = DensityUtil3.dip2px(getActivity(), 171);
            // Applied to the layout params the button already has, giving it a 171 design px height.
            layoutParams.height = px;
            // The color resource is read through Resources.getColor and set as a flat background.
            button.setBackgroundColor(resources.getColor(R.color.color_tv_title));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results go to the item that last called startActivityForItem; cancelled
        // or failed results are not forwarded. The base handler runs in every case.
        if (resultCode == Activity.RESULT_OK && activityResultItem != null) {
            activityResultItem.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Remembers the calling item before starting the activity. If a second item starts one before
     * the first returns, results go to the second item.
     */
    @Override
    public void startActivityForItem(FormItem item, Intent intent, int requestCode) {
        activityResultItem = item;
        startActivityForResult(intent, requestCode);
    }

    /**
     * The template picker exists only in a built form, and each builder sets freeServiceItem
     * before creating that picker, so the field is non-null here.
     */
    @Override
    public void onTemplateSelected(String templateName) {
        freeServiceItem.updateTemplate(templateName);
    }

    /**
     * Returns true; fetchStore and submitStore both call showProgressView and hiddenProgressView.
     */
    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Returns false, turning off the base container padding; the form sets its own 43 design px
     * insets on each group.
     */
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    /**
     * Title color for the toolbar from createToolBarInfo.
     */
    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    /**
     * Toolbar background uses the common background color.
     */
    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    /**
     * Centers the toolbar title.
     */
    @Override
    public boolean isTitleCenter() {
        return true;
    }

    /**
     * Returns false, turning off the line under the toolbar.
     */
    @Override
    public boolean isSupportTopLine() {
        return false;
    }

}
