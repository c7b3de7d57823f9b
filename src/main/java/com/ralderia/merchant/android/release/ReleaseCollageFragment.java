/*
 * Builds and submits a group-buy publishing form. When the view is created, the store is fetched
 * from /store/mine. Its two return rates prefill two percentage items and, added together, set the
 * lowest total the user may submit. The bottom button first validates the form through mc and
 * checks the rate total, then uploads the picked images through selectUploadImageUtil. The upload
 * callbacks lead to finishUploads, which joins the image paths and posts the form values plus
 * fixed fields to /goods. Activity results started by form items are sent back to the item that
 * started them, through currentModel.
 */
package com.ralderia.merchant.android.release;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ActivityResultListener;
import unnamed.ClickListener;
import unnamed.CommissionPercentItem;
import unnamed.DatePickerItem2;
import unnamed.DensityUtil3;
import unnamed.DiscountPercentItem;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.GroupBuyItem;
import unnamed.AddGoodsField;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
import unnamed.MoneyUtil;
import unnamed.MultiLineTextInput;
import unnamed.PriceRangeField;
import unnamed.ServiceRatePercentItem;
import unnamed.StringUtil;
import unnamed.SwitchItem4;
import unnamed.SwitchWithDefaultItem;
import unnamed.TextItem;
import unnamed.TimeRangeItem;
import unnamed.ToastUtil;
import unnamed.UploadImageCallback;
import unnamed.UsageRuleItem;
import unnamed.UserCountItem;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

public class ReleaseCollageFragment extends ModelFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener, ClickListener, ActivityResultListener {

