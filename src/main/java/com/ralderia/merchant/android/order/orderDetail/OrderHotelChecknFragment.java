/*
 * Fetches one hotel order from the merchant API and, while it is awaiting check-in, draws it as a
 * dark detail screen with a check-in button. onCreate resolves storeId; onViewCreated starts
 * loadOrderDetail, whose callback hands the response data to onOrderLoaded. That either shows a
 * retry error layer or builds a top and a bottom section out of FormItem models, which renderInto
 * binds into layouts captured in onCreateMyView. The bottom button's click sends the same storeId
 * to OrderStateRequest.finishOrder, and the error layer's button reruns the load.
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
import unnamed.DateFormatter;
import unnamed.DateUtil2;
import unnamed.DensityUtil3;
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

//酒店待入住
public class OrderHotelChecknFragment extends ModelFragment {
    /**
     * Used both as the path segment of the order URL and as the id passed to finishOrder; it stays
     * 0 when neither bundle holds the key.
     */
    private int storeId;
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
     * Callers pass the result as this fragment's arguments so that onCreate can read "storeId"
     * back from it.
     */
    public static Bundle newArguments(int storeId) {
        Bundle ret = new Bundle();
        ret.putInt("storeId", storeId);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins only when it actually holds "storeId"; for example, a restored bundle
        // without the key falls back to the original arguments.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null || !savedInstanceState.containsKey("storeId")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            storeId = bundle.getInt("storeId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadOrderDetail();
    }

    /**
     * 加载数据
     */
    private void loadOrderDetail() {
        // The request is skipped entirely when isStateOk() reports false, so no progress view is
        // shown for a fragment that cannot display results.
        if(!isStateOk()) return;
        // The fragment is the request tag, and NO_CACHE means OkGo neither reads nor writes the
        // "order" cache entry, so every load hits the network.
        GetRequest<CommonResponse<OrderHotelRequst>> getRequest = OkGo.<CommonResponse<OrderHotelRequst>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this)
                .cacheKey("order")
                .cacheMode(CacheMode.NO_CACHE);
        // The template parameter asks the server for the hotel form of the order.
        getRequest.params("template", GoodsTemplate.HOTEL.getKey());
        getRequest.execute(new JsonCallback<CommonResponse<OrderHotelRequst>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderHotelRequst>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderHotelRequst>> response) {
                // Each callback rechecks isStateOk() because the response can arrive after the
                // fragment's state has changed.
                if(!isStateOk()) return;
                if(null != response){
                    // A null data field is still passed on, and onOrderLoaded turns it into the
                    // error layer.
                    onOrderLoaded(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<OrderHotelRequst>> response) {
                if(!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                if(!isStateOk()) return;
                super.onFailure(responseCode, msg);
            }

            @Override
            public void onFinish() {
                if(!isStateOk()) return;
                // Hides the progress view that onStart showed, then lets the base callback finish
                // its own handling.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    /**
     * 数据加载完成
     *
     * @param order the order from server
     */
    private void onOrderLoaded(OrderHotelRequst order) {
        if (null == order) {
            // Operation id 1000 is the value onErrorBtnClick matches to start a retry.
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        // The error layer from an earlier failed attempt is cleared before any content is drawn.
        removeErrorLayer(true);
        // Only orders in the NON_CONFIRM state are drawn; for any other state the error layer is
        // removed and the layouts keep whatever they held before.
        if (order.state == OrderHotelType.NON_CONFIRM) {//待入住
            // top section
            buildTopSection(order);
            buildBottomSection(order);
        }

    }


    @Override
    public int getDefaultContainerBackground() {
        return R.color.black;
    }

    /**
     * Assigned in onCreateMyView, so rendering depends on the view already being inflated:
     * topLayout gets the summary, middleLayout the detail list and buttonLayout the check-in
     * button.
     */
    LinearLayout topLayout, middleLayout, buttonLayout;

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //  init layout
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false/*attachToRoot*/);
        topLayout = view.findViewById(R.id.ll_top);
        middleLayout = view.findViewById(R.id.ll_middle);
        buttonLayout = view.findViewById(R.id.ll_btn);
        buttonLayout.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    /**
     * 顶部信息
     */
    private void buildTopSection(OrderHotelRequst orderDetail) {
        // margin_6 pads the nights badge and separates the guest photo from the name.
        int margin_6 = DensityUtil3.dp2px(getActivity(), 6);
        // Despite its name, this is 43 design px. The title row and divider use it doubled, giving 86 design px
        // above and below.
        int margin_20 = DensityUtil3.dp2px(getActivity(), 43);
        // The guest row photo is a 78 design px square.
        int productPhotoSize = DensityUtil3.dp2px(getActivity(), 78);
        List<FormItem> containerList = new ArrayList<>();
        HorizontalGroupItem rowTitle = new HorizontalGroupItem(Arrays.asList(
                new ToolBarTextItem(orderDetail.goodsName)
                        .setTextSize(22).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setBold(true).setWeight(1),
                new ImageViewModel()
                        .setImageResource(R.drawable.o_arrow_right).setWidth(DensityUtil3.dp2px(getActivity(), 30)).setHeight(DensityUtil3.dp2px(getActivity(), 30))
        ));
        // The title takes all the remaining width (weight 1); the arrow icon is fixed at 30 design px
        // square.
        rowTitle.setPaddingTop(margin_20 * 2).setPaddingBottom(margin_20 * 2);
        containerList.add(rowTitle);
        // This variable is reassigned below for the check-in column, so its first value exists
        // only inside rowDiscription.
        VerticalLinearModel layoutModel;
        // With weights 1, 2 and 1, the room column takes a quarter of the row, the paid column
        // half and the state column the last quarter.
        layoutModel = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem("房间").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("" + orderDetail.room).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
        )).setWeight(1);
        VerticalLinearModel layoutModel2;
        layoutModel2 = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem("实付").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("￥" + StringUtil.formatPrice(orderDetail.payable)).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white)
        )).setWeight(2);

        // The status text is fixed because only orders that passed the NON_CONFIRM check reach
        // this method; both lines are right-aligned to sit against the row's edge.
        VerticalLinearModel stateModel = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem("订单状态").setTextSize(14).setBackgroundRes(R.color.transparent).setGravity(Gravity.RIGHT).setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem("待入住").setTextSize(14).setBold(true).setGravity(Gravity.RIGHT).setBackgroundRes(R.color.transparent).setTextColor(R.color.color_bule)
        )).setWeight(1);


        HorizontalGroupItem rowDiscription = new HorizontalGroupItem(Arrays.<FormItem>asList(
                layoutModel,
                layoutModel2,
                stateModel
        ));
        containerList.add(rowDiscription);


        // The divider gets 86 design px of margin on each side, matching the title row's padding.
        DividerLineModel dividerLineModel = new DividerLineModel().setBackgroundColorRes(R.color.color_tv_hint).setMarginTop(margin_20 * 2).setMarginBottom(margin_20 * 2);
        containerList.add(dividerLineModel);

        // The weekday line is "周" followed by whatever DateUtil2.weekdayOf returns for the same
        // checkIn string shown above it.
        layoutModel = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem("入住时间").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran),
                new ToolBarTextItem(orderDetail.checkIn).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white),
                new ToolBarTextItem("周" + DateUtil2.weekdayOf(orderDetail.checkIn)).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran)
        )).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        VerticalLinearModel layoutModel3;

        // The nights badge wraps its content, so the blue rounded background hugs the text plus 6
        // design px on each side.
        layoutModel3 = new VerticalLinearModel(Arrays.<FormItem>asList(
                new ToolBarTextItem("共" + orderDetail.days + "晚").setTextSize(14)
                        .setBackgroundRes(R.drawable.bg_bule_rect_50).setTextColor(R.color.white).setWrapContent(true)
                        .setPaddingLeftRight(margin_6),
                new ToolBarTextItem(orderDetail.checkOut).setTextSize(14).setBold(true).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWrapContent(true),
                new ToolBarTextItem("周" + DateUtil2.weekdayOf(orderDetail.checkOut)).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWrapContent(true)
        )).setWeight(1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The check-in and check-out columns have equal weight, so each takes half of the row.
        containerList.add(new HorizontalGroupItem(Arrays.<FormItem>asList(
                layoutModel, layoutModel3
        )).setMarginBottom(margin_20));

        // The label's weight 1 fills the space the wrap-content arrival time leaves, pushing the
        // time to the right edge.
        containerList.add(new HorizontalGroupItem(Arrays.<FormItem>asList(
                new ToolBarTextItem("预计到店").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWeight(1).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                new ToolBarTextItem(orderDetail.checkInTime + "(整晚保留)").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setWrapContent(true).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
        )));

        containerList.add(new ToolBarTextItem("入住人").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_text_color_tran).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPaddingTop(margin_20));

        // The photo is loaded from goodsPhoto and keeps its fixed size while the texts beside it
        // share the rest.
        ImageViewModel imageModel = new ImageViewModel().setImageUrl(orderDetail.goodsPhoto).setHeight(productPhotoSize).setWidth(productPhotoSize).setMarginRight(margin_6);
        // Name and mobile both have weight 2, so they split the width left after the photo
        // equally, the name flush left and the mobile flush right.
        containerList.add(new HorizontalGroupItem(Arrays.<FormItem>asList(
                imageModel,
                new ToolBarTextItem(orderDetail.checkUser).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setWeight(2),
                new ToolBarTextItem(orderDetail.reserveMobile).setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL).setWeight(2)
        )).setMarginTop(margin_20).setMarginBottom(margin_20));

        ModelListContainer group = new ModelListContainer(containerList);
        // renderInto clears topLayout first, so a reload replaces the summary instead of stacking
        // a second copy.
        renderInto(topLayout, group);

        // The fragment is registered as the click listener, so taps arrive in onClick, where the
        // button is recognised by R.id.btn.
        addBottomButton(getActivity().getLayoutInflater(), buttonLayout, this, "入住", true, 12, 12);
        View btn = buttonLayout.findViewById(R.id.btn);
        // The button is looked up by R.id.btn inside buttonLayout to replace its default
        // background after it has been added.
        btn.setBackground(getResources().getDrawable(R.drawable.bg_btn_input_drawable));
    }

    private void buildBottomSection(OrderHotelRequst order) {
        // An anonymous ArrayList subclass fills the rows in its instance initializer; the list
        // order is the display order, from bill number down to amount paid.
        final List<InfoPair> items = new ArrayList<InfoPair>() {
            {
                add(new InfoPair("订单编号", order.billNo));
                add(new InfoPair("下单时间", DateFormatter.format(order.createTime)));
                add(new InfoPair("下单手机", order.reserveMobile));
                add(new InfoPair("数量", order.amount + ""));
                add(new InfoPair("总价", StringUtil.formatPrice(order.payment)));
                // The discount comes from beanCount and is shown with a leading minus sign.
                add(new InfoPair("优惠", "-" + StringUtil.formatPrice(order.beanCount)));
                add(new InfoPair("实付", StringUtil.formatPrice(order.payable)));
            }
        };
        List<FormItem> containerItems = new ArrayList<FormItem>();
        // Same 43 design px value used as the top margin unit, applied as header padding and as the gap
        // before each value.
        int margin = DensityUtil3.dp2px(getActivity(), 43);
        // The header reuses the 43 design px unit as padding above and below its text.
        containerItems.add(new ToolBarTextItem("订单详情").setTextSize(16).setBold(true).setTextColor(R.color.black).setPaddingTop(margin).setPaddingBottom(margin));

        // Each pair becomes one row: a wrap-content name limited to 4 ems on the left, then the
        // value indented by margin.
        for (InfoPair pairItem : items) {
            containerItems.add(new HorizontalGroupItem(Arrays.<FormItem>asList(
                            new ToolBarTextItem(pairItem.getName()).setTextColor(R.color.common_text_color_tran).setTextSize(12).setWrapContent(true).setMaxEms(4).setEnableAlign(true, 4),
                            new ToolBarTextItem(pairItem.getValue()).setTextSize(12).setTextColor(R.color.common_text_color).setPaddingLeft(margin))
            ).setGravity(Gravity.LEFT | Gravity.TOP).setPaddingTop(6).setPaddingBottom(6));
        }
        // An empty text item with bottom padding 20 leaves a gap after the last row.
        containerItems.add(new ToolBarTextItem("").setPaddingBottom(20));

        ModelListContainer group = new ModelListContainer(containerItems);
        renderInto(middleLayout, group);
    }

    @Override
    public void onClick(View v) {
        // Only the check-in button triggers finishOrder, passing the hotel template key, the same
        // storeId and the message "入住成功！"; every click still reaches super.onClick.
        if (v.getId() == R.id.btn) {//入住
            OrderStateRequest.finishOrder(this, GoodsTemplate.HOTEL.getKey(), storeId, "入住成功！");
        }
        super.onClick(v);
    }

    /**
     * 重试加载
     */
    private void retryLoad() {
        loadOrderDetail();
    }


    /**
     * Any operation id other than 1000 is ignored here.
     */
    @Override
    public void onErrorBtnClick(int operId) {
        if (operId == 1000) {//重试
            retryLoad();
        }
    }

    public void renderInto(ViewGroup container, ModelListContainer modelListContainer) {
        // Old child views are removed before binding so repeated renders of the same container do
        // not accumulate.
        if (null != container && container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // The bind context carries this fragment to the models while their views are created.
        FormItem.BindContext rebuildContext = new FormItem.BindContext();
        rebuildContext.setFragment(this);
        modelListContainer.createAndBindView(getResources(), LayoutInflater.from(getActivity()), container, rebuildContext);
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        // The title and white back icon are chosen to show against the black toolbar set in
        // setToolBarBgColor.
        ToolBarInfo toolBarInfo = new ToolBarInfo("订单详情");
        toolBarInfo.showBack = true;
        //设置返回键图标
        toolBarInfo.backIconRes = R.drawable.white_back;
        return toolBarInfo;
    }

    private final int itemLimit = 4;
}
