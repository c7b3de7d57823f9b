/*
 * Fetches one order from the merchant order endpoint and, when its state is NOT_USE, renders a
 * goods summary into the top container and an order information list into the middle container.
 * The storeId comes from the bundle built by newArguments or from saved state, and
 * onSaveInstanceState writes it back. onViewCreated starts loadOrderDetail, whose success callback
 * hands the response data to showOrderDetail, which decides what to build. Each section is a list
 * of FormItem models that renderSections turns into views after clearing the target container. A
 * null order shows an error layer whose button 1000 runs the request again through reload.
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
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.DateFormatter;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.InfoPair;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * 订单详情　待消费界面
 */
public class OrderDetailConsumption extends BaseFragment {

    private final int columnSpan = 4;

    /**
     * Both containers are looked up in onCreateMyView from fragment_order_detail; they are set
     * before any result is bound because loading only starts in onViewCreated.
     */
    LinearLayout topContainer;
    LinearLayout middleContainer;
    /**
     * Id appended to the request path; it stays 0 when neither the arguments nor the saved state
     * supply it.
     */
    private long storeId;

    /**
     * Builds the bundle that onCreate reads under the key "storeId", the same key
     * onSaveInstanceState writes.
     */
    public static Bundle newArguments(long storeId) {
        Bundle b = new Bundle();
        b.putLong("storeId", storeId);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the original arguments; it carries storeId because
        // onSaveInstanceState always writes it.
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (arguments != null) {
            this.storeId = arguments.getLong("storeId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so a recreated fragment requests the same order.
        outState.putLong("storeId", storeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here rather than in onCreate guarantees the containers from onCreateMyView exist
        // when the result arrives.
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
        // The template parameter is always the MEAL key, whatever the order.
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
                    // response with null data reaches the error path in showOrderDetail.
                    if (response == null) {
                        return;
                    }
                    showOrderDetail(response.body().data);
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
    private void showOrderDetail(OrderDetailRequst data) {
        if (data == null) {
            // Error layer id 1000 is the value onErrorBtnClick matches to trigger reload.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Removes an error layer left by an earlier failed load before binding new content.
        removeErrorLayer(true);
        // Any other state clears the error layer but renders nothing.
        if (data.state == OrderHotelType.NOT_USE) {//待消费
            bindConsumptionInfo(data);
            bindOrderInfo(data);
        }
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topContainer = (LinearLayout) view.findViewById(R.id.ll_top);
        middleContainer = (LinearLayout) view.findViewById(R.id.ll_middle);

        return view;
    }

    /**
     * 绑定消费信息
     */
    private void bindConsumptionInfo(final OrderDetailRequst data) {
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
                .setPaddingBottom(padding35*2);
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
        // The status text is fixed to the NOT_USE wording because showOrderDetail only calls this
        // for that state.
        FormItem stateModel = new VerticalLinearModel(Arrays.asList(
                new ToolBarTextItem("订单状态")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)//背景色
                        .setGravity(Gravity.RIGHT)
                        .setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("待消费")
                        .setTextSize(14)
                        .setBold(true)//字体加粗
                        .setGravity(Gravity.RIGHT)
                        .setBackgroundRes(R.color.transparent)//背景色

                        .setTextColor(R.color.common_shop_red)//字体颜色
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
    private void bindOrderInfo(OrderDetailRequst data) {
        // Seven label/value pairs in display order; amount becomes a string, the three money
        // fields go through StringUtil.formatPrice, and the discount from beanCount gets a leading
        // minus sign.
        final OrderDetailRequst order = data;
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
        // Clears middleContainer first, as bindConsumptionInfo does for the top container.
        renderSections(middleContainer, details);
    }


    //刷新界面数据
    private void reload() {
        // Repeats the full request, still gated by isStateOk inside loadOrderDetail.
        loadOrderDetail();
    }

    @Override
    public void onErrorBtnClick(int buttonId) {
        // Only the button of error layer 1000 from showOrderDetail triggers a reload.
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
        // Returns false; the sections set their own padding through their models.
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Centred title with a white back icon; together with the black bar and background below
        // it matches the white text of the top section.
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
