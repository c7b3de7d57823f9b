/*
 * Shows one hotel order to the merchant and lets them confirm it. onViewCreated calls loadOrder,
 * which fetches the order with the hotel template key as a query parameter. bindOrder turns the
 * order's state into a label, a colour and a button flag kept in fields, then bindSections renders
 * the top summary and the detail list into layouts found in onCreateMyView. Both sections are
 * drawn through renderInto, which registers this fragment as the click listener, so the confirm
 * button's click reaches onClick. onClick sends a PUT to change the order state and reloads the
 * order when it succeeds. The id in storeId survives recreation through the saved-instance bundle.
 */
package com.ralderia.merchant.android.order.orderDetail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;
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
import unnamed.ToastUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

/**
 * The progress view, error layer and bottom-button helpers called here are inherited from
 * ModelFragment.
 */
public class OrderHotelConfirmFragment extends ModelFragment {

    private final int maxColumns = 4;
    LinearLayout topLayout, middleLayout, buttonLayout;

    /**
     * These three are set by bindOrder from the order state and read by bindTopSection, so they
     * must be assigned before every render.
     */
    private String stateText;
    private int stateColor;
    private boolean showConfirmButton;

    /**
     * The id goes into the URL path of both the GET and the PUT. It comes from createArguments on
     * first creation and from the saved bundle afterwards.
     */
    private long storeId;

