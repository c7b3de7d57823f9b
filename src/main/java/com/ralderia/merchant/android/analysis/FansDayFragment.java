/*
 * Shows the fans a store gained on one day. Arguments from createArgs are read in onCreate,
 * initView posts day and store id to the fansToday endpoint with caching off, and showResult
 * either binds one white card (date line, a header with the number of rows, a divider, and a list
 * of FansDayItem rows) or shows the error layer with reload id 1000. The reload button calls
 * initView again. Each callback that touches views first checks isStateOk.
 */
package com.ralderia.merchant.android.analysis;

import android.os.Bundle;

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

public class FansDayFragment extends BFragment {

    /**
     * Stays null when onCreate finds no bundle; otherwise it becomes "" if the key is absent.
     */
    private String dayTime;
    /**
     * Stays 0 when there is no bundle at all, and becomes -1 when a bundle lacks "store_id".
     */
    private long storeId;

    @Override
    public String getBarTitle() {
        return "当日粉丝";
    }

    @Override
    public boolean isCenterLayout() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Uses the same keys as the other day fragments, so the caller can build the bundle the same
     * way for each.
     */
    public static Bundle createArgs(final String dayTime, final long storeId) {
        final Bundle args = new Bundle();
        args.putString("ARGS_TIME", dayTime);
        args.putLong("store_id", storeId);
        return args;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read first, and a saved-state bundle only when they are null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        if (bundle != null) {
            dayTime = bundle.getString("ARGS_TIME", "");
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public void initView() {
        if (!isStateOk()) {
            return;
        }
        // Tagged with this fragment for cancellation by tag; NO_CACHE sends every call, including
        // reloads, to the network.
        final PostRequest request = OkGo.<CommonResponse<FansDayResult>>post(ApiConfig.BASE_URL + "/moneyAbout/fansToday")
                .tag(this)
                .cacheKey("fansToday")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        request.params("dayTime", dayTime);
        request.execute(new JsonCallback<CommonResponse<FansDayResult>>(getActivity()) {
            @Override
            public void onStart(final Request<CommonResponse<FansDayResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden in onFinish, whichever way the request
                // ends.
                showProgressView(false, true);
            }

            @Override
            public void onSuccess(final Response<CommonResponse<FansDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // A null data object is passed through and becomes the empty state in
                    // showResult.
                    showResult(response.body().data);
                }
            }

            @Override
            public void onError(final Response<CommonResponse<FansDayResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
                // Id 1000 is the one onErrorBtnClick reloads on.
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
                // Runs after success and after error, so the progress view is always taken down.
                hiddenProgressView(true, false);
                super.onFinish();
            }
        });
    }

    /**
     * A null result and a null or empty list both end in the error layer with reload id 1000.
     */
    private void showResult(final FansDayResult result) {
        if (result == null) {
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }
        final List<FansDayItem> list = result.getTodayData();
        if (list != null && list.size() > 0) {
            // Any earlier error layer is removed first, so a successful reload replaces the empty
            // state.
            removeErrorLayer(true);
            final List<FormItem> listItems = new ArrayList<>();
            // Copied into a List<ListItem> because a List<FansDayItem> cannot be passed where
            // GridAdapter takes a list of the base type.
            final List<ListItem> list2 = new ArrayList<>();
            list2.addAll(list);
            // The new-fan figure is the number of rows received, since the response carries no
            // total: 5 rows give "新增粉丝 5".
            final int allConut = list.size();
            // 43 design px of side padding, and twice that, 86 design px, above the date line.
            final int padding = DensityUtil3.dip2px(getActivity(), 43);
            listItems.add(new VerticalLinearModel(Arrays.asList(
                    new ToolBarTextItem(dayTime)
                            .setTextColor(R.color.common_text_color)
                            .setTextSize(14)
                            .setWrapContent(true)
                            .setBold(true)
                            .setPaddingLeft(padding)
                            .setMarginTop(padding * 2),
                    new HorizontalGroupItem(Arrays.asList(
                            new ToolBarTextItem("新增粉丝 " + allConut)
                                    .setWeight(4)
                                    .setTextSize(12)
                                    .setTextColor(R.color.common_receive_text_color)))
                            .setPadding(padding),
                    new SplitLineItem(),
                    new ListViewItem()
                            .setAdapter(new GridAdapter(getActivity(), list2))))
                    .setBackgroundRes(R.color.white));
            // One card is bound, replacing any earlier content.
            bindItems(listItems);
        } else {
            showErrorLayer(1000, 0, null, null, "点击刷新");
        }
    }

    @Override
    public void onErrorBtnClick(int reloadBtnId) {
        // Only id 1000 reloads. The base handler is not called here, so other ids do nothing.
        if (reloadBtnId == 1000) {
            initView();
        }
    }
}
