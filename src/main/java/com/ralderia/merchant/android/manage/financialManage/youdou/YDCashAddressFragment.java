/*
 * Shows one wallet transaction as a detail page. The record arrives as a parcelable under the key
 * "person", from the fragment arguments on a first start or, after recreation, from the saved
 * state that onSaveInstanceState writes back under the same key. onCreateMyView inflates a scroll
 * view and keeps its inner content group. onViewCreated then calls populateDetails, which maps the
 * record's type code to a label and a signed amount, builds a tree of form models and binds it
 * into that group. The remaining overrides give a centered title with a back icon on a white bar.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.LinearLayoutModel;
import unnamed.WeightedVerticalModel;
import unnamed.ImageViewModel;
import unnamed.DateUtil2;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;

/**
 * Extends BaseFragment and supplies its view through onCreateMyView, with the toolbar and
 * container hooks overridden below.
 */
public class YDCashAddressFragment extends BaseFragment {
    /**
     * The transaction shown. It is set in onCreate and read by populateDetails, which also writes
     * a default into its typeCode when that is empty.
     */
    private BUDRecordListManage record;
    /**
     * Inner group of the inflated scroll view. populateDetails binds every row into it, so
     * onCreateMyView must have set it first.
     */
    private ViewGroup contentLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments so the record survives recreation. On a
        // first start the arguments must exist and hold the record, because args is dereferenced
        // without a check.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        record = args.getParcelable("person");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the record back under the key onCreate reads, so a recreated fragment finds it in
        // the saved state instead of the arguments.
        outState.putParcelable("person", record);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller attaches the returned view. Both the
        // scroll container and the content group are painted white to match the white toolbar.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = view.findViewById(R.id.main_content);
        View contain = view.findViewById(R.id.scrollview_container);
        contain.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        contentLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateMyView has returned, so contentLayout is already set when
        // populateDetails binds into it.
        populateDetails();
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Title 交易详情 (transaction details), centered through isTitleCenter, with a back button
        // using the black arrow drawable.
        ToolBarInfo toolBarInfo = new ToolBarInfo("交易详情");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return true;
    }

    /**
     * Turns off the base container padding. The rows set their own side margins from the padding
     * unit in populateDetails.
     */
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.white;
    }

    //交易详情布局
    private void populateDetails() {
        // Both strings stay empty unless typeCode matches a case below, so an unknown code shows a
        // blank amount and a blank type.
        String amount = "";
        String text = "";
        // Price is formatted into a local copy; the record keeps the raw value. Empty shows "0"; otherwise every minus sign
        // is stripped before parsing, so the sign comes only from typeCode below. For example,
        // "-1500" becomes formatAmount(1500). A non-numeric price throws NumberFormatException
        // here.
        String price = StringUtil.isEmpty(record.price) ? "0" : StringUtil.formatAmount(Long.parseLong(record.price.replace("-", "")));
        // An empty or null code becomes "-1" and is stored back into the record. Switching on a
        // null String would throw NullPointerException, and "-1" matches no case.
        record.typeCode = StringUtil.isEmpty(record.typeCode) ? "-1" : record.typeCode;
        // Codes 1 to 4 are outgoing and get a leading minus; codes 11 to 14 are incoming and show
        // the bare amount. For example, typeCode "13" with price "250" gives 充值 and
        // formatAmount(250) with no sign. Code "3" with the same price gives 购物 and a minus in
        // front.
        switch (record.typeCode) {
            case "1":
                text = "发红包";
                amount = "-" + price;
                break;
            case "2":
                text = "提现";
                amount = "-" + price;
                break;
            case "3":
                text = "购物";
                amount = "-" + price;
                break;
            case "4":
                text = "优豆转余额";
                amount = "-" + price;
                break;
            case "11":
                text = "收红包";
                amount = "" + price;
                break;
            case "12":
                text = "推广收入";
                amount = "" + price;
                break;
            case "13":
                text = "充值";
                amount = "" + price;
                break;
            case "14":
                text = "退款";
                amount = "" + price;
                break;
        }
        // getActivity() is dereferenced directly, so this must run while the fragment is attached,
        // as it is when called from onViewCreated.
        Activity context = getActivity();
        Resources resources = context.getResources();
        // 43 design px is the base unit. The icon and its row are twice this, the first row's top margin
        // equals it, and each label row uses it for side margins and twice it for top padding.
        int padding = DensityUtil3.dpToPx(context, 43);
        // One weighted vertical model fills the parent, white and centered, and holds a single
        // column. The column has an icon row loading typeAvatar as an image URL, the large signed
        // amount, a fixed 交易成功 status line, then label/value rows for type, time and typeNo. In
        // each of those rows the label has weight 1 and the value weight 3, with the value
        // right-aligned. The time value parses createTime as milliseconds and formats it as
        // yyyy/MM/dd HH:mm:ss. A null or non-numeric createTime throws NumberFormatException while
        // the tree is built.
        ModelListContainer container = new ModelListContainer(Arrays.asList(
                new LinearLayoutModel[] {
                        new WeightedVerticalModel(Arrays.asList(new VerticalLinearModel[]{
                                new VerticalLinearModel(
                                        Arrays.asList(
                                                new FormItem[]{
                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ImageViewModel().setWidth(padding * 2).setHeight(padding * 2)
                                                                                        .setImageUrl(record.typeAvatar),
                                                                        }
                                                                )).setHeight(padding * 2).setGravity(Gravity.CENTER).setMarginTop(padding),
                                                        new ToolBarTextItem(amount)
                                                                .setTextSize(24).setTextColor(R.color.black_text).setBackgroundColor(R.color.transparent)
                                                                .setSingleLine(true)
                                                                .setGravity(Gravity.CENTER)
                                                                .setMarginLeftRight(padding),
                                                        new ToolBarTextItem("交易成功")
                                                                .setTextSize(11)
                                                                .setGravity(Gravity.CENTER)
                                                                .setTextColor(R.color.color_tv_hint)
                                                                .setBackgroundColor(R.color.transparent)
                                                                .setSingleLine(true)
                                                                .setMarginLeftRight(padding),

                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ToolBarTextItem("类型")
                                                                                        .setTextSize(12)
                                                                                        .setWeight(1)
                                                                                        .setTextColor(R.color.color_tv_hint)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setMarginLeftRight(padding).setPaddingTop(2 * padding),
                                                                                new ToolBarTextItem(text)
                                                                                        .setTextSize(12)
                                                                                        .setTextColor(R.color.black_text).setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setWeight(3)
                                                                                        .setGravity(Gravity.RIGHT).setMarginLeftRight(padding).setPaddingTop(2 * padding)
                                                                        }
                                                                )).setGravity(Gravity.CENTER_VERTICAL),
                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ToolBarTextItem("时间")
                                                                                        .setTextSize(12)
                                                                                        .setWeight(1)
                                                                                        .setTextColor(R.color.color_tv_hint)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setMarginLeftRight(padding).setPaddingTop(2 * padding),
                                                                                new ToolBarTextItem(DateUtil2.formatMillis(Long.parseLong(record.createTime), "yyyy/MM/dd HH:mm:ss"))
                                                                                        .setTextSize(12)
                                                                                        .setTextColor(R.color.black_text).setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setWeight(3)
                                                                                        .setGravity(Gravity.RIGHT).setMarginLeftRight(padding).setPaddingTop(2 * padding)
                                                                        }
                                                                )).setGravity(Gravity.CENTER_VERTICAL),
                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ToolBarTextItem("交易单号")
                                                                                        .setTextSize(12)
                                                                                        .setWeight(1)
                                                                                        .setTextColor(R.color.color_tv_hint)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setMarginLeftRight(padding).setPaddingTop(2 * padding),
                                                                                new ToolBarTextItem(record.typeNo)
                                                                                        .setTextSize(12)
                                                                                        .setTextColor(R.color.black_text).setBackgroundColor(R.color.transparent)
                                                                                        .setSingleLine(true).setWeight(3)
                                                                                        .setGravity(Gravity.RIGHT).setMarginLeftRight(padding).setPaddingTop(2 * padding)
                                                                        }
                                                                )).setGravity(Gravity.CENTER_VERTICAL),
                                                }
                                        )
                                ).setGravity(Gravity.CENTER_HORIZONTAL)
                        }), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setGravity(Gravity.CENTER).setBackgroundColorRes(R.color.white)
                }
        ));
        // The fragment is registered as the bind listener, and createAndBindView builds the views
        // for the model tree into contentLayout.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        container.createAndBindView(
                resources,
                LayoutInflater.from(context),
                contentLayout,
                bindContext
        );
    }
}
