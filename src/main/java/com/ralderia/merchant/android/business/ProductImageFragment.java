/*
 * Sets up the shared interior-map and product-image upload screen for product photos, requiring
 * between two and twelve images. initConfig fills tipText, sampleTitle, sampleDesc and the count
 * limits. buildItems reads those texts when it assembles the item list into itemAdapter, so
 * initConfig has to run first. The list holds a tip line, four rows of three upload slots
 * prefilled from imagePaths, and two sample-caption lines. It differs from the other-certificate
 * screen only in its texts, its limits and the fourth slot row.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;

import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.CompoundImageModel;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.ImageUploadItem;
import unnamed.TextItem;

public class ProductImageFragment extends CommonInteriorMapAndProductImageFragment {

    @Override
    protected void initConfig() {
        // tipText states the same 2 to 12 range that minImageCount and maxImageCount are set to
        // below.
        tipText = "请上传产品图照片，限上传2-12张";
        sampleTitle = "拍照示例图：产品图";
        sampleDesc = "1、需展示店内经营的产品图片";
        // Twelve equals four rows of three slots in buildItems, so every allowed image has a slot;
        // raising it would need another row and more imagePaths entries.
        maxImageCount = 12;
        // A minimum of 2 puts an empty product list below the configured range, unlike the zero
        // minimum used for other certificates.
        minImageCount = 2;
    }

    /**
     * Slots are built in row order, so imagePaths index i lands in row i / 3 and column i % 3; for
     * example, index 10 is the second slot of the fourth row.
     */
    @Override
    protected void buildItems() {
        final Activity activity = getActivity();
        // These are converted once so all items share one pixel value per size; paddingDiff * 2
        // gives the bottom margin of the last text, the 43 design px value doubled.
        final int paddingDiff = DensityUtil3.dp2px(activity, 43);
        // 4 design px is both the left margin and the right padding of the second to fourth image
        // rows.
        final int simpleMarginLeft = DensityUtil3.dp2px(activity, 4);
        // This value becomes the height of the tip text item, not a bottom margin.
        final int simpleMarginBottom = DensityUtil3.dp2px(activity, 70);
        // Both sample-caption lines share this 60 design px height.
        final int sampleHeight = DensityUtil3.dp2px(activity, 60);

        // imagePaths must already hold at least twelve entries, because indexes 0 to 11 are read
        // without a size check. The first row has no left margin or right padding; the other three
        // rows get 4 design px.
        itemAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(tipText)
                        .setBackgroundRes(R.color.commmon_write)
                        .setTextColor(R.color.color_tv_title)
                        .setTextSize(14)
                        .setHeight(simpleMarginBottom)
                        .setPaddingLeft(paddingDiff)
                        .setPaddingRight(paddingDiff)
                        .setMarginTop(paddingDiff)
                ,
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(0)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(1)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(2)).setShowToast(false)
                ))
                ,
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(3)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(4)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(5)).setShowToast(false)
                ))
                        .setMarginLeft(simpleMarginLeft)
                        .setPaddingRight(simpleMarginLeft)
                ,
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(6)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(7)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(8)).setShowToast(false)
                ))
                        .setMarginLeft(simpleMarginLeft)
                        .setPaddingRight(simpleMarginLeft)
                ,
                new CompoundImageModel(Arrays.asList(
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(9)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(10)).setShowToast(false),
                        new ImageUploadItem("path", R.drawable.common_icon_photo, "").setImageUrl(imagePaths.get(11)).setShowToast(false)
                ))
                        .setMarginLeft(simpleMarginLeft)
                        .setPaddingRight(simpleMarginLeft)
                ,
                new TextItem(sampleTitle)
                        .setBackgroundRes(R.color.commmon_write)
                        .setTextColor(R.color.color_tv_title)
                        .setTextSize(12)
                        .setHeight(sampleHeight)
                        .setPaddingLeft(paddingDiff)
                        .setPaddingRight(paddingDiff)
                        .setMarginTop(paddingDiff)
                ,
                new TextItem(sampleDesc)
                        .setBackgroundRes(R.color.commmon_write)
                        .setTextColor(R.color.color_tv_title)
                        .setTextSize(12)
                        .setHeight(sampleHeight)
                        .setPaddingLeft(paddingDiff)
                        .setPaddingRight(paddingDiff)
                        .setMarginTop(DensityUtil3.dp2px(getActivity(), 14))
                        .setMarginBottom(paddingDiff * 2)
        ));
    }
}
