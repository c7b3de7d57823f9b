/*
 * Builds a fixed order-detail screen out of declarative item models, in white-on-black and
 * black-on-white sections. onCreateMyView inflates a layout and keeps its two linear containers,
 * and onCreateView keeps the full view returned by the base class. onViewCreated then themes that
 * view black, prepares the shared inflater and bind context, and calls populateContent.
 * populateContent builds one list of models per container, and renderItems hands each list to a
 * ModelListContainer, which creates and binds the views. The containers, inflater and bind context
 * must all be set before populateContent runs, so that order of steps is required.
 */
package com.ralderia.merchant.android.personal_settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.HorizontalListItem;
import unnamed.ImagePreviewUtil;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.StatusBarUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * Order details page whose content comes from the string fields below and the label/value pairs
 * built in populateContent, drawn through shared form item types instead of hand-written views.
 */
public class OrderdetailsFragment extends BaseFragment {
    private LinearLayout topContainer;
    private LinearLayout middleContainer;
    private TextView refundText;

    private View contentView;
    /**
     * Text shown in the top section: quantity is drawn as "X"+quantity and price as "￥"+price, and
     * the newline in couponCodes puts the two codes on separate lines.
     */
    private String couponName="小乐咖啡体验券";
    private String quantity="2";
    private String price="29.00";
    private String equity="免预约 随时可退";
    private String validDate="2019/12/29";
    private String couponCodes="2727 6688 8975\n2727 6688 8975";
    private String shopName="小乐体验店";
    private String shopAddress="示例市示例路1号";
    private String groupCount="8";
    private LayoutInflater inflater;
    /**
     * One bind context, holding this fragment, is passed to every item bound by renderItems.
     */
    private FormItem.BindContext itemBuilder;
    private final int columnCount=4;




    @Override
    public ToolBarInfo createToolBarInfo() {
        // White back icon, to stand out on the black toolbar set by setToolBarBgColor.
        ToolBarInfo p=new ToolBarInfo("订单详情");
        p.showBack=true;
        p.backIconRes= R.drawable.white_back;
        return p;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ll_top receives the coupon summary and ll_middle the rest; populateContent writes into
        // both, so these lookups must succeed first.
        View view=inflater.inflate(R.layout.fragment_order_details,container,false);
        topContainer=view.findViewById(R.id.ll_top);
        middleContainer=view.findViewById(R.id.ll_middle);
        refundText=view.findViewById(R.id.tv_refund);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onViewCreated can pad and color the whole view from the base class, not only the
        // layout from onCreateMyView.
        contentView=super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is made opaque black, and the view is padded by its height so content
        // does not sit under it; the black background matches the bar.
        StatusBarUtil.applyOpaqueStatusBar(getActivity(), R.color.black);
        StatusBarUtil.addStatusBarPadding(getActivity(), contentView);
        contentView.setBackgroundResource(R.color.black);
        // Both must be set before populateContent, because renderItems passes this inflater and
        // bind context to createAndBindView.
        inflater=LayoutInflater.from(getActivity());
        itemBuilder=new FormItem.BindContext();
        itemBuilder.setFragment(this);

        populateContent();

    }

