/*
 * Lets a merchant publish a product. It first fetches the merchant's own store from /store/mine,
 * then builds the product form from that store's bean and red-packet return rates. The publish
 * button checks the form and starts a chain of callbacks: checkAndPublish uploads the main
 * pictures, onUploadSuccess or onEmpty join their paths and upload the detail pictures held by the
 * description item, and onComplete or onImagesUploadEmpty join those paths and call publishGoods,
 * which posts everything to /goods. Form items that launch other activities get their results back
 * through startActivityForItem and onActivityResult.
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
import android.widget.Toast;

import com.android.base.app.BaseFragment;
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
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.CommissionPercentItem;
import unnamed.DensityUtil3;
import unnamed.DiscountPercentItem;
import unnamed.DividerLineModel;
import unnamed.ActivityResultListener;
import unnamed.ClickListener;
import unnamed.FormItem;
import unnamed.ImagePickerHelper;
import unnamed.ImageSelectCallback;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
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
 * Implements both upload listener interfaces, so the two upload stages report back to this one
 * instance, and the fields below carry state between those callbacks.
 */
public class OnlineRetailersFragment extends ModelFragment implements ViewClickCallback, ImagePickerHelper.PickerCallback, SelectUploadImageUtil.UploadListener ,ClickListener,ActivityResultListener {
    ViewGroup mainContent;
    ModelListContainer formLayout;
    MediaPickerItem picturePicker;
    ProductDescItem descItem;
    SelectUploadImageUtil imageUploader;
    ImagePickerHelper detailUploader;
    /**
     * The form item that last called startActivityForItem, which onActivityResult hands results
     * to. It is never cleared, so a later result still goes to the most recent item.
     */
    FormItem activeItem;
    /**
     * Sent twice by publishGoods, once as the type query parameter and once as the type body
     * field. onCreate restores it from the arguments or from saved state.
     */
    public String goodsTemplate = "";
    /**
     * Stays -1 only while no bundle is read. If a bundle exists but has no store_id,
     * Bundle.getLong returns 0 rather than -1. The value is passed on to the classification row.
     */
    public long storeId = -1;
    /**
     * Sum of the store's two return rates, set in applyStore. checkAndPublish rejects a form whose
     * two rates add up to less than this.
     */
    double returnRate = 0;
    ServiceRatePercentItem beanReturnRateItem;
    CommissionPercentItem rpReturnRateItem;
    /**
     * These keys must match the ones that onCreate reads and onSaveInstanceState writes, because
     * onCreate reads both sources with the same code.
     */
    public static Bundle createArguments(String goodsTemplate, long storeId) {
        Bundle bundle = new Bundle();
        bundle.putString("goods_template", goodsTemplate);
        bundle.putLong("store_id", storeId);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
        detailUploader=new ImagePickerHelper(getActivity(), this);
        // Saved state takes priority. On first creation savedInstanceState is null, so the
        // arguments built by createArguments are read instead.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if(savedInstanceState!=null) {
            goodsTemplate = savedInstanceState.getString("goods_template");
            storeId = savedInstanceState.getLong("store_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("goods_template", goodsTemplate);
        outState.putLong("store_id", storeId);
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("发布商品");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        mainContent = (ViewGroup) view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.WHITE);
        return view;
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
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form is not built here. It is built only after the store request succeeds, so
        // mainContent stays empty until then.
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        // Skips the request when isStateOk is false. Each callback below repeats the check because
        // the response can arrive after that state has changed.
        if (!isStateOk()) {
            return;
        }
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this);
        // NO_CACHE sends every call to the network, so each time the screen is created it fetches
        // fresh rates.
        request.cacheKey("mine").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk() || null == response) {
                    return;
                }
                // applyStore ignores a null result or a null store. In that case no form and no
                // publish button are ever created.
                applyStore(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, errMsg);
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

    @Override
    public boolean isSupportProgress() {
        return true;
    }
    private void applyStore(StoreResult storeResult) {
        if (null == storeResult || null == storeResult.getStore()) {
            return;
        }
        StoreResult.Store store = storeResult.getStore();
        // Example: a bean rate of 3 and a red-packet rate of 2 give returnRate 5, which becomes
        // the floor the user's two rates must reach.
        returnRate = store.getBeanReturnRate() + store.getRpReturnRate();
        buildForm(store.getBeanReturnRate(), store.getRpReturnRate());
    }
    /**
     * Creates the item models in on-screen order, binds them into mainContent and adds the publish
     * button. The rate items, picture picker and description item are kept in fields so that the
     * publish chain can read them later.
     */
    private void buildForm(double beanReturnRate, double rpRetrunRate) {
        Activity c = getActivity();
        int margin = DensityUtil3.dip2px(c, 43);
        DensityUtil3.dip2px(c, 640);
        DensityUtil3.dip2px(c, 185);
        Resources res = getResources();
        picturePicker = new MediaPickerItem("", getActivity(), "上传图片");
        picturePicker.setMaxCount(4);//设置选择最大张数
        // storeId goes into the classification row. It is the value read in onCreate, and
        // buildForm runs after that.
        ProductClassificationRow classificationItem = new ProductClassificationRow("classify", "产品分类", "", "未填写", "请填写产品分类", storeId);
        classificationItem.setPaddingLeft(margin).setPaddingRight(margin);

        descItem = new ProductDescItem("desc", "产品详情", "", "未填写", "请填写产品详情");

        //优免豆返还比
        beanReturnRateItem = new ServiceRatePercentItem("beanReturnRate", "优免豆返还比例", beanReturnRate + "%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(beanReturnRate));
        //红包返还比
        rpReturnRateItem = new CommissionPercentItem("rpReturnRate", "红包返还比例", rpRetrunRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(rpRetrunRate));

        LayoutInflater layoutInflater = LayoutInflater.from(c);
        // The list order is the display order. The name input, picture picker and hint text are
        // wrapped in one VerticalGravityModel so they share a single background.
        formLayout = new ModelListContainer(Arrays.asList(
                new VerticalGravityModel(
                        Arrays.asList(
                                new MultiLineTextInput("name", "商品名称", "请输入商品名称", ViewGroup.LayoutParams.WRAP_CONTENT).setMaxLength(22).setPaddingLeft(margin).setPaddingRight(margin),
                                new DividerLineModel().setMarginLeft(margin).setMarginTop(margin),
                                picturePicker.setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                new TextItem("*最多上传4张，长按图片拖动，改变图片顺序").setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dip2px(getActivity(), 50)).setPaddingLeft(margin).setPaddingRight(margin).setMarginTop(DensityUtil3.dip2px(getActivity(), 21)).setMarginBottom(DensityUtil3.dip2px(getActivity(), 57))
                        ),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).setBackgroundRes(R.drawable.bg_red_evveloper_image_title),

                new PriceRangeField("price", "originalPrice", "价格", "0.00", "请输入价格").setPaddingLeft(margin).setPaddingRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                new SpecificationSelector("", "选购规格", "", "未填写", "请填写规格").setPaddingLeft(margin).setPaddingRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                new ProductParametersRow("", "产品参数", "", "未填写", "请填写产品参数").setPaddingLeft(margin).setPaddingRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                descItem.setPaddingLeft(margin).setPaddingRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                classificationItem,

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金").setPaddingLeftRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

				new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款")
						.setPaddingLeft(margin).setPaddingRight(margin),

                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),
                beanReturnRateItem.setPaddingLeftRight(margin),
                new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),
                rpReturnRateItem.setPaddingLeftRight(margin),

                new DividerLineModel()
                )
        );
        // Routes item clicks and startActivityForResult requests back to this fragment, which
        // startActivityForItem relies on.
        FormItem.BindContext context = new FormItem.BindContext();
        context.setTag(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);//将this作为onActivityResult回调接口设置
        // Creates the views for every item and adds them to mainContent, using the bind context
        // above.
        formLayout.createAndBindView(res, layoutInflater, mainContent, context);
        // Passes this as the listener, so taps on the button arrive in onClick. The button is then
        // found by R.id.btn to restyle it, and onClick checks for the same id.
        addBottomButton(layoutInflater, mainContent, this, "发布", true, margin, margin);

        View btn = mainContent.findViewById(R.id.btn);
        btn.setBackground(res.getDrawable(R.drawable.bg_login_btn_select));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the publish button goes on to checkAndPublish. Other clicks stop after the base
        // class has handled them.
        if (view.getId() != R.id.btn) {
            return;
        }
        checkAndPublish();
    }

    @Override
    public void onViewClick(View view) {
    }

    /**
     * Checks in a fixed order: form validation first, then the return-rate floor, and only then
     * the uploads. No network work starts if either check fails.
     */
    private void checkAndPublish() {
        if (!formLayout.isValid(getActivity())) {
            return;
        }
        //返还比例总和不能小于店铺的返还比例总和
        if(rpReturnRateItem.getValue() + beanReturnRateItem.getValue() < MoneyUtil.yuanToCents(returnRate)){
            // String.valueOf of a double keeps a decimal point, so a returnRate of 5 appears in
            // the message as 5.0%.
            ToastUtil.show(getActivity(), "优豆和红包返还比例总和不能小于" + String.valueOf(returnRate) + "%", Toast.LENGTH_LONG);
            return;
        }
        // Continues in onUploadSuccess or onEmpty once the picture uploads report back.
        uploadPics();
    }

    /**
     * Holds one callback per non-null picked picture, in picker order. The list is rebuilt on each
     * attempt and emptied on failure. onUploadSuccess and onEmpty read the image paths from it.
     */
    List<UploadImageCallback> picUploads = new ArrayList<>();
    /**
     * The uploaded main-picture paths joined with commas. It is set by the upload callbacks and
     * read by publishGoods.
     */
    String picUrls = "";
    private void uploadPics() {
        // Uses a fresh list each time, so callbacks from an earlier attempt are not joined again.
        picUploads = new ArrayList<>();
        for(LocalMedia s:picturePicker.getMediaList()) {
            if(s == null) continue;
            UploadImageCallback imageCallback = new UploadImageCallback(s.getPath(), imageUploader);
            picUploads.add(imageCallback);
        }
        // The progress view stays up across both upload stages. Later callbacks hide it on
        // failure, and publishGoods's onFinish hides it after the post.
        showProgressView(false, false);
        // Each callback was built with imageUploader, the same object that is asked here to upload
        // everything.
        imageUploader.uploadAll();
    }

    /**
     * Sends the form as a JSON body. It stops early when isStateOk is false, because the upload
     * chain may finish after the screen has changed.
     */
    private void publishGoods(String detailUrls) {
        if (!isStateOk()) {
            return;
        }
        String url = ApiConfig.BASE_URL + "/goods?type=" + goodsTemplate;
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(url).tag(this);
        request.cacheKey("goods").cacheMode(CacheMode.NO_CACHE);
        // Form values go in first. The fixed keys added afterwards overwrite any form value that
        // has the same key.
        HashMap<String, Object> params = new HashMap<>(50);
        formLayout.obtainParamMap(params);
        params.put("type", goodsTemplate);
        params.put("state", 1);
        params.put("gb", false);
        // picUrls was joined with commas in onUploadSuccess or onEmpty and is split back into a list
        // here.
        params.put("pics", StringUtil.split(picUrls, ","));
        // Example: detailUrls "a,b" becomes the two-element list a, b.
        params.put("detailPics", StringUtil.split(detailUrls, ","));

        request.upJson(JsonUtil.toJson(params));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || null == response) {
                    return;
                }
                // On success it shows a toast and leaves the screen. Errors go to the base
                // JsonCallback handlers.
                showToastAndFinish("发布商品成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, errMsg);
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
    /**
     * Called by form items through the bind context. It records which item launched the activity
     * so that the result can be routed back to it.
     */
    @Override
    public void startActivityForItem(FormItem i, Intent intent, int requestCode) {
        this.activeItem = i;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are offered to the item. A true return means the item used the
        // result, and super is skipped.
        if (resultCode == Activity.RESULT_OK && activeItem != null) {
            if (activeItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUploadStart() {
    }

    /**
     * A failed main-picture upload ends the chain here. The list is emptied, so a retry through
     * checkAndPublish starts clean.
     */
    @Override
    public void onFailure() {
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        picUploads = new ArrayList<>();
    }

    /**
     * Example: callbacks with paths a and b give picUrls "a,b", and null entries are skipped. If
     * no path came back, it shows the failure toast and stops. If no pictures were picked, it only
     * hides the progress view and nothing is published.
     */
    @Override
    public void onUploadSuccess() {
        if(picUploads != null && picUploads.size()>0){
            //上传详情的图片
            picUrls = "";
            for(UploadImageCallback s:picUploads) {
                if(s == null) continue;
                picUrls = StringUtil.isEmpty(picUrls) ? s.getImagePath() : picUrls + "," + s.getImagePath();
            }
            if(StringUtil.isEmpty(picUrls)){
                hiddenProgressView(false);
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
                return;
            }
            uploadDetailPics();
        } else {
            hiddenProgressView(false);
        }
    }

    /**
     * Handled exactly like onUploadSuccess; the two must stay in step.
     */
    @Override
    public void onEmpty() {
        if(picUploads != null && picUploads.size()>0){
            //上传详情的图片
            picUrls = "";
            for(UploadImageCallback s:picUploads) {
                if(s == null) continue;
                picUrls = StringUtil.isEmpty(picUrls) ? s.getImagePath() : picUrls + "," + s.getImagePath();
            }
            if(StringUtil.isEmpty(picUrls)){
                hiddenProgressView(false);
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
                return;
            }
            uploadDetailPics();
        } else {
            hiddenProgressView(false);
        }
    }

    /**
     * Holds one callback per non-null detail picture taken from the description item. The list is
     * rebuilt by uploadDetailPics and read by onComplete and onImagesUploadEmpty.
     */
    List<ImageSelectCallback> detailUploads = new ArrayList<>();
    private void uploadDetailPics() {
        detailUploads = new ArrayList<>();
        // The detail pictures come from the description item's selection, not from the main
        // picture picker.
        for(LocalMedia s:descItem.getSelectList()){
            if(s == null) continue;
            ImageSelectCallback imageCallback = new ImageSelectCallback(s.getPath(), detailUploader);
            detailUploads.add(imageCallback);
        }
        // Results arrive in onComplete, onImagesUploadEmpty or onImagesUploadError.
        detailUploader.prepareImages();
    }

    @Override
    public void onImagesUploadStart() {
    }

    /**
     * A failed detail upload ends the chain. The list is emptied, and the main pictures are
     * uploaded again on the next publish attempt.
     */
    @Override
    public void onImagesUploadError() {
        hiddenProgressView(true);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        detailUploads = new ArrayList<>();
    }

    /**
     * Joins the detail paths the same way picUrls was joined and passes them to publishGoods. The
     * progress view is hidden first, and publishGoods shows it again in its onStart.
     */
    @Override
    public void onComplete() {
        hiddenProgressView(false);
        if(detailUploads != null && detailUploads.size()>0){
            String detailUrls = "";
            for(ImageSelectCallback s:detailUploads){
                if(s == null) continue;
                detailUrls = StringUtil.isEmpty(detailUrls) ? s.getImagePath() : detailUrls + "," + s.getImagePath();
            }
            if(StringUtil.isEmpty(detailUrls)){
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
                return;
            }
            publishGoods(detailUrls);
        }
    }

    /**
     * Handled in the same way as onComplete, so both paths lead to publishGoods with the joined
     * detail paths.
     */
    @Override
    public void onImagesUploadEmpty() {
        hiddenProgressView(false);
        if(detailUploads != null && detailUploads.size()>0){
            String detailUrls = "";
            for(ImageSelectCallback s:detailUploads){
                if(s == null) continue;
                detailUrls = StringUtil.isEmpty(detailUrls) ? s.getImagePath() : detailUrls + "," + s.getImagePath();
            }
            if(StringUtil.isEmpty(detailUrls)){
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
                return;
            }
            publishGoods(detailUrls);
        }
    }
}
