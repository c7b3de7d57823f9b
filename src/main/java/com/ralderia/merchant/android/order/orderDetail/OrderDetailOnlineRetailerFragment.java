/*
 * Fetches one merchant order by storeId and, only when its state is OrderHotelType.NOT_USE, shows
 * its goods card, its order-info card and a single bottom button. The order is loaded in
 * onViewCreated. The callback passes the data to showOrder, which either shows a retryable error
 * layer or calls bindDetailsSection and then bindBillSection, in that order. bindBillSection also
 * adds the button through addBottomButton with this fragment as its click listener. onClick then
 * sends a finish request through OrderStateRequest using the same storeId and the NORMAL template
 * key.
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
import unnamed.DensityUtil3;
import unnamed.DateFormatter;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.InfoPair;
import unnamed.JsonCallback;
import unnamed.ListViewItem;
import unnamed.ModelListContainer;
import unnamed.OrderListItem;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;

/**
 * {@link OrderHotelType#NOT_USE} 状态的订单详情
 * 页面分：top(商品), middle(订单信息), bottom(单个button)
 */
public class OrderDetailOnlineRetailerFragment extends ModelFragment {

    LinearLayout topLayout;
    LinearLayout middleLayout;
    /**
     * Holds the single bottom button; its background is set to white in onCreateMyView.
     */
    LinearLayout buttonLayout;
    /**
     * Used both in the detail URL and in the finish request sent by onClick; stays 0 when neither
     * saved state nor arguments carry the key.
     */
    private long storeId;
    private final int fixedCount = 4;
    List<OrderDetailOnilneRequst> requestList = new ArrayList<>();

    /**
     * The "storeId" key must match the key read in onCreate and written in onSaveInstanceState.
     */
    public static Bundle newArguments(long storeId) {
        Bundle args = new Bundle();
        args.putLong("storeId", storeId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so the id survives recreation.
        if (null == savedInstanceState) {
            savedInstanceState = this.getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong("storeId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written back so that onCreate can restore it from savedInstanceState.
        outState.putLong("storeId", storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        topLayout = view.findViewById(R.id.ll_top);
        topLayout.setBackground(getResources().getDrawable(R.drawable.bg_common_round_rect_white_corner_5));
        // Converts 43 dp to pixels for the screen density; only the bottom margin of the goods
        // card is set.
        int topMargin = DensityUtil3.dip2px(getActivity(), 43);
        ((LinearLayout.LayoutParams) topLayout.getLayoutParams()).setMargins(0, 0, 0, topMargin);
        middleLayout = view.findViewById(R.id.ll_middle);
        buttonLayout = view.findViewById(R.id.ll_btn);
        buttonLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loading starts only after onCreateMyView has assigned the three layouts that the bind
        // methods fill.
        loadDetail();
    }

    private void loadDetail() {
        // Each callback below repeats this state check, because the response may arrive after the
        // fragment's state has changed.
        if (!isStateOk()) return;
        // For example, storeId 42 requests BASE_URL + "/merchant/order/42". The request is tagged
        // with this fragment, and NO_CACHE means the "order" cache key is neither read nor
        // written.
        GetRequest request = OkGo.<CommonResponse<OrderDetailOnilneRequst>>get(ApiConfig.BASE_URL +
                "/merchant/order/" + storeId).tag(this).cacheKey("order").cacheMode(CacheMode.NO_CACHE);
        request.params("template", GoodsTemplate.NORMAL.getKey());
        request.execute(new JsonCallback<CommonResponse<OrderDetailOnilneRequst>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<OrderDetailOnilneRequst>, ? extends Request> request) {
                super.onStart(request);
                // Shows the progress view that onFinish hides, so these two calls must stay
                // paired.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
                // A null response draws nothing. Null data reaches showOrder, which turns it into
                // the error layer.
                if (!isStateOk() || response == null) return;
                showOrder(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<OrderDetailOnilneRequst>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                if (!isStateOk()) return;
                super.onFailure(status, errorMsg);
            }

            @Override
            public void onFinish() {
                // When the state check fails, the progress view is left alone and super.onFinish
                // is skipped.
                if (!isStateOk()) return;
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });

    }

    private void showOrder(OrderDetailOnilneRequst requst) {
        if (requst == null) {
            // Tag 1000 is the value onErrorBtnClick matches to reload the order.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        } else {
            removeErrorLayer(true);
        }

        /**
         * 只对{@link OrderHotelType#NOT_USE}进行处理
         */
        if (requst.state == OrderHotelType.NOT_USE) {
            // For any other state only the error layer is removed, and no card or button is added.
            bindDetailsSection(requst);
            bindBillSection(requst);
        }
    }

    /**
     * Builds the goods card: a status row reading "awaiting pickup" in red, followed by a grid
     * with one OrderListItem per detail line.
     */
    private void bindDetailsSection(OrderDetailOnilneRequst requst) {

        List<OrderListItem> orderListItems = new ArrayList<>();
        // When details is null or empty the grid is empty, but the status row is still shown.
        if (requst.details != null && requst.details.size() > 0) {
            for (OrderDetailOnilneRequst.DetailsBean detailsBean : requst.details) {
                orderListItems.add(new OrderListItem(detailsBean.name,
                        detailsBean.amount,
                        detailsBean.total,
                        detailsBean.photo,
                        true));
            }
        }

        // The typed items are copied into a raw List, and that list is what GridAdapter receives.
        List items = new ArrayList<>();
        items.addAll(orderListItems);
        int pLr = DensityUtil3.dip2px(getActivity(), 43);
        List<FormItem> goodsItems = new ArrayList<>();
        goodsItems.addAll(Arrays.asList(
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("订单状态")
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_tv_title)
                                .setBold(true)
                                .setWeight(1),
                        new ToolBarTextItem("待取货")
                                .setTextSize(16)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.common_shop_red)
                                .setBold(true)
                                .setWeight(1)
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                )).setPaddingBottom(pLr),

                new ListViewItem().setAdapter(new GridAdapter(getActivity(), items)).setInScrollView(true)
        ));
        ModelListContainer container = new ModelListContainer(goodsItems);
        bindSection(topLayout, container);
    }

