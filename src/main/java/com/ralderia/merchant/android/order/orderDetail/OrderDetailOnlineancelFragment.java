/*
 * Shows the details of one cancelled merchant order. onCreate takes storeId from the arguments,
 * and onViewCreated calls loadOrder, which fetches the order from /merchant/order/ with the NORMAL
 * template and hands the decoded data to bindOrder. When the order's state is
 * OrderHotelType.COMMENT, bindOrder fills the three LinearLayouts found in onCreateMyView: an
 * address header, a status card with the goods grid, and an info list. Each is drawn through
 * renderSection. The header's location icon carries tag 100010, and onToolBarMenuClick answers it
 * with map navigation using the coordinates and address bindOrder stored.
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
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.ListViewItem;
import unnamed.MapLauncher;
import unnamed.ModelListContainer;
import unnamed.OrderListItem;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;

public class OrderDetailOnlineancelFragment extends BaseFragment implements ToolBarMenuListener {
    /**
     * Assigned in onCreateMyView and null before it, so the build methods work only after the view
     * exists.
     */
    LinearLayout topLayout;
    LinearLayout middleLayout;
    LinearLayout titleLayout;
    /**
     * Appended to the request path in loadOrder; it stays 0 when neither bundle supplies it,
     * because getLong defaults to 0.
     */
    private long storeId;
    /**
     * Copied from the order in bindOrder and read later by onToolBarMenuClick when the location
     * icon is tapped.
     */
    private String lat, lng;
    private final int fixedCount = 4;
    List<OrderDetailOnilneRequst> orderDetails = new ArrayList<>();
    /**
     * Kept as a field rather than a local because the map click needs the address after bindOrder
     * has returned.
     */
    private String receiveAddress;

    /**
     * Builds the bundle that onCreate reads; the "storeId" key must match in both places.
     */
    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("storeId", storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read before saved state, because they are kept across recreation.
        // Saved state is consulted only when there are no arguments.
        Bundle args = getArguments();
        if (args == null) {
            args = savedInstanceState;
        }
        // When both bundles are null, storeId keeps its field default of 0.
        if (args != null) {
            storeId = args.getLong("storeId");
        }
    }


    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as OrderDetailReturnFragment, restyled here for the black page.
        View v = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topLayout = v.findViewById(R.id.ll_top);
        // The rounded white drawable and the 43 design px bottom margin set the top card apart from the
        // black container. The cast holds only while ll_top sits inside a LinearLayout.
        topLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_round_rect_white_corner_5));
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        p.setMargins(0,0,0,margin);
        // Both are filled later by bindOrder; titleLayout is shown only when the order has an
        // address.
        middleLayout = v.findViewById(R.id.ll_middle);
        titleLayout = v.findViewById(R.id.ll_title);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading waits until here because bindOrder writes into the layouts found in
        // onCreateMyView.
        loadOrder();
    }

    private void loadOrder() {
        // Each callback repeats this check because the response arrives asynchronously and may
        // come after the fragment has left the usable state.
        if (!isStateOk())return;

        // The order is addressed by storeId in the path; tag(this) lets OkGo identify requests by
        // this fragment.
        GetRequest requst = OkGo.<CommonResponse<OrderDetailOnilneRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId).tag(this);
        // NO_CACHE sends every load, reloads included, to the network even though a cache key is
        // set.
        requst.cacheKey("order").cacheMode(CacheMode.NO_CACHE);
        // NORMAL selects the template whose response decodes into OrderDetailOnilneRequst; the
        // refund screen sends MEAL to the same path.
        requst.params("template", GoodsTemplate.NORMAL.getKey());
        requst.execute(new JsonCallback<CommonResponse<OrderDetailOnilneRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDetailOnilneRequst>, ? extends Request> request) {
                super.onStart(request);
                // The progress view stays up until onFinish hides it, whether the request succeeds
                // or fails.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
                if (!isStateOk()) return;
                if (response != null) {
                    // A body whose data is null still reaches bindOrder, which then shows the
                    // retry layer.
                    bindOrder(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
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
                // If the fragment is no longer usable, onFinish returns early, so both the hide
                // and super.onFinish are skipped.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    private void bindOrder(OrderDetailOnilneRequst order) {
        if (order == null) {
            // bizId 1000 matches the check in onErrorBtnClick, so tapping "点击刷新" on this layer
            // calls reload.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // Clears any retry layer left by an earlier failed load before content is drawn.
        removeErrorLayer(true);
        // Orders in any other state get no sections, so the layouts keep whatever they already
        // show.
        if (order.state == OrderHotelType.COMMENT) {
            receiveAddress = order.receiveAddress;
            String detailAddress = order.detailAddress;
            lat = order.lat;
            lng = order.lng;
            // Either part alone is enough to show the header; with both null, titleLayout keeps
            // its layout visibility and no header is built.
            if (receiveAddress != null || detailAddress != null) {
                titleLayout.setVisibility(View.VISIBLE);
                buildAddressSection(order);
            }
            buildDetailsSection(order);
            buildInfoSection(order);
        }



    }

    private void buildAddressSection(OrderDetailOnilneRequst reservation) {
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        // The 6 design px side padding keeps the arrival time text off the edges of its rounded badge.
        int margin1 = DensityUtil3.dp2px(getActivity(), 6);
        List<FormItem> dataModelList = new ArrayList<>();
        // The weight-1 label takes the free width and pushes the wrapped badge to the right; an
        // arriveTime of 12:30 reads "12:30送达".
        HorizontalGroupItem vl1 = new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem("配送至")
                        .setTextSize(14)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setWeight(1),

                new ToolBarTextItem(reservation.arriveTime + "送达")
                        .setTextSize(11)
                        .setBackgroundRes(R.drawable.bg_bule_rect_50)
                        .setTextColor(R.color.white)
                        .setWrapContent(true)
                        .setPaddingLeftRight(margin1)
        ));

        // Null parts become empty strings, so a receiveAddress of "A" with a null detailAddress
        // shows "A " instead of "A null".
        HorizontalGroupItem vl2 = new HorizontalGroupItem(Arrays.asList(

                new ToolBarTextItem((reservation.receiveAddress == null ? "" : reservation.receiveAddress) + " "
                        + (reservation.detailAddress == null ? "" : reservation.detailAddress))
                        .setTextSize(18)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.white)
                        .setBold(true)
                        .setWeight(1),//保证占满剩余空间
                // tag 100010 is handled in onToolBarMenuClick to open map navigation
                new ImageViewModel()
                        .setTagId(100010)
                        .setImageResource(R.drawable.com_icon_location)
                        .setWidth(DensityUtil3.dp2px(getActivity(), 72))
                        .setHeight(DensityUtil3.dp2px(getActivity(), 72))))
                .setGravity(Gravity.TOP)
                .setPaddingTop(margin)
                .setPaddingBottom(margin);

        // The name wraps its text, and the phone number starts one margin to the right of it,
        // taking the remaining width.
        HorizontalGroupItem vl3 = new HorizontalGroupItem(Arrays.asList(

                new ToolBarTextItem(reservation.receiveName)
                        .setTextSize(12)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.common_text_color_tran)
                        .setWrapContent(true),

                new ToolBarTextItem(reservation.receiveMobile)
                        .setTextSize(12)
                        .setBackgroundRes(R.color.transparent)
                        .setTextColor(R.color.common_text_color_tran)
                        .setWrapContent(true)
                        .setWeight(1)
                        .setMarginLeft(margin)
        ));

        dataModelList.addAll(Arrays.asList(vl1, vl2, vl3));

        ModelListContainer modelList = new ModelListContainer(dataModelList);
        renderSection(titleLayout, modelList);
    }

    /**
     * Each DetailsBean becomes one grid cell; a null or empty details list gives an empty grid,
     * but the status row is still drawn.
     */
    private void buildDetailsSection(OrderDetailOnilneRequst bean) {
        List<OrderListItem> items = new ArrayList<>();

        if (bean.details != null && bean.details.size() > 0) {
            for (OrderDetailOnilneRequst.DetailsBean details : bean.details) {
                items.add(new OrderListItem(details.name,details.amount,details.total,details.photo,true));
            }
        }
        // The copy is needed because a List<OrderListItem> is not a List<FormItem> in Java
        // generics, and GridAdapter receives the FormItem list.
        List<FormItem> newViewModels = new ArrayList<>();
        newViewModels.addAll(items);


        int margin = DensityUtil3.dp2px(getActivity(), 43);

        List<FormItem> dataModelList = new ArrayList<>();
        // The status text is fixed to "已取消" instead of being read from the order, and sits
        // right-aligned across from its label.
        dataModelList.addAll(Arrays.asList(
                new HorizontalGroupItem(Arrays.asList(

                        new ToolBarTextItem("订单状态")
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_tv_title)
                                .setBold(true)
                                .setWeight(1),

                        new ToolBarTextItem("已取消")
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_tv_hint)
                                .setBold(true)
                                .setWeight(1)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)

                )).setPaddingBottom(margin),

                new ListViewItem()
                        .setAdapter(new GridAdapter(getActivity(), newViewModels))
                        .setInScrollView(true)
        ));

        ModelListContainer modelList = new ModelListContainer(dataModelList);
        // This goes into topLayout, the card given the rounded white background in onCreateMyView.
        renderSection(topLayout, modelList);
    }

    private void buildInfoSection(OrderDetailOnilneRequst order) {
        // The double-brace initializer builds an anonymous ArrayList subclass that captures order,
        // and the add order is the row order on screen. Money values pass through
        // StringUtil.formatMoney, and the discount is prefixed with "-".
        List<InfoPair> receiveInfo = new ArrayList<InfoPair>() {{
            add(new InfoPair("订单编号", order.billNo));
            add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
            add(new InfoPair("手机号码", order.mobile));
            add(new InfoPair("数量", "" + order.amount));
            add(new InfoPair("总价", StringUtil.formatMoney(order.payment)));
            add(new InfoPair("优惠", "-" + StringUtil.formatMoney(order.beanCount)));
            add(new InfoPair("实付", StringUtil.formatMoney(order.payable)));
        }};
        List<FormItem> newViewModels = new ArrayList<>();
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        newViewModels.add(new ToolBarTextItem("订单详情")
                .setTextSize(16)
                .setBold(true)
                .setTextColor(R.color.black)
                .setPaddingTop(margin)
                .setPaddingBottom(margin));
        // Each pair becomes one row: a label capped at 4 ems with alignment turned on so labels
        // line up, then the value one margin to the right.
        for (InfoPair pair : receiveInfo) {
            HorizontalGroupItem model = new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(pair.getLabel())
                            .setTextColor(R.color.common_text_color_tran)
                            .setTextSize(12)
                            .setWrapContent(true)
                            .setMaxEms(4)
                            .setEnableAlign(true, 4)
                    ,
                    new ToolBarTextItem(pair.getValue())
                            .setTextSize(12)
                            .setTextColor(R.color.common_text_color)
                            .setPaddingLeft(margin)
            )).setGravity(Gravity.TOP | Gravity.LEFT)
                    .setPaddingTop(6)
                    .setPaddingBottom(6);
            newViewModels.add(model);
        }
        // An empty text item whose bottom padding adds space after the last row.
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
        if (bizId == 1000) {
            reload();
        }
    }

    /**
     * Existing children are removed first, so a reload replaces a section instead of appending a
     * second copy. The bind context hands this fragment to the items being bound.
     */
    public void renderSection(ViewGroup container, ModelListContainer modelList) {
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
        }

        FormItem.BindContext context = new FormItem.BindContext();
        context.setFragment(OrderDetailOnlineancelFragment.this);

        modelList.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, context);
    }

    //-----------Toolbar--------------
    @Override
    public ToolBarInfo createToolBarInfo() {
        // The white back icon and white title are chosen to show on the black toolbar set below.
        ToolBarInfo info = new ToolBarInfo("订单详情");
        info.showBack = true;
        info.backIconRes = R.drawable.white_back;
        return info;
    }

    @Override
    public void onToolBarMenuClick(int id, View view) {
        // Only the location icon's tag is handled. The longitude goes first, and both coordinates
        // are passed as strings.
        if (id == 100010) {

            MapLauncher.openMapNavigation(String.valueOf(lng),String.valueOf(lat),receiveAddress, view.getContext());

        }

    }

    /**
     * These overrides set up the BaseFragment frame: black toolbar and container, white centered
     * title, progress support on, and container padding and top line off.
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
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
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
    public boolean isSupportTopLine() {
        return false;
    }
}
