/*
 * Builds and submits the hourly-room publishing form. Once the view exists, loadStoreInfo fetches
 * the store from /store/mine. applyStore then uses the store's two return rates to seed the bean
 * and red-packet rate items and as the lowest total submit accepts, and buildForm binds the items
 * and a bottom button into titleContainer. The button validates the form, checks that total and
 * uploads the picked images; onUploadSuccess joins their paths and publishRoom posts the form as
 * JSON to /goods?type=hotel. Items that need another activity start it through
 * startActivityForItem, and onActivityResult routes the result back to that item.
 */
package com.ralderia.merchant.android.hotelroom;

import android.app.Activity;
import android.content.Intent;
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
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ViewClickCallback;
import unnamed.TextItem;
import unnamed.VerticalGravityModel;
import unnamed.DividerLineModel;
import unnamed.AcreageItem;
import unnamed.MediaPickerItem;
import unnamed.PredefinedFieldItem;
import unnamed.AcreageField;
import unnamed.BathTypeField;
import unnamed.BedSizeField;
import unnamed.BreakfastField;
import unnamed.CancelPolicyField;
import unnamed.MultiLineTextInput;
import unnamed.SwitchItem4;
import unnamed.SwitchWithDefaultItem;
import unnamed.AreaSelectItem;
import unnamed.ShowerRoomItem;
import unnamed.CommissionPercentItem;
import unnamed.PriceRangeItem;
import unnamed.DiscountPercentItem;
import unnamed.TimeRangeItem;
import unnamed.UsageRuleItem;
import unnamed.ServiceRatePercentItem;
import unnamed.UploadImageCallback;
import unnamed.JsonUtil;
import unnamed.MoneyUtil;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ClickListener;
import unnamed.FormItem;
import unnamed.ActivityResultListener;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Acts as its own click, activity-result and upload listener, so the form items, the bottom button
 * and SelectUploadImageUtil all report back into the methods below.
 */
public class HourRoomFragment extends ModelFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener, ClickListener, ActivityResultListener {

