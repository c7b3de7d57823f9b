/*
 * Fetches one order from the merchant order endpoint and renders a detail screen whose sections
 * depend on the order state. onViewCreated calls loadOrderDetail, whose success callback passes
 * the data to bindStatus; that sets the status text and colour, builds the common goods and
 * order-info sections, and adds a coupon-code section for FINISH or a refund-reason section for
 * REFUND. The status fields must be set before showCommonSections, since showGoodsSection reads
 * them. Every section is a list of FormItem models turned into views by renderSections, which
 * clears its container first. Null data shows an error layer whose button reloads.
 */
package com.ralderia.merchant.android.order.orderDetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.GoodsTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.DateFormatter;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * 订单详情页
 */
public class OrderDetailFragment extends BaseFragment {

    private final int columnSpan = 4;
    /**
     * Written by bindStatus for each handled state and read by showGoodsSection; they stay null
     * and 0 until the first bind.
     */
    private String statusText;//订单状态
    private int statusColor;//订单状态颜色

    LinearLayout topContainer;
    /**
     * Holds the state-specific section: the coupon code for FINISH or the refund reason for
     * REFUND.
     */
    LinearLayout contentContainer;
    LinearLayout middleContainer;
    /**
     * Id appended to the request path; it stays 0 when neither saved state nor arguments supply
     * it.
     */
    private long storeId;

