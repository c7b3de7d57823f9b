/*
 * Feedback screen built from a form with a description editor, an image picker for up to three
 * images and a contact field, posted to the feedback/add endpoint from a toolbar action. On submit
 * the form is validated. Without images the feedback is posted at once; otherwise each picked
 * image is wrapped in an UploadImageCallback and SelectUploadImageUtil uploads them, reporting
 * back through onUploadSuccess, onEmpty or onFailure. Both success callbacks join the image paths
 * with commas and send them as the images parameter. Activity results are routed back to whichever
 * form item started the activity.
 */
package com.ralderia.merchant.android.feedback;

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
import com.android.base.model.CommonResponse;
import com.android.base.util.SelectUploadImageUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.ApiConfig;
import unnamed.ClickListener;
import unnamed.DensityUtil3;
import unnamed.EditTextItem2;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
import unnamed.ReasonEditItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.UploadImageCallback;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

public class FeedbackFargment extends BaseFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener, ClickListener, ActivityResultListener {

    /**
     * Built in initForm and null until the view is created, which is why submit and onViewClick
     * return early when it is missing.
     */
    ModelListContainer form;

    ViewGroup contentLayout;

    /**
     * Created in onCreate with this fragment as its upload listener.
     */
    SelectUploadImageUtil imageUploader;

    MediaPickerItem imagePicker;

    /**
     * The form item that last launched an activity; onActivityResult forwards results to it.
     */
    FormItem activeFormItem;

