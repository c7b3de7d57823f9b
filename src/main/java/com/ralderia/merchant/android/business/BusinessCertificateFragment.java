/*
 * Edits business licence details as a form and returns the edited values to the caller. onCreate
 * reads the initial values from the saved state, or else from the arguments, and builds the form
 * model once. onCreateMyView then binds that model into a scroll view. The toolbar's done action
 * validates the form, uploads pending images, and then gathers every field into a Bundle for
 * backWithResult, using the same keys that onCreate reads. Activity results go first to the image
 * uploader and otherwise to whichever form item last started an activity. The "long-term valid"
 * checkbox toggles the visibility of the validity-date field.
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

/**
 * Implements the checkbox, click, upload and activity-result callbacks itself, so the form items
 * and the uploader all report back to this fragment.
 */
public class BusinessCertificateFragment extends BaseFragment  implements CompoundButton.OnCheckedChangeListener, ViewClickCallback, SelectUploadImageUtil.UploadListener, ActivityResultListener
{
    SelectUploadImageUtil imageUploader;
    /**
     * Holds the item that most recently called startActivityForItem. Only one item is tracked, so
     * a later request replaces an earlier one.
     */
    FormItem activityResultCallback;
    /**
     * Kept as a field so onCheckedChanged can show or hide it after the form has been built.
     */
    TextFormItem validityItem;
    /**
     * Null until onCreate runs. bindFormView returns early while it is still null.
     */
    ModelListContainer formView = null;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("上传图片");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;
        toolBarInfo.addActionWithTextAndIcon(R.id.menu_action_btn_2,"完成",R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object actionObj, View itemView) {
        switch (itemId) {
            case R.id.menu_action_btn_2:
                // Only menu_action_btn_2 triggers submission. super.onToolBarMenuClick is still
                // called for every item afterwards.
                submitForm();
                break;
        }
        super.onToolBarMenuClick(itemId, actionObj, itemView);
    }

    /**
     * Nothing is uploaded while any field fails validation. After uploadAll, flow continues in
     * onUploadSuccess, onEmpty or onFailure, and each of these hides the progress view.
     */
    private void submitForm() {
        if(!formView.isValid(getActivity()))
        {
            return;
        }
        showProgressView(false, false);
        imageUploader.uploadAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value defaults to an empty string or false, so the form items never receive null
        // when the bundle lacks a key.
        String name="", unitName="", registerNumber="", registerAddress="", registerTime="";
        String photoPath = "";
        boolean registerAllTime = false;
        String code = "";
        // A saved state takes priority over the fragment arguments. The keys read here match those
        // that submitFormData writes.
        Bundle bundle = savedInstanceState;
        if(bundle == null)
        {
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
            code = bundle.getString("code","");
        }

        Activity activity = getActivity();

        imageUploader = new SelectUploadImageUtil(activity, this);

        // marginSize is computed from 10 + 40 = 50 and is used only as the image item's horizontal
        // padding. Every other item uses pddingSize, computed from 43.
        int pddingSize = DensityUtil3.toPx(activity, 43);
        int marginSize = DensityUtil3.toPx(activity, 10 + 40);
        // When registerAllTime is true, the validity item starts hidden, matching the checkbox
        // value set below.
        validityItem = new TextFormItem("registerTime", "有效期", registerTime, "请选择", "请选择有效期", 2).withVisible(!registerAllTime);
        // Each item's first argument is its parameter key. obtainParam later fills the map under
        // these keys, and submitFormData reads them by the same strings.
        formView = new ModelListContainer(
                Arrays.asList(
                        new EditTextItem2("name", "负责人", "证件上的负责人", "请输入负责人姓名").setDefaultValue(name)
                                .setPaddingLeft(pddingSize).setPaddingRight(pddingSize),

                        new EditTextItem2("unitName", "单位名称", "证件上的单位名称", "请输入单位名称").setDefaultValue(unitName)
                                .setPaddingLeft(pddingSize).setPaddingRight(pddingSize),

                        new EditInfoItem("registerNumber", "许可证编号", registerNumber,"请与许可证上保持一致", "请输入许可证编号")
                                .setPaddingLeft(pddingSize).setPaddingRight(pddingSize),
                        new EditInfoItem("code", "社会信用代码", code,"请与许可证上保持一致", "请输入社会信用代码")
                                .setPaddingLeft(pddingSize).setPaddingRight(pddingSize),

                        new EditTextItem2("registerAddress", "许可证地址", "证件对应地址", "请输入许可证地址").setDefaultValue(registerAddress)
                                .setPaddingLeft(pddingSize).setPaddingRight(pddingSize),

                        validityItem.setPaddingLeft(pddingSize).setPaddingRight(pddingSize),
                        new CheckedChangeFormItem("registerAllTime", "长期有效", this).setValue(  registerAllTime? 1 : 0).setPaddingLeft(pddingSize).setPaddingRight(pddingSize),
                        new SingleImageItem("photoPath", R.drawable.icon_jyyxkz ,"请选择营业执照照片").setImageUrl(photoPath).setPaddingLeft(marginSize).setPaddingRight(marginSize).setMarginTop(pddingSize).setMarginBottom(pddingSize)
                )
        );

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is placed inside main_content of the common scroll layout, not directly in the
        // root view.
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);

