/*
 * Shows the detail page for one hotel order on a dark screen. The fragment keeps an id from its
 * arguments or saved state and requests the order with a GET on the merchant order path. On
 * success it renders the order into two LinearLayouts from its inflated layout: a header of seven
 * form items in the top one, and a label and value list in the middle one. A missing order body
 * brings up an error layer whose button, through code 1000, sends the same request again. Both
 * sections are drawn only when the order state is FINISH.
 */
package com.ralderia.merchant.android.order.orderDetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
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
import unnamed.FormItem;
import unnamed.DateFormatter;
import unnamed.DateUtil2;
import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.ModelListContainer;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * 酒店订单详情
 */
public class OrderDetailHotelFragment extends ModelFragment {
    /**
     * Read from the key "storeId" in the arguments or saved state and appended to the request
     * path; it stays 0 when neither bundle has the key, since getInt falls back to 0.
     */
    private int storeId;

    /**
     * Both containers are looked up in onCreateMyView and stay null until then; the two builders
     * fill them through fillContainer.
     */
    LinearLayout topContainer;
    LinearLayout middleContainer;

    /**
     * Packs the id under "storeId", the same key that onCreate reads and onSaveInstanceState
     * writes, so the three must use the same key.
     */
    public static Bundle createArguments(int id) {
        Bundle args = new Bundle();
        args.putInt("storeId", id);
        return args;
    }