    /**
     * Parent of the whole form and the publish button; it is set in onCreateMyView and filled only
     * after the store loads.
     */
    private ViewGroup titleContainer;
    /**
     * Stays null until the store response arrives, and the publish button is added only after it
     * is set, so submit and publishRoom find it assigned.
     */
    private ModelListContainer formAdapter;
    /**
     * Kept as a field so uploadImages can read the picked media after the form is built.
     */
    MediaPickerItem imagePickerItem;
    /**
     * This item and the red-packet item below are kept so submit can compare their current values
     * with returnRateSum.
     */
    ServiceRatePercentItem beanReturnRateItem;
    CommissionPercentItem rpReturnRateItem;
    SelectUploadImageUtil imageUploader;
    /**
     * Holds one callback per image of the current upload attempt. It is replaced on each attempt
     * and emptied on failure, and onUploadSuccess reads the paths from it.
     */
    List<UploadImageCallback> selectedImages = new ArrayList<>();
    /**
     * Sum of the store's bean and red-packet return rates in percent, stays 0 until applyStore
     * runs; for example, 3 and 2 give 5.
     */
    double returnRateSum = 0;
    /**
     * The form item that last started an activity; a later request replaces it, so only the most
     * recent item is offered results.
     */
    FormItem activityResultHandler;

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader reports back to this fragment through onUploadSuccess and onFailure.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View container2 = inflater.inflate(R.layout.fragment_chamber, container, false);
        container2.setBackgroundColor(getResources().getColor(R.color.white));
        titleContainer = container2.findViewById(R.id.chamber_title);
        // The form is not built here; the container stays empty until the store request succeeds.
        return container2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreateMyView has set titleContainer, which buildForm binds into when the
        // response arrives.
        loadStoreInfo();
    }

    /**
     * 获取店铺信息
     */
    private void loadStoreInfo() {
        // When isStateOk reports false no request is made, and the form is never built.
        if (!isStateOk()) return;

        // NO_CACHE sends every load to the network; the tag ties the request to this fragment.
        GetRequest mineReq = OkGo
                .<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);

        mineReq.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                // If the state is no longer ok, the progress view is left as is and the base
                // onFinish is skipped.
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> output) {
                if (!isStateOk()) return;
                // A null response leaves the screen without a form or publish button.
                if (output == null) {
                    return;
                }
                StoreResult result = output.body().data;
                applyStore(result);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String errMessage) {
                if (!isStateOk()) return;
                super.onFailure(statusCode, errMessage);
            }
        });

    }

    private void applyStore(StoreResult result) {
        // Without a store record nothing is built, so neither the form nor the publish button
        // appears.
        if (result == null || result.getStore() == null) {
            return;
        }
        StoreResult.Store store = result.getStore();
        // This sum is the floor submit enforces; for example, bean 3.0 plus red packet 2.0 gives
        // 5.0.
        returnRateSum = store.getBeanReturnRate() + store.getRpReturnRate();
        buildForm(store.getBeanReturnRate(), store.getRpReturnRate());
    }


    private void buildForm(double yourBeanReturnRate, double yourRedPackReturnRate) {
        final Activity activity = this.getActivity();
        // Sizes are given in dp and converted to pixels for this device; 43 dp is the side inset
        // shared by the items and dividers.
        final int itemPaddingLeftRight = DensityUtil3.dip2px(activity, 43);
        final int img4Width = DensityUtil3.dip2px(activity, 640);
        final int img4Height = DensityUtil3.dip2px(activity, 185);

        LayoutInflater li = LayoutInflater.from(activity);

        // The picker accepts up to four images; uploadImages later reads its media list.
        imagePickerItem = new MediaPickerItem("", getActivity(), "上传图片").setMaxCount(4);
        // The label shows the store rate with a percent sign, so 3.0 becomes "3.0%". The stored
        // value goes through MoneyUtil.yuanToCents, the same conversion submit applies to
        // returnRateSum.
        beanReturnRateItem = new ServiceRatePercentItem("beanReturnRate", "优免豆返还比例", yourBeanReturnRate + "%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(yourBeanReturnRate));
        rpReturnRateItem = new CommissionPercentItem("rpReturnRate", "红包返还比例", yourRedPackReturnRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(yourRedPackReturnRate));
        // The first entry groups the name input, image picker and hint text in one full-width
        // vertical block with its own background. Every later item is a sibling, separated by
        // inset DividerLineModels.
        formAdapter = new ModelListContainer(Arrays.asList(

                new VerticalGravityModel(Arrays.asList(

                        new MultiLineTextInput("name", "商品名称", "请输入商品名称", -2).setMaxLength(22).setPaddingLeft(itemPaddingLeftRight).setPaddingRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight).setMarginTop(itemPaddingLeftRight),
                        imagePickerItem.setMarginTop(itemPaddingLeftRight).setPaddingLeft(itemPaddingLeftRight).setPaddingRight(itemPaddingLeftRight),
                        new TextItem(getResources().getString(R.string.red_envelope_image_title)).setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10)
                                .setHeight(DensityUtil3.dip2px(getActivity(), 50)).setPaddingLeft(itemPaddingLeftRight).setPaddingRight(itemPaddingLeftRight).setMarginTop(DensityUtil3.dip2px(getActivity(), 21)).setMarginBottom(DensityUtil3.dip2px(getActivity(), 57))

                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundRes(R.drawable.bg_red_evveloper_image_title),
                        new PriceRangeItem("price" , "originalPrice", "房间价格", "", "请输入房间价格").setMarginLeftRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new TimeRangeItem("" , "使用时间", "", "" , "请选择使用时间").setKeys("startTime" , "endTime").setPaddingLeft(itemPaddingLeftRight).setPaddingRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new AcreageItem("roomCount" , "房间数量", "" , "请输入房间数量").setMarginLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new BedSizeField("bed" ,"bedType" , "bedSize" , "床位" , "","", "", "请输入床位").setMarginLeftRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new AreaSelectItem("peopleAvailable" ,"可住人数","" , "请输入可住人数").setMarginLeftRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new AcreageField("roomSize" ,"面积","" , "请输入房间面积").setMarginLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new BathTypeField("bathroom", "卫浴", "", "", "请选择卫浴").setMarginLeftRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new BreakfastField("breakfast", "早餐", "", "", "请选择早餐").setMarginLeftRight(itemPaddingLeftRight),
                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new SwitchWithDefaultItem("window" , "有窗").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new ShowerRoomItem("bathroomSpecification" , "浴室配套", "", "未填写", "请填写浴室配套").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new UsageRuleItem("rules","使用规则" , "" , "未填写", "请填写使用规则").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new CancelPolicyField("cancelRule" , "取消规则", "", "未填写", "请选择取消规则").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new PredefinedFieldItem("reservationSpecification" , "预定说明", "", "未填写", "请输入预定说明").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款").setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        beanReturnRateItem.setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight),

                        rpReturnRateItem.setPaddingLeftRight(itemPaddingLeftRight),

                        new DividerLineModel().setMarginLeft(itemPaddingLeftRight).setMarginRight(itemPaddingLeftRight)

                )
        );
        // The bind context makes this fragment the host, click listener and activity-result
        // listener for the bound items, which is how startActivityForItem gets called.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setHost(this);
        bindContext.setClickListener(this);
        bindContext.setActivityResultListener(this);
        formAdapter.createAndBindView(this.getActivity().getResources(), LayoutInflater.from(this.getActivity()), titleContainer, bindContext);

        // addBottomButton appends the publish button below the form, with this fragment as its
        // click handler.
        addBottomButton(li, titleContainer, this, "发布", true, 36, 36);

        // The button is looked up by R.id.btn, the same id onClick checks, and given its own
        // background.
        titleContainer.findViewById(R.id.btn).setBackground(getResources().getDrawable(R.drawable.bg_withdraw_btn_recharge));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the publish button is handled; other ids get just the base handling.
        switch (v.getId()) {
            case R.id.btn:
                submit();
                break;
        }
    }

    private void submit() {
        // The method stops if any item fails isValid, before the rate check or any upload.
        if (!formAdapter.isValid(this.getActivity())) {
            return;
        }

        // Both sides use the yuanToCents scale, because the items were seeded with it and the
        // store total is converted the same way. With store rates 3 and 2, entering 2 and 2 totals
        // less than the converted 5, so a toast names the 5.0% floor and nothing is uploaded;
        // equal or higher totals pass.
        if (rpReturnRateItem.getValue() + beanReturnRateItem.getValue() < MoneyUtil.yuanToCents(returnRateSum)) {
            ToastUtil.show(getActivity(), "优豆和红包返还比例总和不能小于" + String.valueOf(returnRateSum) + "%", Toast.LENGTH_LONG);
            return;
        }

        // Publishing continues in onUploadSuccess once every upload has finished.
        uploadImages();

    }

    private void uploadImages(){
        // A fresh list for each attempt keeps callbacks from an earlier attempt out of the joined
        // paths.
        selectedImages = new ArrayList<>();
        // Null media entries are skipped. With no media the list stays empty, and onUploadSuccess
        // then returns without publishing.
        for (LocalMedia localMedia: imagePickerItem.getMediaList()) {
            if(localMedia == null){
                continue;
            }
            // Each callback is built with the shared imageUploader before uploadAll runs.
            UploadImageCallback uploadImageCallback = new UploadImageCallback(localMedia.getPath(), imageUploader);
            selectedImages.add(uploadImageCallback);
        }
        // The progress shown here is hidden again in onUploadSuccess or onFailure.
        showProgressView(false, false);
        imageUploader.uploadAll();
    }

    private void publishRoom(String pics) {
        // When isStateOk reports false the post is skipped, although the paths were already
        // uploaded.
        if (!isStateOk()) return;

        PostRequest req = OkGo
                .<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/goods?type=hotel")
                .tag(this)
                .cacheKey("goods")
                .cacheMode(CacheMode.NO_CACHE);


        HashMap<String, Object> form = new HashMap<>(30);

        // pics arrives as the comma-joined string built in onUploadSuccess and is split back into a
        // list here.
        form.put("pics", StringUtil.split(pics, ","));
        // These fixed fields are put before obtainParamMap, so a form item writing any of the same
        // keys into this map would replace the fixed value.
        form.put("type", "hotel");
        form.put("desc", "");
        form.put("gb", false);
        form.put("state", 1);
        form.put("bedHour", 1);

        // The form items add their entered values to the same map that already holds pics and the
        // fixed fields.
        formAdapter.obtainParamMap(form);


        // The whole map, pics list included, is sent as one JSON body.
        req.upJson(JsonUtil.toJson(form));

        req.execute(new JsonCallback<CommonResponse<Void>>(this.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                // Progress is hidden on every finish, whatever the fragment state.
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> output) {
                if (!isStateOk()) return;
                // On success a toast is shown and the screen is closed through showToastAndFinish.
                showToastAndFinish("发布成功");

            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String errMessage) {
                super.onFailure(statusCode, errMessage);
            }
        });
    }

    /**
     * Required by ViewClickCallback; view clicks are not acted on here.
     */
    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void startActivityForItem(FormItem item, Intent intent, int requestCode) {
        // The requesting item is remembered before the activity starts, so onActivityResult knows
        // which item to offer the result to.
        this.activityResultHandler = item;
        this.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are offered to the item. Cancelled results, and those the item
        // declines by returning false, go to the base class.
        if(resultCode == Activity.RESULT_OK){
            if (activityResultHandler != null && activityResultHandler.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onEmpty and onUploadStart come from the upload listener and do nothing.
     */
    @Override
    public void onEmpty() {

    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadSuccess() {
        // Hides the progress shown in uploadImages, whether or not anything is published next.
        hiddenProgressView(false);
        // Nothing is published when no images were selected.
        if(selectedImages == null || selectedImages.size() <= 0){
            return;
        }
        // Paths are joined with commas, the first without a leading comma; for example, a.jpg and
        // b.jpg give "a.jpg,b.jpg".
        String images = "";
        for (UploadImageCallback selectedImage : selectedImages) {
            if(selectedImage == null){
                continue;
            }
            if(StringUtil.isEmpty(images)){
                images = selectedImage.getImagePath();
            }else{
                images = images + "," + selectedImage.getImagePath();
            }
        }
        publishRoom(images);
    }

    @Override
    public void onFailure() {
        // When the state is not ok, the progress view and the list are left untouched.
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), this.getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        // The list is emptied; the next submit rebuilds it from the picker.
        selectedImages = new ArrayList<>();
    }
}
