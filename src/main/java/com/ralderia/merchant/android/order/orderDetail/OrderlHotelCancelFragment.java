/*
 * Shows the detail screen for one cancelled hotel order. The fragment reads an order id from its
 * saved state or its arguments, fetches that order over HTTP with OkGo once its view exists, and
 * renders the result into two LinearLayouts. buildTopSections fills topContainer with a dark
 * header: goods name, room count, amount paid, status, stay dates, arrival time and guest.
 * buildDetailSections fills middleContainer with label/value rows, and both go through
 * renderSections, which clears the container before binding a ModelListContainer of FormItem
 * models. A null order shows an error layer, and its button runs the same request again.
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
 * 酒店已取消
 */

public class OrderlHotelCancelFragment extends BaseFragment {

    /**
     * Bundle key under which the order id travels in both the creation arguments and the saved
     * instance state; createArguments, onCreate and onSaveInstanceState must all use this same
     * key.
     */
    private static final String ORDER_ID = "storeId";
    private final int itemLimit = 4;
    /**
     * Order id used as the last path segment of the request; it stays 0 when neither saved state
     * nor arguments carry the key, because Bundle.getInt returns 0 for a missing key.
     */
    private int storeId;
    /**
     * Render targets for the header sections and the detail rows, both looked up in onCreateMyView
     * before any response can be shown.
     */
    LinearLayout topContainer;
    LinearLayout middleContainer;

    public OrderlHotelCancelFragment() {
    }

