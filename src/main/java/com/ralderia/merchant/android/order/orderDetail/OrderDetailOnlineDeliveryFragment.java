/*
 * Shows one online order to the merchant and lets them mark an order that has a delivery address
 * as shipped. The order id comes in through newArguments and is restored from saved state when the
 * fragment is recreated. Once the view exists, loadOrderDetail fetches the order with a GET
 * request. bindOrderDetail then turns its state into a status label, a colour and a flag for the
 * ship button. bindDeliveryInfo fills up to three containers: an address card when an address
 * exists, the status-and-products card, and the order info rows with the optional button, each
 * drawn by renderSection. The button sends a PUT to the order's orderState path and then reloads,
 * and the location icon opens map navigation with the cached coordinates.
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
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.ListViewItem;
import unnamed.MapLauncher;
import unnamed.OrderListItem;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;

public class OrderDetailOnlineDeliveryFragment extends ModelFragment implements ToolBarMenuListener {

    /**
     * Bundle key shared by newArguments, onCreate and onSaveInstanceState; its value becomes the
     * path id in both the GET and the PUT request.
     */
    private static final String KEY_STORE_ID = "storeId";

    /**
     * Builds the arguments bundle a caller attaches to this fragment; onCreate reads the id back
     * under the same key.
     */
    public static Bundle newArguments(long id) {
        Bundle arguments = new Bundle();
        arguments.putLong(KEY_STORE_ID, id);
        return arguments;
    }

    /**
     * Path id for both order requests; stays 0 when neither saved state nor arguments carry the
     * key.
     */
    private long storeId;
    /**
     * lat, lng and receiveAddress are cached by bindDeliveryInfo so that onToolBarMenuClick can
     * launch navigation after the card is already drawn.
     */
    private String lat;
    private String lng;
    private String receiveAddress;
    /**
     * stateText, stateColor and showDeliverButton are set on each load by bindOrderDetail and
     * bindDeliveryInfo. bindProductList then reads the label and colour, and bindOrderInfo reads
     * the button flag.
     */
    private String stateText;
    private int stateColor;
    private boolean showDeliverButton;
    private OrderHotelType orderState;
    private final int spanCount = 4;
    List<OrderDetailOnilneRequst> detailItems = new ArrayList<>();

    /**
     * llTitle holds the address card, llTop the status and products, llMiddle the order info rows
     * and llBtn the ship button.
     */
    LinearLayout llTop, llMiddle, llBtn, llTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the id persisted in
        // onSaveInstanceState wins after recreation; with neither present storeId keeps its
        // default 0.
        Bundle arguments = savedInstanceState;
        if (arguments == null) {
            arguments = getArguments();
        }
        if (arguments != null) {
            storeId = arguments.getLong(KEY_STORE_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_STORE_ID, storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        llTop = (LinearLayout) view.findViewById(R.id.ll_top);
        // The top card gets a white rounded-rectangle background; the black container set by
        // getDefaultContainerBackground shows around it.
        llTop.setBackground(getResources().getDrawable(R.drawable.bg_common_round_rect_white_corner_5));
        // The top card gets a 43 design px bottom margin, converted to pixels for the layout params.
        int px10 = DensityUtil3.toPx(getActivity(), 43);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, px10);
        llMiddle = (LinearLayout) view.findViewById(R.id.ll_middle);
        llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        llBtn = (LinearLayout) view.findViewById(R.id.ll_btn);
        llBtn.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading waits until the view exists because every bind step writes into the containers
        // looked up in onCreateMyView.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Returns early when isStateOk() is false; every callback below repeats the same guard, so
        // a response arriving at that point touches no views.
        if (!isStateOk()) {
            return;
        }
        // NO_CACHE sends each load to the network, including the reload after shipping, so the
        // status shown follows the server; tag(this) marks the request with this fragment.
        GetRequest<CommonResponse<OrderDetailOnilneRequst>> request = OkGo.<CommonResponse<OrderDetailOnilneRequst>>get
                (ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this)
                .cacheKey("order")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("template", GoodsTemplate.NORMAL.getKey());
        request.execute(new JsonCallback<CommonResponse<OrderDetailOnilneRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDetailOnilneRequst>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // data may be null; bindOrderDetail handles that by showing the error layer
                // instead of binding.
                OrderDetailOnilneRequst datas = response.body().data;
                bindOrderDetail(datas);
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
                if (!isStateOk()) {
                    return;
                }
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
                hiddenProgressView(true, false);
                super.onFinish();

            }
        });
    }

    private void bindOrderDetail(OrderDetailOnilneRequst data) {
        if (data == null) {
            // Code 1000 is the value onErrorBtnClick matches, so tapping the error layer runs
            // loadOrderDetail again.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        removeErrorLayer(true);
        orderState = data.state;
        // Every listed state ends in bindDeliveryInfo; a state not listed binds nothing and leaves
        // the previous fields and views. Pending states use the red colour, while FINISH, REFUND
        // and COMMENT use the hint colour.
        switch (orderState) {
            case NON_PAYMENT:
                stateText = "待付款";
                stateColor = R.color.common_shop_red;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
            case NOT_USE:
                //如果没有外送地址,代表不需要外送
                stateText = "";
                // The NOT_USE label and button chosen here are provisional; bindDeliveryInfo
                // overwrites both depending on whether an address exists.
                stateColor = R.color.common_shop_red;
                showDeliverButton = true;
                bindDeliveryInfo(data);
                break;
            case NOT_GROUPBUY:
                stateText = "待拼团";
                stateColor = R.color.common_shop_red;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
            case COMMENTING:
                stateText = "待评价";
                stateColor = R.color.common_shop_red;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
            case FINISH:
                stateText = "已完成";
                stateColor = R.color.color_tv_hint;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
            case REFUND:
                stateText = "已退款";
                stateColor = R.color.color_tv_hint;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
            case COMMENT:
                stateText = "已取消";
                stateColor = R.color.color_tv_hint;
                showDeliverButton = false;
                bindDeliveryInfo(data);
                break;
        }
    }

    private void bindDeliveryInfo(OrderDetailOnilneRequst data) {
        receiveAddress = data.receiveAddress;
        String detailAddress = data.detailAddress;
        lat = data.lat;
        lng = data.lng;
        // Either address part is enough to show the card. For example, receiveAddress null and
        // detailAddress "Room 5" shows the card, and NOT_USE becomes "待配送" with the button. If
        // both are null, NOT_USE becomes "待取货" with no button and llTitle is left untouched.
        if (receiveAddress != null || detailAddress != null) {
            llTitle.setVisibility(View.VISIBLE);
            bindAddressCard(data);
            if (orderState == OrderHotelType.NOT_USE) {
                stateText = "待配送";
                showDeliverButton = true;
            }
        } else {
            if (orderState == OrderHotelType.NOT_USE) {
                stateText = "待取货";
                showDeliverButton = false;
            }
        }
        // This order is required: the state fields must be final first, because bindProductList
        // displays stateText and bindOrderInfo reads showDeliverButton.
        bindProductList(data);
        bindOrderInfo(data);
    }

    private void bindAddressCard(OrderDetailOnilneRequst data) {
        int px43 = DensityUtil3.toPx(getActivity(), 43);
        int margin = DensityUtil3.toPx(getActivity(), 6);
        List<FormItem> items = new ArrayList<>();
        // Three rows: a heading with an arrival-time badge built as arriveTime plus "送达", the full
        // address beside the location icon, and the receiver name with the mobile number.
        items.addAll(Arrays.asList(
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("配送至")
                                .setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)
                                .setWeight(1),
                        new ToolBarTextItem(data.arriveTime + "送达")
                                .setTextSize(11)
                                .setBackgroundRes(R.drawable.bg_bule_rect_50)
                                .setTextColor(R.color.white)
                                .setWrapContent(true)
                                .setPaddingLeftRight(margin)
                )),
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem((data.receiveAddress == null ? "" : data.receiveAddress) + " "
                                + (data.detailAddress == null ? "" : data.detailAddress))
                                .setTextSize(18)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.white)
                                .setBold(true)
                                .setWeight(1),
                        new ImageViewModel().setTagId(100010)
                                .setImageResource(R.drawable.com_icon_location)
                                .setWidth(DensityUtil3.toPx(getActivity(), 72))
                                .setHeight(DensityUtil3.toPx(getActivity(), 72))
                )).setGravity(Gravity.TOP)
                        .setPaddingTop(px43)
                        .setPaddingBottom(px43),
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem(data.receiveName)
                                .setTextSize(12)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran)
                                .setWrapContent(true),
                        new ToolBarTextItem(data.receiveMobile)
                                .setTextSize(12)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_text_color_tran)
                                .setWrapContent(true)
                                .setWeight(1)
                                .setMarginLeft(px43))
                )));
        ModelListContainer fieldGroup = new ModelListContainer(items);
        renderSection(llTitle, fieldGroup);

    }

    private void bindProductList(OrderDetailOnilneRequst data) {
        List<OrderListItem> gridItem = new ArrayList<>();
        // Each detail becomes an OrderListItem from its name, amount, total and photo. A null or
        // empty list gives an empty grid, and the status header row is still drawn.
        if (data.details != null && data.details.size() > 0) {
            for (OrderDetailOnilneRequst.DetailsBean detailsBean : data.details) {
                gridItem.add(new OrderListItem(
                        detailsBean.name,
                        detailsBean.amount,
                        detailsBean.total,
                        detailsBean.photo, true));
            }
        }
        // The items are copied into a raw List because that is the form handed to GridAdapter.
        List arrayList = new ArrayList<>();
        arrayList.addAll(gridItem);
        int px43 = DensityUtil3.toPx(getActivity(), 43);
        ArrayList<FormItem> items = new ArrayList<>();
        // The header row pairs a fixed bold label with stateText in stateColor, right-aligned. The
        // product list below it is marked as sitting inside a scroll view.
        items.addAll(Arrays.asList(
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("订单状态")
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_tv_title)
                                .setBold(true)
                                .setWeight(1),
                        new ToolBarTextItem(stateText)
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(stateColor)
                                .setBold(true)
                                .setWeight(1)
                                .setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                )).setPaddingBottom(px43),
                new ListViewItem().setAdapter(new GridAdapter(getActivity(), arrayList))
                        .setInScrollView(true)
        ));
        ModelListContainer fieldGroup = new ModelListContainer(items);
        renderSection(llTop, fieldGroup);
    }

    private void bindOrderInfo(OrderDetailOnilneRequst data) {
        // Double-brace initialisation creates an anonymous ArrayList subclass that captures data
        // and adds seven label/value rows in a fixed display order.
        List<InfoPair> infos = new ArrayList<InfoPair>() {
            {
                add(new InfoPair("订单编号", data.billNo));
                add(new InfoPair("下单时间", DateFormatter.format(data.createTime)));
                add(new InfoPair("手机号码", data.mobile));
                add(new InfoPair("数量", data.amount + ""));
                add(new InfoPair("总价", StringUtil.formatPrice(data.payment)));
                // The discount row formats beanCount with a leading minus sign, so it reads as a
                // deduction between the total and the amount paid.
                add(new InfoPair("优惠", "-" + StringUtil.formatPrice(data.beanCount)));
                add(new InfoPair("实付", StringUtil.formatPrice(data.payable)));
            }
        };

        List<FormItem> items = new ArrayList<>();
        int px43 = DensityUtil3.toPx(getActivity(), 43);
        items.add(new ToolBarTextItem("订单详情")
                .setTextSize(16)
                .setBold(true)
                .setTextColor(R.color.black)
                .setPaddingTop(px43)
                .setPaddingBottom(px43));
        // Each pair becomes one row. The label is wrap-content, capped at 4 ems and aligned to 4
        // characters so values line up. The value is padded left by the 43-unit converted size.
        for (InfoPair p : infos) {
            FormItem item = new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(p.getLabel()).setTextColor(R.color.common_text_color_tran).setTextSize(12)
                            .setWrapContent(true).setMaxEms(4).setEnableAlign(true, 4),
                    new ToolBarTextItem(p.getValue()).setTextSize(12).setTextColor(R.color.common_text_color).setPaddingLeft(px43)

            )).setGravity(Gravity.TOP | Gravity.LEFT).setPaddingTop(6).setPaddingBottom(6);
            items.add(item);
        }
        // An empty text item whose only effect is 20 of bottom padding under the last row.
        items.add(new ToolBarTextItem("").setPaddingBottom(20));
        ModelListContainer fieldGroup = new ModelListContainer(items);
        renderSection(llMiddle, fieldGroup);
        // The button area is cleared on every bind so that repeated loads don't stack buttons;
        // when showDeliverButton is false the area stays empty.
        llBtn.removeAllViews();
        if (showDeliverButton) {
            addBottomButton(getActivity().getLayoutInflater(), llBtn, this,
                    "发货", true, 12, 12);
            // Looks up the button by R.id.btn, the same id onClick dispatches on, to replace its
            // background drawable.
            View viewById = llBtn.findViewById(R.id.btn);
            viewById.setBackground(getResources().getDrawable(R.drawable.bg_btn_input_drawable));
        }
    }

    @Override
    public void onClick(View v) {
        // Only R.id.btn is handled here; every click is still forwarded to super.onClick
        // afterwards.
        switch (v.getId()) {
            case R.id.btn:
                submitDelivery();
                break;
        }
        super.onClick(v);
    }

    private void submitDelivery() {
        if (!isStateOk()) {
            return;
        }
        // A PUT to the order's orderState path with no body or parameters, using the same id and
        // NO_CACHE setting as the detail GET.
        PutRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>put
                (ApiConfig.BASE_URL + "/merchant/order/" + storeId + "/orderState")
                .tag(this)
                .cacheKey("orderState")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);

            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // On success the response message is passed on, and the fragment shows a toast and
                // reloads.
                onDeliverySuccess(response.message());
            }

            // As in loadOrderDetail, this override passes the error on to super.onError, so
            // JsonCallback's default error handling runs for this request.
            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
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
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Refreshes from the server instead of changing fields locally, so the label and button follow
     * whatever state the server now returns.
     */
    private void onDeliverySuccess(String message) {
        ToastUtil.show(getActivity(), "发货成功！", 1);
        loadOrderDetail();
    }

    /**
     * Retry entry used by onErrorBtnClick; it simply repeats the initial load.
     */
    private void reload() {
        loadOrderDetail();
    }

    @Override
    public void onErrorBtnClick(int code) {
        // 1000 pairs with the showErrorLayer call in bindOrderDetail; any other code is ignored.
        switch (code) {
            case 1000:
                reload();
                break;
        }
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // Titled toolbar with a white back icon. The overrides below make the toolbar and
        // container black and the title white and centred, matching the white text in the address
        // card.
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("订单详情");
        info.showBack = true;
        info.backIconRes = R.drawable.white_back;
        return info;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        // Progress support is enabled, which the load and ship requests rely on when they call
        // showProgressView and hiddenProgressView.
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public void onToolBarMenuClick(int menuId, View view) {

        // 100010 is the tag on the location icon in bindAddressCard. The call passes lng before
        // lat, plus the receiveAddress cached by the most recent bindDeliveryInfo.
        switch (menuId) {
            case 100010:
                MapLauncher.openMapNavigation(String.valueOf(lng), String.valueOf(lat), receiveAddress, view.getContext());
                break;
        }
    }

    /**
     * Draws a form-item group into a container and wires this fragment as its menu listener, so
     * tagged items such as the location icon reach onToolBarMenuClick.
     */
    public void renderSection(ViewGroup container, ModelListContainer fieldGroup) {
        // Clears existing children first, so a reload replaces a section instead of appending a
        // second copy; an empty container skips the clear.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setMenuListener(this);
        fieldGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, bindContext);
    }


    @Override
    public int setToolBarBgColor() {
        return R.color.black;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }
}
