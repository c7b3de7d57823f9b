/*
 * Builds and submits a group-buy product form for the merchant's own store. After the view is
 * created, the store is fetched, and its bean and red-packet return rates both prefill the form
 * and set a minimum for the total return rate. Pressing the bottom button runs a chain of steps:
 * validate the form, upload the main images through imageUploader, then the detail images through
 * detailImageUploader, then post the form as JSON. Each step starts in the previous step's
 * callback. The fields mainImageTasks, mainPicUrls and detailImageTasks carry results from one
 * step to the next, so the steps must run in that order.
 */
package com.ralderia.merchant.android.onlineRetailers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.ApiConfig;
import unnamed.ClickListener;
import unnamed.CommissionPercentItem;
import unnamed.DensityUtil3;
import unnamed.DiscountPercentItem;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.GroupBuyItem;
import unnamed.ImagePickerHelper;
import unnamed.ImageSelectCallback;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.ModelListContainer;
import unnamed.MediaPickerItem;
import unnamed.MoneyUtil;
import unnamed.MultiLineTextInput;
import unnamed.PriceRangeField;
import unnamed.ProductClassificationRow;
import unnamed.ProductDescItem;
import unnamed.ProductParametersRow;
import unnamed.ServiceRatePercentItem;
import unnamed.SpecificationSelector;
import unnamed.StringUtil;
import unnamed.SwitchItem4;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.UploadImageCallback;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

/**
 * Besides being a form fragment, this class receives the callbacks of both image helpers and the
 * form items' click and activity-start requests, so most of its public methods are entry points
 * called by those collaborators.
 */
public class OnlineRetailersAssembleFragment extends ModelFragment implements ViewClickCallback, ImagePickerHelper.PickerCallback, SelectUploadImageUtil.UploadListener, ClickListener, ActivityResultListener {

    ModelListContainer form;
    ViewGroup contentContainer;
    ServiceRatePercentItem beanReturnRateItem;
    CommissionPercentItem redPacketReturnRateItem;
    public String goodsTemplate = "";
    public long storeId = -1;
    /**
     * Sum of the store's two return rates from the last store load; validateAndSubmit rejects any
     * form whose two rate fields add up to less than this.
     */
    double totalReturnRate = 0;
    SelectUploadImageUtil imageUploader;
    ImagePickerHelper detailImageUploader;
    /**
     * Rebuilt on every submit attempt; onUploadSuccess reads each task's image path from it after
     * the main upload finishes.
     */
    List<UploadImageCallback> mainImageTasks = new ArrayList<>();
    /**
     * Kept as a field so uploadMainImages can read the chosen media list after the form is built.
     */
    MediaPickerItem imagePickerItem;
    /**
     * Kept as a field because its selected images are the source of the detail uploads.
     */
    ProductDescItem descItem;

    /**
     * The two keys written here are the ones onCreate reads back, so a key renamed here must be
     * renamed there too.
     */
    public static Bundle createArguments(String templa, long storeId) {
        Bundle args = new Bundle();
        args.putString("goods_template", templa);
        args.putLong("store_id", storeId);
        return args;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("发布拼团");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;

        return info;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both helpers get this fragment as their listener, which is how the upload callbacks
        // further down reach it.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
        detailImageUploader = new ImagePickerHelper(getActivity(), this);

        // With no saved keys, the creation arguments are read instead. The keys must match those
        // written in createArguments.
        if (savedInstanceState == null || !savedInstanceState.containsKey("goods_template")) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // Bundle.getString gives null for a missing key, so goodsTemplate can become null here
            // even though its initial value is an empty string.
            goodsTemplate = savedInstanceState.getString("goods_template");
            // Bundle.getLong gives 0 for a missing key, not the -1 this field starts with.
            storeId = savedInstanceState.getLong("store_id");
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        // The form and the bottom button are both added into this container later, in buildForm.
        contentContainer = view.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(Color.WHITE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form is only built once the store request succeeds, so if that request fails the
        // page stays empty apart from the toolbar.
        loadStoreInfo();
    }

    /**
     * Fetches the current merchant's store with caching turned off. The progress view is shown in
     * onStart and hidden in onFinish, and on success the data is passed to applyStoreInfo.
     */
    private void loadStoreInfo() {
        if (!this.isStateOk()) {
            return;
        }

        OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()){
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<CommonResponse<StoreResult>, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }
                    @Override
                    public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                        // Each callback first checks isStateOk and returns early when it is false,
                        // so no view work is done once the fragment's state no longer allows it.
                        if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                            return;
                        }