    /**
     * Builds the bundle a caller attaches as this fragment's arguments; onCreate reads the value
     * back under the same key.
     */
    public static Bundle createArguments(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_ID, orderId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a fresh start there is no saved state, so the arguments bundle is read instead; after
        // recreation the value written by onSaveInstanceState takes precedence.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            storeId = savedInstanceState.getInt(ORDER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the id so a recreated fragment loads the same order without depending on its
        // arguments.
        outState.putInt(ORDER_ID, storeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts only after the view exists, so topContainer and middleContainer are
        // already set when showOrder renders into them.
        loadOrder();
    }

    private void loadOrder() {
        // isStateOk is checked before sending and again at the top of every callback, so a
        // response that arrives after the fragment has gone away touches no views.
        if (!isStateOk()) return;

        // GET on BASE_URL plus /merchant/order/ plus the id, so an id of 57 requests
        // .../merchant/order/57; the request is tagged with this fragment, and NO_CACHE sends
        // every load to the network.
        GetRequest get = OkGo.<CommonResponse<OrderHotelRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this)
                .cacheKey("order")
                .cacheMode(CacheMode.NO_CACHE);
        // The hotel template key is sent as query parameter template, the same value the
        // cancelled-orders list sends.
        get.params("template", GoodsTemplate.HOTEL.getKey());
        get.execute(new JsonCallback<CommonResponse<OrderHotelRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderHotelRequst>, ? extends Request> request) {
                super.onStart(request);

                // The progress view shown here is hidden again in onFinish, which runs after both
                // success and failure.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderHotelRequst>> response) {
                // A null response is dropped silently; otherwise the body's data is passed on even
                // when it is null, and showOrder turns that case into the error layer.
                if (!isStateOk() || response == null) return;

                showOrder(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<OrderHotelRequst>> response) {
                if (!isStateOk()) return;

                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isStateOk()) return;

                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;

                // Only reached while isStateOk holds, so hiding the progress view never runs
                // against a fragment whose views are gone.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void showOrder(OrderHotelRequst order) {
        // A null order shows an error layer with action code 1000 and a "tap to refresh" button;
        // onErrorBtnClick maps that same code back to reload. A non-null order first removes any
        // error layer left from an earlier attempt.
        if (order == null) {
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        } else {
            removeErrorLayer(true);
        }
        // Sections are built only when the order's state equals OrderHotelType.COMMENT; for any
        // other state the screen stays empty after the error layer is removed.
        if (order.state == OrderHotelType.COMMENT) {
            buildTopSections(order);
            buildDetailSections(order);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the parent; the two containers found here are the only
        // places this fragment renders into.
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topContainer = (LinearLayout) view.findViewById(R.id.ll_top);
        middleContainer = (LinearLayout) view.findViewById(R.id.ll_middle);
        return view;
    }

    private void buildTopSections(final OrderHotelRequst order) {
        // Sizes are converted from dp to pixels once and reused: 78dp for the guest image, 43dp as
        // the base margin (doubled around the title row and divider), and 6dp for the nights badge
        // padding and the image's right margin.
        int imgSize = DensityUtil3.dpToPx(getActivity(), 78);
        int margin = DensityUtil3.dpToPx(getActivity(), 43);
        int nightMargin = DensityUtil3.dpToPx(getActivity(), 6);

        List<FormItem> headerLists = new ArrayList<>();
        // Title row: the goods name takes the remaining width through weight 1, with a fixed 30dp
        // arrow icon at its end.
        headerLists.add(new HorizontalGroupItem(Arrays.asList(
                (FormItem) new ToolBarTextItem(order.goodsName)
                        .setTextSize(22)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setBold(true)
                        .setWeight(1),
                new ImageViewModel()
                        .setImageResource(R.drawable.o_arrow_right)
                        .setWidth(DensityUtil3.dpToPx(getActivity(), 30))
                        .setHeight(DensityUtil3.dpToPx(getActivity(), 30))
        )).setPaddingTop(margin * 2).setPaddingBottom(margin * 2));

        // Summary row of three label/value columns weighted 1:2:1, so the amount column gets half
        // the width; the status column is right-aligned and always shows the cancelled text, not a
        // value from the order.
        headerLists.add(new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(new FormItem[]{
                        new ToolBarTextItem("房间")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("" + order.room)
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)
                })).setWeight(1),
                new VerticalLinearModel(Arrays.asList(
                        (FormItem) new ToolBarTextItem("实付")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("￥" + StringUtil.formatPrice(order.payable))
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)

                )).setWeight(2),
                new VerticalLinearModel(Arrays.asList(
                        (FormItem) new ToolBarTextItem("订单状态")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setGravity(Gravity.RIGHT)
                                .setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("已取消")
                                .setTextSize(14)
                                .setBold(true)
                                .setGravity(Gravity.RIGHT)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_tv_hint)
                )).setWeight(1)
        )));

        // Divider between the summary and the stay dates, with twice the base margin above and
        // below it.
        headerLists.add(new DividerLineModel().setBackgroundColorRes(R.color.color_tv_hint).setMarginTop(margin * 2).setMarginBottom(margin * 2));
        // 入住
        headerLists.add(new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(new FormItem[]{
                        new ToolBarTextItem("入住时间")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(order.checkIn)
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white),
                        new ToolBarTextItem("周" + DateUtil2.weekdayOf(order.checkIn))
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran)
                })).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new VerticalLinearModel(Arrays.asList(new FormItem[]{
                        new ToolBarTextItem("共" + order.days + "晚")
                                .setTextSize(14)
                                .setBackgroundRes(R.drawable.bg_bule_rect_50)
                                .setTextColor(R.color.white)
                                .setWrapContent(true)
                                .setPaddingLeftRight(nightMargin),
                        new ToolBarTextItem(order.checkOut)
                                .setTextSize(14)
                                .setBold(true)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)
                                .setWrapContent(true),
                        new ToolBarTextItem("周" + DateUtil2.weekdayOf(order.checkOut))
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran)
                                .setWrapContent(true)
                })).setWeight(1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        )).setMarginBottom(margin));

        // Expected-arrival row: the label fills the left through weight 1, and the check-in time,
        // suffixed with a note that the room is held all night, wraps its content on the right.
        headerLists.add(new HorizontalGroupItem(Arrays.asList(
                (FormItem) new ToolBarTextItem("预计到店")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.common_text_color_tran)
                        .setWeight(1)
                        .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new ToolBarTextItem(order.checkInTime + "(整晚保留)")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.common_text_color_tran)
                        .setWrapContent(true)
                        .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        )));

        // Guest heading, followed by a row with the goods photo and then the guest name and
        // reservation phone sharing the remaining width equally with weight 2 each.
        headerLists.add(new ToolBarTextItem("入住人")
                .setTextSize(14)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.common_text_color_tran)
                .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .setPaddingTop(margin));
        headerLists.add(new HorizontalGroupItem(Arrays.asList(
                new ImageViewModel()
                        .setImageUrl(order.goodsPhoto)
                        .setHeight(imgSize)
                        .setWidth(imgSize)
                        .setMarginRight(nightMargin),
                new ToolBarTextItem(order.checkUser)
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                        .setWeight(2),
                new ToolBarTextItem(order.reserveMobile)
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                        .setWeight(2))).setMarginTop(margin).setMarginBottom(margin));


        // All header models are wrapped in one container and rendered into topContainer, replacing
        // whatever a previous load put there.
        ModelListContainer group = new ModelListContainer(headerLists);
        renderSections(topContainer, group);
    }

    private void buildDetailSections(final OrderHotelRequst order) {
        // Anonymous ArrayList subclass filled in an instance initializer; it reads order from the
        // enclosing method, which is why the parameter is final. The add order here is the
        // on-screen row order.
        List<InfoPair> info = new ArrayList<InfoPair>() {{
            add(new InfoPair("订单编号", order.billNo));
            add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
            add(new InfoPair("下单手机", order.reserveMobile));
            add(new InfoPair("数量", order.amount + ""));
            add(new InfoPair("总价", StringUtil.formatPrice(order.payment)));
            // The discount row prefixes the formatted beanCount with a minus sign, so a formatted
            // value of 5.00 reads -5.00.
            add(new InfoPair("优惠", "-" + StringUtil.formatPrice(order.beanCount)));
            add(new InfoPair("实付", StringUtil.formatPrice(order.payable)));
        }};
        List<FormItem> baseFields = new ArrayList<>();
        int margin = DensityUtil3.dpToPx(getActivity(), 43);
        baseFields.add(new ToolBarTextItem("订单详情")
                .setTextSize(16)
                .setBold(true)
                .setTextColor(R.color.black)
                .setPaddingTop(margin)
                .setPaddingBottom(margin));

        // Each pair becomes one row: the label wraps its content with at most 4 ems, and the value
        // is indented from it by the base margin. The top and bottom padding of 6 is passed
        // without dp conversion, unlike the other spacings.
        for (InfoPair pair : info) {
            baseFields.add(new HorizontalGroupItem(Arrays.asList(
                    (FormItem) new ToolBarTextItem(pair.getLabel())
                            .setTextColor(R.color.common_text_color_tran)
                            .setTextSize(12)
                            .setWrapContent(true)
                            .setMaxEms(4)
                            .setEnableAlign(true, 4),
                    new ToolBarTextItem(pair.getValue())
                            .setTextSize(12)
                            .setTextColor(R.color.common_text_color)
                            .setPaddingLeft(margin)
            )).setGravity(Gravity.LEFT | Gravity.TOP).setPaddingTop(6).setPaddingBottom(6));
        }
        // Empty trailing item whose bottom padding of 20 adds space below the last detail row.
        baseFields.add(new ToolBarTextItem("").setPaddingBottom(20));
        ModelListContainer group = new ModelListContainer(baseFields);
        renderSections(middleContainer, group);
    }

    /**
     * Repeats the same request for the current id; the error layer is removed once a non-null
     * order arrives.
     */
    private void reload() {
        loadOrder();
    }

    @Override
    public void onErrorBtnClick(int action) {
        // 1000 is the action code that showOrder passes to showErrorLayer; any other code is
        // ignored here.
        if (action == 1000) {
            reload();
        }
    }

    /**
     * Clears the container before binding, so a reload does not stack a second copy of the
     * sections. The BindContext carries this fragment to the bound items. A null container skips
     * the clearing step but is still passed to createAndBindView.
     */
    public void renderSections(ViewGroup containerView, ModelListContainer section) {
        if (containerView != null && containerView.getChildCount() > 0) {
            containerView.removeAllViews();
        }
        FormItem.BindContext fieldListener = new FormItem.BindContext();
        fieldListener.setFragment(this);
        section.createAndBindView(getResources(), LayoutInflater.from(getActivity()), containerView, fieldListener);
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // Toolbar with the order-details title and a white back icon, matching the white title
        // colour on the black toolbar set below.
        ToolBarInfo infoHotelOrderType = new ToolBarInfo("订单详情");
        infoHotelOrderType.showBack = true;
        infoHotelOrderType.backIconRes = R.drawable.white_back;
        return infoHotelOrderType;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public boolean isSupportContainerPadding() {
        // With container padding off and a black default background, the dark header sections sit
        // directly on the page colour.
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }


    @Override
    public boolean isSupportProgress() {
        // Enables the progress view that loadOrder shows and hides around each request.
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }
}
