/*
 * Shows a read-only summary of the current user's pending store submission and lets the user
 * submit it. Once the view exists it fetches the store from "/store/mine". The summary is built
 * only if the response carries a store audit with a non-empty params string and a positive id;
 * that string is parsed into a StoreForm and turned into a list of form items in the top
 * container. Items that open other screens register through startActivityForItem, so
 * onActivityResult can hand a successful result back to that item. Tapping the button validates
 * the same item list and posts its collected values as JSON to "/store/".
 */
package com.ralderia.merchant.android.business.review;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreForm;
import com.ralderia.merchant.android.myBusiness.StoreResult;
import com.ralderia.merchant.android.qualificationManagement.QualificationManageBusinessCertificateFragment;
import com.ralderia.merchant.android.qualificationManagement.QualificationManageBusinessLicenseFragment;
import com.ralderia.merchant.android.qualificationManagement.QualificationManageIDFragment;
import com.ralderia.merchant.android.serviceManage.ServiceManageFragment;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityResultListener;
import unnamed.ApiConfig;
import unnamed.CollapsibleGroupItem;
import unnamed.DateFormatUtil;
import unnamed.DateFormatter;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.IdCardItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.LogoutEvent;
import unnamed.ModelListContainer;
import unnamed.ReadOnlyEditItem;
import unnamed.ShopLocationItem;
import unnamed.StorePhotoItem;
import unnamed.StoreImageItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;

/**
 * 审核内容
 *
 */
public class StoreReviewFragment extends ModelFragment implements ActivityResultListener {

