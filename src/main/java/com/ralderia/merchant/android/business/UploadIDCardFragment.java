/*
 * Collects a real name, an ID number and front and back ID card images in one form, uploads the
 * images and returns all four values to the caller in a bundle. onCreate fills the form from saved
 * state or arguments, and onCreateMyView binds it into a scroll view with the shared
 * SelectUploadImageUtil. The done action validates the form and calls uploadAll. onUploadSuccess
 * and onEmpty both go through validateAndReturn, which needs all four values before it calls
 * backWithResult, and onFailure only shows a toast. Activity results go to the uploader first and
 * otherwise to the item that launched them.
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
import unnamed.AlphanumericInputItem;
import unnamed.DensityUtil3;
import unnamed.EditTextItem2;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ViewClickCallback;

public class UploadIDCardFragment extends BaseFragment implements ViewClickCallback, SelectUploadImageUtil.UploadListener,ActivityResultListener {
	/**
	 * Created in onCreate and used without a null check by submit, onUploadSuccess, onEmpty and
	 * validateAndReturn.
	 */
	ModelListContainer formManager = null;
	SelectUploadImageUtil photoUploader;
	/**
	 * The last item passed to startActivityForItem. It receives RESULT_OK results that the
	 * uploader does not claim.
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
	 * Must match the id given to the done action above for submit to run.
	 */
	public static final int MenuID_CommitAll = 0x2808;

	@Override
	public void onToolBarMenuClick(int menuId, Object tagInfo, View view) {
		if (menuId == MenuID_CommitAll) {
			submit();
		}
		super.onToolBarMenuClick(menuId, tagInfo, view);
	}
	
	private void submit() {
		// Invalid input stops here, before the progress view appears and before any upload.
		if(!formManager.isValid(getActivity())) {
			return;
		}
		showProgressView(false, false);
		// The result arrives through onUploadSuccess, onFailure or onEmpty.
		photoUploader.uploadAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = savedInstanceState;
		String name = "";
		String cardId = "";
		String headPath = "";
		String backPath = "";
		// Any saved state that is not null replaces the arguments, even if it lacks these keys. In
		// that case each value falls back to an empty string.
		if(bundle == null) {
			bundle = getArguments();
		}
		if(bundle != null) {
			// These four keys match the item names in the form and the keys written by
			// returnResult, so a returned bundle has the shape this method reads.
			name = bundle.getString("name", "");
			cardId = bundle.getString("cardId", "");
			headPath = bundle.getString("headPath", "");
			backPath = bundle.getString("backPath", "");
		}
		Activity activity = getActivity();
		
		photoUploader = new SelectUploadImageUtil(activity, this);
		int paddingLeft = DensityUtil3.dipToPx(activity, 43);
		int padding = DensityUtil3.dipToPx(activity, 50);
		// 43 design px is the text fields' side padding and the back photo's vertical margin. 50 design px is the
		// side padding for both photos.
		formManager = new ModelListContainer(Arrays.asList(
				new FormItem[] {
					new EditTextItem2("name", "真实姓名",  "证件上的姓名", "请输入姓名")
						.setDefaultValue(name)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					, new AlphanumericInputItem("cardId","证件号码", "证件上的对应号码" ,"请输入证件号码").setDefaultValue(cardId)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					,new SingleImageItem("headPath", R.drawable.icon_sfzzm, "请选择身份证正面")
						.setImageUrl(headPath)
						.setPaddingLeft(padding)
						.setPaddingRight(padding)
						.setMarginTop(DensityUtil3.dipToPx(activity, 71))
					,new SingleImageItem("backPath", R.drawable.icon_sfzfm, "请选择身份证反面")
						.setImageUrl(backPath)
						.setPaddingLeft(padding)
						.setPaddingRight(padding)
						.setMarginTop(paddingLeft)
						.setMarginBottom(paddingLeft)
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
		if(formManager == null) {
			return;
		}
		// Host and uploader are the same for all four items. The two image items share this one
		// uploader, whose uploadAll runs on submit.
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
		// The uploader gets the result first. A result it does not claim reaches resultHandler
		// only with RESULT_OK, and then the base class.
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
		// Stores the launching item before starting the activity, so the result can be routed back
		// to it in onActivityResult.
		resultHandler = form;
		startActivityForResult(idt, requestCode);
	}

	@Override
	public void onUploadSuccess() {
		// Success and an empty upload end the same way, in validateAndReturn.
		validateAndReturn();
	}

	@Override
	public void onFailure() {
		// When the state check fails, the progress view stays as it is and no toast appears.
		if (!isStateOk()) {
			return;
		}
		hiddenProgressView(false);
		ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
	}

	@Override
	public void onEmpty() {
		validateAndReturn();
	}
	
	/**
	 * Reads all four values from the form and returns them only when none is empty. For example, a
	 * filled name, number and front image with an empty back image show the retry toast and keep
	 * the fragment open.
	 */
	public void validateAndReturn() {
		hiddenProgressView(false);
		String nameKey = "name";
		String cardIdKey = "cardId";
		String headPathKey = "headPath";
		String backPathKey = "backPath";
		HashMap<String, String> params = new HashMap<String, String>(5);
		// The form fills the map, and each value is then looked up under the item name used in
		// onCreate.
		formManager.obtainParam(params);
		String name = params.get(nameKey);
		String cardId = params.get(cardIdKey);
		String headPath = params.get(headPathKey);
		String backPath = params.get(backPathKey);
		// All four values are required; an empty one stops the return at this point.
		if(StringUtil.isEmpty(name) || StringUtil.isEmpty(cardId) || StringUtil.isEmpty(headPath) || StringUtil.isEmpty(backPath)) {
			ToastUtil.show(getActivity(), "请重新操作", 1);
			return;
		}
		returnResult(name, cardId, headPath, backPath);
	}

	private void returnResult(String name, String cardId, String headPath,String backPath) {
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("cardId", cardId);
		bundle.putString("headPath", headPath);
		bundle.putString("backPath", backPath);
		// The keys match those read in onCreate, so this bundle has the same layout as the
		// arguments.
		backWithResult(bundle);
	}

	@Override
	public void onUploadStart() {
		
	}
}
