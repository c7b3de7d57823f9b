/*
 * Lets a merchant publish a hotel-room listing, starting by fetching the merchant's store so its
 * two saved return rates can seed the form and set a lower bound for them. After the view exists,
 * loadStore runs, and its success path calls bindStore and then buildForm, which builds the form
 * and a publish button into titleContainer. Pressing the button runs submit, which validates the
 * form, checks the rate floor and starts the image upload. The uploader's callbacks then join the
 * uploaded image paths and hand them to publishGoods. That method merges fixed fields with the
 * form's values and posts them as JSON.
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
 * Serves as its own click, activity-result and upload listener, so every user action and upload
 * outcome comes back into this one instance.
 */
public class StandardFragment extends ModelFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener, ClickListener, ActivityResultListener {
    /**
     * Created only once the store has loaded, so submit and the upload callbacks can only be
     * reached after buildForm has run.
     */
    private ModelListContainer form;
    private ViewGroup titleContainer;


    SelectUploadImageUtil imageUploader;//上传图片工具

    MediaPickerItem imagePicker;

    /**
     * Saved bean rate plus saved red-envelope rate, kept as the minimum total that submit accepts.
     */
    double returnRateSum = 0d;
    CommissionPercentItem beanReturnRateItem;
    ServiceRatePercentItem rpReturnRateItem;

