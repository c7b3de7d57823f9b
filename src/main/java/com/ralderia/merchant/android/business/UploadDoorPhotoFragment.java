/*
 * Shows a one-image form for the shop logo, uploads the chosen image and hands the resulting value
 * back to the caller in a bundle under UploadDoorPhoto. onCreate builds the form list and the
 * SelectUploadImageUtil, and onCreateMyView binds that list into a scroll view with the same
 * uploader attached. The toolbar's done action validates the form and starts uploadAll. The
 * uploader then calls back here: onUploadSuccess and onEmpty both read the form's value and return
 * it, while onFailure shows a toast. Activity results go to the uploader first and otherwise to
 * the form item that launched them.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.util.SelectUploadImageUtil;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityResultListener;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ToastUtil;
import unnamed.ViewClickCallback;

public class UploadDoorPhotoFragment extends BaseFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener,ActivityResultListener {
	/**
	 * Built in onCreate. submit and the upload callbacks use it directly, so they depend on
	 * onCreate having run first.
	 */
	ModelListContainer formManager = null;
	SelectUploadImageUtil photoUploader;
	/**
	 * The form item that most recently launched an activity through startActivityForItem. Each
	 * launch replaces the previous one.
	 */
	FormItem resultHandler;
	@Override
	public ToolBarInfo createToolBarInfo() {
		ToolBarInfo mTooBarInfo = new ToolBarInfo("上传图片");
		mTooBarInfo.showBack = true;
		mTooBarInfo.backIconRes = R.drawable.icon_back;
		mTooBarInfo.addActionWithTextAndIcon(MenuID_CommitAll, "完成", R.color.color_tv_title);
		return mTooBarInfo;
	}
	
	/**
	 * Ties the done action added in createToolBarInfo to the check in onToolBarMenuClick. Both
	 * must use this same value.
	 */
	public static final int MenuID_CommitAll = 0x2808;

	@Override
	public void onToolBarMenuClick(int menuId, Object tagInfo, View view) {
		if (menuId == MenuID_CommitAll) {
			submit();
		}
		// The base class receives every menu click, including the done action, after the check
		// above.
		super.onToolBarMenuClick(menuId, tagInfo, view);
	}
	
	private void submit() {
		// A failed validation returns before the progress view is shown, so no upload starts and
		// nothing has to be hidden.
		if(!formManager.isValid(getActivity())) {
			return;
		}
		showProgressView(false, false);
		// The outcome arrives through onUploadSuccess, onFailure or onEmpty, and each of them hides the
		// progress view again.
		photoUploader.uploadAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored state bundle takes precedence, and the arguments are read only when there is
		// none or it lacks the key. A missing key leaves the image URL empty.
		Bundle bundle = savedInstanceState;
		String photoPath = "";
		if(bundle == null || !bundle.containsKey("UploadDoorPhoto")) {
			bundle = getArguments();
		}
		if(bundle != null) {
			photoPath = bundle.getString("UploadDoorPhoto", "");
		}
		Activity activity = getActivity();
		
		photoUploader = new SelectUploadImageUtil(activity, this);
		// 43 design px serves as the image's vertical margin and the text rows' side padding. 50 design px is used
		// only for the image's side padding.
		int paddingLeft = DensityUtil3.dipToPx(activity, 43);
		int padding = DensityUtil3.dipToPx(activity, 50);
		int height = DensityUtil3.dipToPx(activity, 70);

		formManager = new ModelListContainer(Arrays.asList(
				new FormItem[] {
					new SingleImageItem("UploadDoorPhoto", R.drawable.icon_mtz, "请选择店铺logo")
						.setImageUrl(photoPath)
						.setPaddingLeft(padding)
						.setPaddingRight(padding)
						.setMarginTop(paddingLeft)
						.setMarginBottom(paddingLeft)
					,new TextItem("拍照示例图：店铺logo").setBackgroundRes(R.color.commmon_write)
						.setTextColor(R.color.color_upload_door_photo_tishi)
						.setTextSize(14)
						.setHeight(height)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
						.setMarginTop(DensityUtil3.dipToPx(activity, 57))
					,new TextItem("请保证店铺logo清晰").setBackgroundRes(R.color.commmon_write)
						.setTextColor(R.color.color_upload_door_photo_tishi)
						.setTextSize(14)
						.setHeight(height)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
				}));
	}

	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_scrollview, containerView, false);
		ViewGroup mainContentView = (ViewGroup) view.findViewById(R.id.main_content);
		mainContentView.setBackgroundColor(Color.WHITE);
		bindForm(mainContentView);
		return view;
	}

	private void bindForm(ViewGroup mainContentView) {
		// With no form the content view is left empty.
		if(formManager == null) {
			return;
		}
		// The context carries this fragment as host and the shared uploader, which is the same
		// instance whose uploadAll runs on submit.
		FormItem.BindContext context = new FormItem.BindContext();
		context.setHost(this);
		context.setUploadImageUtil(photoUploader);
		formManager.createAndBindView(getResources(), LayoutInflater.from(getActivity()), mainContentView, context);
	}

	@Override
	public void onViewClick(View view) {
		
	}

	@Override
	public boolean isSupportProgress() {
		return true;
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
	public int setToolBarBgColor() {
		return R.color.color_common_bg;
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the uploader reports the result as handled, the method returns and the base class
		// is not called. Otherwise only a RESULT_OK result is passed to resultHandler, and the
		// base class is called either way.
		if(photoUploader.onActivityResult(requestCode, resultCode, data)) {
			return;
		} else {
			if(resultCode == Activity.RESULT_OK) {
				if(resultHandler != null) {
					resultHandler.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startActivityForItem(FormItem form, Intent idt, int requestCode) {
		resultHandler = form;
		startActivityForResult(idt, requestCode);
	}

	@Override
	public void onUploadSuccess() {
		hiddenProgressView(true);
		String paramKey = "UploadDoorPhoto";
		// The value is looked up under UploadDoorPhoto, the name the image item was given in
		// onCreate.
		HashMap<String, String> params = new HashMap<String, String>(4);
		formManager.obtainParam(params);
		String header = params.get(paramKey);
		// An empty value shows the failure toast and returns without a result, so the fragment
		// stays open.
		if(StringUtil.isEmpty(header)) {
			ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
			return;
		}
        returnPath(header);
	}

	@Override
	public void onFailure() {
		// If the state check fails, nothing is done: the progress view is not hidden and no toast
		// is shown.
		if (!isStateOk()) {
			return;
		}
		hiddenProgressView(true);
		ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
	}

	@Override
	public void onEmpty() {
		// Takes the same steps as onUploadSuccess: hide the progress view, then return the form's
		// current image value if it is not empty.
		hiddenProgressView(true);
		String paramKey = "UploadDoorPhoto";
		HashMap<String, String> params = new HashMap<String, String>(4);
		formManager.obtainParam(params);
		String header = params.get(paramKey);
		if(StringUtil.isEmpty(header)) {
			ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
			return;
		}
        returnPath(header);
	}

	@Override
	public void onUploadStart() {
		
	}

	private void returnPath(String header) {
		Bundle bundle = new Bundle();
        // Uses the same key that onCreate reads from saved state or arguments.
        bundle.putString("UploadDoorPhoto", header);
        backWithResult(bundle);
	}
}