    /**
     * Builds the bundle that onCreate reads under the key "storeId".
     */
    public static Bundle newArguments(long storeId) {
        Bundle b = new Bundle();
        b.putLong("storeId", storeId);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the fragment arguments when it holds storeId. A missing bundle or key
        // leaves storeId at 0, so the request then targets order 0.
        Bundle arguments = savedInstanceState != null && savedInstanceState.containsKey("storeId") ? savedInstanceState : getArguments();
        if (arguments != null) {
            this.storeId = arguments.getLong("storeId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here rather than in onCreate guarantees the three containers from onCreateMyView
        // exist when the result arrives.
        loadOrderDetail();
    }


    private void loadOrderDetail() {
        // isStateOk is checked before sending and again in every callback, since the response can
        // arrive after the fragment is no longer usable.
        if (!isStateOk()) {
            return;
        }
        // For storeId 25 the path is BASE_URL followed by /merchant/order/25; with
        // CacheMode.NO_CACHE the request goes to the network, and tag(this) marks it with this
        // fragment.
        GetRequest<CommonResponse<OrderDetailRequst>> getRequest = OkGo.<CommonResponse<OrderDetailRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this)
                .cacheKey("order")
                .cacheMode(CacheMode.NO_CACHE);
        // The template parameter is always the MEAL key, whatever the order state.
        getRequest.params("template", GoodsTemplate.MEAL.getKey());
        getRequest.execute(new JsonCallback<CommonResponse<OrderDetailRequst>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<OrderDetailRequst>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailRequst>> response) {
                if (isStateOk()) {
                    // A null response renders nothing and shows no error layer; a non-null
                    // response with null data reaches the error path in bindStatus.
                    if (response == null) {
                        return;
                    }
                    bindStatus(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailRequst>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Base error handling runs only while the fragment is usable.
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Hides the progress view shown in onStart before the base finish handling runs.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });

    }

    /**
     * 绑定订单详情
     */
    private void bindStatus(OrderDetailRequst data) {
        if (data == null) {
            // Error layer id 1000 is the value onErrorBtnClick matches to trigger reload.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Removes an error layer left by an earlier failed load before binding new content.
        removeErrorLayer(true);
        // Each case sets statusText and statusColor before showCommonSections, because
        // showGoodsSection reads them for the status column. The four pending states use the shop
        // red colour; FINISH, COMMENT and REFUND use the hint colour.
        switch (data.state) {
            case NON_PAYMENT: {// 待付款
                statusText = "待付款";
                statusColor = R.color.common_shop_red;
                showCommonSections(data);
            }
            break;
            case NOT_USE:{//待消费
                statusText = "待消费";
                statusColor = R.color.common_shop_red;
                showCommonSections(data);
            }
            break;
            case NOT_GROUPBUY: {//待拼团
                statusText = "待拼团";
                statusColor = R.color.common_shop_red;
                showCommonSections(data);
            }
            break;
            case COMMENTING: {//待评价
                statusText = "待评价";
                statusColor = R.color.common_shop_red;
                showCommonSections(data);
            }
            break;
            case FINISH: {//完成
                statusText = "已完成";
                statusColor = R.color.color_tv_hint;
                showCommonSections(data);
                showFinishedInfo(data);
            }
            break;
            // The COMMENT constant is displayed with the text "已取消".
            case COMMENT: {//取消
                statusText = "已取消";
                statusColor = R.color.color_tv_hint;
                showCommonSections(data);
            }
            break;
            case REFUND: {//退款
                statusText = "退款";
                statusColor = R.color.color_tv_hint;
                showCommonSections(data);
                showRefundInfo(data);
            }
            break;
            // A state not listed removes the error layer but binds nothing, so earlier sections
            // stay on screen.
            default:
        }
    }

    /**
     * Refund orders add only the refund reason on top of the common sections.
     */
    private void showRefundInfo(OrderDetailRequst data) {
        showRefundReason(data);
    }

    /**
     * 已完成内容
     */
    private void showFinishedInfo(OrderDetailRequst data) {
        // Finished orders add only the coupon-code section on top of the common sections.
        showCouponCode(data);
    }

    /**
     * The goods summary goes to topContainer and the order rows to middleContainer, so the two
     * calls never overwrite each other.
     */
    private void showCommonSections(final OrderDetailRequst data) {
        /************************绑定上部分信息*******************************/
        showGoodsSection(data);
        showOrderInfo(data);
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topContainer = (LinearLayout) view.findViewById(R.id.ll_top);
        // contentContainer is looked up here; only the refund and coupon sections render into it.
        contentContainer = (LinearLayout) view.findViewById(R.id.ll_content);
        middleContainer = (LinearLayout) view.findViewById(R.id.ll_middle);

        return view;
    }

    /**
     * 退款原因
     */
    public void showRefundReason(final OrderDetailRequst data) {
        final int padding35 = DensityUtil3.dp2px(getActivity(), 43);
        List<FormItem> items = new ArrayList<>();
        // A divider with 86 design px (twice the 43 design px padding) above and below separates the refund
        // reason from the goods summary.
        DividerLineModel lineTop = new DividerLineModel()
                .setColor(R.color.color_tv_hint);
        // Caption in the hint colour, followed by data.reason in white with padding35 of bottom
        // margin.
        FormItem raseDetail = new ToolBarTextItem("退款原因")
                .setTextSize(14)
                .setBold(true)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.color_tv_hint);//字体颜色
        FormItem propose = new ToolBarTextItem(data.reason)
                .setTextSize(14)
                .setBold(true)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.white)//字体颜色
                .setMarginBottom(padding35);//上下间距
        items.addAll(Arrays.asList(
                lineTop
                        .setMarginTop(padding35 * 2)
                        .setMarginBottom(padding35 * 2),
                raseDetail,
                propose));
        ModelListContainer detail = new ModelListContainer(items);
        // Replaces whatever contentContainer held; showCouponCode renders into the same container.
        renderSections(contentContainer, detail);
    }

    /**
     * 绑定已验证的券码
     */
    public void showCouponCode(final OrderDetailRequst data) {
        final int padding35 = DensityUtil3.dp2px(getActivity(), 43);
        List<FormItem> items = new ArrayList<>();
        // Same divider spacing as the refund section: 86 design px above and below.
        DividerLineModel lineTop = new DividerLineModel()
                .setColor(R.color.color_tv_hint);
        items.addAll(Arrays.asList(
                lineTop
                        .setMarginTop(padding35 * 2)
                        .setMarginBottom(padding35 * 2),
                new ToolBarTextItem("券码")//标题
                        .setTextSize(16)
                        .setBold(true)//字体加粗
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setTextColor(R.color.color_tv_hint)//字体颜色

        ));
        // One pair whose label is the order code and whose value is the fixed verified text, so
        // the loop below yields one row.
        List<InfoPair> conduponCode = new ArrayList<InfoPair>() {{
            add(new InfoPair(data.orderCode, "已验证"));
        }};
        for (final InfoPair code : conduponCode) {
            // Weights 2 and 1 give the code the larger share of the row, with the status
            // right-aligned in the rest.
            FormItem conduponCodeGroup = new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(code.getLabel())
                            .setTextSize(18)
                            .setBackgroundRes(R.color.transparent)//背景色
                            .setTextColor(R.color.white)//字体颜色
                            .setBold(true)//字体加粗
                            .setWeight(2),//权重
                    new ToolBarTextItem(code.getValue())
                            .setTextSize(12)
                            .setBackgroundRes(R.color.transparent)//背景色
                            .setTextColor(R.color.order_detail_zhuangtai)//字体颜色
                            .setBold(true)//字体加粗
                            .setGravity(Gravity.RIGHT)
                            .setWeight(1)//权重
            ))
                    .setGravity(Gravity.TOP | Gravity.LEFT)//内部元素位置
                    .setMarginTop(3);//上下间距
            items.add(conduponCodeGroup);
        }
        ModelListContainer detail = new ModelListContainer(items);
        // Clears contentContainer first, as showRefundReason does.
        renderSections(contentContainer, detail);
    }


    /**
     * 商品名称和价格 数量 状态
     */
    private void showGoodsSection(final OrderDetailRequst data) {
        // This is 43 design px in pixels. The title row uses twice that, 86 design px, above and below.
        final int padding35 = DensityUtil3.dp2px(getActivity(), 43);
        List<FormItem> list = new ArrayList<>();
        // Title row: the goods name with weight 1 takes the free width, leaving the arrow, sized
        // by dp2px of 30 in both directions, at the row's end.
        FormItem titleText = new ToolBarTextItem(data.goodsName)
                .setTextSize(22)//字号
                .setBackgroundRes(R.color.transparent)//背景色
                .setTextColor(R.color.white)//字体颜色
                .setBold(true)//字体加粗
                .setWeight(1);//权重
        FormItem arrowView = new ImageViewModel()
                .setImageRes(R.drawable.o_arrow_right)
                .setWidth(DensityUtil3.dp2px(getActivity(), 30))
                .setHeight(DensityUtil3.dp2px(getActivity(), 30));
        FormItem topHorizontalGroupItem = new HorizontalGroupItem(Arrays.asList(titleText, arrowView))
                .setPaddingTop(padding35 * 2)
                .setPaddingBottom(padding35 * 2);
        list.add(topHorizontalGroupItem);
        // Three caption-over-value columns; weights 1, 2 and 1 give the price column the largest
        // share of the row.
        FormItem numberModel = new VerticalLinearModel(Arrays.asList(
                new ToolBarTextItem("数量")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("" + data.amount)
                        .setTextSize(14)
                        .setBold(true)//字体加粗
                        .setBackgroundRes(R.color.transparent)//背景色

                        .setTextColor(R.color.white)//字体颜色
        ))
                .setWeight(1);//权重
        // Price value is StringUtil.formatPrice of goodsPrice with a ￥ prefix.
        FormItem moneytModel = new VerticalLinearModel(Arrays.asList(
                new ToolBarTextItem("价格")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("￥" + StringUtil.formatPrice(data.goodsPrice))
                        .setTextSize(14)
                        .setBold(true)//字体加粗
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setTextColor(R.color.white)//字体颜色
        ))
                .setWeight(2);//权重
        // Status column shows statusText in statusColor as set by bindStatus, right-aligned toward
        // the row's end.
        FormItem stateModel = new VerticalLinearModel(Arrays.asList(
                new ToolBarTextItem("订单状态")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setGravity(Gravity.RIGHT)
                        .setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem(statusText)
                        .setTextSize(14)
                        .setBold(true)//字体加粗
                        .setGravity(Gravity.RIGHT)
                        .setBackgroundRes(R.color.transparent)//背景色

                        .setTextColor(statusColor)//字体颜色
        ))
                .setWeight(1);//权重
        /********************************数量 价格 状态************************************/

        HorizontalGroupItem itemgroupContainer = new HorizontalGroupItem(Arrays.asList(
                numberModel,
                moneytModel,
                stateModel
        ));
        list.add(itemgroupContainer);

        ModelListContainer detail = new ModelListContainer(list);
        // Replaces whatever topContainer held, so a reload does not stack duplicate sections.
        renderSections(topContainer, detail);

    }


    /**
     * 绑定订单信息
     */
    private void showOrderInfo(OrderDetailRequst data) {
        final OrderDetailRequst order = data;
        // Seven label/value pairs in display order; amount becomes a string, the three money
        // fields go through StringUtil.formatPrice, and the discount from beanCount gets a leading
        // minus sign.
        List<InfoPair> array = new ArrayList<InfoPair>() {{
            add(new InfoPair("订单编号", order.billNo));
            add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
            add(new InfoPair("下单手机", order.reserveMobile));
            add(new InfoPair("数量", order.amount + ""));
            add(new InfoPair("总价", StringUtil.formatPrice(order.payment)));
            add(new InfoPair("优惠", "-" + StringUtil.formatPrice(order.beanCount)));
            add(new InfoPair("实付", StringUtil.formatPrice(order.payable)));
        }};
        List<FormItem> items = new ArrayList<>();
        final int padding35 = DensityUtil3.dp2px(getActivity(), 43);
        items.add(new ToolBarTextItem("订单详情")
                .setTextSize(16)
                .setBold(true)//字体加粗
                .setTextColor(R.color.black)//字体颜色
                .setPaddingTop(padding35)
                .setPaddingBottom(padding35)
        );
        // Each pair becomes one row: the label is justified to four characters with a colon so the
        // values line up, and the value is pushed right by padding35.
        for (InfoPair info : array) {
            FormItem item = new HorizontalGroupItem(
                    Arrays.asList(
                            new ToolBarTextItem(info.getLabel())
                                    .setTextColor(R.color.common_text_color_tran)
                                    .setTextSize(12)
                                    .setJustify(true)
                                    .setCharCount(4)//字数
                                    .setShowColon(true, 4),//显示冒号
                            new ToolBarTextItem(info.getValue())
                                    .setTextSize(12)
                                    .setTextColor(R.color.common_text_color)
                                    .setPaddingLeft(padding35)
                    )
            )
                    .setGravity(Gravity.TOP | Gravity.LEFT)
                    .setPaddingTop(6)
                    .setPaddingBottom(6);
            items.add(item);
        }
        // An empty text item whose only job is bottom spacing after the last row.
        items.add(new ToolBarTextItem("")
                        .setPaddingBottom(20)
        );

        ModelListContainer details = new ModelListContainer(items);
        // Clears middleContainer first, so a reload replaces rather than appends rows.
        renderSections(middleContainer, details);
    }


    //刷新界面数据
    private void reload() {
        // Repeats the full request, still gated by isStateOk inside loadOrderDetail.
        loadOrderDetail();
    }

    @Override
    public void onErrorBtnClick(int buttonId) {
        // Only the button of error layer 1000 from bindStatus triggers a reload.
        if (buttonId == 1000) {
            reload();
        }
    }

    /**
     * Clears children only when there are some, then builds views from the models with a bind
     * context that carries this fragment.
     */
    public void renderSections(ViewGroup container, ModelListContainer sections) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setFragment(this);
        sections.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, bindContext);
    }

    /**************************toolbar部分*****************************************/

    @Override
    public boolean isSupportContainerPadding() {
        // Returns false; the sections set their own padding and margins through their models.
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Centred title with a white back icon; together with the black bar and background below
        // it matches the white text of the top sections.
        ToolBarInfo toolBarInfo = new ToolBarInfo("订单详情");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.white_back;
        return toolBarInfo;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public boolean isSupportProgress() {
        // Progress support is on; the request callbacks show and hide the progress view.
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

}
