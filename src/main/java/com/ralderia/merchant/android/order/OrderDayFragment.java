/*
 * Shows one day's orders for one store. onCreate reads the day string and the store id, initView
 * fetches that day's summary, and showResult turns it into a vertical layout: a date heading, a
 * header row with the order count, a divider and a list of OrderDayItem rows. newArguments builds
 * the bundle that onCreate expects. Every network callback rechecks isStateOk, so a response that
 * arrives after the fragment can no longer be used changes nothing.
 */
package com.ralderia.merchant.android.order;

import android.os.Bundle;
import android.view.Gravity;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.receiveMoney.BFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ListViewItem;
import unnamed.SplitLineItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class OrderDayFragment extends BFragment {

    /**
     * These defaults are used when neither bundle supplies values: an empty day and a store id of
     * -1, which then go into the request path unchanged.
     */
    private String time = "";

    private long storeId = -1;


    public static Bundle newArguments(String time,long storeId) {
        final Bundle args = new Bundle();
        args.putString("ARGS_TIME", time);
        args.putLong("store_id", storeId);
        return args;
    }

    /**
     * Saved state is used only when it contains ARGS_TIME; otherwise the arguments from
     * newArguments are read. A saved bundle without that key therefore does not hide the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null || !savedInstanceState.containsKey("ARGS_TIME")) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            time = savedInstanceState.getString("ARGS_TIME","");
            storeId = savedInstanceState.getLong("store_id", -1);
        }
    }

    @Override
    public String getBarTitle() {
        return "当日订单";
    }

    @Override
    public boolean isCenterLayout() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void initView() {
        if (!isStateOk()) {
            return;
        }
        // Requests BASE_URL/moneyAbout/{storeId}/orderToday, so store 12 gives
        // /moneyAbout/12/orderToday. The day is sent as the dayTime parameter. The request is
        // tagged with this fragment and bypasses the cache.
        final GetRequest<CommonResponse<OrderDayResult>> orderToday = (GetRequest) ((GetRequest) ((GetRequest) OkGo.get(ApiConfig.BASE_URL + "/moneyAbout/" + storeId + "/orderToday").tag(this)).cacheKey("orderToday")).cacheMode(CacheMode.NO_CACHE);

        orderToday.params("dayTime", time, new boolean[0]);

        orderToday.execute(new JsonCallback<CommonResponse<OrderDayResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<OrderDayResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<OrderDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // Only the data part of the body is used. If data is null, showResult returns
                // early and the screen stays unchanged.
                showResult(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<OrderDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errorCode, msg);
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

    private void showResult(OrderDayResult data) {
        if (data == null) {
            return;
        }
        final List<ListItem> tempItems = new ArrayList<>();


        final List<OrderDayItem> amountTodayByList = data.getAmountTodayByList();
        if (amountTodayByList != null && amountTodayByList.size() > 0) {
            tempItems.addAll(amountTodayByList);
        }

        // The 43 design px padding is reused below. The heading's top margin is twice this, 86 design px.
        int padding = DensityUtil3.dp2px(getActivity(), 43);

        // The header row's weights split the width 4 to 1, so the order count takes four fifths
        // and the right-aligned label takes one fifth. The list under the divider holds whatever
        // rows came back, which may be none.
        bindItems(Arrays.asList(new VerticalLinearModel(
                Arrays.asList(new ToolBarTextItem(time).setTextColor(R.color.common_text_color).setTextSize(14).setWrapContent(true).setBold(true).setPaddingLeft(padding).setMarginTop(padding * 2),
                        new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem("订单 " + data.getCount()).setWeight(4).setTextSize(12).setTextColor(R.color.common_receive_text_color), new ToolBarTextItem("数量").setWeight(1).setTextSize(12).setGravity(Gravity.RIGHT).setTextColor(R.color.common_receive_text_color))).setPadding(padding),
                        new SplitLineItem(),
                        new ListViewItem().setAdapter(new GridAdapter(getActivity(), tempItems)))).setBackgroundRes(R.color.white)));
    }
}
