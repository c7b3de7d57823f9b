/*
 * Shows one store's customers for one day. createArgs packs the day and store id, onCreate reads
 * them back, and initView posts them to the customerToday endpoint with caching off. The callback
 * hands the parsed ConsumptionDayResult to showResult, which either binds a single white card
 * (date line, a header row with the customer total and two column labels, a divider, and a list of
 * ConsumptionDayItem rows) or shows the error layer with id 1000. Tapping that layer's reload
 * button calls initView again. Every callback that touches views first checks isStateOk, so a
 * response that arrives after the fragment stopped being usable is dropped.
 */
package com.ralderia.merchant.android.analysis;

import android.os.Bundle;
import android.view.Gravity;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.receiveMoney.BFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ListViewItem;
import unnamed.SplitLineItem;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class ConsumptionDayFragment extends BFragment {

    /**
     * Sent as the "dayTime" parameter and shown as the card's bold first line; it stays null when
     * onCreate finds no bundle at all.
     */
    private String dayTime;
    /**
     * Stays -1 unless a bundle carries "store_id", and is sent as the storeId parameter either
     * way.
     */
    private long storeId = -1;

    @Override
    public boolean isCenterLayout() {
        return false;
    }

    @Override
    public String getBarTitle() {
        return "当日消费";
    }

    /**
     * The keys must match the ones onCreate reads; FansDayFragment and FlowDayFragment use the
     * same two keys, so one bundle built here fits all three screens.
     */
    public static Bundle createArgs(final String dayTime, final long storeId) {
        final Bundle args = new Bundle();
        args.putString("ARGS_TIME", dayTime);
        args.putLong("store_id", storeId);
        return args;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. If a non-null saved state lacks the keys, the
        // getters fall back to "" and -1 and the arguments are not consulted.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            dayTime = bundle.getString("ARGS_TIME", "");
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public void initView() {
        // No request is made unless the fragment is in a usable state; the same check guards each
        // callback below.
        if (!isStateOk()) {
            return;
        }
        // The request is tagged with this fragment so OkGo can cancel it by tag. NO_CACHE makes
        // every call, including each reload, go to the network.
        final PostRequest request = OkGo.<CommonResponse<ConsumptionDayResult>>post(ApiConfig.BASE_URL + "/moneyAbout/customerToday")
                .tag(this)
                .cacheKey("customerToday")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        request.params("dayTime", dayTime);
        request.execute(new JsonCallback<CommonResponse<ConsumptionDayResult>>(getActivity()) {
            @Override
            public void onStart(final Request<CommonResponse<ConsumptionDayResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view goes up before the response can arrive; onFinish takes it
                // down.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(final Response<CommonResponse<ConsumptionDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // The envelope is unwrapped to its data field. A null data object still
                    // reaches showResult, which turns it into the empty state.
                    showResult(response.body().data);
                }
            }

            @Override
            public void onError(final Response<CommonResponse<ConsumptionDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The base handling runs first, then the error layer with id 1000, so its reload
                // button leads back into onErrorBtnClick.
                super.onError(response);
                showErrorLayer(1000, 0, "暂无数据", "点击刷新", "");
            }

            @Override
            public void onFailure(final int errCode, final String message) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(errCode, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // Runs after success and after error alike, so the progress view never stays up
                // once the request ends.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    /**
     * A null result, a null or empty row list and an empty total all end in the same error layer
     * with reload id 1000.
     */
    private void showResult(final ConsumptionDayResult result) {
        if (result == null) {
            showErrorLayer(1000, 0, "暂无数据", "点击刷新", "");
            return;
        }
        final List<ConsumptionDayItem> list = result.todayData;
        if (list != null && list.size() > 0) {
            // When the server sends no total, getTotalCount sums the rows' historyCount values
            // instead: for example, rows with 3 and 5 give "8".
            final String totalCount = result.getTotalCount();
            if (StringUtil.isEmpty(totalCount)) {
                showErrorLayer(1000, 0, "暂无数据", "点击刷新", "");
                return;
            }
            // An error layer left by an earlier failed load is removed before the card is bound,
            // so a successful reload replaces the empty state.
            removeErrorLayer(true);
            final List<FormItem> listItems = new ArrayList<>();
            // The rows are copied into a List<ListItem> because Java generics do not let a
            // List<ConsumptionDayItem> stand in for one when it is passed to GridAdapter.
            final List<ListItem> list2 = new ArrayList<>();
            list2.addAll(list);
            // 43 design px of side padding, and the date line gets twice that, 86 design px, as its top margin.
            final int padding = DensityUtil3.dip2px(getActivity(), 43);
            // The header row weights 4:1:1 give the total four sixths of the width and each column
            // label one sixth.
            listItems.add(new VerticalLinearModel(Arrays.asList(
                    new ToolBarTextItem(dayTime)
                            .setTextColor(R.color.common_text_color)
                            .setTextSize(14)
                            .setWrapContent(true)
                            .setBold(true)
                            .setPaddingLeft(padding)
                            .setMarginTop(padding * 2),
                    new HorizontalGroupItem(Arrays.asList(
                            new ToolBarTextItem("消费顾客 " + totalCount)
                                    .setWeight(4)
                                    .setTextSize(12)
                                    .setTextColor(R.color.common_receive_text_color),
                            new ToolBarTextItem("次数")
                                    .setWeight(1)
                                    .setTextSize(12)
                                    .setGravity(Gravity.RIGHT)
                                    .setTextColor(R.color.common_receive_text_color),
                            new ToolBarTextItem("积累次数")
                                    .setWeight(1)
                                    .setTextSize(12)
                                    .setGravity(Gravity.RIGHT)
                                    .setTextColor(R.color.common_receive_text_color)))
                            .setPadding(padding),
                    new SplitLineItem(),
                    new ListViewItem()
                            .setAdapter(new GridAdapter(getActivity(), list2))))
                    .setBackgroundRes(R.color.white));
            // The card is the only item bound, so each successful load replaces the whole screen
            // content with one card.
            bindItems(listItems);
        } else {
            showErrorLayer(1000, 0, "暂无数据", "点击刷新", "");
        }
    }

    @Override
    public void onErrorBtnClick(int reloadBtnId) {
        super.onErrorBtnClick(reloadBtnId);
        // Only the id used by this fragment's error layers triggers a new request; the base
        // handling runs for every id.
        if (reloadBtnId == 1000) {
            initView();
        }
    }
}
