/*
 * Shows the details of one refunded order. onCreate takes storeId, and onViewCreated calls
 * loadOrder, which fetches /merchant/order/ with the MEAL template and decodes the data into
 * OrderDetailRequst. When the state is OrderHotelType.REFUND, bindOrder draws a goods card into
 * topLayout and an info list into middleLayout, each through renderSection. A failed or empty load
 * shows an error layer with id 1000, and onErrorBtnClick turns a tap on it into another load.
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
import unnamed.DateFormatter;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.DividerLineModel;

public class OrderDetailReturnFragment extends BaseFragment {
    /**
     * Assigned in onCreateMyView; the build methods write into them, so they must run after the
     * view exists.
     */
    LinearLayout topLayout;
    LinearLayout middleLayout;
    /**
     * Used as the order path segment in loadOrder; it is 0 when neither bundle has the key.
     */
    private long storeId;
    private final int fixedCount = 4;

    /**
     * Builds the bundle onCreate reads; the "storeId" key must match in both places.
     */
    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("storeId", storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read before the arguments. A saved bundle without the key falls back to
        // the arguments.
        Bundle args = savedInstanceState;
        if (args == null || !args.containsKey("storeId")) {
            args = getArguments();
        }
        // If both bundles are null, storeId stays 0.
        if (args != null) {
            storeId = args.getLong("storeId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here because bindOrder needs the layouts found in onCreateMyView.
        loadOrder();
    }

    private void loadOrder() {
        // The callbacks repeat this check because the response arrives asynchronously, possibly
        // after the fragment has left the usable state.
        if (!isStateOk())return;

        // Same path as the cancelled-order screen; only the template parameter differs, and MEAL
        // is what makes the data decode into OrderDetailRequst.
        GetRequest requst = OkGo.<CommonResponse<OrderDetailRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId).tag(this);
        // NO_CACHE sends every load, retries included, to the network.
        requst.cacheKey("order").cacheMode(CacheMode.NO_CACHE);
        requst.params("template", GoodsTemplate.MEAL.getKey());
        requst.execute(new JsonCallback<CommonResponse<OrderDetailRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDetailRequst>, ? extends Request> request) {
                super.onStart(request);
                // The progress view stays up until onFinish hides it, on success and on failure
                // alike.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailRequst>> response) {
                if (!isStateOk()) return;
                if (response != null) {
                    // If data is null, bindOrder shows the retry layer rather than drawing
                    // content.
                    bindOrder(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailRequst>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) return;
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Skipped together with super.onFinish when the fragment is no longer usable.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void bindOrder(OrderDetailRequst order) {
        if (order == null) {
            // Id 1000 is the one onErrorBtnClick reacts to, so "点击刷新" reloads.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Removes a retry layer left by an earlier failure before drawing.
        removeErrorLayer(true);
        // Orders in any other state leave both layouts unchanged.
        if (order.state == OrderHotelType.REFUND) {
            buildGoodsSection(order);
            buildInfoSection(order);
        }

    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the cancelled-order screen, topLayout keeps the background and margins from the
        // layout, and no title layout is looked up.
        View v = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topLayout = v.findViewById(R.id.ll_top);
        middleLayout = v.findViewById(R.id.ll_middle);
        return v;
    }


    private void buildGoodsSection(OrderDetailRequst reservation) {
        // Base spacing unit for this section; the divider and the goods name row use twice this
        // value.
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        List<FormItem> dataModelList = new ArrayList<>();
        // The goods name row gets double padding, 2 × 43 design px, above and below.
        HorizontalGroupItem vl1 = new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem(reservation.goodsName)
                        .setTextSize(22)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setBold(true)
                        .setWeight(1),
                new ImageViewModel()
                        .setImageResource(R.drawable.o_arrow_right)
                        .setWidth(DensityUtil3.dp2px(getActivity(), 30))
                        .setHeight(DensityUtil3.dp2px(getActivity(), 30))))
                .setPaddingTop(margin*2)
                .setPaddingBottom(margin*2);

        // Three columns weighted 1:2:1, so the price column takes twice the spare width of each of
        // the other two.
        HorizontalGroupItem vl4 = new HorizontalGroupItem(Arrays.asList(

                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("数量")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran),

                        new ToolBarTextItem(reservation.amount + "")
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)
                        )).setWeight(1),

                new VerticalLinearModel(Arrays.asList(

                        new ToolBarTextItem("价格")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran),

                        new ToolBarTextItem("￥" + StringUtil.formatMoney(reservation.goodsPrice))
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)

                )).setWeight(2),

                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("订单状态")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setGravity(Gravity.RIGHT)
                        .setTextColor(R.color.common_text_color_tran),

                        new ToolBarTextItem("退款")
                        .setTextSize(14)
                        .setBold(true)
                        .setGravity(Gravity.RIGHT)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        )).setWeight(1)

        ));

        // The divider gets 2 × 43 design px of margin above and below, separating the figures from the
        // refund reason.
        DividerLineModel vl3 = new DividerLineModel()
                .setBackgroundColorRes(R.color.color_tv_hint)
                .setMarginTop(margin*2)
                .setMarginBottom(margin*2);

        // Grey bold label above the refund reason.
        ToolBarTextItem vl2 = new ToolBarTextItem("退款原因")
                .setTextSize(14)
                .setBold(true)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.color_tv_hint);

        // The reason text, followed by one margin of space before the card ends.
        ToolBarTextItem vl5 = new ToolBarTextItem(reservation.reason)
                .setTextSize(14)
                .setBold(true)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.white)
                .setMarginBottom(margin);

        // The list order sets the top-to-bottom order: name row, figures, divider, reason label,
        // reason.
        dataModelList.addAll(Arrays.asList(
                vl1,vl4,
                vl3,
                vl2,vl5));

        ModelListContainer modelList = new ModelListContainer(dataModelList);
        renderSection(topLayout, modelList);
    }


    private void buildInfoSection(OrderDetailRequst reservation) {
        // The double-brace initializer captures reservation, and the add order is the row order.
        // The phone row uses reserveMobile, and the discount is shown with a leading "-".
        List<InfoPair> receiveInfo = new ArrayList<InfoPair>() {{
            add(new InfoPair("订单编号", reservation.billNo));
            add(new InfoPair("下单时间", DateFormatter.format(reservation.createTime)));
            add(new InfoPair("下单手机", reservation.reserveMobile));
            add(new InfoPair("数量", "" + reservation.amount));
            add(new InfoPair("总价", StringUtil.formatMoney(reservation.payment)));
            add(new InfoPair("优惠", "-" + StringUtil.formatMoney(reservation.beanCount)));
            add(new InfoPair("实付", StringUtil.formatMoney(reservation.payable)));
        }};
        List<FormItem> newViewModels = new ArrayList<>();
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        newViewModels.add(new ToolBarTextItem("订单详情")
                .setTextSize(16)
                .setBold(true)
                .setTextColor(R.color.black)
                .setPaddingTop(margin)
                .setPaddingBottom(margin));
        // Each pair becomes a row: a label aligned to a 4-em column, then the value offset by one
        // margin.
        for (InfoPair pair : receiveInfo) {
            HorizontalGroupItem model = new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(pair.getLabel())
                            .setTextColor(R.color.common_text_color_tran)
                            .setTextSize(12)
                            .setWrapContent(true)
                            .setMaxEms(4) //最大四个中文的宽度
                            .setEnableAlign(true, 4)//对齐帮助【注意这个为开启】
                    ,
                    new ToolBarTextItem(pair.getValue())
                            .setTextSize(12)
                            .setTextColor(R.color.common_text_color)
                            .setPaddingLeft(margin))).setGravity(Gravity.TOP | Gravity.LEFT)
                    .setPaddingTop(6)
                    .setPaddingBottom(6);
            newViewModels.add(model);
        }
        // An empty item that only adds bottom space after the last row.
        newViewModels.add(new ToolBarTextItem("")
                .setPaddingBottom(20));

        ModelListContainer model = new ModelListContainer(newViewModels);
        renderSection(middleLayout, model);
    }

    private void reload() {
        loadOrder();
    }

    @Override
    public void onErrorBtnClick(int bizId) {
        // Any other id is ignored.
        if (bizId == 1000) {
            reload();
        }
    }

    /**
     * Clearing first means a reload replaces the section rather than stacking a copy. The bind
     * context passes this fragment to the items being bound.
     */
    public void renderSection(ViewGroup container, ModelListContainer modelList) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }

        FormItem.BindContext context = new FormItem.BindContext();
        context.setFragment(OrderDetailReturnFragment.this);

        modelList.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, context);
    }

    //-----------Toolbar--------------
    @Override
    public ToolBarInfo createToolBarInfo() {
        // The white back icon and title are set to stand out on the black toolbar returned by
        // setToolBarBgColor.
        ToolBarInfo info = new ToolBarInfo("订单详情");
        info.showBack = true;
        info.backIconRes = R.drawable.white_back;
        return info;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    /**
     * Black matches the toolbar, and padding and the top line are turned off, so the white info
     * card is the only light area.
     */
    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }
}