    /**
     * Items for the current upload round, read by submitUploadedImages and replaced on every
     * attempt and on failure.
     */
    List<UploadImageCallback> uploadedItems = new ArrayList<>();

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("意见反馈");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        // Action id 12323 is matched again in onToolBarMenuClick and recolored in onViewClick. The
        // action starts in the light blue that onViewClick restores whenever the form reports no
        // changes.
        toolBarInfo.addActionWithTextAndIcon(12323, "提交", R.color.color_blue_shallow);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object menuItemObj, View actionView) {
        switch (id) {
            case 12323:
                submit();
                break;
        }
        // Super runs after submit, so base handling still applies to every id.
        super.onToolBarMenuClick(id, menuItemObj, actionView);
    }

    /**
     * Stops on a null or invalid form. Otherwise it takes the upload path when the picker holds at
     * least one media item, and posts directly with an empty image path when it does not.
     */
    private void submit() {
        if (form == null) {
            return;
        }
        final boolean valid = form.isValid(getActivity());
        if (!valid) {
            return;
        }
        final List<LocalMedia> mediaList = imagePicker.getMediaList();
        if (mediaList != null && mediaList.size() > 0) {
            uploadImages();
        } else {
            submitFeedback("");
        }
    }

    /**
     * Replaces uploadedItems on every attempt so a retry never repeats earlier entries. Null media
     * are skipped. The uploader then reports back through onUploadSuccess, onEmpty or onFailure.
     */
    private void uploadImages() {
        uploadedItems = new ArrayList<>();
        for (LocalMedia localMedia : imagePicker.getMediaList()) {
            if (localMedia == null) {
                continue;
            }
            final UploadImageCallback prepareItem = new UploadImageCallback(localMedia.getPath(), imageUploader);
            uploadedItems.add(prepareItem);

        }
        // The progress view stays up until onFailure or submitUploadedImages hides it.
        showProgressView(false, false);
        imageUploader.uploadAll();
    }

    /**
     * Collects the form values through obtainParam into one map and adds images only when
     * StringUtil.isEmpty reports imagesPath as non-empty, then posts the map. On success a toast
     * is shown and the screen closes.
     */
    private void submitFeedback(final String imagesPath) {
        if (!isStateOk()) {
            return;
        }

        PostRequest postRequest = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/feedback/add").tag(this)//
                .cacheKey("add")//
                .cacheMode(CacheMode.NO_CACHE);
        HashMap<String, String> paramMap = new HashMap<>();
        form.obtainParam(paramMap);
        if (!StringUtil.isEmpty(imagesPath)) {
            paramMap.put("images", imagesPath);
        }
        postRequest.params(paramMap);
        postRequest.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Any non-null response leads to the success toast and exit.
                showSuccessAndExit();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int resultCode, String errorMessage) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(resultCode, errorMessage);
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

    private void showSuccessAndExit() {
        ToastUtil.show(getActivity(), "反馈成功", Toast.LENGTH_LONG);
        // Closes the screen through the base delayFinish after the long toast has been started.
        delayFinish();
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uploader reports back to this fragment through the UploadListener methods below.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.common_scrollview, parent, false);
        this.contentLayout = (ViewGroup) contentView.findViewById(R.id.main_content);//
        contentLayout.setBackgroundColor(Color.WHITE);
        initForm();
        return contentView;
    }

    /**
     * Converts dp sizes to pixels through DensityUtil3 and builds the form tree. A white vertical
     * group holds the content editor, the image picker (optional, at most 3 images) and a hint,
     * followed by the contact editor and its own hint.
     */
    private void initForm() {
        final Activity activity = getActivity();
        final int contentTopMargin = DensityUtil3.dpToPx(activity, 43);
        final int itemHeight = DensityUtil3.dpToPx(activity, 789);
        final int imageHeight = DensityUtil3.dpToPx(activity, 416);
        final int contentMarginTop = DensityUtil3.dpToPx(activity, 32);
        final Resources resources = getActivity().getResources();
        final int imagesMarginTop = DensityUtil3.dpToPx(getActivity(), 156);
        // Kept in a field so submit and uploadImages can read its media list.
        this.imagePicker = new MediaPickerItem("images", getActivity(), "上传图片");

        this.form = new ModelListContainer(Arrays.asList( //
                new VerticalGravityModel(Arrays.asList( //
                        //
                        new ReasonEditItem("content", "请描述你的问题，提供有效的问题截图，有助于我们沟通与解决哦", "请填写您的问题", DensityUtil3.dpToPx(getActivity(), 400)).setMarginTop(contentMarginTop).setPaddingLeft(contentTopMargin).setPaddingRight(contentTopMargin), //
                        imagePicker.setRequired(false).setMaxCount(3).setMarginTop(imagesMarginTop).setPaddingLeft(contentTopMargin).setPaddingRight(contentTopMargin), //
                        new TextItem("*最多上传3张，长按图片拖动，改变图片顺序,可不选").setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dpToPx(getActivity(), 50)).setPaddingLeft(contentTopMargin).setPaddingRight(contentTopMargin).setMarginTop(DensityUtil3.dpToPx(getActivity(), 21)).setMarginBottom(DensityUtil3.dpToPx(getActivity(), 57))), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackgroundRes(R.color.white), //
                new EditTextItem2("contact", "联系方式", "QQ/邮箱/手机号等方式", "请输入联系方式").setHeight(imagesMarginTop).setMarginLeft(contentTopMargin).setMarginRight(contentTopMargin), //
                new TextItem("* 你的联系方式有助于我们沟通和解决问题，仅工作人员可见").setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dpToPx(getActivity(), 50)).setMarginTop(DensityUtil3.dpToPx(getActivity(), 25)).setMarginLeft(contentTopMargin).setMarginRight(contentTopMargin)));
        // Routes item clicks to onViewClick and item-started activities to startActivityForItem.
        final FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setOwner(this);
        bindContext.setViewClickCallback(this);
        bindContext.setActivityResultListener(this);
        // Builds the item views into contentLayout, so it must run after onCreateMyView has
        // assigned that layout.
        form.createAndBindView(resources, LayoutInflater.from(activity), contentLayout, bindContext);
    }

    @Override
    public void onViewClick(View v) {
        if (form == null) {
            return;
        }
        final boolean changeData = form.isChangeData(getActivity());
        setToolBarRightVTextColor(12323, changeData ? R.color.color_bule : R.color.color_blue_shallow);
    }

    @Override
    public void startActivityForItem(FormItem item, Intent data, int requestCode) {
        // Remembered so the result can be routed back to the item that asked for it.
        activeFormItem = item;
        this.startActivityForResult(data, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the item; cancelled results are dropped.
        if (resultCode == Activity.RESULT_OK) {
            if (activeFormItem != null && activeFormItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Progress is already shown in uploadImages, so nothing more happens when the upload begins.
     */
    @Override
    public void onUploadStart() {
    }

    /**
     * Upload failure: hides progress, shows the failure text and clears uploadedItems so the next
     * submit starts with an empty list.
     */
    @Override
    public void onFailure() {
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        uploadedItems = new ArrayList<>();
    }

    @Override
    public void onUploadSuccess() {
        // onUploadSuccess and onEmpty both continue to the same submission step.
        submitUploadedImages();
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
    public void onEmpty() {
        submitUploadedImages();
    }

    /**
     * Joins the getImagePath value of each non-null item with commas; for example, paths a, b and
     * c give "a,b,c". The joined string is then sent with the feedback. If every item is null the
     * string stays empty and only the failure toast appears. When uploadedItems is null or empty,
     * nothing is posted after progress is hidden.
     */
    private void submitUploadedImages() {
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        if (uploadedItems != null && uploadedItems.size() > 0) {
            String photoIds = "";
            for (UploadImageCallback item : uploadedItems) {
                if (item == null) {
                    continue;
                }
                if (StringUtil.isEmpty(photoIds)) {
                    photoIds = item.getImagePath();
                } else {
                    photoIds += "," + item.getImagePath();
                }

            }
            if (StringUtil.isEmpty(photoIds)) {
                ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
                return;
            }
            submitFeedback(photoIds);
            return;
        }
    }

}
