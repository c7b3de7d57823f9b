/*
 * Collects business licence details (representative, unit name, registration number, address,
 * validity date, a permanent-validity switch and a licence photo), uploads the photo and returns
 * every value in a bundle. onCreate fills the items from saved state or arguments and keeps the
 * validity item in a field. The switch item is created with this fragment as its listener, and
 * onCheckedChanged hides or shows the validity item. The done action validates and calls
 * uploadAll. Success and an empty upload both end in validateAndReturn, while a failure shows a
 * toast. Activity results reach the uploader first and otherwise the item that launched them.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.base.app.BaseFragment;
import com.android.base.util.SelectUploadImageUtil;
import com.ralderia.merchant.android.R;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.ActivityResultListener;
import unnamed.CheckedChangeFormItem;
import unnamed.DensityUtil3;
import unnamed.EditInfoItem;
import unnamed.EditTextItem2;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.SingleImageItem;
import unnamed.StringUtil;
import unnamed.TextFormItem;
import unnamed.ToastUtil;
import unnamed.ViewClickCallback;

public class UploadLicenceFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, ViewClickCallback, SelectUploadImageUtil.UploadListener,ActivityResultListener {
	/**
	 * Built in onCreate and read without a null check by submit and validateAndReturn.
	 */
	ModelListContainer formManager = null;
	SelectUploadImageUtil photoUploader;
	/**
	 * Holds the last item that started an activity. A RESULT_OK result the uploader does not claim
	 * is sent to it.
	 */
	FormItem resultHandler;
	/**
	 * Kept as a field so that onCheckedChanged changes the visibility of the same item that sits
	 * in the form.
	 */
	TextFormItem validityItem;
	@Override
	public ToolBarInfo createToolBarInfo() {
		ToolBarInfo mTooBarInfo = new ToolBarInfo("上传图片");
		mTooBarInfo.showBack = true;
		mTooBarInfo.backIconRes = R.drawable.icon_back;
		mTooBarInfo.addActionWithTextAndIcon(MenuID_CommitAll, "完成", R.color.color_tv_title);
		return mTooBarInfo;
	}
	
	public static final int MenuID_CommitAll = 0x2808;

	@Override
	public void onToolBarMenuClick(int menuId, Object tagInfo, View view) {
		if (menuId == MenuID_CommitAll) {
			submit();
		}
		super.onToolBarMenuClick(menuId, tagInfo, view);
	}
	
	private void submit() {
		// Validation runs before the progress view is shown, so a rejected form starts no upload.
		if(!formManager.isValid(getActivity())) {
			return;
		}
		showProgressView(false, false);
		photoUploader.uploadAll();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = savedInstanceState;
		String name = "";
		String unitName = "";
		String registerNumber = "";
		String registerAddress = "";
		String registerTime = "";
		boolean registerAllTime = false;
		String photoPath = "";
		// A saved state that is not null replaces the arguments completely. Keys it lacks give
		// empty strings, and false for registerAllTime.
		if(bundle == null) {
			bundle = getArguments();
		}
		if(bundle != null) {
			name = bundle.getString("name", "");
			unitName = bundle.getString("unitName", "");
			registerNumber = bundle.getString("registerNumber", "");
			registerAddress = bundle.getString("registerAddress", "");
			registerTime = bundle.getString("registerTime", "");
			registerAllTime = bundle.getBoolean("registerAllTime", false);
			photoPath = bundle.getString("photoPath", "");
		}
		Activity activity = getActivity();
		
		photoUploader = new SelectUploadImageUtil(activity, this);
		// Hidden from the start when the licence is marked permanent, which matches the switch's
		// initial state.
		validityItem = new TextFormItem("registerTime", "有效期", registerTime, "请选择", "请选择有效期", 2).withVisible(!registerAllTime);
		int paddingLeft = DensityUtil3.dipToPx(activity, 43);
		int padding = DensityUtil3.dipToPx(activity, 50);
		// The switch gets 1 for checked and 0 for unchecked. validateAndReturn reads this back as
		// a string from the form's parameters.
		formManager = new ModelListContainer(Arrays.asList(
				new FormItem[] {
					new EditTextItem2("name", "法人代表", "证件上的营业者", "请输入营业者姓名")
						.setDefaultValue(name)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					,new EditTextItem2("unitName", "单位名称", "证件上的单位名称", "请输入单位名称")
						.setDefaultValue(unitName)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					,new EditInfoItem("registerNumber", "注册号", registerNumber, "请与营业执照上保持一致", "请输入注册号").setPaddingLeft(paddingLeft).setPaddingRight(paddingLeft)
					,new EditTextItem2("registerAddress", "注册地址","证件对应地址", "请输入注册地址")
						.setDefaultValue(registerAddress)
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					,validityItem
					.setPaddingLeft(paddingLeft)
			
					.setPaddingRight(paddingLeft)
					, new CheckedChangeFormItem("registerAllTime", "长期有效", this).setCheckedValue(registerAllTime ? 1 : 0) 
						.setPaddingLeft(paddingLeft)
						.setPaddingRight(paddingLeft)
					, new SingleImageItem("photoPath", R.drawable.icon_yyzz, "请选择营业执照照片")
						.setImageUrl(photoPath)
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
		FormItem.BindContext context = new FormItem.BindContext();
		context.setHost(this);
		context.setUploadImageUtil(photoUploader);
		// The fragment is also passed as tag and as listener, in addition to host and uploader.
		context.setTag(this);
		context.setListener(this);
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
		// A result the uploader handles returns at once. Other results reach resultHandler only
		// with RESULT_OK, and the base class is called in both of those cases.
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
		// Replaces any earlier item, so only the latest launcher receives a result.
		resultHandler = form;
		startActivityForResult(idt, requestCode);
	}

	@Override
	public void onUploadSuccess() {
		// An upload that succeeds and one with nothing to upload both finish through
		// validateAndReturn.
		validateAndReturn();
	}

	@Override
	public void onFailure() {
		// If the state check fails, the progress view is left shown and no toast is posted.
		if (!isStateOk()) {
			return;
		}
		hiddenProgressView(true);
		ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
	}

	@Override
	public void onEmpty() {
		validateAndReturn();
	}
	
	private void validateAndReturn() {
		// The progress view is hidden first, so it is gone whether the values pass the checks or
		// not.
		hiddenProgressView(true);
		String nameKey = "name";
		String unitNameKey = "unitName";
		String registerNumberKey = "registerNumber";
		String registerAddressKey = "registerAddress";
		String registerTimeKey = "registerTime";
		String registerAllTimeKey = "registerAllTime";
		String photoPathKey = "photoPath";
		HashMap<String, String> params = new HashMap<String, String>(10);
		// Each value is looked up under the name its item was created with in onCreate.
		formManager.obtainParam(params);
		String name = params.get(nameKey);
		String unitName = params.get(unitNameKey);
		String registerNumber = params.get(registerNumberKey);
		String registerAddress = params.get(registerAddressKey);
		String registerTime = params.get(registerTimeKey);
		String registerAllTimeValue = params.get(registerAllTimeKey);
		String photoPath = params.get(photoPathKey);
		// Only an exact "0" counts as not permanent. "1" gives true, "0" gives false, and a
		// missing value (null) also gives true.
		boolean registerAllTime = !"0".equals(registerAllTimeValue);
		// the validity date is only required when the licence is not marked as permanent
		if(StringUtil.isEmpty(name) || StringUtil.isEmpty(unitName) || StringUtil.isEmpty(registerNumber) || StringUtil.isEmpty(registerAddress) || (StringUtil.isEmpty(registerTime) && (registerAllTime == false)) || StringUtil.isEmpty(photoPath)) {
			showToast("请重新点击 完成");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("unitName", unitName);
		bundle.putString("registerNumber", registerNumber);
		bundle.putString("registerAddress", registerAddress);
		// May be empty when the licence is permanent. It is stored anyway, next to
		// registerAllTime.
		bundle.putString("registerTime", registerTime);
		bundle.putBoolean("registerAllTime", registerAllTime);
		bundle.putString("photoPath", photoPath);
		// The keys match those onCreate reads, so this bundle has the same layout as the
		// arguments.
		backWithResult(bundle);
	}

	@Override
	public void onUploadStart() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means permanent, so the validity item is hidden; unchecking shows it again.
		validityItem.setVisible(!isChecked);
	}
}
