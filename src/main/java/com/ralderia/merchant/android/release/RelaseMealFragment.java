/*
 * Lets a merchant publish a set-meal goods item, but only after the merchant's own store has been
 * fetched from /store/mine. The store's two return rates seed the two rate items, and their sum is
 * kept in totalReturnRate. Tapping the bottom button validates the form and checks that the edited
 * rates do not fall below that sum. It then uploads the picked images through imageUploader, whose
 * UploadListener callbacks join the uploadTasks paths with commas and pass them to submitMeal.
 * submitMeal posts the form as a JSON body; if the store request fails, no form or button is ever
 * built.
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
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AddGoodsField;
import unnamed.ApiConfig;
import unnamed.ActivityResultListener;
import unnamed.ClickListener;
import unnamed.CommissionPercentItem;
import unnamed.DatePickerItem2;
import unnamed.DensityUtil3;
import unnamed.DiscountPercentItem;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
import unnamed.MoneyUtil;
import unnamed.MultiLineTextInput;
import unnamed.PriceItem;
import unnamed.ServiceRatePercentItem;
import unnamed.StringUtil;
import unnamed.SwitchItem4;
import unnamed.SwitchWithDefaultItem;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.TimeRangeItem;
import unnamed.UploadImageCallback;
import unnamed.UsageRuleItem;
import unnamed.UserCountItem;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

//发布套餐
public class RelaseMealFragment extends ModelFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener
        , ClickListener, ActivityResultListener {

    /**
     * Built in setupForm only after the store info arrives, so it is null before then.
     * validateAndSubmit reads it without a check, but it runs only from the bottom button, which
     * setupForm adds after building the form.
     */
    ModelListContainer form;

    /**
     * The main_content view of common_scrollview; setupForm inflates the form and the bottom
     * button into it, and the R.id.btn lookup in setupForm searches here.
     */
    ViewGroup contentLayout;
    /**
     * Created with this fragment as its UploadListener, so upload outcomes come back to onFailure,
     * onUploadSuccess or onEmpty.
     */
    SelectUploadImageUtil imageUploader;

    /**
     * Source of the images that uploadImages turns into upload tasks.
     */
    MediaPickerItem imagePicker;
    /**
     * Store's bean rate plus red-packet rate, set in applyStoreInfo and used by validateAndSubmit
     * as the lower bound for the two edited rates; it stays 0 until the store loads.
     */
    double totalReturnRate = 0d;
    /**
     * Kept as fields, unlike the other items, because validateAndSubmit reads their current
     * values.
     */
    ServiceRatePercentItem beanReturnRateItem;
    CommissionPercentItem rpReturnRateItem;

    /**
     * The item that last launched an activity through startActivityForItem. Only the latest
     * launcher is held, and it is not cleared after a result arrives.
     */
    FormItem pendingResultItem;

    /**
     * One task per non-null picked image, rebuilt by uploadImages and walked in order by
     * onUploadSuccess and onEmpty to build the comma-joined image string.
     */
    List<UploadImageCallback> uploadTasks = new ArrayList<>();

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // Centered title of size 18 with a back icon and no toolbar actions; publishing goes
        // through the bottom button instead.
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("发布套餐");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, when the Activity is already attached, so it exists
        // before any upload can start.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is not built here; contentLayout stays empty until the store request succeeds.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        return view;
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
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupForm runs from the success callback of this request, so the screen shows nothing
        // but progress until the response arrives.
        loadStoreInfo();

    }

    private void loadStoreInfo() {
        if (!isStateOk()) return;
        // Tagged with this fragment so OkGo can cancel it by tag; NO_CACHE means the cacheKey
        // never serves a stored copy.
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this);
        request.cacheKey("mine").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                // Shown for the whole request and hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Each callback returns early when isStateOk() is false, so nothing is done with a
                // response that arrives after that check fails.
                if (!isStateOk()) return;
                if (null == response) return;
                // A null data or a null store inside it leaves the screen without a form, as
                // applyStoreInfo returns early.
                applyStoreInfo(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) return;
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Runs after success and failure alike, so the progress from onStart is always
                // dismissed here when the state check passes.
                hiddenProgressView(false);
                super.onFinish();
            }
        });

    }

    private void applyStoreInfo(StoreResult result) {
        // Missing store info means no form and no publish button at all.
        if (null == result || null == result.getStore()) return;
        StoreResult.Store store = result.getStore();
        // For store rates 3 and 2 this stores 5, which validateAndSubmit later compares against.
        totalReturnRate = store.getBeanReturnRate() + store.getRpReturnRate();
        setupForm(store.getBeanReturnRate(), store.getRpReturnRate());
    }

    private void setupForm(double beanReturnRate, double rpReturnRate) {
        Activity activity = getActivity();
        // Pixel value of DensityUtil3.toPx(43), shared as the horizontal padding of every row and
        // most vertical margins.
        int margin = DensityUtil3.toPx(activity, 43);
        DensityUtil3.toPx(activity, 640);
        DensityUtil3.toPx(activity, 185);
        Resources res = getResources();

        imagePicker = new MediaPickerItem("", getActivity(), "上传图片");

        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The display text is the raw double plus "%", so 3.0 shows as "3.0%". The value goes
        // through MoneyUtil.yuanToCents, the same scaling validateAndSubmit applies to
        // totalReturnRate, so both sides of that comparison share a unit.
        beanReturnRateItem = new ServiceRatePercentItem("beanReturnRate", "优免豆返还比例",
                beanReturnRate+"%", "未填写", "请填写优免豆返还比例").setValue(MoneyUtil.yuanToCents(beanReturnRate));
        rpReturnRateItem = new CommissionPercentItem("rpReturnRate", "红包返还比例",
                rpReturnRate + "%", "未填写", "请填写红包返还比例").setValue(MoneyUtil.yuanToCents(rpReturnRate));
        // The name, image picker and hint sit in one vertical group with its own background, and
        // the other items follow with a divider after each. TimeRangeItem has an empty first key
        // and gets timeFrom and timeTo through setKeys.
        form = new ModelListContainer(
                Arrays.asList(
                        new VerticalGravityModel(
                        Arrays.asList(
                                //商品名字
                                new MultiLineTextInput("name", "商品名称", "请输入商品名称", ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .setTextSize(22).setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                new DividerLineModel().setMarginLeft(margin).setMarginTop(margin),
                                //图片
                                imagePicker.setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                new TextItem("*最多上传8张，长按图片拖动，改变图片顺序")
                                        .setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent)
                                        .setTextSize(10)
                                        .setHeight(DensityUtil3.toPx(getActivity(), 50))
                                        .setPaddingLeft(margin).setPaddingRight(margin)
                                        .setMarginTop(DensityUtil3.toPx(getActivity(), 21))
                                        .setMarginBottom(DensityUtil3.toPx(getActivity(), 57))
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setBackgroundRes(R.drawable.bg_red_evveloper_image_title),
                        new PriceItem("price", "套餐价格", "0.00", "请输入套餐价格")
                                .setPaddingLeft(margin).setPaddingRight(margin),


                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new UserCountItem("individualConfig", "使用人数", "", "0", "请选择使用人数")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new TimeRangeItem("", "使用时间", "", "", "请选择使用时间")
                                .setKeys("timeFrom", "timeTo")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new SwitchWithDefaultItem("holiday", "周末、法定节日通用")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new DatePickerItem2("expireTime", "有效期至", "", "请选择有效期", "请选择有效期")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new AddGoodsField("", "产品详情", "", "未填写", "请填写产品详情")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new UsageRuleItem("goodsRules", "使用规则", "", "未填写", "请填写使用规则")
                                .setPaddingLeftRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new SwitchItem4("useBean", "优免豆抵现", "消费者支付时用优免豆，抵现付款")
                                .setPaddingLeft(margin).setPaddingRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        new DiscountPercentItem("commission", "推广拥金", "", "未填写", "请填写推广拥金")
                                .setPaddingLeftRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        beanReturnRateItem.setPaddingLeftRight(margin),

                        new DividerLineModel().setMarginLeft(margin).setMarginRight(margin),

                        rpReturnRateItem.setPaddingLeftRight(margin),
                        new DividerLineModel()

                        )
        );
        // Binds the items back to this fragment, so clicks reach onClick and item-launched
        // activities go through startActivityForItem.
        FormItem.BindContext bc = new FormItem.BindContext();
        bc.setHost(this);
        bc.setClickListener(this);
        bc.setActivityResultListener(this);

        // Needs the BindContext above to be complete, because items are wired to it as they are
        // inflated into contentLayout.
        form.createAndBindView(res, mInflater, contentLayout, bc);

        // Added after the form so it sits below it; its clicks arrive in onClick with id R.id.btn.
        addBottomButton(mInflater, contentLayout, this, "发布套餐", true, margin, margin);

        // Only works after addBottomButton, since that call creates the R.id.btn view.
        contentLayout.findViewById(R.id.btn).setBackground(res.getDrawable(R.drawable.common_btn_bottom_bg));

    }



    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // super runs first; only the bottom button leads on to validateAndSubmit.
        super.onClick(view);
        if (view.getId() == R.id.btn) {
            validateAndSubmit();
        }
    }

    private void validateAndSubmit() {
        // Returns without a message of its own when isValid fails.
        if (!form.isValid(getActivity())) {
            return;
        }
        // With store rates 3 and 2, the two item values together must be at least yuanToCents(5).
        // Below that a toast names the limit and no upload starts; an equal or higher sum passes.
        if (rpReturnRateItem.getValue() + beanReturnRateItem.getValue() < MoneyUtil.yuanToCents(totalReturnRate)) {//比较返还比例
            ToastUtil.show(getActivity(), "优豆和红包返还比例总和不能小于"+String.valueOf(totalReturnRate)+"%", Toast.LENGTH_LONG);
        } else {
            uploadImages();
        }
    }
    /**
     * Rebuilds the task list from the picker on every attempt and skips null entries. The progress
     * view stays up until onFailure, onUploadSuccess or onEmpty hides it.
     */
    private void uploadImages() {
        //1：先上传相关的图片
        uploadTasks = new ArrayList<>();
        // Null entries in the picker's list are skipped, so uploadTasks can be shorter than the
        // list.
        List<LocalMedia> imageItems = imagePicker.getMediaList();
        for (LocalMedia image : imageItems) {
            if (image == null) continue;
            UploadImageCallback task = new UploadImageCallback(image.getPath(), imageUploader);
            uploadTasks.add(task);
        }
        showProgressView(false, false);
        //开始上传图片
        imageUploader.uploadAll();
    }
    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Posts to /goods with the meal type name in the query string, and sends the same type name
     * again in the JSON body.
     */
    private void submitMeal(String imageUrl) {
        if (!isStateOk()) return;
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/goods?type=" + GoodsTemplate.MEAL.getTypeName()).tag(this);
        request.cacheKey("/goods?type=" + GoodsTemplate.MEAL.getTypeName()).cacheMode(CacheMode.NO_CACHE);

        HashMap<String, Object> params = new HashMap<String, Object>(50);
        form.obtainParamMap(params);
        // Put after obtainParamMap, so these four keys replace any same-named value the form
        // produced.
        params.put("type", GoodsTemplate.MEAL.getTypeName());
        params.put("state", 1);
        params.put("gb", false);
        // The comma-joined string from the upload callbacks is split back on "," so pics is sent
        // as a list.
        params.put("pics", StringUtil.split(imageUrl,","));

        //upJson
        request.upJson(JsonUtil.toJson(params));
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shown again because the upload callbacks hide progress before calling
                // submitMeal.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                if (null == response) return;
                showToastAndFinish("发布套餐成功");
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);

            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) return;
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Dismisses the submit progress whether the post succeeded or failed.
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }



    @Override
    public void onUploadStart() {

    }

    @Override
    public void onFailure() {
        // Cleared before the state check, so a failed batch never leaves old tasks behind even
        // when the toast is skipped.
        uploadTasks = new ArrayList<>();
        if (!isStateOk()) return;
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);

    }

    @Override
    public void onUploadSuccess() {
        // Hides the progress from uploadImages; submitMeal shows it again if a request goes out.
        hiddenProgressView(false);
        //图片上传成功
        if (uploadTasks != null && uploadTasks.size() > 0) {
            String imagePath = "";
            // Joins paths in task order and skips null tasks, so paths a and b give "a,b". While
            // imagePath is still empty, the next path replaces it instead of being appended, so an
            // empty first path adds no leading comma.
            for (UploadImageCallback uploadTask : uploadTasks) {
                if (uploadTask == null) continue;
                if (StringUtil.isEmpty(imagePath)) {
                    imagePath = uploadTask.getImagePath();
                } else {
                    imagePath = imagePath + "," + uploadTask.getImagePath();
                }
            }

            if (!StringUtil.isEmpty(imagePath)) {
                submitMeal(imagePath);

            } else {
                // Reached only when every task's path came back empty.
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * Handled exactly like onUploadSuccess; keep the two in step.
     */
    @Override
    public void onEmpty() {
        hiddenProgressView(false);
        if (uploadTasks != null && uploadTasks.size() > 0) {
            String imagePath = "";
            for (UploadImageCallback uploadTask : uploadTasks) {
                if (uploadTask == null) continue;
                if (StringUtil.isEmpty(imagePath)) {
                    imagePath = uploadTask.getImagePath();
                } else {
                    imagePath = imagePath + "," + uploadTask.getImagePath();
                }
            }

            if (!StringUtil.isEmpty(imagePath)) {
                submitMeal(imagePath);

            } else {
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void startActivityForItem(FormItem field, Intent intent, int requestCode) {
        // Remembered so onActivityResult can hand the result back to the item that asked for it.
        pendingResultItem = field;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The item sees the result only for RESULT_OK and consumes it only if it returns true.
        // Cancelled results, and codes the item does not handle, fall through to super.
        if (resultCode == Activity.RESULT_OK && pendingResultItem != null
                && pendingResultItem.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
