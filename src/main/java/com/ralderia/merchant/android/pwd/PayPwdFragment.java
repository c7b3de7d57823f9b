/*
 * Builds the form model of a set-pay-password screen in onCreate: a title, a pay-password input
 * and a hint. initData runs first so that subclasses can fill titleText and hintText. The strings
 * are captured when the rows are created, so reassigning those fields afterwards does not change
 * the rows.
 */
package com.ralderia.merchant.android.pwd;

import android.content.res.Resources;
import android.os.Bundle;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.PayPwdEditText;

import java.util.Arrays;

import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.PayPwdInputItem;
import unnamed.TextItem;

/**
 * 设置支付密码
 */
public abstract class PayPwdFragment extends BaseFragment implements PayPwdEditText.OnPwdInputListener {

    protected String placeholderText = "";
    protected String titleText = "";
    protected String hintText = "";

    protected ModelListContainer formAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before the rows are built, since the title and hint texts are read from
        // fields it may set.
        initData();

        Resources r = getResources();

        // Each size is a dp value converted to pixels for the current screen density.
        int paddingLeftAndRight = DensityUtil3.dip2px(getActivity(), 43);
        int topTextHeight = DensityUtil3.dip2px(getActivity(), 107);
        int topTextTopMargin = DensityUtil3.dip2px(getActivity(), 114);
        int pwdInputHeight = DensityUtil3.dip2px(getActivity(), 156);
        // Rows are title, password input, then hint. All use the same 43 design px side margins.
        formAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(titleText).setTextSize(20)
                        .setTextColor(R.color.color_tv_title).setHeight(topTextHeight).setMarginTop(topTextTopMargin)
                        .setMarginBottom(paddingLeftAndRight).setMarginLeft(paddingLeftAndRight).setMarginRight(paddingLeftAndRight)
                ,
                new PayPwdInputItem().setMarginTop(DensityUtil3.dip2px(getActivity(), 96)).setMarginRight(paddingLeftAndRight).setMarginLeft(paddingLeftAndRight)
                ,
                new TextItem(hintText).setTextSize(12)
                        .setTextColor(R.color.color_tv_hint).setHeight(DensityUtil3.dip2px(getActivity(), 50)).setMarginTop(paddingLeftAndRight)
                        .setMarginLeft(paddingLeftAndRight).setMarginRight(paddingLeftAndRight)
        ));
    }

    /**
     * Empty by default, so the title and hint rows get empty text unless a subclass sets it here.
     */
    protected void initData() {

    }
}