    private void populateContent(){
        Activity activity=getActivity();

        // One scaled spacing unit from the design value 43; the title row and top section use it
        // doubled, and the middle headings use it once.
        int containerPadding=DensityUtil3.scaleSize(activity,43);

        // Top section has three rows. First, the title with an arrow. Second, quantity, price and
        // rights columns weighted 1:2:2, so out of 5 shares they get 1, 2 and 2. Third, validity
        // and coupon codes at weight 3 beside a 50 design px image.
        ModelListContainer containerController = new ModelListContainer(Arrays.asList(
                new HorizontalGroupItem
                        (Arrays.asList(new ToolBarTextItem(couponName).setTextSize(22).setBgColor(R.color.transparent).setTextColor(R.color.white).setBold(true).setTextWeight(1),
                                new ImageViewModel().setImageRes(R.drawable.o_arrow_right).setWidth(DensityUtil3.dip2px(activity,15.0F)).setHeight(DensityUtil3.dip2px(activity,15.0F))))
                        .setPaddingTop(containerPadding*2).setPaddingBottom(containerPadding*2),
                new HorizontalGroupItem
                (Arrays.asList(
                        new VerticalLinearModel(Arrays.asList(new ToolBarTextItem("数量").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.common_text_color_tran),new ToolBarTextItem("X"+quantity).setTextSize(14).setBold(true).setBgColor(R.color.transparent).setTextColor(R.color.white))).setColumnWeight(1),
                        new VerticalLinearModel(Arrays.asList(new ToolBarTextItem("价格").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.common_text_color_tran),new ToolBarTextItem("￥"+price).setTextSize(14).setBold(true).setBgColor(R.color.transparent).setTextColor(R.color.white))).setColumnWeight(2),
                        new VerticalLinearModel(Arrays.asList(new ToolBarTextItem("权益").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.common_text_color_tran),new ToolBarTextItem(equity).setTextSize(14).setBold(true).setBgColor(R.color.transparent).setTextColor(R.color.white))).setColumnWeight(2)

                )),
                new HorizontalGroupItem(
                        Arrays.asList(
                                new VerticalLinearModel
                                        (Arrays.asList(new ToolBarTextItem("有效期").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.common_text_color_tran), new ToolBarTextItem(validDate).setTextSize(14).setBold(true).setBgColor(R.color.transparent).setTextColor(R.color.white),
                                                new ToolBarTextItem("券码|两张可用").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.common_text_color_tran).setMarginTop(containerPadding*2), new ToolBarTextItem(couponCodes).setTextSize(14).setBold(true).setBgColor(R.color.transparent).setTextColor(R.color.white))).setColumnWeight(3),
                                new ImageViewModel().setImageUrl(ImagePreviewUtil.sampleUrls[0]).setHeight(DensityUtil3.dip2px(activity,50.0F)).setWidth(DensityUtil3.dip2px(activity,50.0F)).setScaleType(2).setShape(1))).setGravity(Gravity.TOP | Gravity.LEFT).setMarginTop(containerPadding*2)

        ));
        // Any views already in the top container are replaced, not appended to.
        renderItems(topContainer,containerController);

        // Collects the middle section in display order: shop name, address row, group row, member
        // strip, notice block, order block, bottom spacer.
        List<FormItem> centerItems=new ArrayList<>();
        centerItems.addAll(Arrays.asList(
        new ToolBarTextItem(shopName).setTextSize(16).setBold(true).setTextColor(R.color.black).setPaddingTop(containerPadding).setPaddingBottom(containerPadding),
                new HorizontalGroupItem(Arrays.asList(new ImageViewModel().setImageRes(R.color.common_text_color_tran).setWidth(DensityUtil3.dip2px(activity,35.0F)).setHeight(DensityUtil3.dip2px(activity,35.0F)).setShape(1),
                        new ToolBarTextItem(shopAddress).setTextSize(14).setTextColor(R.color.black).setTextWeight(1).setPaddingLeft(10).setPaddingRight(10),
                        new ImageViewModel().setImageRes(R.color.common_text_color_tran).setWidth(DensityUtil3.dip2px(activity,35.0F)).setHeight(DensityUtil3.dip2px(activity,35.0F))
                        )).setPaddingBottom(containerPadding)

        ));
        // The group label has text weight 1, so it takes the free width and pushes the arrow to
        // the right edge.
        centerItems.add(new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("拼团成功 | "+groupCount+"人").setTextSize(16).setBold(true).setTextWeight(1).setTextColor(R.color.black).setPaddingTop(containerPadding).setPaddingBottom(containerPadding),new ImageViewModel().setImageRes(R.drawable.o_arrow_right).setWidth(DensityUtil3.dip2px(activity,15.0F)).setHeight(DensityUtil3.dip2px(activity,15.0F)))));

        ArrayList<ListItem> l=new ArrayList<>();

        // One OrderPeopleItem per URL in ImagePreviewUtil.sampleUrls, in the same order, shown in
        // a horizontal list.
        for (String u:ImagePreviewUtil.sampleUrls){
            l.add(new OrderPeopleItem(u));
        }


        // getDimension gives pixels as a float and the cast truncates, so a height of 40.7 px
        // becomes 40.
        centerItems.add(new HorizontalListItem().setItemHeight((int)getResources().getDimension(R.dimen.common_order_people_head_height)).setAdapter(new GridAdapter(getActivity(),l)));






        centerItems.add(new ToolBarTextItem("温馨提示").setTextSize(16).setBold(true).setTextColor(R.color.black).setPaddingTop(containerPadding).setPaddingBottom(containerPadding));
        // The instance initializer of this anonymous ArrayList adds the notice rows in the order
        // they are shown.
        List<InfoPair> infoPairs = new ArrayList<InfoPair>(){
            {
                add(new InfoPair("有效期", "2019/12/23"));
                add(new InfoPair("使用时间", "11:00-23:00"));
                add(new InfoPair("使用规则", "无需预约，无需预约，无需预约\n每张乐享券建议一人使用\n免费wifi\n免费停车位"));
            }
        };

        List<FormItem> infoItems = new ArrayList<>();
        // Each pair becomes a two-column row: a single-line label 4 ems wide, so all labels line
        // up, and the value beside it. With top-left gravity, a value with newlines, such as the
        // usage rules, grows downward while its label stays at the first line.
        for (InfoPair infoPair : infoPairs){
            infoItems.add(new HorizontalGroupItem(
                            Arrays.asList(new ToolBarTextItem(infoPair.getLabel()).setTextColor(R.color.common_text_color_tran).setTextSize(12).setSingleLine(true).setEms(4).setAlignEms(true, 4),
                                    new ToolBarTextItem(infoPair.getValue()).setTextSize(12).setTextColor(R.color.common_text_color))
                    ).setGravity(Gravity.TOP | Gravity.LEFT).setMarginTop(3));
        }
        centerItems.addAll(infoItems);



        centerItems.add(new ToolBarTextItem("订单详情").setTextSize(16).setBold(true).setTextColor(R.color.black).setPaddingTop(containerPadding).setPaddingBottom(containerPadding));


        // Same pair shape as the notice block; repeated labels are not merged, so each of the four
        // equal usage-time pairs becomes its own row.
        List<InfoPair> orderDetails = new ArrayList<InfoPair>(){
            {
                add(new InfoPair("订单编号", "20000003"));
                add(new InfoPair("下单时间", "2019-12-23"));
                add(new InfoPair("支付方式", "微信支付"));
                add(new InfoPair("数量", "1"));
                add(new InfoPair("总价", "34"));
                add(new InfoPair("有效期", "2019/12/23"));
                add(new InfoPair("使用时间", "11:00-23:00"));
                add(new InfoPair("使用时间", "11:00-23:00"));
                add(new InfoPair("使用时间", "11:00-23:00"));
                add(new InfoPair("使用时间", "11:00-23:00"));
            }
        };

        List<FormItem> orderDetailItems = new ArrayList<>();
        // Built with the same settings as the notice rows, so both blocks share one column width
        // and row spacing.
        for (InfoPair infoPair : orderDetails){
            orderDetailItems.add(new HorizontalGroupItem(
                    Arrays.asList(new ToolBarTextItem(infoPair.getLabel()).setTextColor(R.color.common_text_color_tran).setTextSize(12).setSingleLine(true).setEms(4).setAlignEms(true, 4),
                            new ToolBarTextItem(infoPair.getValue()).setTextSize(12).setTextColor(R.color.common_text_color))
            ).setGravity(Gravity.TOP | Gravity.LEFT).setMarginTop(3));
        }
        centerItems.addAll(orderDetailItems);

        // 底部留白
        centerItems.add(new ToolBarTextItem("").setPaddingBottom(20));






        // The whole middle section is bound in one pass into ll_middle.
        renderItems(middleContainer,new ModelListContainer(centerItems));

    }
    /**
     * Clearing first makes repeat calls replace the content instead of stacking a second copy
     * under the first. A null container is not cleared but is still passed on to
     * createAndBindView.
     */
    public void renderItems(ViewGroup container, ModelListContainer containerController) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        containerController.createAndBindView(getResources(), inflater, container, itemBuilder);
    }


    /**
     * This override and those below keep one theme: black container and toolbar, white centered
     * title, and no container padding or top line.
     */
    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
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
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

}
