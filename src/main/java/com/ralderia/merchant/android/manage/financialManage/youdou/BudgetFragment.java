/*
 * Shows the details of one wallet transaction, passed in as a parcelable record under the key
 * "person". onCreate takes the record from the saved state if there is one, otherwise from the
 * arguments, and onSaveInstanceState writes it back under the same key. onCreateMyView inflates a
 * scroll layout and keeps its content container. onViewCreated then builds a tree of view models
 * (a header with the signed amount, a divider and three label/value rows) and binds that tree into
 * the container. The record's typeCode chooses both the type label and whether the amount gets a
 * minus sign.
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

import unnamed.DateUtil2;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;

public class BudgetFragment extends BaseFragment {

    /**
     * Set in onCreateMyView and filled by buildDetailView, so the view has to exist before the
     * models are bound into it.
     */
    private ViewGroup contentContainer;

    /**
     * Read in onCreate and saved in onSaveInstanceState. buildDetailView also writes a default
     * typeCode into it, and that value is then saved with the record.
     */
    private BUDRecordListManage budgetRecord;

    @Override
    public boolean isTitleCenter() {
        return true;
    }
    @Override
    public boolean isSupportTopLine() {
        return true;
    }
    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return false;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo=new ToolBarInfo("收支详情");
        toolBarInfo.showBack=true;
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentContainer = (ViewGroup) view.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null, so the record comes from the arguments.
        // After recreation it comes from the saved bundle.
        budgetRecord = ((savedInstanceState == null ? getArguments() : savedInstanceState).getParcelable("person"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("person", budgetRecord);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildDetailView();
    }

    private void buildDetailView() {


        String price = "";
        String mode = "";

        String moneyV = "0";
        // The stored price is an integer string that may carry a minus sign. The sign is stripped
        // so the switch below can add it back from typeCode. For example, "-1500" becomes 1500
        // before formatting. A non-integer string throws NumberFormatException.
        if (!StringUtil.isEmpty(budgetRecord.price)) {
            moneyV = StringUtil.formatDecimal(Long.parseLong(budgetRecord.price.replace("-", "")));
        }
        // A switch on a null String throws NullPointerException, so an empty or null code is
        // replaced with "-1", which reaches the default branch.
        if (StringUtil.isEmpty(budgetRecord.typeCode)) {
            budgetRecord.typeCode = "-1";
        }

        // codes 1-4 are outgoing, 11-14 incoming
        switch (budgetRecord.typeCode){
            case "1":
                mode = "发红包";
                price = "-" + moneyV;
                break;
            case "2":
                price = "-" + moneyV;
                mode = "提现";
                break;
            case "3":
                price = "-" + moneyV;
                mode = "购物";
                break;
            case "4":
                price = "-" + moneyV;
                mode = "优豆转余额";
                break;
            case "11":
                price = "" + moneyV;
                mode = "收红包";
                break;
            case "12":
                price = "" + moneyV;
                mode = "推广收入";
                break;
            case "13":
                price="" + moneyV;
                mode = "充值";
                break;
            case "14":
                price = "" + moneyV;
                mode = "退款";
                break;
            // Unknown codes show the amount with no sign and leave the type label empty.
            default:
                price = moneyV;
                break;
        }

        Activity ctx = getActivity();
        Resources res = ctx.getResources();

        // This 43 design px value in pixels is the layout unit. The header row is 5 units tall, the card's
        // bottom margin is 2 units, and each row uses 1 unit as its side margin and top margin.
        final int detailViewPadding = DensityUtil3.dp2px(ctx, 43);
        // A single full-width, wrap-content vertical model holds the header, the divider and the
        // three detail rows in that order, on a white background.
        ModelListContainer modelListContainer = new ModelListContainer(Arrays.asList(
        new WeightedVerticalModel(Arrays.asList(
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("在线支付").setTextSize(12).setBold(true).setTextColor(R.color.color_tv_hint).setWrapContent(true).setWeight(1).setPaddingBottom(detailViewPadding).setMarginLeft(detailViewPadding),
                        new ToolBarTextItem(price).setTextSize(16).setTextColor(R.color.black_text).setWrapContent(true).setBold(true).setPaddingBottom(21).setMarginRight(detailViewPadding)
                )).setHeight(detailViewPadding*5).setGravity(Gravity.CENTER_VERTICAL).setBackgroundRes(R.color.white).setPaddingTop(detailViewPadding),
                new DividerLineModel().setMarginLeft(detailViewPadding).setMarginRight(detailViewPadding),
                createDetailRow("类型", mode, detailViewPadding),
                createDetailRow("时间", DateUtil2.formatMillis(Long.parseLong(budgetRecord.createTime),"yyyy/MM/dd HH:mm:ss"), detailViewPadding),
                createDetailRow("交易单号", budgetRecord.typeNo,detailViewPadding)
        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundColorRes(R.color.white)
                .setMarginBottom(detailViewPadding*2)
        ));

        // The bind context carries this fragment as host into createAndBindView.
        FormItem.BindContext bindContext=new FormItem.BindContext();
        bindContext.setHost(this);
        modelListContainer.createAndBindView(res, LayoutInflater.from(ctx),contentContainer,bindContext);
    }

    /**
     * Builds one label/value row. The label takes weight 1, which pushes the value to the right
     * edge. p is the left margin of the label, the right margin of the value and the row's top
     * margin, while the value's bottom padding stays at a fixed 21.
     */
    private HorizontalGroupItem createDetailRow(String label, String value,int p) {
        return (HorizontalGroupItem) new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem(label).setTextSize(12).setBold(true).setTextColor(R.color.color_tv_hint).setWrapContent(true).setWeight(1).setPaddingBottom(p).setMarginLeft(p),
                new ToolBarTextItem(value).setTextSize(12).setTextColor(R.color.black_text).setWrapContent(true).setPaddingBottom(21).setMarginRight(p)
        )).setGravity(Gravity.CENTER_VERTICAL).setBackgroundRes(R.color.white).setMarginTop(p);
    }


}
