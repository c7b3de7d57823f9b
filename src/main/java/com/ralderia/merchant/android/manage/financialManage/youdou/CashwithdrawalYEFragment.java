/*
 * Builds a top-up form with a payment-method row showing a fixed bank name, an amount field and a
 * submit button, bound into the scroll layout. No request is made. The page is built directly in
 * onViewCreated from item models, and taps come back through onToolBarMenuClick by menu id.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.EditTextItem;
import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.WeightedVerticalModel;
import unnamed.DividerLineModel;
import unnamed.ImageViewModel;
import unnamed.PasswordKeyboard;
import unnamed.DensityUtil3;
import unnamed.ToolBarMenuListener;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.ToastUtil;

public class CashwithdrawalYEFragment extends BaseFragment implements PasswordKeyboard.PasswordListener, ToolBarMenuListener {

    /**
     * Amount field, kept in a field so the menu handler can write into it.
     */
    private EditTextItem amountInput;

    ViewGroup mainContent;
    /**
     * Value that the 9966 branch writes into the amount field as text.
     */
    double amount = 99;


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same scroll layout as the withdrawal screen; mainContent is where buildPage binds the
        // form.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        mainContent = view.findViewById(R.id.main_content);
        mainContent.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form is built at once because nothing has to load first. Unlike on the withdrawal
        // page, buildPage does not clear mainContent, and it is called only from here.
        buildPage();
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("充值");
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }


    private void buildPage() {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        // 43 design px in pixels, used both for the side margins and the top margin. The larger gaps use
        // twice that.
        final int marginLeftRight = DensityUtil3.dip2px(activity, 43);
        // The same pixel value serves as the top margin, and doubled values give the larger gaps.
        final int marginTop = marginLeftRight;

        // Uses the same number-decimal input type as the withdrawal page, but no
        // DecimalInputFilter is set on this field.
        amountInput = (EditTextItem) new EditTextItem().setTextSize(37).setTextColor(R.color.black_text).setBackgroundRes(R.color.transparent).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setMarginLeftRight(marginLeftRight).setMarginTop(marginTop);


        // Order is the payment row, the amount label, the field and a divider inside a white
        // block, then the submit button with menu id 9900.
        ModelListContainer container = new ModelListContainer(
                Arrays.asList(
                        new WeightedVerticalModel(
                                Arrays.asList(
                                        buildPaymentRow(marginLeftRight),
                                        new ToolBarTextItem("充值金额").setTextSize(14).setTextColor(R.color.black_text).setBackgroundRes(R.color.transparent).setBold(true).setMarginLeftRight(marginLeftRight).setPaddingTop(2 * marginTop),
                                        amountInput,
                                        new DividerLineModel().setMarginLeft(marginLeftRight).setMarginRight(marginLeftRight)
                                ),
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ).setBackgroundRes(R.color.white).setMarginBottom(2 * marginTop),
                        new HorizontalGroupItem(
                                Arrays.asList(
                                        new ToolBarTextItem("充值").setTextSize(14).setMenuId(9900).setTextColor(R.color.white).setWrapContent(true).setMarginTopBottom(marginTop).setPadding(DensityUtil3.dip2px(activity, 4))
                                )
                        ).setGravity(Gravity.CENTER)
                                .setBackgroundRes(R.drawable.bg_btn_input_drawable).setMarginLeftRight(2 * marginLeftRight)
                )
        );
        FormItem.BindContext bindContext = new FormItem.BindContext();
        // Taps on menu ids in the form come back to onToolBarMenuClick.
        bindContext.setMenuListener(this);
        container.createAndBindView(resources, LayoutInflater.from(activity), mainContent, bindContext);
    }

    /**
     * Row with the payment-method label above a fixed bank name and an arrow on a line-coloured
     * background.
     */
    private HorizontalGroupItem buildPaymentRow(final int marginLeftRight) {
        return new HorizontalGroupItem(
                Arrays.asList(
                        new VerticalLinearModel(Arrays.asList(
                                new ToolBarTextItem("付款方式").setTextSize(14).setBold(true).setTextColor(R.color.black_text).setWrapContent(true).setPaddingBottom(marginLeftRight),
                                new ToolBarTextItem("中国工商银行").setTextSize(14).setTextColor(R.color.black_text).setWrapContent(true).setPaddingBottom(21)
                        )

                        ).setWeight(1).setPaddingLeft(marginLeftRight).setMarginTopBottom(marginLeftRight),
                        new ImageViewModel(R.drawable.o_arrow_right).setWidth(2 * marginLeftRight).setHeight(2 * marginLeftRight).setPadding(10)
                )
        ).setGravity(Gravity.CENTER_VERTICAL).setBackgroundRes(R.color.color_line_h);
    }

    /**
     * Handles taps by menu id. The 9966 branch shows a long toast and writes amount into the
     * field, where string concatenation of the double 99 gives "99.0".
     */
    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        if (menuId == 9900) {

        }else if (menuId == 9966) {
            ToastUtil.show(getActivity(), "提现记录", Toast.LENGTH_LONG);
            amountInput.setText("" + amount);
        }
    }

    @Override
    public void onPasswordComplete(String password) {

    }

    /**
     * Base-class switches matching the withdrawal screen: the top line and progress view are on,
     * container padding is off, and the title is centred.
     */
    @Override
    public boolean isSupportTopLine() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }
}
