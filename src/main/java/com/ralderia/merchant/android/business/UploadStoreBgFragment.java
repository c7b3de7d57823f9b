/*
 * Shows a form with one image picker and two tip rows, uploads the picked image when the toolbar
 * action is tapped, and returns the uploaded image URL to the caller. onCreate builds formAdapter
 * from an initial URL taken from saved state or the launch arguments, and onCreateMyView renders
 * it. The form gets this fragment as its click callback and selectImageUtil as its image selector,
 * so the same helper both picks and uploads. submit starts the upload, and the listener callbacks
 * onFailure, onUploadSuccess and onEmpty end it. The success paths read the URL back out of the
 * form and hand it to backWithResult. onActivityResult offers each result to the picker first,
 * then to the item that last started an activity.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.util.SelectUploadImageUtil;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityResultListener;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.TextItem;
import unnamed.ViewClickCallback;
import unnamed.DensityUtil3;
import unnamed.StringUtil;
import unnamed.ToastUtil;

public class UploadStoreBgFragment extends BaseFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener, ActivityResultListener {
    /**
     * Set by startActivityForItem and never cleared, so a later result that the picker does not
     * claim still goes to the last item that asked.
     */
    FormItem pendingItem;
    /**
     * Created in onCreate with this fragment as its upload listener, so its upload outcome arrives
     * back here through the listener callbacks.
     */
    SelectUploadImageUtil selectImageUtil;
    /**
     * 具体数据项的视图模块集合
     */
    ModelListContainer formAdapter = null;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo barInfo = new ToolBarInfo("上传图片");
        barInfo.showBack = true;
        barInfo.backIconRes = R.drawable.icon_back;
        // The action id must match the check in onToolBarMenuClick, or tapping the action will not
        // start the upload.
        barInfo.addActionWithTextAndIcon(10248, "完成", R.color.color_tv_title);
        return barInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        // The superclass handler runs for every id, including after submit has started an upload.
        if (id == 10248) {
            submit();
        }
        super.onToolBarMenuClick(id, tag, view);
    }

    /**
     * Nothing is uploaded unless the form validates. The progress view stays up until onFailure,
     * onUploadSuccess or onEmpty hides it.
     */
    private void submit() {
        if (formAdapter.isValid(getActivity())) {
            showProgressView(false, false);
            selectImageUtil.uploadAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays empty when neither bundle has the key, so the image item starts with no URL.
        String UploadDoorPhoto = "";
        // Saved state wins over the launch arguments only when it holds the image URL; a missing
        // key in the arguments leaves it empty.
        if (savedInstanceState == null || !savedInstanceState.containsKey("UploadDoorPhoto")) {
            // getArguments can be null, so the next check guards both sources.
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            UploadDoorPhoto = savedInstanceState.getString("UploadDoorPhoto", "");
        }
        Activity parent = getActivity();
        selectImageUtil = new SelectUploadImageUtil(parent, this);
        int createStoreUploadPaddingTopAndBottom = DensityUtil3.dpToPx(parent, 43);
        int createStoreUploadPaddingLeftAndRight = DensityUtil3.dpToPx(parent, 50);
        final int createStoreUploadTipHeight = DensityUtil3.dpToPx(parent, 70);
        // The image's top and bottom margins reuse the 43 design px value, while its side padding is 50 design px.
        // The tip rows use 43 design px side padding and 70 design px height.
        int createStoreUploadPaddingLeftAndRight2 = createStoreUploadPaddingTopAndBottom;
        // The item key "UploadDoorPhoto" must match the key read back from obtainParam in
        // onUploadSuccess and onEmpty.
        formAdapter = new ModelListContainer(Arrays.asList(new SingleImageItem("UploadDoorPhoto", R.drawable.icon_bgt, "请选择背景图").setImageUrl(UploadDoorPhoto)
                .setPaddingLeft(createStoreUploadPaddingLeftAndRight).setPaddingRight(createStoreUploadPaddingLeftAndRight)
                .setMarginTop(createStoreUploadPaddingLeftAndRight2).setMarginBottom(createStoreUploadPaddingLeftAndRight2)
                , new TextItem("拍照示例图：背景图").setBackgroundRes(R.color.commmon_write)
                .setTextColor(R.color.color_upload_door_photo_tishi).setTextSize(14)
                .setHeight(createStoreUploadTipHeight)
                .setPaddingLeft(createStoreUploadPaddingTopAndBottom).setPaddingRight(createStoreUploadPaddingTopAndBottom)
                .setMarginTop(DensityUtil3.dpToPx(parent, 57))
                , new TextItem("请保证背景图清晰无遮挡").setBackgroundRes(R.color.commmon_write)
                .setTextColor(R.color.color_upload_door_photo_tishi).setTextSize(14)
                .setHeight(createStoreUploadTipHeight)
                .setPaddingLeft(createStoreUploadPaddingTopAndBottom).setPaddingRight(createStoreUploadPaddingTopAndBottom)
        ));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Items are added to the main_content group inside the scroll view layout, not to the
        // root.
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        ViewGroup mainLayout = (ViewGroup) root.findViewById(R.id.main_content);
        mainLayout.setBackgroundColor(Color.WHITE);
        renderForm(mainLayout);
        return root;
    }

    private void renderForm(ViewGroup uploadCard) {
        if (formAdapter == null) {
            return;
        }
        // The bind context is the only way items reach the click callback and the image selector;
        // without the selector the image item has nothing to pick or upload through.
        FormItem.BindContext context = new FormItem.BindContext();
        context.setClickCallback(this);
        context.setImageSelector(selectImageUtil);
        formAdapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()), uploadCard, context);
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
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    /**
     * Item clicks reported through the callback are ignored here.
     */
    @Override
    public void onViewClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker handles its own request codes first; only results it does not claim are
        // passed on, and only RESULT_OK ones reach pendingItem.
        if (selectImageUtil.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (pendingItem != null) {
                pendingItem.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForItem(FormItem formItem, Intent data, int requestCode) {
        // The item is stored before the activity starts so that onActivityResult can route the
        // result back to it.
        pendingItem = formItem;
        startActivityForResult(data, requestCode);
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onFailure() {
        // Skips hiding the progress view and showing the toast when the fragment is no longer in a
        // usable state.
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(true);
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
    }

    @Override
    public void onUploadSuccess() {
        hiddenProgressView(true);
        HashMap<String, String> params = new HashMap<>(4);
        // obtainParam fills the map keyed by item key; the image item's value is its current URL.
        formAdapter.obtainParam(params);
        String _UploadDoorPhoto = params.get("UploadDoorPhoto");
        // A missing URL is reported as an upload failure and the screen stays open, so the user
        // can retry.
        if (StringUtil.isEmpty(_UploadDoorPhoto)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
            return;
        }
        returnPath(_UploadDoorPhoto);
    }

    /**
     * Handled exactly like onUploadSuccess: whatever the form holds is returned, and an empty value is
     * reported as a failure.
     */
    @Override
    public void onEmpty() {
        hiddenProgressView(true);
        HashMap<String, String> params = new HashMap<>(4);
        formAdapter.obtainParam(params);
        String _UploadDoorPhoto = params.get("UploadDoorPhoto");
        if (StringUtil.isEmpty(_UploadDoorPhoto)) {
            ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), Toast.LENGTH_LONG);
            return;
        }
        returnPath(_UploadDoorPhoto);
    }

    /**
     * Wraps the URL under the same "UploadDoorPhoto" key that onCreate reads from its arguments.
     */
    private void returnPath(String imagePath) {
        Bundle data = new Bundle();
        data.putString("UploadDoorPhoto", imagePath);
        backWithResult(data);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
}
