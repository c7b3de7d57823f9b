/*
 * Sets up the shared image-upload screen for interior photos. It requires 2 to 12 images, sets the
 * tip and sample texts, and lays out a tip line, four rows of three upload slots and two lines of
 * sample text.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;

import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.CompoundImageModel;
import unnamed.DensityUtil3;
import unnamed.ImageUploadItem;
import unnamed.ModelListContainer;
import unnamed.TextItem;

//内景图
public class InteriorMapFragment extends CommonInteriorMapAndProductImageFragment {
    @Override
    protected void initConfig() {
        // The tip text states the same 2 to 12 range set below.
        tipText = "请上传内景图照片，限上传2-12张";
        sampleTitle = "拍照示例图：内景图";
        sampleDesc = "1、需展示门店环境全景、店铺实际情况";
        // buildItems reads slots 0 to 11, so imagePaths needs at least 12 entries; a smaller value
        // here would make those get calls throw.
        maxImageCount = 12;
        // Enforced by submitImages in the base class when Done is tapped.
        minImageCount = 2;
    }

    @Override
    protected void buildItems() {
        // Called from the base onCreate, so the activity is available and imagePaths is already
        // filled.
        final Activity activity = getActivity();
        final int DEFAULT_PADDING_LEFT = DensityUtil3.dip2px(activity, 43);
        final int DEFAULT_MARGIN_LEFT = DensityUtil3.dip2px(activity, 4);
        final int DEFAULT_HEIGHT = DensityUtil3.dip2px(activity, 70);
        final int SAMPLE_ITEM_HEIGHT = DensityUtil3.dip2px(activity, 60);

        // Each upload slot shares the key "path" and shows the image for its imagePaths index,
        // rows covering indexes 0-2, 3-5, 6-8 and 9-11; only rows two to four get the extra left
        // margin and right padding.
        itemAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(tipText).setBackgroundRes(R.color.commmon_write).setTextColor(R.color.color_tv_title).setTextSize(14).setHeight(DEFAULT_HEIGHT)
                        .setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT)
                        .setMarginTop(DEFAULT_PADDING_LEFT),

                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(0)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(1)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(2)).setShowToast(false)
                )),
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(3)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(4)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(5)).setShowToast(false)
                )).setMarginLeft(DEFAULT_MARGIN_LEFT).setPaddingRight(DEFAULT_MARGIN_LEFT),
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(6)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(7)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(8)).setShowToast(false)
                )).setMarginLeft(DEFAULT_MARGIN_LEFT).setPaddingRight(DEFAULT_MARGIN_LEFT),
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(9)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(10)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(11)).setShowToast(false)
                )).setMarginLeft(DEFAULT_MARGIN_LEFT).setPaddingRight(DEFAULT_MARGIN_LEFT),

                new TextItem(sampleTitle).setBackgroundRes(R.color.commmon_write).setTextColor(R.color.color_tv_title).setTextSize(12).setHeight(SAMPLE_ITEM_HEIGHT)
                        .setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT)
                        .setMarginTop(DEFAULT_PADDING_LEFT),

                new TextItem(sampleDesc).setBackgroundRes(R.color.commmon_write).setTextColor(R.color.color_tv_title).setTextSize(12).setHeight(SAMPLE_ITEM_HEIGHT)
                        .setPaddingLeft(DEFAULT_PADDING_LEFT).setPaddingRight(DEFAULT_PADDING_LEFT)
                        .setMarginTop(DensityUtil3.dip2px(getActivity(), 14)).setMarginBottom(2 * DEFAULT_PADDING_LEFT)
        ));
    }
}