    /**
     * The form field that last started an activity. It stays set after its result arrives and is
     * replaced by the next call to startActivityForItem.
     */
    FormItem resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as the UploadListener, so upload outcomes arrive at
        // onUploadStart, onFailure, onUploadSuccess and onEmpty.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chamber, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        // Both the form views and the publish button are added to this container.
        titleContainer = view.findViewById(R.id.chamber_title);
        return view;
    }


    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form cannot be built until the store's saved rates arrive, so the fetch starts as
        // soon as the view exists.
        loadStore();
    }


    private void loadStore() {
        if (!isStateOk()) {
            return;
        }
        // NO_CACHE makes every call go to the network, so the rates are always current. The
        // fragment tag groups the request with this screen's other calls.
        GetRequest request = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);
        // Each callback first checks isStateOk, so a reply that arrives after the fragment has
        // gone touches no views or progress state.
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // The form is only built here. If the request fails, no form appears and the
                // screen shows just the default error handling.
                bindStore(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, desc);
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


    /**
     * A null result or a null store stops the flow before any form is built, so the screen stays
     * empty in that case.
     */
    private void bindStore(StoreResult data) {
        if (data == null) {
            return;
        }
        StoreResult.Store savedStore = data.getStore();
        if (savedStore == null) {
            return;
        }
        // For example, saved rates of 3.0 and 2.0 make the floor 5.0. Later edits to the form
        // cannot lower this value.
        returnRateSum = savedStore.getBeanReturnRate() + savedStore.getRpReturnRate();
        buildForm(savedStore.getBeanReturnRate(), savedStore.getRpReturnRate());
    }

    private void buildForm(double savedBeanReturnRate, double savedRpReturnRate) {
        Activity context = getActivity();
        int paddingLeftRight = DensityUtil3.dp2px(context, 43);
        DensityUtil3.dp2px(context, 640);
        DensityUtil3.dp2px(context, 185);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Limits the picker to four images. The empty first argument gives it no parameter key, so
        // the images reach the request only through publishGoods.
        imagePicker = new MediaPickerItem("", getActivity(), "上传图片").setMaxCount(4);
        // The hint shows the saved rate with a percent sign, so 3.0 is shown as "3.0%". The value
        // goes through MoneyUtil.yuanToCents, the same conversion submit applies to the floor.
        beanReturnRateItem = new CommissionPercentItem("beanReturnRate", "优免豆返还比例", savedBeanReturnRate + "%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(savedBeanReturnRate));
        rpReturnRateItem = new ServiceRatePercentItem("rpReturnRate", "红包返还比例", savedRpReturnRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(savedRpReturnRate));
        // The order of this list is the order on screen. The string keys given to each item are
        // the names its value carries when obtainParamMap fills the request map.
        form = new ModelListContainer(Arrays.asList(                                                                                                                //表单
                new VerticalGravityModel(Arrays.asList(
                        //红包图片头部
                        new MultiLineTextInput("name", "商品名称", "请输入商品名称", -2).setMaxLength(22).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),   //多行输入

                        new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight).setMarginTop(paddingLeftRight),                               //分割线
                        imagePicker.setMarginTop(paddingLeftRight).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight),                                         //上传图片
                        new TextItem(getResources().getString(R.string.red_envelope_image_title)).setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dp2px(getActivity(), 50)).setPaddingLeft(paddingLeftRight).setPaddingRight(paddingLeftRight).setMarginTop(DensityUtil3.dp2px(getActivity(), 21)).setMarginBottom(DensityUtil3.dp2px(getActivity(), 57))
                ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundRes(R.drawable.bg_red_evveloper_image_title),

                new PriceRangeItem("price", "originalPrice", "房间价格", "", "请输入房间价格").setMarginLeftRight(paddingLeftRight),//房间价格
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new AcreageItem("roomCount", "房间数量", "", "请输入房间数量").setMarginLeftRight(paddingLeftRight),//房间数量
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new BedSizeField("bed", "bedType", "bedSize", "床位", "", "", "", "请输入床位").setMarginLeftRight(paddingLeftRight),//床位
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new AreaSelectItem("peopleAvailable", "可住人数", "", "请输入可住人数").setMarginLeftRight(paddingLeftRight),//可住人数
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new AcreageField("roomSize", "面积", "", "请输入房间面积").setMarginLeftRight(paddingLeftRight),//面积
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new BathTypeField("bathroom", "卫浴", "", "", "请选择卫浴").setMarginLeftRight(paddingLeftRight),       //卫浴
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new BreakfastField("breakfast", "早餐", "", "", "请选择早餐").setMarginLeftRight(paddingLeftRight),       //早餐
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new SwitchWithDefaultItem("window", "有窗").setPaddingLeftRight(paddingLeftRight),//有窗
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new ShowerRoomItem("bathroomSpecification", "浴室配套", "", "未填写", "请填写浴室配套").setPaddingLeftRight(paddingLeftRight),//浴室配套
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new UsageRuleItem("rules", "使用规则", "", "未填写", "请填写使用规则").setPaddingLeftRight(paddingLeftRight),//使用规则
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new CancelPolicyField("cancelRule", "取消规则", "", "未填写", "请选择取消规则").setPaddingLeftRight(paddingLeftRight),//取消规则
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new PredefinedFieldItem("reservationSpecification", "预定说明", "", "未填写", "请填写预定说明").setPaddingLeftRight(paddingLeftRight),//预定说明
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金").setPaddingLeftRight(paddingLeftRight),//推广拥金
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线

                new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款").setPaddingLeftRight(paddingLeftRight),//是否允许优免豆抵现
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                beanReturnRateItem.setPaddingLeftRight(paddingLeftRight),//优免豆返还比例
                new DividerLineModel().setMarginLeft(paddingLeftRight).setMarginRight(paddingLeftRight), //分割线
                rpReturnRateItem.setPaddingLeftRight(paddingLeftRight),//红包返还比例
                new DividerLineModel()
        ));

        FormItem.BindContext bindContext = new FormItem.BindContext();            //绑定用户主动操作行为响应回调
        // The owner and both listeners are this fragment, so item clicks and activity launches
        // from any field come back through onClick and startActivityForItem.
        bindContext.setOwner(this);
        bindContext.setActivityResultListener(this);
        bindContext.setClickListener(this);
        // Inflates the views for every model into titleContainer and binds them with the callbacks
        // above.
        form.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), titleContainer, bindContext);
        addButton(inflater, titleContainer, this, "发布", true, 36, 36);
        // Finds the button that addButton just created by its btn id. onClick uses that same id to
        // start submit.
        titleContainer.findViewById(R.id.btn).setBackground(getResources().getDrawable(R.drawable.bg_withdraw_btn_recharge));
    }

    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Calls the base handling first, then reacts only to the publish button, so clicks on
        // other views do nothing here.
        super.onClick(v);
        if (v.getId() == R.id.btn) {
            submit();
        }
    }

    private void submit() {
        // Stops at the first invalid field and leaves the reporting to the form's own validation.
        if (!form.isValid(getActivity())) return;

        // Both sides are in the yuanToCents unit, since the items were seeded with it. For saved
        // rates 3.0 and 2.0, any total below yuanToCents(5.0) is rejected with the toast
        // "…不能小于5.0%", and no upload starts.
        if (rpReturnRateItem.getValue() + beanReturnRateItem.getValue() < MoneyUtil.yuanToCents(returnRateSum)) {
            ToastUtil.show(getActivity(), "优豆和红包返还比例总和不能小于" + String.valueOf(returnRateSum) + "%", Toast.LENGTH_LONG);
            return;
        }

        uploadImages();
    }


    /**
     * Replaced on each upload attempt and read by the upload callbacks to build the pics value.
     */
    List<UploadImageCallback> selectedImages = new ArrayList<>();

    private void uploadImages() {
        // A new list for each attempt keeps images from an earlier submit out of this one.
        selectedImages = new ArrayList<>();
        for (LocalMedia media : imagePicker.getMediaList()) {
            // Null picker entries are skipped so no upload item is built without a path.
            if (media == null) continue;
            // Each item is created with the shared uploader and its media path. getImagePath on
            // the item is read later when the paths are joined.
            UploadImageCallback uploadItem = new UploadImageCallback(media.getPath(), imageUploader);
            selectedImages.add(uploadItem);
        }
        // The uploader reports back through onUploadSuccess, onFailure or onEmpty, and publishing
        // continues from there.
        imageUploader.uploadAll();
    }


    private void publishGoods(String pics) {
        if (!isStateOk()) {
            return;
        }
        // The listing type is sent both as a query parameter and as the "type" field in the body.
        PostRequest request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/goods?type=hotel")
                .tag(this)
                .cacheKey("goods")
                .cacheMode(CacheMode.NO_CACHE);
        // Fixed fields are put first and obtainParamMap runs after them, so the form's values are
        // added on top of these defaults.
        HashMap<String, Object> map = new HashMap<String, Object>(30);
        // Turns the comma-joined path string from the upload callbacks back into separate entries
        // for the pics field.
        map.put("pics", StringUtil.split(pics, ","));
        map.put("type", "hotel");
        map.put("desc", "");
        map.put("gb", false);
        map.put("state", 1);
        map.put("bedHour", 0);
        form.obtainParamMap(map);
        request.upJson(JsonUtil.toJson(map));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shows the progress view again, since onEmpty hides it just before calling this
                // method.
                showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                hiddenProgressView(true);
                super.onFinish();
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Reached only when the fragment is still usable. It ends the screen once the
                // listing is posted.
                showToastAndFinish("发布成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String desc) {
                super.onFailure(errorCode, desc);
            }
        });
    }

    /**
     * Remembers which field launched the activity so its result can be routed back to that field.
     */
    @Override
    public void startActivityForItem(FormItem field, Intent intent, int requestCode) {
        resultHandler = field;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are routed, and only to the remembered field. If the field
        // returns false, or the result was not OK, the base fragment handles it.
        if (resultCode == Activity.RESULT_OK && resultHandler != null) {
            if (resultHandler.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onUploadStart() {
    }

    /**
     * An upload failure hides the progress view, shows a toast and clears the selection, so a
     * later success callback without a new submit finds an empty list and publishes nothing.
     */
    @Override
    public void onFailure() {
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        selectedImages = new ArrayList<>();
    }

    @Override
    public void onUploadSuccess() {
        // Paths are joined in the order the images were picked. Two items with paths a.jpg and
        // b.jpg give "a.jpg,b.jpg". Null items are skipped. While the joined string is still
        // empty, the next path replaces it rather than being appended after a comma.
        if (selectedImages != null && selectedImages.size() > 0) {         //服务端返回成功， 则本地媒体传成功
            String paths = "";
            for (UploadImageCallback uploadItem : selectedImages) {
                if (uploadItem == null) continue;
                if (StringUtil.isEmpty(paths)) {
                    paths = uploadItem.getImagePath();
                } else {
                    paths += "," + uploadItem.getImagePath();
                }
            }
            // An empty selection never reaches here, so nothing is published when no images were
            // selected.
            publishGoods(paths);
        }
    }

    @Override
    public void onEmpty() {
        // Runs before the selection check, so the progress view is hidden even when nothing is
        // published.
        hiddenProgressView(false);

        // Builds the same comma-joined paths as onUploadSuccess. The progress view is hidden first, and
        // publishGoods then shows it again while the goods request runs.
        if (selectedImages != null && selectedImages.size() > 0) {
            String paths = "";
            for (UploadImageCallback uploadItem : selectedImages) {
                if (uploadItem == null) continue;
                if (StringUtil.isEmpty(paths)) {
                    paths = uploadItem.getImagePath();
                } else {
                    paths += "," + uploadItem.getImagePath();
                }
            }
            publishGoods(paths);
        }
    }
}