        ViewGroup container2 = (ViewGroup) rootView.findViewById(R.id.main_content);
        container2.setBackgroundColor(Color.WHITE);

        bindFormView(container2);

        return rootView;
    }
    private void bindFormView(ViewGroup container) {
        if(formView == null) {
            return;
        }
        // The context wires this fragment in as the result listener, image uploader holder and
        // click callback for every item the container binds.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        // Items start activities through startActivityForItem, which records which item should get
        // the result.
        bindContext.setResultListener(this);
        bindContext.setImageUploader(imageUploader);
        bindContext.setClickCallback(this);
        formView.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, bindContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uploader gets the first chance at each result. When it returns true, the result
        // belongs to image selection and goes nowhere else.
        if(imageUploader.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // Only RESULT_OK results are forwarded to the recorded item. Other results still reach
        // super.
        if(resultCode == Activity.RESULT_OK) {
            if(activityResultCallback != null) {
                activityResultCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewClick(View view) {

    }



    @Override
    public void startActivityForItem(FormItem formItem, Intent i, int requestCode) {
        // The item is recorded before the activity starts, so the result can be routed back to it
        // in onActivityResult.
        activityResultCallback = formItem;
        startActivityForResult(i, requestCode);
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onFailure() {
        // The upload callback can arrive after the fragment is no longer usable. isStateOk stops
        // the UI calls in that case.
        if (!isStateOk()) {
            return;
        }
        hiddenProgressView(true);
        // Hides the progress view shown by submitForm, then reports the failure. Nothing is
        // submitted.
        ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.upload_photo_fail), 1);
    }

    @Override
    public void onUploadSuccess() {
        // A successful upload and an upload with nothing to send both continue to the same data
        // submission.
        submitFormData();
    }

    @Override
    public void onEmpty() {
        submitFormData();
    }

    public void submitFormData() {
        // Closes the progress view that submitForm opened, whatever the outcome below.
        hiddenProgressView(true);

        // Eight keys are read back, so a capacity of 10 holds them without resizing.
        HashMap<String, String> map = new HashMap<String, String>(10);
        formView.obtainParam(map);
        String name = map.get("name");
        String unitName = map.get("unitName");
        String registerNumber = map.get("registerNumber");
        String registerAddress = map.get("registerAddress");
        String registerTime = map.get("registerTime");
        String registerAllTime = map.get("registerAllTime");
        String photoPath = map.get("photoPath");
        String code = map.get("code");

        // Any value other than exactly "0" counts as long-term, including a missing key. So "1"
        // gives true, "0" gives false and null gives true.
        boolean rAll =  !"0".equals(registerAllTime);
        // code is not required. registerTime is required only when not long-term. For example, an
        // empty registerTime passes when rAll is true but blocks the result when rAll is false.
        if(!(StringUtil.isEmpty(name) || StringUtil.isEmpty(unitName) || StringUtil.isEmpty(registerNumber) || StringUtil.isEmpty(registerAddress)
                || (StringUtil.isEmpty(registerTime) && !rAll) || StringUtil.isEmpty(photoPath))) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putString("unitName", unitName);
            bundle.putString("registerNumber", registerNumber);
            bundle.putString("registerAddress", registerAddress);
            bundle.putString("registerTime", registerTime);
            bundle.putBoolean("registerAllTime", rAll);
            bundle.putString("photoPath", photoPath);
            bundle.putString("code", code);
            // Returns here, so the retry toast below appears only when a required value is
            // missing.
            backWithResult(bundle);
            return;
        }

        // Reached when form validation passed but a required value, such as the photo path, is
        // still empty after the upload.
        showToast("请重新点击 完成");
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking "long-term valid" hides the validity date, and unchecking shows it again.
        validityItem.setVisible(!isChecked);
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public boolean isSupportProgress() {
        // Enables the progress view used during upload.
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
}
