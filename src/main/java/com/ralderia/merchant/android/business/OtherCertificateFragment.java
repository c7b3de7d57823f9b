/*
 * Sets up the shared interior-map and product-image upload screen for extra certificate photos,
 * allowing zero to nine images. initConfig fills tipText, sampleTitle, sampleDesc and the count
 * limits. buildItems reads those texts when it builds its item list, so initConfig has to run
 * first. The list holds a tip line, three rows of three upload slots prefilled from imagePaths,
 * and two sample-caption lines, and it is stored in itemAdapter.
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

public class OtherCertificateFragment extends CommonInteriorMapAndProductImageFragment {

    @Override
    protected void initConfig() {
        tipText = "请上传除了许可证以外的证明照，限上传0-9张";
        sampleTitle = "拍照示例图：其他证明图";
        sampleDesc = "1、如上传技术证照，动物防疫合格证等";
        // The limits 0 and 9 agree with the range given in tipText and with the nine upload slots
        // that buildItems creates.
        maxImageCount = 9;
        minImageCount = 0;
    }

    @Override
    protected void buildItems() {
        final Activity activity = getActivity();
        // Each design size is converted once through DensityUtil3.dp2px so every item below reuses
        // the same pixel value; 43 is the side padding and top margin, and doubled it is the last
        // item's bottom margin.
        final int paddingDiff = DensityUtil3.dp2px(activity, 43);
        final int simpleMarginLeft = DensityUtil3.dp2px(activity, 4);
        // Despite its name, this value is only used as the height of the tip text item.
        final int simpleMarginBottom = DensityUtil3.dp2px(activity, 70);
        final int sampleHeight = DensityUtil3.dp2px(activity, 60);

        // imagePaths is read at indexes 0 to 8 without a size check, so it must hold at least nine
        // entries before this runs. Each slot starts from its stored URL with toasts turned off.
        // Only the second and third rows get the 4 design px left margin and right padding; the
        // first row keeps its defaults. The description's top margin is converted separately from
        // 14 design px.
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