    /**
     * Builds the bundle that onCreate reads. The "storeId" key must match the one used in onCreate
     * and onSaveInstanceState.
     */
    public static Bundle createArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("storeId", storeId);
        return args;
    }

    ///// lifecycle begin /////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved bundle is used instead of the original arguments. Both hold
        // the id under the same key.
        Bundle state = savedInstanceState == null ? getArguments() : savedInstanceState;
        // When neither bundle exists, storeId stays 0 and the requests use 0 in their path.
        if (state != null) {
            storeId = state.getLong("storeId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the id here lets onCreate restore it after the fragment is recreated.
        outState.putLong("storeId", storeId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateMyView has already run at this point, so topLayout, middleLayout and
        // buttonLayout exist when the response is bound.
        loadOrder();
    }

    private void loadOrder() {
        // When isStateOk reports false, no request is sent at all.
        if (!isStateOk()) return;
        String tempId = String.valueOf(GoodsTemplate.HOTEL.getKey());
        GetRequest<CommonResponse<OrderHotelRequst>> request = OkGo.<CommonResponse<OrderHotelRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId).tag(this)
                .cacheKey("order").cacheMode(CacheMode.NO_CACHE);
        request.params("template", tempId);
        request.execute(new JsonCallback<CommonResponse<OrderHotelRequst>>(getActivity()) {


            @Override
            public void onStart(Request<CommonResponse<OrderHotelRequst>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shows while the request runs and is hidden again in onFinish.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderHotelRequst>> response) {
                // The response's data may be null; bindOrder handles that case by showing the
                // error layer.
                if (isStateOk() && response != null) {
                    bindOrder(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderHotelRequst>> response) {
                // Each callback returns before touching views when isStateOk is false, and in that
                // case the base handling is skipped as well.
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errno, String error) {
                if (!isStateOk()) return;
                super.onFailure(errno, error);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // The progress view is hidden before the base finish handling runs.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void bindOrder(OrderHotelRequst order) {
        if (order == null) {
            // Error code 1000 is the one onErrorBtnClick matches, so tapping this layer reloads
            // the order.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Clears any error layer left by an earlier failed load before drawing the order.
        removeErrorLayer(true);
        OrderHotelType type = order.state;
        // Each case sets the label, the colour resource and the button flag, then renders both
        // sections. Only NOT_USE shows the confirm button. A state not covered by any case leaves
        // the previous fields and views as they were.
        switch (type) {
            case NON_PAYMENT:
                stateText = "待付款";
                stateColor = R.color.common_shop_red;
                showConfirmButton = false;
                bindSections(order);
                break;
            case NON_CONFIRM:
                stateText = "待人住";
                stateColor = R.color.color_bule;
                showConfirmButton = false;
                bindSections(order);
                break;
            case NOT_USE:
                stateText = "待确认";
                stateColor = R.color.common_shop_red;
                showConfirmButton = true;
                bindSections(order);
                break;
            case COMMENTING:
                stateText = "待评价";
                stateColor = R.color.common_shop_red;
                showConfirmButton = false;
                bindSections(order);
                break;
            case FINISH:
                stateText = "已完成";
                stateColor = R.color.color_tv_hint;
                showConfirmButton = false;
                bindSections(order);
                break;
            case COMMENT:
                stateText = "已取消";
                stateColor = R.color.color_tv_hint;
                showConfirmButton = false;
                bindSections(order);
                break;
            case REFUND:
                stateText = "退款";
                stateColor = R.color.color_tv_hint;
                showConfirmButton = false;
                bindSections(order);
                break;
        }
    }

    private void bindSections(OrderHotelRequst order) {
        // Each call rebuilds its whole section from the order, so calling this again simply
        // replaces what was shown before.
        bindTopSection(order);
        bindDetailSection(order);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies three containers: ll_top for the summary, ll_middle for the detail
        // rows and ll_btn for the bottom button.
        View root = inflater.inflate(R.layout.fragment_order_detail, container, false);

        topLayout = (LinearLayout) root.findViewById(R.id.ll_top);
        middleLayout = (LinearLayout) root.findViewById(R.id.ll_middle);
        buttonLayout = (LinearLayout) root.findViewById(R.id.ll_btn);

        // The button bar is given a white background, while the container background is black (see
        // getDefaultContainerBackground).
        buttonLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return root;
    }

    /**
     * Builds the white-on-black summary as a list of form items and renders it into topLayout. It
     * also rebuilds the bottom button from showConfirmButton.
     */
    private void bindTopSection(OrderHotelRequst order) {
        // Sizes are given in design px and converted to pixels once. h78 is also used for both sides of
        // the square guest photo.
        int h78 = DensityUtil3.dip2px(getActivity(), 78);
        int w43 = DensityUtil3.dip2px(getActivity(), 43);
        int w6 = DensityUtil3.dip2px(getActivity(), 6);

        List<FormItem> fields = new ArrayList<>();

        FormItem titleItem = new ToolBarTextItem(order.goodsName).setTextSize(22).setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.white).setBold(true)
                .setWeight(1);
        FormItem indicatorItem = new ImageViewModel().setImageResource(R.drawable.o_arrow_right)
                .setWidth(DensityUtil3.dip2px(getActivity(), 30)).setHeight(DensityUtil3.dip2px(getActivity(), 30));
        // The title has weight 1, so it takes the width left over after the fixed 30 dp arrow. Its
        // vertical padding is twice w43.
        FormItem topGroup = new HorizontalGroupItem(Arrays.asList(titleItem, indicatorItem)).setPaddingTop(w43 * 2).setPaddingBottom(w43 * 2);
        fields.add(topGroup);

        // This row has three columns weighted 1:2:1, so the middle column (the amount paid) gets
        // half the width, for example 540 px of a 1080 px row. The state column is right-aligned
        // and uses stateText and stateColor, which bindOrder must set first.
        FormItem hotelInfoLayout = new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("房间").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(order.room + "").setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white))).setWeight(1),

                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("实付").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem("￥" + StringUtil.formatPrice(order.payable)).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white))).setWeight(2),

                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("订单状态").setTextSize(14).setBackgroundRes(R.color.transparent).setGravity(Gravity.RIGHT)
                                .setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(stateText).setTextSize(14).setBold(true).setGravity(Gravity.RIGHT)
                                .setBackgroundRes(R.color.transparent).setTextColor(stateColor))).setWeight(1)
        ));
        fields.add(hotelInfoLayout);

        FormItem dividerLineModel = new DividerLineModel().setBackgroundColorRes(R.color.color_tv_hint)
                .setMarginTop(w43 * 2).setMarginBottom(w43 * 2);
        fields.add(dividerLineModel);

        // Check-in sits on the left and check-out on the right. The weekday under each date comes
        // from DateUtil2.weekdayOf applied to the same date string and is prefixed with 周. The
        // nights badge above check-out shows order.days.
        FormItem enterLayout = new HorizontalGroupItem(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("入住时间").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                        new ToolBarTextItem(order.checkIn).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white),
                        new ToolBarTextItem("周" + DateUtil2.weekdayOf(order.checkIn)).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
                )).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),

                new VerticalLinearModel(Arrays.asList(
                        new ToolBarTextItem("共" + order.days + "晚").setTextSize(14).setBackgroundRes(R.drawable.bg_bule_rect_50)
                                .setTextColor(R.color.white).setWrapContent(true).setPaddingLeftRight(w6),
                        new ToolBarTextItem(order.checkOut).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWrapContent(true),
                        new ToolBarTextItem("周" + DateUtil2.weekdayOf(order.checkOut)).setTextSize(14).setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran).setWrapContent(true)
                )).setWeight(1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        )).setMarginBottom(w43);
        fields.add(enterLayout);

        // The expected arrival row has a label with weight 1 on the left and the arrival time on
        // the right, wrapped to its content.
        FormItem expectLayout = new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem("预计到店").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
                        .setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new ToolBarTextItem(order.checkInTime + "(整晚保留)").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
                        .setWrapContent(true).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        ));
        fields.add(expectLayout);

        FormItem enterPersonTV = new ToolBarTextItem("入住人").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
                .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPaddingTop(w43);
        fields.add(enterPersonTV);

        // The guest row shows goodsPhoto as an h78 by h78 square, followed by the guest name and
        // phone number with equal weight 2 each.
        FormItem enterPersonLayout = new HorizontalGroupItem(Arrays.asList(
                new ImageViewModel().setImageUrl(order.goodsPhoto).setHeight(h78).setWidth(h78).setMarginRight(w6),

                new ToolBarTextItem(order.checkUser).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
                        .setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setWeight(2),
                new ToolBarTextItem(order.reserveMobile).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
                        .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL).setWeight(2)
        )).setMarginTop(w43).setMarginBottom(w43);
        fields.add(enterPersonLayout);

        ModelListContainer group = new ModelListContainer(fields);
        // renderInto replaces whatever topLayout showed before.
        renderInto(topLayout, group);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // The bar is cleared on every bind, so after a reload whose state is not NOT_USE the
        // button disappears. Without this, a new button would be added on every bind.
        buttonLayout.removeAllViews();
        if (showConfirmButton) {
            // The added button has id R.id.btn, which onClick maps to confirmOrder.
            addBottomButton(layoutInflater, buttonLayout, this, "确认", true, 12, 12);
            // The lookup is scoped to buttonLayout, which only holds the button just added.
            buttonLayout.findViewById(R.id.btn).setBackground(getResources().getDrawable(R.drawable.bg_btn_input_drawable));
        }
    }

    private void bindDetailSection(final OrderHotelRequst order) {
        // The pairs are collected through an anonymous ArrayList subclass; the order of the add
        // calls is the order the rows appear in.
        List<InfoPair> order_list = new ArrayList<InfoPair>() {
            {
                add(new InfoPair("订单编号", order.billNo));
                add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
                add(new InfoPair("下单手机", order.reserveMobile));
                add(new InfoPair("数量", order.amount + ""));
                add(new InfoPair("总价", StringUtil.formatPrice(order.payment)));
                // The discount row formats beanCount as a price and prefixes it with a minus sign.
                add(new InfoPair("优惠", "-" + StringUtil.formatPrice(order.beanCount)));
                add(new InfoPair("实付", StringUtil.formatPrice(order.payable)));
            }
        };

        List<FormItem> bottomList = new ArrayList<>();
        int w43 = DensityUtil3.dip2px(getActivity(), 43);

        FormItem titleView = new ToolBarTextItem("订单详情").setTextSize(16).setBold(true).setTextColor(R.color.black)
                .setPaddingTop(w43).setPaddingBottom(w43);
        bottomList.add(titleView);
        // Each pair becomes one row: a label wrapped to content and limited to 4 ems, then the
        // value padded w43 from it.
        for (InfoPair pair : order_list) {
            FormItem line = new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(pair.getName()).setTextColor(R.color.common_text_color_tran).setTextSize(12).setWrapContent(true).setMaxEms(4).setEnableAlign(true, 4),
                    new ToolBarTextItem(pair.getValue()).setTextSize(12).setTextColor(R.color.common_text_color).setPaddingLeft(w43)
            )).setGravity(Gravity.TOP | Gravity.LEFT).setPaddingTop(6).setPaddingBottom(6);
            bottomList.add(line);
        }
        // This empty text item only adds space below the last row.
        FormItem bottomSpaceView = new ToolBarTextItem("").setPaddingBottom(20);
        bottomList.add(bottomSpaceView);


        ModelListContainer group = new ModelListContainer(bottomList);
        // renderInto replaces whatever middleLayout showed before.
        renderInto(middleLayout, group);
    }

    private void reload() {
        loadOrder();
    }

    @Override
    public void onErrorBtnClick(int errno) {
        // Only error code 1000, the one used by bindOrder's error layer, triggers a reload.
        if (errno == 1000) {
            reload();
        }
    }

    public void renderInto(ViewGroup parent, ModelListContainer group) {
        // Existing children are removed so that rebinding replaces the section instead of
        // appending to it.
        if (parent != null && parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        // The bind context passes this fragment as the click listener to the views that
        // createAndBindView builds.
        FormItem.BindContext listener = new FormItem.BindContext();
        listener.setClickListener(this);
        group.createAndBindView(getResources(), LayoutInflater.from(getActivity()), parent, listener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button starts a request; every click also goes on to the base handler.
        if (id == R.id.btn) {
            confirmOrder();
        }
        super.onClick(v);
    }

    private void confirmOrder() {
        if (!isStateOk()) return;
        // PUT to the order's orderState path, sending no parameters. The result body carries no
        // data.
        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put(ApiConfig.BASE_URL + "/merchant/order/"
                + storeId + "/orderState").tag(this).cacheKey("orderState").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shows while the PUT runs and is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (isStateOk() && response != null) {
                    // On success the fragment shows a toast and reloads the order.
                    onConfirmSuccess(response.message());
                }
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errno, String error) {
                if (!isStateOk()) return;
                super.onFailure(errno, error);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void onConfirmSuccess(String msg) {
        ToastUtil.show(getActivity(), "确认成功！", Toast.LENGTH_LONG);
        // Reloading redraws the status label and the button from the state the server now returns.
        loadOrder();
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // The toolbar shows a centred title and a white back icon.
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("订单详情");
        info.showBack = true;
        info.backIconRes = R.drawable.white_back;
        return info;
    }

    /**
     * The toolbar and the container are both black with a white title; the top section draws white
     * text on this background.
     */
    @Override
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }


}
