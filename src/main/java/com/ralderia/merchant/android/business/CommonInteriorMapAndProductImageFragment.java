/*
 * Base screen for picking and uploading a set of images, with subclasses supplying limits, texts
 * and form items. onCreate calls initConfig, sizes imagePaths to maxImageCount empty slots, fills
 * them from a comma-separated "path" argument, creates the upload helper and then calls
 * buildItems. The Done action counts valid images across CompoundImageModel items, enforces
 * minImageCount and uploads everything behind a progress view. Both the upload-success and
 * nothing-to-upload callbacks end in returnImagePaths, which reads the form's "path" value and
 * returns it to the caller.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.util.SelectUploadImageUtil;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.CompoundImageModel;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 内景图和商品图片通用类
 */
public class CommonInteriorMapAndProductImageFragment extends BaseFragment implements SelectUploadImageUtil.UploadListener, ActivityResultListener {
    /**
     * Gets activity results first in onActivityResult and reports upload progress through the
     * UploadListener callbacks below.
     */
    SelectUploadImageUtil uploadUtil;
    FormItem resultHandler;
    /**
     * One slot per allowed image, "" meaning empty; subclasses read these slots by index in
     * buildItems.
     */
    protected List<String> imagePaths;// 存储全部图片地址数组
    protected String tipText = "";//上边提示信息
    protected String sampleTitle = "";//示例图标题
    protected String sampleDesc = "";//示例图描述
    /**
     * Both limits are set by initConfig, which runs before imagePaths is sized from maxImageCount.
     */
    protected int minImageCount = 1;//最少支持上传图片数量
    protected int maxImageCount = 12;//最多支持上传图片数量
    protected ModelListContainer itemAdapter = null;

    @Override public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("上传图片");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;
        toolBarInfo.addActionWithTextAndIcon(10248, "完成", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        if (menuId == 10248) {
            submitImages();
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the list is built, because the slot count comes from maxImageCount.
        initConfig();
        // The initializer block adds maxImageCount empty strings, for example 12 slots of "" when
        // the limit is 12.
        imagePaths = new ArrayList<String>(maxImageCount) {
            {
                for (int i = 0; i < maxImageCount; i++) {
                    add("");
                }
            }
        };//最大张数

        final Bundle b = savedInstanceState != null ? savedInstanceState : getArguments();
        if (b != null) { // 展示用数据，可以不处理数据。
            String path = b.getString("path");
            if (!StringUtil.isEmpty(path)) {
                // For example "a,b,c" fills slots 0 to 2; paths beyond the slot count are dropped.
                List<String> paths = StringUtil.split(path, ",");
                if (paths != null && paths.size() > 0) {
                    for (int i = 0; i < paths.size() && i < imagePaths.size(); i++) {
                        imagePaths.set(i, paths.get(i));
                    }
                }
            }
        }

        // init util
        final Activity activity = getActivity();
        // Created before buildItems and later handed to the items through the bind context.
        uploadUtil = new SelectUploadImageUtil(activity, this);
        // build items
        buildItems();
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView1 = inflater.inflate(R.layout.common_scrollview, container, false);
        final ViewGroup parent = (ViewGroup) rootView1.findViewById(R.id.main_content);
        parent.setBackgroundColor(0xFFFFFFFF);
        bindItemViews(parent);

        return rootView1;
    }

    private void bindItemViews(ViewGroup viewContainer) {
        if (itemAdapter == null) {
            return;
        }
        final FormItem.BindContext bindContext = new FormItem.BindContext();
        // Image items get the upload helper through this context.
        bindContext.setUploadUtil(uploadUtil);
        itemAdapter.createAndBindView(getResources(),
                LayoutInflater.from(getActivity()), viewContainer, bindContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests handled by the upload helper stop here and go no further.
        if (uploadUtil.onActivityResult(requestCode, resultCode, data)) return;

        if (resultCode == Activity.RESULT_OK && resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem handler,Intent intent, int requestCode) {
        resultHandler = handler;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onFailure() {
        // Skips UI work when the fragment is no longer in a usable state.
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(true);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
    }

    @Override
    public void onUploadSuccess() {
        // A finished upload and an empty upload both end by returning the form's paths.
        returnImagePaths();
    }

    @Override
    public void onEmpty() {
        returnImagePaths();
    }

    public void returnImagePaths() {
        hiddenProgressView(true);
        final HashMap<String, String> typedResult = new HashMap<>(50);
        itemAdapter.obtainParam(typedResult);
        // Every image slot uses the key "path"; the combined value that obtainParam stores under
        // it is returned as-is.
        String path = typedResult.get("path");

        // With no path the screen stays open and returns nothing.
        if (StringUtil.isEmpty(path)) {
            ToastUtil.show(getActivity(), "", Toast.LENGTH_LONG);
            return;
        }
        final Bundle result = new Bundle();
        result.putString("path", path);
        backWithResult(result);
    }

    /**
     * Hook run in onCreate before imagePaths is built; subclasses set texts and limits here.
     */
    protected void initConfig() {

    }

    /**
     * Hook run at the end of onCreate, after imagePaths and uploadUtil exist; subclasses create
     * itemAdapter here.
     */
    protected void buildItems() {

    }

    public void submitImages() {

        if (itemAdapter == null) {
            return;
        }

        final Activity activity = getActivity();

        // Sums each compound row's valid images; other item types are not counted.
        int validImgCount = 0;
        for (FormItem item : itemAdapter.getModelList()) {
            if (item != null && item instanceof CompoundImageModel) {
                validImgCount += ((CompoundImageModel) item).countValid(activity);
            }
        }

        // For example with minImageCount 2 and one chosen image, a toast asks for at least 2 and
        // nothing is uploaded.
        if (validImgCount < minImageCount) {
            showToast("请选择至少" + minImageCount + "张图片");
            return;
        }

        // Zero valid images can get here only when minImageCount is 0 or less, and then an empty
        // path is returned without uploading.
        if (validImgCount > 0) {
            startUpload();
        } else {
            final Bundle result = new Bundle();
            result.putString("path", "");
            backWithResult(result);
        }
    }

    public void startUpload() {
        // The progress view stays until onFailure or returnImagePaths hides it.
        showProgressView(false, false);
        uploadUtil.uploadAll();
    }
}
