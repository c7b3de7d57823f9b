/*
 * Lets a merchant publish an activity made of text content and up to nine images. The form is
 * built synchronously while the root view is created, with no request beforehand. Publishing
 * starts from the toolbar action 10249 or an R.id.btn click, and both paths validate the form,
 * then upload the picked images through imageUploader. The upload callbacks join the task paths
 * with commas and pass them to submitActivity. submitActivity posts the form parameters plus that
 * string to /activity/post and reports success through showToastAndFinish.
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
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.MediaPickerItem;
import unnamed.MultiLineEditItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.UploadImageCallback;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

/**
 * 发布活动
 */
public class ReleaseActivityFragment extends ModelFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener
        , ClickListener, ActivityResultListener {

    /**
     * Built in setupForm during onCreateMyView; onToolBarMenuClick still checks it for null before
     * use.
     */
    ModelListContainer form;

    ViewGroup contentLayout;
    SelectUploadImageUtil imageUploader;

    /**
     * Limited to nine images by setMaxCount(9), matching the hint text below it.
     */
    MediaPickerItem imagePicker;

    /**
     * The item that last launched an activity through startActivityForItem, kept until another
     * launch replaces it.
     */
    FormItem pendingResultItem;

    /**
     * One task per non-null picked image, rebuilt by uploadImages and joined into one string by
     * onUploadSuccess and onEmpty.
     */
    List<UploadImageCallback> uploadTasks = new ArrayList<>();

    // 活动ToolBar设置
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("发布活动");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        // 10249 is the menu id that onToolBarMenuClick matches to start publishing.
        info.addActionWithTextAndIcon(10249, "发布", R.color.color_bule);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object menu, View btnMenu) {
        super.onToolBarMenuClick(menuId, menu, btnMenu);
        if (menuId == 10249) {
            // Covers a menu click arriving before the form exists; a failed isValid then ends the
            // attempt without a message of its own.
            if (null == form) return;
            if (!form.isValid(getActivity())) {
                return;
            }
            uploadImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, when the Activity is already attached, with this
        // fragment receiving the upload outcomes.
        imageUploader = new SelectUploadImageUtil(getActivity(), this);
    }

    //创建根VIEW
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.common_scrollview, container, false);

        contentLayout = view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);
        // Filled before the view is returned, so the form exists by the time onViewCreated runs.
        setupForm();
        return view;
    }


    //VIEW显示完成
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setupForm() {
        Activity activity = getActivity();
        int margin = DensityUtil3.toPx(activity, 43);
        DensityUtil3.toPx(activity, 882);
        // Pixel height handed to the content editor.
        int height = DensityUtil3.toPx(activity, 441);
        Resources res = getResources();

        imagePicker = new MediaPickerItem("", getActivity(), "上传图片").setMaxCount(9);

        LayoutInflater mInflater = LayoutInflater.from(activity);
        // A single vertical group with its own background, holding the content editor, the image
        // picker and the hint line.
        form = new ModelListContainer(
                Arrays.asList(
                        new VerticalGravityModel(
                        Arrays.asList(
                                new MultiLineEditItem("content", "编辑活动内容~", "请编辑活动内容~", height)
                                        .setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                //图片
                                imagePicker.setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                new TextItem("*最多上传9张，长按图片拖动，改变图片顺序")
                                        .setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent)
                                        .setTextSize(10)
                                        .setHeight(DensityUtil3.toPx(getActivity(), 50))
                                        .setPaddingLeft(margin).setPaddingRight(margin)
                                        .setMarginTop(DensityUtil3.toPx(getActivity(), 21))
                                        .setMarginBottom(DensityUtil3.toPx(getActivity(), 57))
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setBackgroundRes(R.drawable.bg_red_evveloper_image_title)
                        )
        );
        FormItem.BindContext bc = new FormItem.BindContext();
        bc.setHost(this);
        bc.setClickListener(this);
        bc.setActivityResultListener(this);

        // Needs the BindContext above to be complete, since items are wired to it while being
        // inflated into contentLayout.
        form.createAndBindView(res, mInflater, contentLayout, bc);

    }


    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Same validate-then-upload path as the toolbar action, but without the null check on
        // form.
        if (view.getId() == R.id.btn) {
            if (!form.isValid(getActivity())) {
                return;
            }
            uploadImages();
        }
    }

    //上传图片
    private void uploadImages() {
        //1：先上传相关的图片
        uploadTasks = new ArrayList<>();
        // Null entries are skipped, so uploadTasks can be shorter than the picker's list.
        List<LocalMedia> imageItems = imagePicker.getMediaList();
        for (LocalMedia image : imageItems) {
            if (image == null) continue;
            UploadImageCallback task = new UploadImageCallback(image.getPath(), imageUploader);
            uploadTasks.add(task);
        }
        // Stays visible until onFailure, onUploadSuccess or onEmpty hides it.
        showProgressView(false, false);
        //开始上传图片
        imageUploader.uploadAll();
    }

    //展示对话框
    @Override
    public boolean isSupportProgress() {
        return true;
    }


    private void submitActivity(String imageUrl) {
        if (!isStateOk()) return;
        // The map is sent with request.params, as ordinary request parameters rather than a JSON
        // body.
        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/activity/post").tag(this);
        request.cacheKey("post").cacheMode(CacheMode.NO_CACHE);

        HashMap params = new HashMap<>(50);
        form.obtainParamMap(params);
        // The whole comma-joined image string goes under one key, put after obtainParamMap so it
        // replaces any form value named activity.
        params.put("activity", imageUrl);
        request.params(params);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // Shown again because the upload callbacks hide progress before calling
                // submitActivity.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                if (null == response) return;
                showToastAndFinish("发布活动成功");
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
        // The state check comes first here, so when it fails uploadTasks keeps its old tasks until
        // uploadImages rebuilds the list.
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(false);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
        uploadTasks = new ArrayList<>();

    }

    @Override
    public void onUploadSuccess() {
        // Hides the progress from uploadImages; submitActivity shows it again if a request goes
        // out.
        hiddenProgressView(false);
        //图片上传成功
        if (uploadTasks != null && uploadTasks.size() > 0) {
            String imagePath = "";
            // Joins paths in task order and skips null tasks, so paths a and b give "a,b". An
            // empty path at the start is replaced by the next one rather than followed by a comma.
            for (UploadImageCallback uploadTask : uploadTasks) {
                if (uploadTask == null) continue;
                if (StringUtil.isEmpty(imagePath)) {
                    imagePath = uploadTask.getImagePath();
                } else {
                    imagePath = imagePath + "," + uploadTask.getImagePath();
                }
            }

            if (!StringUtil.isEmpty(imagePath)) {
                submitActivity(imagePath);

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
                submitActivity(imagePath);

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
        // The item sees only RESULT_OK results and consumes them only if it returns true; anything
        // else goes to super.
        if (resultCode == Activity.RESULT_OK && pendingResultItem != null
                && pendingResultItem.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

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
}