    /**
     * Builds the order-info card, then adds the bottom button. As a result the button appears only
     * for NOT_USE orders that loaded successfully.
     */
    private void bindBillSection(final OrderDetailOnilneRequst requst) {

        // The initializer of this anonymous subclass reads requst, which is why the parameter is
        // declared final.
        List<InfoPair> byInfoPairList = new ArrayList<InfoPair>() {
            {
                add(new InfoPair("订单编号", requst.billNo));
                add(new InfoPair("下单时间", DateFormatter.format(requst.createTime)));
                add(new InfoPair("手机号码", requst.mobile));
                add(new InfoPair("数量", requst.amount + ""));
                add(new InfoPair("总价", StringUtil.formatMoney(requst.payment)));
                // The minus sign is added whatever the value is, so a zero discount still shows as
                // "-" followed by the formatted zero.
                add(new InfoPair("优惠", "-" + StringUtil.formatMoney(requst.beanCount)));
                add(new InfoPair("实付", StringUtil.formatMoney(requst.payable)));
            }
        };
        List<FormItem> itemList = new ArrayList<>();

        int pLr = DensityUtil3.dip2px(getActivity(), 43);
        itemList.add(new ToolBarTextItem("订单详情").setTextSize(16)
                .setBold(true)
                .setTextColor(R.color.black)
                .setPaddingTop(pLr)
                .setPaddingBottom(pLr)
        );
        for (InfoPair lInfoPair : byInfoPairList) {

            itemList.add(new HorizontalGroupItem(Arrays.asList(
                    new ToolBarTextItem(lInfoPair.getLabel())
                            .setTextColor(R.color.common_text_color_tran)
                            .setTextSize(12)
                            .setWrapContent(true)
                            .setMaxEms(4)
                            .setEnableAlign(true, 4),
                    new ToolBarTextItem(lInfoPair.getValue())
                            .setTextSize(12)
                            .setTextColor(R.color.common_text_color)
                            .setPaddingLeft(pLr))).setGravity(Gravity.LEFT | Gravity.TOP)
                    .setPaddingTop(6)
                    .setPaddingBottom(6));
        }
        // An empty text item that adds 20 of bottom padding after the last info row.
        itemList.add(new ToolBarTextItem("").setPaddingBottom(20));
        ModelListContainer listContainer = new ModelListContainer(itemList);
        bindSection(middleLayout, listContainer);

        // Adds a button labelled "collected" to buttonLayout, with this fragment as its click
        // listener.
        addBottomButton(getActivity().getLayoutInflater(), buttonLayout, this,
                "已领取", true, 12, 12);
        // Looks up the button by R.id.btn, the same id onClick checks, and replaces its
        // background.
        buttonLayout.findViewById(R.id.btn).setBackground(getResources().getDrawable(R.drawable.bg_btn_input_drawable));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {//已领取
            // Sends the finish request with the NORMAL template key, the current storeId and the
            // success text "collected successfully".
            OrderStateRequest.finishOrder(this, GoodsTemplate.NORMAL.getKey(), storeId, "领取成功！");
        }
        // The base click handling still runs for every click, including the bottom button.
        super.onClick(v);
    }

    @Override
    public void onErrorBtnClick(int tag) {
        // Only tag 1000, the one showOrder sets, triggers a reload.
        if (tag == 1000) {
            retry();
        }
    }

    private void retry() {
        loadDetail();
    }

    /**
     * Removes existing children before binding so that a reload does not stack duplicate rows.
     * This fragment is registered as the bind listener.
     */
    public void bindSection(ViewGroup tvParent, ModelListContainer container) {
        if (tvParent != null && tvParent.getChildCount() > 0) {
            tvParent.removeAllViews();
        }
        FormItem.BindContext context = new FormItem.BindContext();
        context.setListener(this);
        container.createAndBindView(this.getResources(),
                LayoutInflater.from(getActivity()),
                tvParent,
                context);
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // The toolbar uses a centred white title and a white back icon, shown against the black
        // toolbar and container colours returned below.
        BaseFragment.ToolBarInfo info = new BaseFragment.ToolBarInfo("订单详情");
        info.showBack = true;
        info.backIconRes = R.drawable.white_back;
        return info;
    }

    @Override
    public boolean isSupportProgress() {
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