    private final int defaultSpacing = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance prefers its saved bundle over the original arguments, and
        // onSaveInstanceState writes the same key, so the id survives recreation.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            storeId = args.getInt("storeId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("storeId", storeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, so both containers are already set when a
        // response is rendered.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The method and every callback below return early whenever isStateOk() reports false, so
        // neither the request nor any view update runs then.
        if (!isStateOk()) {
            return;
        }
        // CacheMode.NO_CACHE makes OkGo go to the network each time without reading a stored
        // response; the tag ties the request to this fragment, so requests can be cancelled by
        // that tag.
        GetRequest<CommonResponse<OrderHotelRequst>> request = OkGo.<CommonResponse<OrderHotelRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this).cacheKey("order").cacheMode(CacheMode.NO_CACHE);
        // Sends the HOTEL key of GoodsTemplate as the "template" query parameter next to the id in
        // the path.
        request.params("template", GoodsTemplate.HOTEL.getKey());

        request.execute(new JsonCallback<CommonResponse<OrderHotelRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderHotelRequst>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderHotelRequst>> response) {
                // A null response is ignored here, but a response whose body data is null still
                // reaches showOrderDetail and brings up the error layer.
                if (!isStateOk() || null == response) {
                    return;
                }
                showOrderDetail(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<OrderHotelRequst>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Once the state check passes, error handling is left to JsonCallback.
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Hides the progress view shown in onStart before the base callback runs; when the
                // state check fails, the progress view is left as it is.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void showOrderDetail(final OrderHotelRequst order) {
        // Code 1000 is the one value onErrorBtnClick matches, so tapping this layer's button sends
        // the request again.
        if (null == order) {
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Removes an error layer left by an earlier failed attempt before anything is drawn.
        removeErrorLayer(true);
        // Any other state leaves both containers as they were, so only finished orders show
        // content; this is also why the header can print a fixed "已完成" status.
        if (order.state == OrderHotelType.FINISH) {
            buildTopSection(order);
            buildDetailSection(order);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_order_detail,
                container, false);
        topContainer=(LinearLayout)contentView.findViewById(R.id.ll_top);
        middleContainer=(LinearLayout)contentView.findViewById(R.id.ll_middle);
        return contentView;
    }


    /**
     * Builds the dark header from seven fields. Sizes are given in design px and converted, and the local
     * defaultSpacing of 43 design px shadows the field of 4.
     */
    private void buildTopSection(OrderHotelRequst order) {
        //头部的商品图片尺寸
        int mGoodsImageWidth = DensityUtil3.dp2px(getActivity(), 78);
        int defaultSpacing=DensityUtil3.dp2px(getActivity(), 43);
        int mDefaultPadding=DensityUtil3.dp2px(getActivity(), 6);
        List<FormItem> list=new ArrayList<FormItem>();
        // The goods name takes the width left beside a 30 design px arrow. Padding is twice the spacing,
        // 86 design px above and below.
        FormItem field1=new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem(order.goodsName).setTextSize(22)
                        .setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
                        .setBold(true).setWeight(1),
                new ImageViewModel().setImageResource(R.drawable.o_arrow_right)
                        .setWidth(DensityUtil3.dp2px(getActivity(), 30))
                        .setHeight(DensityUtil3.dp2px(getActivity(), 30))
        )).setPaddingTop(defaultSpacing*2).setPaddingBottom(defaultSpacing*2);
        // Three columns weighted 1:2:1, so the paid amount gets half of the row width and the room
        // and status columns a quarter each; the status texts are aligned right.
        FormItem field2=new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("房间").setTextSize(14)
                                .setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(order.room + "").setTextSize(14).setBold(true)
                                .setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
                )).setWeight(1),
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("实付").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("￥" + StringUtil.formatPrice(order.payable)).setTextSize(14)
                                .setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white)

                )).setWeight(2),
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("订单状态").setTextSize(14).setBackgroundRes(R.color.transparent).setGravity(Gravity.RIGHT).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("已完成").setTextSize(14).setBold(true).setGravity(Gravity.RIGHT).setBackgroundRes(R.color.transparent).setTextColor(R.color.color_tv_hint)
                )).setWeight(1))
        );
        // The divider reuses the doubled spacing as its top and bottom margins.
        FormItem field3=new DividerLineModel().setBackgroundColorRes(R.color.color_tv_hint)
                .setMarginTop(defaultSpacing*2).setMarginBottom(defaultSpacing*2);
        // Check-in sits in the left half and the night count with check-out in the right half;
        // each weekday from DateUtil2.weekdayOf is prefixed with "周", and with days of 3 the badge
        // reads "共3晚".
        FormItem field4=new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("入住时间").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(order.checkIn).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white),
                        new ToolBarTextItem("周"+DateUtil2.weekdayOf(order.checkIn)).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
                )).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("共" + order.days + "晚").setTextSize(14).setBackgroundRes(R.drawable.bg_bule_rect_50).setTextColor(R.color.white).setWrapContent(true).setPaddingLeftRight(mDefaultPadding),
                        new ToolBarTextItem(order.checkOut).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWrapContent(true),
                        new ToolBarTextItem("周"+DateUtil2.weekdayOf(order.checkOut)).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWrapContent(true)
                )).setWeight(1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        )).setMarginBottom(defaultSpacing);
        // The label takes whatever width the wrapped arrival time leaves; "(整晚保留)" is appended to
        // the arrival time text.
        FormItem field5=new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem("预计到店").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new ToolBarTextItem(order.checkInTime + "(整晚保留)").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWrapContent(true).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        ));
        FormItem field6=new ToolBarTextItem("入住人").setTextSize(14).setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.common_text_color_tran).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPaddingTop(defaultSpacing);
        // The photo is a 78 design px square, and name and mobile split the remaining width equally by
        // weights 2:2.
        FormItem field7=new HorizontalGroupItem(Arrays.asList(
                new ImageViewModel().setImageUrl(order.goodsPhoto)
                        .setHeight(mGoodsImageWidth).setWidth(mGoodsImageWidth).setMarginRight(mDefaultPadding),
                new ToolBarTextItem(order.checkUser).setTextSize(14)
                        .setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setWeight(2),
                new ToolBarTextItem(order.reserveMobile).setTextSize(14).setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL).setWeight(2)
        )).setMarginTop(defaultSpacing).setMarginBottom(defaultSpacing);

        // The order of this list is the top-to-bottom order on screen.
        list.addAll(Arrays.asList(field1,field2,field3,field4,field5,field6,field7));
        ModelListContainer group=new ModelListContainer(list);
        fillContainer(topContainer, group);
    }

    private void buildDetailSection(final OrderHotelRequst order) {
        // Double-brace initialization creates an anonymous ArrayList subclass that captures order,
        // which is why the parameter is final; the seven rows appear in the order they are added.
        List<InfoPair> dataList = new ArrayList<InfoPair>() {
            {
                add(new InfoPair("订单编号", order.billNo));
                add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
                add(new InfoPair("下单手机", order.reserveMobile));
                add(new InfoPair("数量", order.amount + ""));
                add(new InfoPair("总价", StringUtil.formatPrice(order.payment)));
                // The formatted beanCount gets a leading minus sign, so the discount reads as a
                // deduction between the total and the paid amount.
                add(new InfoPair("优惠", "-" + StringUtil.formatPrice(order.beanCount)));
                add(new InfoPair("实付", StringUtil.formatPrice(order.payable)));
            }
        };
        List<FormItem> dataItems = new ArrayList<>();

        // The same 43 design px spacing as the header, also used here as the gap between label and value.
        int defaultSpacing=DensityUtil3.dp2px(getActivity(), 43);
        // Section title, padded above and below by the converted spacing.
        dataItems.add(new ToolBarTextItem("订单详情").setTextSize(16).setBold(true)
                .setTextColor(R.color.black).setPaddingTop(defaultSpacing).setPaddingBottom(defaultSpacing));
        for (InfoPair info : dataList) {
            // Each row puts a wrap-content label, limited to 4 ems and aligned with
            // setEnableAlign(true, 4), before a value shifted right by the spacing; the row
            // paddings of 6 are passed without conversion.
            dataItems.add(new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(info.getLabel()).setTextColor(R.color.common_text_color_tran).setTextSize(12)
                            .setWrapContent(true).setMaxEms(4).setEnableAlign(true, 4),
                    new ToolBarTextItem(info.getValue()).setTextSize(12).setTextColor(R.color.common_text_color).setPaddingLeft(defaultSpacing)
            )).setGravity(Gravity.LEFT | Gravity.TOP).setPaddingTop(6).setPaddingBottom(6));
        }
        // An empty text item whose bottom padding of 20 leaves space after the last row.
        dataItems.add(new ToolBarTextItem("").setPaddingBottom(20));
        ModelListContainer group2=new ModelListContainer(dataItems);
        fillContainer(middleContainer, group2);
    }

    private void reload() {
        loadOrderDetail();
    }

    @Override
    public void onErrorBtnClick(int code) {
        // Only the code used by showOrderDetail triggers a reload; other codes are ignored.
        if (code == 1000) {
            reload();
        }
    }


    /**
     * 填充容器内容
     *
     * @param container 父容器
     * @param group     字段/内容
     */
    public void fillContainer(ViewGroup container, ModelListContainer group) {
        // Removes the previous children so that a reload replaces a section instead of stacking a
        // second copy below it.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // Each fill creates a new BindContext that carries this fragment to the items being bound.
        FormItem.BindContext listener = new FormItem.BindContext();
        listener.setFragment(this);

        group.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, listener);
    }

    /**
     * Page settings: a centered white title "订单详情" with a back icon on a black toolbar, no top
     * line, no container padding and a black page background, which the white header text relies
     * on.
     */
    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarinfo = new BaseFragment.ToolBarInfo("订单详情");
        toolBarinfo.showBack = true;
        toolBarinfo.backIconRes = R.drawable.white_back;
        return toolBarinfo;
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
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        // Turned on because loadOrderDetail shows and hides the progress view around each request.
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }
}
