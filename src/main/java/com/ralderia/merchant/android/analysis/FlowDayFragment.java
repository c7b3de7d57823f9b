/*
 * Shows one store's traffic for one day. onCreate reads day and store id, initView posts them to
 * the flowToday endpoint with caching off, and showResult binds one white card (date line, a
 * summary and three column labels, a divider, and the FlowDayItem rows) or shows the error layer
 * with reload id 1000. That layer's reload button leads through reloadData back to initView. Each
 * callback that touches views checks isStateOk first.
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
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class FlowDayFragment extends BFragment{

    /**
     * Start as "" and -1, so the request still has both parameters when no bundle is found.
     */
    private String dayTime = "";
    private long storeId = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved-state bundle is read first, and the arguments when it is null or lacks the
        // keys, using the same keys as the other day fragments.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("ARGS_TIME")) {
            bundle = getArguments();
        }
        if (bundle != null) {
            dayTime = bundle.getString("ARGS_TIME", "");
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public void initView(){
        if (!isStateOk()) {
            return;
        }
        // Tagged with this fragment for cancellation by tag; NO_CACHE sends each call, reloads
        // included, to the network.
        final PostRequest request = OkGo.<CommonResponse<FlowDayResult>>post(ApiConfig.BASE_URL + "/moneyAbout/flowToday")
                .tag(this)
                .cacheKey("flowToday")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        request.params("dayTime", dayTime);
        request.execute(new JsonCallback<CommonResponse<FlowDayResult>>(getActivity()) {
            @Override
            public void onStart(final Request<CommonResponse<FlowDayResult>, ? extends Request> request) {
                super.onStart(request);
                // Paired with hiddenProgressView in onFinish, which runs after success and after
                // error.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(final Response<CommonResponse<FlowDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // A null data object is passed on and becomes the empty state in showResult.
                    showResult(response.body().data);
                }
            }

            @Override
            public void onError(final Response<CommonResponse<FlowDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // The base onError is not called here; the error layer with id 1000 is shown
                // directly.
                showErrorLayer(1000, 0, null, null, "点击刷新");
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
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    /**
     * Four cases end in the same error layer: a null result, a null or empty list, an empty
     * exposure total and an empty conversion total.
     */
    private void showResult(final FlowDayResult result) {
        if (result == null) {
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        final List<FlowDayItem> list = result.getTodayData();
        if (list != null && !list.isEmpty()) {
            // Both totals must be non-empty before anything is bound. Exposure "1200" and
            // conversion "0.25" give the summary "曝光量 1200   转化率0.25", with no space before the
            // conversion value.
            final String totalExposure = result.getTotalExposure();
            if (totalExposure == null || totalExposure.isEmpty()) {
                showErrorLayer(1000, 0, null, null, "点击刷新");
                return;
            }
            final String totalConversion = result.getTotalConversion();
            if (totalConversion == null || totalConversion.isEmpty()) {
                showErrorLayer(1000, 0, null, null, "点击刷新");
                return;
            }
            // Removes an earlier error layer so a successful reload replaces the empty state.
            removeErrorLayer(true);
            final List<FormItem> listItems = new ArrayList<>();
            // Copied into a List<ListItem> because a List<FlowDayItem> cannot be passed where
            // GridAdapter takes the base type.
            final List<ListItem> list2 = new ArrayList<>();
            list2.addAll(list);
            // 43 design px of side padding, and twice that, 86 design px, above the date line.
            int padding = DensityUtil3.dip2px(getActivity(), 43);
            // The weights 4:1:1:1 split the header into seven parts: four sevenths for the summary
            // and one seventh for each column label.
            listItems.add(new VerticalLinearModel(Arrays.asList(
                    new ToolBarTextItem(dayTime)
                            .setTextColor(R.color.common_text_color)
                            .setTextSize(14)
                            .setWrapContent(true)
                            .setBold(true)
                            .setPaddingLeft(padding)
                            .setMarginTop(padding * 2 ),
                    new HorizontalGroupItem(Arrays.asList(
                            new ToolBarTextItem("曝光量 " + totalExposure +"   转化率" + totalConversion)
                                    .setWeight(4)
                                    .setTextSize(12)
                                    .setTextColor(R.color.common_receive_text_color),
                            new ToolBarTextItem("曝光量")
                                    .setWeight(1)
                                    .setTextSize(12)
                                    .setGravity(Gravity.RIGHT)
                                    .setTextColor(R.color.common_receive_text_color),
                            new ToolBarTextItem("访问量")
                                    .setWeight(1)
                                    .setTextSize(12)
                                    .setGravity(Gravity.RIGHT)
                                    .setTextColor(R.color.common_receive_text_color),
                            new ToolBarTextItem("转化率")
                                    .setWeight(1)
                                    .setTextSize(12)
                                    .setGravity(Gravity.RIGHT)
                                    .setTextColor(R.color.common_receive_text_color)))
                            .setPadding(padding),
                    new SplitLineItem(),
                    new ListViewItem()
                            .setAdapter(new GridAdapter(getActivity(), list2))))
                    .setBackgroundRes(R.color.white));
            // The single card replaces whatever was bound before.
            bindItems(listItems);
        } else {
            showErrorLayer(1000, 0, null, null, "点击刷新");
        }
    }

    @Override
    public void onErrorBtnClick(int reloadBtnId) {
        if (reloadBtnId == 1000) {
            // Only id 1000, the one this fragment's error layers use, starts a reload.
            reloadData();
        }
    }

    /**
     * Calls initView, which sends a new request to the network because caching is off.
     */
    private void reloadData() {
        initView();
    }

    @Override
    public String getBarTitle() {
        return "当日流量";
    }

    @Override
    public boolean isCenterLayout() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }


}
