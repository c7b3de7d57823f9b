/*
 * Edits a product's detail text and up to eight pictures and hands them back to the screen that
 * opened it. The description and picture list arrive under the keys desc and selectList, from
 * arguments or saved state, and seed the form built in onCreateMyView. They leave the same way:
 * the toolbar submit action validates the form and returns a Bundle with those same keys through
 * backWithResult. Results from activities started by form items pass through startActivityForItem
 * and onActivityResult to the item that asked.
 */
package com.ralderia.merchant.android.onlineRetailers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityResultListener;
import unnamed.ClickListener;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.MediaPickerItem;
import unnamed.ModelListContainer;
import unnamed.MultiLineEditItem;
import unnamed.TextItem;
import unnamed.VerticalGravityModel;
import unnamed.ViewClickCallback;

public class OnlineRetailersGoodsDetailFragment1 extends ModelFragment implements ViewClickCallback, ClickListener, ActivityResultListener {
    ViewGroup mainContent;
    ModelListContainer formLayout;
    MultiLineEditItem descItem;
    FormItem activeItem;
    MediaPickerItem picturePicker;

    /**
     * Incoming values read in onCreate. They seed the form and are saved again when the form has
     * not been built.
     */
    private String desc;
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if(null != savedInstanceState){
            desc = savedInstanceState.getString("desc");
            // The list is stored as a Serializable, so it comes back through an unchecked cast to
            // a list of LocalMedia.
            Serializable list = savedInstanceState.getSerializable("selectList");
            if(list != null){
                selectedMedia = (List<LocalMedia>)list;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live form content once the form exists. Before that, it writes back what
        // onCreate read, so a save that happens before the view is built keeps the incoming
        // values.
        if (descItem != null && picturePicker != null) {
            outState.putString("desc", descItem.getText());
            outState.putSerializable("selectList", (Serializable) picturePicker.getMediaList());
        } else {
            outState.putString("desc", desc);
            outState.putSerializable("selectList", (Serializable) selectedMedia);
        }
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("商品详情");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        // This action id must match the one checked in onToolBarMenuClick.
        info.addActionWithTextAndIcon(10281, "提交", R.color.color_login_blue);
        return info;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.common_scrollview, container, false);
        mainContent = (ViewGroup) v.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(Color.WHITE);
        // The form is built right away because it needs no network data. It depends on onCreate
        // having already set desc and selectedMedia.
        buildForm();
        return v;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    private void buildForm() {
        Activity c = getActivity();
        int margin = DensityUtil3.dip2px(c, 43);
        DensityUtil3.dip2px(c, 640);
        // Used as the height of the description input.
        int itemHeight3 = DensityUtil3.dip2px(c, 185);
        Resources res = getResources();
        // The picker starts with selectedMedia, so a screen that is reopened shows the earlier
        // pictures.
        picturePicker = new MediaPickerItem("", getActivity(), "上传图片").setMaxCount(8).setMediaList(selectedMedia);
        descItem = new MultiLineEditItem("name", res.getString(R.string.red_envelope_desc_tishi), res.getString(R.string.red_envelope_desc_pro), itemHeight3);
        descItem.setText(desc);
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        formLayout = new ModelListContainer(Arrays.asList(
                new VerticalGravityModel(
                        Arrays.asList(
                                descItem.setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                picturePicker.setMarginTop(margin).setPaddingLeft(margin).setPaddingRight(margin),
                                new TextItem("*最多上传8张，长按图片拖动，改变图片顺序").setTextColor(R.color.color_tv_hint).setBackgroundRes(R.color.transparent).setTextSize(10).setHeight(DensityUtil3.dip2px(getActivity(), 50)).setPaddingLeft(margin).setPaddingRight(margin).setMarginTop(DensityUtil3.dip2px(getActivity(), 21)).setMarginBottom(DensityUtil3.dip2px(getActivity(), 57))
                        ),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ).setBackgroundRes(R.drawable.bg_red_evveloper_image_title)
        ));
        FormItem.BindContext context = new FormItem.BindContext();
        context.setTag(this);
        context.setClickListener(this);
        context.setActivityResultListener(this);//将this作为onActivityResult回调接口设置
        formLayout.createAndBindView(res, layoutInflater, mainContent, context);
    }

    @Override
    public void onToolBarMenuClick(int id, Object data, View view) {
        // Validation runs before super handles the click, and super runs whether or not validation
        // passes.
        if (id == 10281) {
            validateAndSave();
        }
        super.onToolBarMenuClick(id, data, view);
    }

    private void validateAndSave() {
        // formLayout stays null until onCreateMyView has run.
        if(formLayout == null) return;
        if (!formLayout.isValid(getActivity())) {
            return;
        }
        returnResult();
    }

    private void returnResult() {
        Bundle result = new Bundle();
        result.putString("desc", descItem.getText());
        // These keys match the ones read in onCreate, so the returned Bundle can be passed back in
        // as arguments. The cast requires getMediaList to return a Serializable list, otherwise it
        // throws ClassCastException.
        result.putSerializable("selectList", (Serializable)picturePicker.getMediaList());
        backWithResult(result);
    }

    @Override
    public void startActivityForItem(FormItem i, Intent intent, int requestCode) {
        this.activeItem = i;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results reach the active item. If the item returns false, or no item is
        // active, super handles the result.
        if (resultCode == Activity.RESULT_OK && activeItem != null) {
            if (activeItem.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewClick(View view) {

    }
}