                        if (response == null) {
                            return;
                        }
                        applyStoreInfo(response.body().data);
                    }
                    @Override
                    public void onError(Response<CommonResponse<StoreResult>> response) {
                        if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                            return;
                        }

                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                            return;
                        }

                        super.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                            return;
                        }

                        hiddenProgressView(false);
                        super.onFinish();
                    }
                });
    }

    private void applyStoreInfo(StoreResult storeResult) {
        if (storeResult == null) {
            return;
        }
        if (storeResult.getStore() == null) {
            return;
        }
        StoreResult.Store store = storeResult.getStore();

        // For example, a bean rate of 3 and a red-packet rate of 2 give a floor of 5 for the sum
        // checked on submit.
        totalReturnRate = store.getBeanReturnRate() + store.getRpReturnRate();

        buildForm(store.getBeanReturnRate(), store.getRpReturnRate());
    }

    /**
     * Creates the form models in display order and binds them into contentContainer, then adds the
     * publish button. Every row uses the same 43 dp horizontal padding.
     */
    private void buildForm(double beanReturnRate, double rpReturnRate) {
        Activity activity = getActivity();
        int paddingLeftRight = DensityUtil3.dp2px(activity, 43);
        DensityUtil3.dp2px(activity, 640);
        DensityUtil3.dp2px(activity, 185);
        Resources resources = getResources();

        // Limited to four images, which matches the hint text shown under the picker.
        imagePickerItem = new MediaPickerItem("", getActivity(), "上传图片").setMaxCount(4);
        ProductClassificationRow classifyItem = null;
        // The classification row exists only for the MARKET template; for any other template the
        // entry stays null in the list passed to ModelListContainer.
        if (GoodsTemplate.MARKET.getTypeName().equals(goodsTemplate)) {
            classifyItem = new ProductClassificationRow("classify", "产品分类", "", "未填写", "请填写产品分类", storeId);
            classifyItem.setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight);
        }

        descItem = new ProductDescItem("desc", "产品详情", "", "未填写", "请填写产品详情");

        // The store's rate prefills both the label and the stored value. The value goes through
        // the same MoneyUtil.yuanToCents conversion that validateAndSubmit applies to
        // totalReturnRate, so both sides of that comparison are on one scale.
        beanReturnRateItem = new ServiceRatePercentItem("beanReturnRate", "优免豆返还比例", beanReturnRate + "%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(beanReturnRate));
        redPacketReturnRateItem = new CommissionPercentItem("rpReturnRate", "红包返还比例", rpReturnRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(rpReturnRate));

        LayoutInflater inflater = LayoutInflater.from(activity);

        // The order of this list is the on-screen order. Each item's key, such as "name", "price"
        // or "commission", is what obtainParamMap uses when submitGoods collects the request body.
        form = new ModelListContainer(Arrays.asList(//最外层的容器
                new VerticalGravityModel(Arrays.asList(
                        new MultiLineTextInput("name", "", "请输入名称", -2).setTextSize(22).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                        //图片容器
                        new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginTop(paddingLeftRight),
                        imagePickerItem.setMarginTop(paddingLeftRight).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                        new TextItem("*最多上传4张，长按图片拖动，改变图片顺序").setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dp2px(getActivity(), 50)).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight).setMarginTop(DensityUtil3.dp2px(getActivity(), 21)).setMarginBottom(DensityUtil3.dp2px(getActivity(), 57))
                ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundRes(R.drawable.bg_red_evveloper_image_title),
                new PriceRangeField("price", "originalPrice", "拼团价格", "0.00", "请输入拼团价格").setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                new GroupBuyItem("people", "拼团人数", "", "请输入拼团人数").setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                new SpecificationSelector("", "选购规格", "", "未填写", "请填写规格").setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                new ProductParametersRow("", "产品参数", "", "未填写", "请填写产品参数").setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                descItem.setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),

                classifyItem,
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),

                new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金").setPaddingLeftRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款").setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                beanReturnRateItem.setPaddingLeftRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight),
                redPacketReturnRateItem.setPaddingLeftRight(paddingLeftRight),
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight)
        ));

        // Passing this fragment as both click listener and activity-result listener lets form
        // items reach onClick and startActivityForItem.
        FormItem.BindContext context = new FormItem.BindContext();
        context.setOwner(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);
        form.createAndBindView(resources, inflater, contentContainer, context);

        // The fragment itself is passed as the listener, so a tap on the button reaches onClick.
        addBottomButton(inflater, contentContainer, this, "发布", true, paddingLeftRight, paddingLeftRight);
        // The button is found by R.id.btn, the same id onClick checks before starting
        // validateAndSubmit.
        contentContainer.findViewById(R.id.btn).setBackground(resources.getDrawable(R.drawable.bg_login_btn_select));
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for every view, and only a click on the publish button starts
        // the submit chain.
        super.onClick(view);
        if (view.getId() == R.id.btn) {
            validateAndSubmit();
        }
    }

    /**
     * Stops at the first failing check. The form's own validation comes first, then the rate
     * floor. For example, with a floor of 5, lowering the bean rate from 3 to 2 while keeping the
     * red-packet rate at 2 gives 4, which shows a toast and stops. Raising either rate passes the
     * check.
     */
    private void validateAndSubmit() {
        if (!form.isValid(getActivity())) {
            return;
        }
        if (redPacketReturnRateItem.getValue() + beanReturnRateItem.getValue() < MoneyUtil.yuanToCents(totalReturnRate)) {
            ToastUtil.show(getActivity(), "优豆和红包返还比例总和不能小于" + String.valueOf(totalReturnRate) + "%", 1);
            return;
        }
        uploadMainImages();
    }

    /**
     * Starts a new task list on each attempt, building one task per non-null picked image. It
     * shows the progress view, which is then left to the upload callbacks to hide.
     */
    private void uploadMainImages() {
        mainImageTasks = new ArrayList<>();
        for (LocalMedia localMedia : imagePickerItem.getMediaList()) {
            if (localMedia == null) {
                continue;
            }
            UploadImageCallback task = new UploadImageCallback(localMedia.getPath(), imageUploader);
            mainImageTasks.add(task);
        }

        showProgressView(false, false);
        imageUploader.uploadAll();
    }

    /**
     * Comma-joined main image paths, filled in onUploadSuccess and read by submitGoods.
     */
    String mainPicUrls = "";

    /**
     * Sends the final POST. It is reached only after both image lists have been turned into
     * comma-joined paths, with mainPicUrls already set by onUploadSuccess.
     */
    private void submitGoods(String detailImages) {
        if (!isStateOk()) {
            return;
        }

        // The template type is sent both as a query parameter and, below, as the "type" field in
        // the body.
        PostRequest request = OkGo.post(ApiConfig.BASE_URL + "/goods?type=" + goodsTemplate)
                .tag(this)
                .cacheKey("goods")
                .cacheMode(CacheMode.NO_CACHE);

        HashMap<String, Object> map = new HashMap<>(50);
        // The form values go in first, so the fixed keys written after this line replace any form
        // value that has the same key.
        form.obtainParamMap(map);
        map.put("type", this.goodsTemplate);
        map.put("state", 1);
        map.put("gb", true);
        // Both comma-joined strings are split back into lists, so the server receives arrays of
        // paths rather than single strings.
        map.put("pics", StringUtil.split(mainPicUrls, ","));
        map.put("detailPics", StringUtil.split(detailImages, ","));

        request.upJson(JsonUtil.toJson(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<CommonResponse<Void>, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // Reached only when a response object exists; the fragment then shows the success
                // toast and closes.
                showToastAndFinish("发布拼团成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                    return;
                }

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                    return;
                }

                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!OnlineRetailersAssembleFragment.this.isStateOk()) {
                    return;
                }

                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Only one item can wait for a result at a time; a second startActivityForItem before the
     * first result arrives replaces this reference.
     */
    FormItem pendingActivityItem;

    @Override
    public void startActivityForItem(FormItem from, Intent intent, int requestCode) {
        // The item is stored before the activity starts so onActivityResult knows which item to
        // give the result to.
        this.pendingActivityItem = from;
        startActivityForResult(intent, requestCode);
    }

    /**
     * 很多点都是提供intent让父Fragment启动
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are offered to the waiting item. If the item returns true the
        // result is treated as handled; in every other case, including cancel,
        // super.onActivityResult runs.
        if (resultCode == Activity.RESULT_OK) {
            if (pendingActivityItem != null) {
                if (pendingActivityItem.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called when the main image upload fails. It hides the progress view, shows the failure toast
     * and drops the task list, so the user has to press publish again to retry.
     */
    @Override
    public void onFailure() {
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
        mainImageTasks = new ArrayList<>();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onImagesUploadStart() {

    }

    /**
     * Joins each task's image path with commas. For example, tasks with paths a and b give "a,b".
     * An empty result shows the failure toast and stops; otherwise the chain moves on to the
     * detail images. When called with no tasks, it only hides the progress view, so nothing is
     * submitted.
     */
    @Override
    public void onUploadSuccess() {
        if (mainImageTasks != null && mainImageTasks.size() > 0) {
            // Cleared first so paths from an earlier attempt are not carried over into this one.
            mainPicUrls = "";
            for (UploadImageCallback task : mainImageTasks) {
                if (task == null) {
                    continue;
                }
                if (StringUtil.isEmpty(mainPicUrls)) {
                    mainPicUrls = task.getImagePath();
                } else {
                    mainPicUrls += ("," + task.getImagePath());
                }
            }
            if (StringUtil.isEmpty(mainPicUrls)) {
                hiddenProgressView(false);
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
                return;
            }
            //上传详情图片
            uploadDetailImages();
        } else {
            hiddenProgressView(false);
        }
    }

    /**
     * Called when the detail image upload fails. It drops the detail tasks, so a later attempt
     * builds them again from descItem.
     */
    @Override
    public void onImagesUploadError() {
        hiddenProgressView(true);
        detailImageTasks = new ArrayList<>();
    }

    /**
     * Builds the comma-joined detail paths the same way onUploadSuccess does and submits them. It
     * goes on to submitGoods only when at least one detail task exists and the joined string is
     * not empty; otherwise it stops after hiding the progress view.
     */
    @Override
    public void onComplete() {
        // The progress view is hidden before the check, and submitGoods shows it again in its own
        // onStart.
        hiddenProgressView(false);
        if (detailImageTasks != null && detailImageTasks.size() > 0) {
            String imageList = "";
            for (ImageSelectCallback task : detailImageTasks) {
                if (task == null) {
                    continue;
                }
                if (StringUtil.isEmpty(imageList)) {
                    imageList = task.getImagePath();
                } else {
                    imageList += ("," + task.getImagePath());
                }
            }
            if (StringUtil.isEmpty(imageList)) {
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
                return;
            }
            submitGoods(imageList);
        }
    }

    /**
     * Has the same body as onComplete, so either callback can carry the chain on to submitGoods; a
     * change to one should be made to the other as well.
     */
    @Override
    public void onImagesUploadEmpty() {
        hiddenProgressView(false);
        if (detailImageTasks != null && detailImageTasks.size() > 0) {
            String imageList = "";
            for (ImageSelectCallback task : detailImageTasks) {
                if (task == null) {
                    continue;
                }
                if (StringUtil.isEmpty(imageList)) {
                    imageList = task.getImagePath();
                } else {
                    imageList += ("," + task.getImagePath());
                }
            }
            if (StringUtil.isEmpty(imageList)) {
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
                return;
            }
            submitGoods(imageList);
        }
    }

    @Override
    public void onUploadStart() {

    }

    /**
     * Rebuilt by uploadDetailImages and read by onComplete and onImagesUploadEmpty to collect the
     * uploaded detail paths.
     */
    List<ImageSelectCallback> detailImageTasks = new ArrayList<>();

    /**
     * Builds one task per non-null image chosen in the product detail item, after the main images
     * have finished.
     */
    private void uploadDetailImages() {
        detailImageTasks = new ArrayList<>();
        for (LocalMedia localMedia : descItem.getSelectList()) {
            if (localMedia == null) {
                continue;
            }
            ImageSelectCallback task = new ImageSelectCallback(localMedia.getPath(), detailImageUploader);
            detailImageTasks.add(task);
        }
        // This starts the detail uploads. Their outcome comes back through onComplete,
        // onImagesUploadEmpty or onImagesUploadError.
        detailImageUploader.prepareImages();
    }
}