    SelectUploadImageUtil selectUploadImageUtil;
    /**
     * One callback per picked image in the current upload batch. Their paths are joined in
     * finishUploads, and the list is reset at the start of each submit and after a failed upload.
     */
    List<UploadImageCallback> mUploadImageCallbackList = new ArrayList<>();
    MediaPickerItem mPickImageModel;
    ServiceRatePercentItem bean_rate;
    ModelListContainer mc;
    /**
     * The form item that last started an activity, so that onActivityResult can hand it the
     * result.
     */
    FormItem currentModel;
    ViewGroup vg;
    /**
     * Sum of the store's two return rates, set in setData and used as the minimum rate total in
     * validateAndSubmit.
     */
    double max = 0;
    CommissionPercentItem receive_rate;


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("发布拼团");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }


    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader is created with this fragment as its listener, so upload results come back
        // through onUploadSuccess, onEmpty and onFailure.
        selectUploadImageUtil = new SelectUploadImageUtil(getActivity(), this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.common_scrollview, container, false);
        // Container into which buildForm binds every form view and the bottom button.
        vg = (ViewGroup) content.findViewById(R.id.main_content);
        vg.setBackgroundColor(Color.WHITE);
        return content;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form is only built once the store request succeeds, so mc and the rate items stay
        // null until then.
        loadData();
    }

    private void loadData() {

        if (!isStateOk()) {
            return;
        }
        final String url = ApiConfig.BASE_URL + "/store/mine";

        // NO_CACHE makes every visit fetch fresh store rates, and tag(this) ties the request to
        // this fragment.
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(url)
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);

            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Callbacks do nothing once isStateOk reports false. This guard is repeated in
                // each callback below.
                if (!isStateOk() || response == null) {
                    return;
                }
                // The store data goes to setData, which ignores a null result or a result without
                // a store.
                StoreResult result = response.body().data;
                setData(result);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(false);
                super.onFinish();

            }
        });

    }

    private void setData(StoreResult result) {
        if (result == null || result.getStore() == null) {
            return;
        }
        StoreResult.Store store = result.getStore();
        // The minimum total comes from the store's own rates. For example, rates of 3.0 and 2.0
        // give a max of 5.0.
        max = store.getBeanReturnRate() + store.getRpReturnRate();
        buildForm(store.getBeanReturnRate(), store.getRpReturnRate());
    }

    private void buildForm(double beanReturnRate, double rpReturnRate) {
        Activity activity = getActivity();
        int marginLeft = DensityUtil3.toPx(activity, 43);
        // DensityUtil3.toPx converts a size to pixels for the current activity.
        DensityUtil3.toPx(activity, 640);
        DensityUtil3.toPx(activity, 185);
        Resources resources = getResources();

        mPickImageModel = new MediaPickerItem("", getActivity(), "上传图片")
                .setMaxCount(9);
        // Both rate items start from the store's rates, passed through MoneyUtil.yuanToCents,
        // while the labels show the raw rate followed by "%".
        bean_rate = new ServiceRatePercentItem("beanReturnRate", "优免豆返还比例", beanReturnRate + "%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(beanReturnRate));
        receive_rate = new CommissionPercentItem("rpReturnRate", "红包返还比例", rpReturnRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(rpReturnRate));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Items are listed in display order, with a DividerLineModel between fields, and the first
        // group sits on its own background.
        mc = new ModelListContainer(Arrays.asList(
                new VerticalGravityModel(Arrays.asList(
                        new MultiLineTextInput("name", "商品名称", "请输入商品名称", -2)
                                .setMaxLength(22)
                                .setMarginTop(marginLeft)
                                .setPaddingLeft(marginLeft)
                                .setPaddingRight(marginLeft),
                        new DividerLineModel().setMarginLeft(marginLeft).setMarginTop(marginLeft),
                        mPickImageModel
                                .setMarginTop(marginLeft)
                                .setPaddingLeft(marginLeft)
                                .setPaddingRight(marginLeft),
                        new TextItem("*最多上传9张，长按图片拖动，改变图片顺序")
                                .setTextColor(R.color.color_tv_hint)
                                .setBackgroundRes(R.color.transparent)
                                .setTextSize(10)
                                .setHeight(DensityUtil3.toPx(getActivity(), 50))
                                .setPaddingLeft(marginLeft)
                                .setPaddingRight(marginLeft)
                                .setMarginTop(DensityUtil3.toPx(getActivity(), 21))
                                .setMarginBottom(DensityUtil3.toPx(getActivity(), 57))
                ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setBackgroundRes(R.drawable.bg_red_evveloper_image_title),

                new PriceRangeField("price", "originalPrice", "拼团价格", "0.00", "请输入拼团价格")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),

                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),

                new GroupBuyItem("people", "拼团人数", "", "请输入拼团人数")
                .setPaddingLeft(marginLeft)
                .setPaddingRight(marginLeft),

                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new UserCountItem("individualConfig","使用人数","","0", "请选择使用人数")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new TimeRangeItem("", "使用时间", "", "", "请选择使用时间")
                        .setKeys("timeFrom", "timeTo")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new SwitchWithDefaultItem("holiday", "周末、法定节日通用")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new DatePickerItem2("expireTime", "有效期至", "", "请选择有效期", "请选择有效期")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new AddGoodsField("", "产品详情", "", "未填写", "请填写产品详情")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new UsageRuleItem("goodsRules", "使用规则", "", "未填写", "请填写使用规则")
                        .setPaddingLeftRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款")
                        .setPaddingLeft(marginLeft)
                        .setPaddingRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),
                new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金")
                        .setPaddingLeftRight(marginLeft),
                new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),

                bean_rate
                        .setPaddingLeftRight(marginLeft)
                , new DividerLineModel().setMarginLeft(marginLeft).setMarginRight(marginLeft),

                receive_rate
                        .setPaddingLeftRight(marginLeft),
                new DividerLineModel()
        ));
        FormItem.BindContext context = new FormItem.BindContext();
        // The host and listeners route item clicks to onClick and item-started activities to
        // startActivityForItem.
        context.setHost(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);
        // Inflates and binds every item into vg. This must run before addBottomButton and the
        // lookup of R.id.btn below, since both depend on the container being filled.
        mc.createAndBindView(resources, inflater, vg, context);
        // Adds the submit button, whose view id R.id.btn is the one onClick checks.
        addBottomButton(inflater, vg, this, "发布拼团", true, marginLeft, marginLeft);
        View norms_btn = vg.findViewById(R.id.btn);
        norms_btn.setBackground(resources.getDrawable(R.drawable.common_btn_bottom_bg));

    }


    @Override
    public void onViewClick(View view) {

    }


    @Override
    public void onClick(View view) {

        // The base handler runs first for every click. Only the bottom button then goes on to
        // validation and submit.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn) {
            validateAndSubmit();

        }
    }

    private void validateAndSubmit() {
        // Stops when the form container reports any item as invalid.
        if (!mc.isValid(getActivity())) {
            return;
        }
        // the two return rates together may not fall below the store's configured total
        if (receive_rate.getValue() + bean_rate.getValue() < MoneyUtil.yuanToCents(max)) {
            ToastUtil.showToast(getActivity(), "优豆和红包返还比例总和不能小于" + String.valueOf(max) + "%", Toast.LENGTH_LONG);
            return;
        }
        uploadSelectedPictures();
    }

    private void uploadSelectedPictures() {
        // A fresh list, so paths left over from an earlier attempt are never joined into this
        // submit.
        mUploadImageCallbackList = new ArrayList<>();

        for (LocalMedia lm : mPickImageModel.getMediaList()) {
            if (lm == null) {
                continue;
            }
            // Null media entries are skipped, and each remaining path gets its own callback tied
            // to the shared uploader.
            UploadImageCallback uploadImageCallback = new UploadImageCallback(lm.getPath(), selectUploadImageUtil);
            mUploadImageCallbackList.add(uploadImageCallback);
        }
        // The progress view stays up until finishUploads or onFailure hides it.
        showProgressView(false, false);
        selectUploadImageUtil.uploadAll();
    }


    private void submitGoods(final String urlResponse) {
        if (!isStateOk()) {
            return;
        }
        // The type query value and the type field in the body both come from GoodsTemplate.MEAL.
        final String url = ApiConfig.BASE_URL + "/goods?type=" + GoodsTemplate.MEAL.getTypeName();
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(url)
                .tag(this)
                .cacheKey("/goods?type=" + GoodsTemplate.MEAL.getTypeName())
                .cacheMode(CacheMode.NO_CACHE);

        HashMap<String, Object> map = new HashMap<>(50);
        // Fills the map with every form item's values before the fixed fields are added.
        mc.obtainParamMap(map);
        // These puts come after obtainParamMap, so they replace any form value with the same key.
        map.put("type", GoodsTemplate.MEAL.getTypeName());
        map.put("state", 1);
        map.put("gb", true);
        // The comma-joined upload paths are split back into separate entries. For example,
        // "a.jpg,b.jpg" becomes two pics.
        map.put("pics", StringUtil.split(urlResponse, ","));
        request.upJson(JsonUtil.toJson(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // On success a toast is shown and the screen is finished.
                showToastAndFinish("发布拼团成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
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
    public void startActivityForItem(FormItem model, Intent data, int requstCode) {
        // Only the latest requester is kept, so a second item starting an activity before the
        // first result returns would receive that result instead.
        currentModel = model;
        startActivityForResult(data, requstCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are offered to the requesting item. When that item returns false,
        // or the result is not OK, the base class handles it.
        if (resultCode == Activity.RESULT_OK && currentModel != null && currentModel.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onFailure() {
        if (!isStateOk()) {
            return;
        }
        // Hides progress, shows the upload failure message and drops the batch's callbacks without
        // submitting.
        hiddenProgressView(false);
        ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        mUploadImageCallbackList = new ArrayList<>();

    }

    @Override
    public void onUploadSuccess() {
        finishUploads();
    }

    @Override
    public void onEmpty() {
        finishUploads();
    }

    /**
     * Hides progress and joins the batch's image paths into one comma-separated string. For
     * example, paths p1 and p2 give "p1,p2", and null callbacks are skipped. With no picked images
     * the list is empty and it returns before submitGoods.
     */
    public void finishUploads() {
        hiddenProgressView(false);
        if (mUploadImageCallbackList == null || mUploadImageCallbackList.size() <= 0) {
            return;
        }
        String urlResponse = "";
        for (UploadImageCallback uploadImageCallback : mUploadImageCallbackList) {
            if (uploadImageCallback == null) {
                continue;
            }
            if (StringUtil.isEmpty(urlResponse)) {
                urlResponse = uploadImageCallback.getImagePath();
            } else {
                urlResponse += "," + uploadImageCallback.getImagePath();
            }
        }

        // An empty joined string shows the upload failure message instead of submitting.
        if (StringUtil.isEmpty(urlResponse)) {
            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        } else {
            submitGoods(urlResponse);
        }
    }

}