    /**
     * Root content view set in onCreateMyView; bindStoreViews looks up the top and bottom
     * containers inside it, so it must be set before a load result arrives.
     */
    ViewGroup mainContent;

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Back navigation plus one text action whose id, STORE_TOOL_BAR_SWITCH_ID, is matched in
        // onToolBarMenuClick.
        ToolBarInfo titleInfo = new ToolBarInfo("完善门店信息");
        titleInfo.showBack = true;
        titleInfo.backIconRes = R.drawable.black_back;
        titleInfo.addActionWithTextAndIcon(STORE_TOOL_BAR_SWITCH_ID, "切换账号", R.color.color_bule);
        return titleInfo;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int id, Object object, View v) {
        super.onToolBarMenuClick(id, object, v);
        // Switching account clears the saved token, posts a LogoutEvent on the default EventBus and then
        // closes this screen with a delay.
        if (id == STORE_TOOL_BAR_SWITCH_ID) {
            UserInfo.clearToken(getActivity());
            EventBus.getDefault().post(new LogoutEvent());
            delayFinish();
        }
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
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
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_store_information, container, false);

        mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.WHITE);

        // DensityUtil3.toPx converts 43 once here for the scroll container's bottom margin;
        // buildAuditView converts the same 43 for item padding and margins.
        int bottomMargin = DensityUtil3.toPx(getActivity(), 43);

        // The cast requires scrollview_container's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown; the margin is set on the existing params object before the
        // view is returned.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainContent.findViewById(R.id.scrollview_container).getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists because the result is bound into mainContent.
        loadStore();
    }

    /**
     * Identifies the switch-account action added in createToolBarInfo and checked in
     * onToolBarMenuClick.
     */
    private static final int STORE_TOOL_BAR_SWITCH_ID = 10245;

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    private void loadStore() {
        // The state check is repeated inside every callback below because they run later, when the
        // request completes, and the fragment may no longer be in a usable state by then.
        if (!isStateOk()) {
            return;
        }
        // NO_CACHE makes every load go to the network; the request is tagged with this fragment.
        OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")//
                .tag(this).cacheKey("mine").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish, which runs after
                // success and after error.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (isStateOk() && response != null) {
                    // Only the data part is passed on; showStore ignores a null value, leaving the
                    // screen empty.
                    StoreResult data = response.body().data;
                    showStore(data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The base error handling runs only while the fragment state is OK, so a late
                // error after the fragment is gone is dropped silently.
                super.onError(response);

            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, message);

            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Progress is hidden before the base onFinish runs; if the state check fails it
                // stays as it is.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showStore(StoreResult result) {
        if (result == null) {
            return;
        }
        bindStoreViews(result);
    }

    private void bindStoreViews(StoreResult result) {
        // Only the top container receives the generated items; the bottom container is hidden
        // whatever the content.
        ViewGroup topContainer = (ViewGroup) mainContent.findViewById(R.id.main_content_top);
        bindStore(topContainer, result);

        ViewGroup bottomContainer = (ViewGroup) mainContent.findViewById(R.id.main_content_bootom);
        bottomContainer.setVisibility(View.GONE);

    }

    private void bindStore(ViewGroup topContainer, StoreResult result) {
        bindStoreAudit(topContainer, result);
    }

    private void bindStoreAudit(ViewGroup topContainer, StoreResult result) {
        result.getStore();
        result.getStoreData();
        StoreResult.StoreAudit storeAudit = result.getStoreAudit();
        // Without a store audit nothing is built and the top container stays as inflated.
        if (storeAudit != null) {
            buildAuditView(topContainer, storeAudit);
        }
    }

    private void buildAuditView(ViewGroup topContainer, StoreResult.StoreAudit storeAudit) {

        String paramText = storeAudit.getParams();
        long id = storeAudit.getId();
        // Example: params "" or id 0 returns here with nothing shown. The id is later passed into
        // the arguments of every screen the items open.
        if (StringUtil.isEmpty(paramText) || id <= 0) {
            return;
        }
        StoreForm storeForm = null;
        // Any parse exception is swallowed; storeForm stays null and the next check returns, so
        // malformed params simply render nothing.
        try {
            storeForm = JSON.parseObject(paramText, StoreForm.class);
        } catch (Exception ex) {
        }
        if (storeForm == null) {
            return;
        }

        Activity context = getActivity();
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Pixel sizes are computed once and reused by several items below.
        int dimen_284px = DensityUtil3.toPx(context, 284);
        int dimen_43px = DensityUtil3.toPx(context, 43);
        int dimen_14px = DensityUtil3.toPx(context, 14);

        // Replaces modelList with a new container whose order is the display order: a status
        // banner, a row with the store photo beside the name, manager and creation time, then four
        // collapsible groups of read-only fields and links. onClick and submitStore later validate
        // and read values from this same container. The link items use setTarget with the audit id
        // so each opened screen knows which submission to show.
        modelList = new ModelListContainer(Arrays.asList(//
                new HorizontalGroupItem(Arrays.asList(//
                        new ToolBarTextItem("已完善 等待市场经理在1-3个工作日内联系您确认开店")//
                                .setLeftDrawable(getResources().getDrawable(R.drawable.store_sign))//
                                .setTextColor(R.color.color_choose_respective_region_tishi)//
                                .setBackgroundRes(R.color.transparent)//
                                .setTextSize(12)//
                                .setPaddingLeftRight(dimen_43px)//
                ))//
                        .setBackgroundRes(R.color.color_choose_respective_region_bg)//
                        .setHeight(DensityUtil3.toPx(context, 114)),//

                new HorizontalGroupItem(Arrays.asList(//
                        new ImageViewModel(R.drawable.store_sign)//
                                .setImageUrl(storeForm.getStorePhoto())//
                                .setHeight(dimen_284px)//
                                .setWidth(dimen_284px),//
                        new WeightedVerticalModel(Arrays.asList(//
                                new TextItem(storeForm.getStoreName())//
                                        .setTextSize(14)//
                                        .setTextColor(R.color.color_tv_title)//
                                        .setBackgroundRes(R.color.transparent)//
                                        .setHeight(DensityUtil3.toPx(context, 71)),//
                                new TextItem("门店店铺负责人：" + storeForm.getManagerName())//
                                        .setTextSize(12)//
                                        .setTextColor(R.color.color_tv_hint)//
                                        .setBackgroundRes(R.color.transparent)//
                                        .setHeight(DensityUtil3.toPx(context, 60))//
                                        .setMarginTop(dimen_14px),//
                                new TextItem("创建时间：" + DateFormatter.format(storeAudit.getCreateTimestamp()))//
                                        .setTextSize(12)//
                                        .setTextColor(R.color.color_tv_hint)//
                                        .setBackgroundRes(R.color.transparent)//
                                        .setHeight(DensityUtil3.toPx(context, 60))//
                                        .setMarginTop(dimen_14px)//
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//
                                .setWeight(1)//
                                .setGravity(Gravity.TOP)//
                                .setBackgroundRes(R.color.transparent)//
                                .setMarginLeft(dimen_43px)//
                ))//
                        .setBackgroundRes(R.color.transparent)//
                        .setMarginTopBottom(dimen_43px)//
                        .setMarginLeftRight(dimen_43px),//

                new CollapsibleGroupItem("基本信息", Arrays.asList(//
                        new ReadOnlyEditItem("storeName", "门店名称", "", "")//
                                .setDefaultValue(storeForm.getStoreName()),//
                        new ReadOnlyEditItem("tel", "门店电话", "", "")//
                                .setDefaultValue(storeForm.getTel()),//
                        new ShopLocationItem("", "门店地址", storeForm.getStoreAddress(), "", "")//
                                .setLocation(storeForm.getLat(), storeForm.getLng(), storeForm.getStoreAddress()),//
                        new ReadOnlyEditItem("", "经营类型", "", "")//
                                .setDefaultValue(storeAudit.getTypeName()),//
                        new ReadOnlyEditItem("", "营业时间", "", "")//
                                .setDefaultValue(storeForm.getBusinessStart() + "--" + storeForm.getBusinessEnd()),//
                        new ReadOnlyEditItem("", "装修时间", "", "")//
                                .setDefaultValue(DateFormatUtil.formatTime("yyyy-MM-dd", storeForm.getDecorationTime())),//
                        new ReadOnlyEditItem("", "开业时间", "", "")//
                                .setDefaultValue(DateFormatUtil.formatTime("yyyy-MM-dd", storeForm.getOpeningTime())),//
                        new ReadOnlyEditItem("", "经营模板", "", "")//
                                .setDefaultValue(GoodsTemplate.getMsgOf(storeForm.getTemplate())),//
                        new IdCardItem("", "免费服务", "已上传", "", "请上传身份证照")//
                                .setTarget(ServiceManageFragment.class, ServiceManageFragment.createArguments(id)),//
                        new StoreImageItem("店铺logo", storeForm.getStorePhoto()),//
                        new StoreImageItem("门店背景", storeForm.getStoreBackground())//
                ))//
                        .setMarginLeftRight(dimen_43px),//
                new CollapsibleGroupItem("证照信息", Arrays.asList(//
                        new IdCardItem("", "经营执照", "已上传", "", "请上传身份证照")//
                                .setTarget(QualificationManageBusinessLicenseFragment.class, QualificationManageBusinessLicenseFragment.createArguments(id)),//
                        new IdCardItem("", "身份证照", "已上传", "", "请上传身份证照")//
                                .setTarget(QualificationManageIDFragment.class, QualificationManageIDFragment.buildArguments(id)),//
                        new IdCardItem("", "经营许可证", "已上传", "", "请上传身份证照")//
                                .setTarget(QualificationManageBusinessCertificateFragment.class, QualificationManageBusinessCertificateFragment.createArguments(id)),//
                        new StorePhotoItem("storeAddress", "其他证明", "", "", "")//
                                .setPhotoPaths(storeForm.getOtherLicenses())//
                ))//
                        .setMarginLeftRight(dimen_43px),//
                new CollapsibleGroupItem("经营者信息", Arrays.asList(//
                        new ReadOnlyEditItem("storeName", "经营者姓名", "", "")//
                                .setDefaultValue(storeForm.getManagerName()),//
                        new ReadOnlyEditItem("storeName", "经营者邮箱", "", "")//
                                .setDefaultValue(storeForm.getManagerEmail()),//
                        new ReadOnlyEditItem("storeName", "经营者手机", "", "")//
                                .setDefaultValue(storeForm.getManagerMobile())//
                ))//
                        .setMarginLeftRight(dimen_43px),//
                new CollapsibleGroupItem("门店负责信息", Arrays.asList(//
                        new ReadOnlyEditItem("bd", "门店专员", "", "请输入推广人姓名")//
                                .setDefaultValue(storeForm.getBd()),//
                        new ReadOnlyEditItem("master", "渠道编号", "", "请输入公司名称")//
                                .setDefaultValue(storeForm.getMaster()),//
                        new ReadOnlyEditItem("remark", "备注", "", "请输入公司名称")//
                                .setDefaultValue(storeForm.getRemark())//
                ))//
                        .setMarginLeftRight(dimen_43px)//
        ));

        // The host and result listener let items that open other screens route their results back
        // through startActivityForItem.
        FormItem.BindContext ctx = new FormItem.BindContext();
        ctx.setHost(this);
        ctx.setActivityResultListener(StoreReviewFragment.this);
        modelList.createAndBindView(resources, inflater, topContainer, ctx);
    }

    @Override
    public void onClick(View v) {
        // With no model list the method returns before super.onClick, so the base class never sees
        // this click either.
        if (v.getId() == R.id.btn) {
            if (modelList == null) {
                return;
            }
            // Submission happens only when every item passes isValid; otherwise nothing is sent.
            if (modelList.isValid(getActivity())) {
                submitStore();
            }
        }
        super.onClick(v);
    }

    private void submitStore() {
        if (!isStateOk()) {
            return;
        }
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/store/").tag(this)//
                .cacheKey("store")//
                .cacheMode(CacheMode.NO_CACHE);

        // Each item writes its values into this map under its own key, and the map is serialised
        // by JsonUtil into the JSON request body.
        HashMap<String, Object> params = new HashMap<>(50);
        modelList.obtainParamMap(params);

        request.upJson(JsonUtil.toJson(params));

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (isStateOk() && response != null) {
                    // Success only shows a toast; the screen is not reloaded or closed.
                    showToast("成功");
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // As in loadStore, base error and failure handling is skipped when the fragment
                // state is not OK.
                super.onError(response);

            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, message);

            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    /**
     * Holds only the most recent item that started an activity; example: opening the licence
     * screen and then the ID screen leaves only the ID item here to receive a result.
     */
    FormItem pendingResultItem;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the item; cancelled results are dropped for it, but the
        // base class always receives every result.
        if (resultCode == Activity.RESULT_OK) {
            if (pendingResultItem != null) {
                pendingResultItem.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem item, Intent data, int requestCode) {
        // The item must be stored before the activity starts, so the result arriving in
        // onActivityResult finds it.
        pendingResultItem = item;
        startActivityForResult(data, requestCode);
    }
}
