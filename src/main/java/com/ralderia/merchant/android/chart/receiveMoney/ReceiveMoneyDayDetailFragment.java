/*
 * Shows one day's receipts for one store. onCreate reads the day, store and summary amounts from
 * the arguments built by newArguments. initView posts the day and store to the amountToday
 * endpoint, showing a progress view meanwhile. On success, showDayDetail builds a white block: a
 * date title, a summary-and-column header row, a split line and a list of the day's rows. It hands
 * that block to bindItems. Every callback first checks isStateOk, so replies that arrive after the
 * fragment has gone are ignored.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.os.Bundle;
import android.view.Gravity;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.GridAdapter;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.JsonCallback;
import unnamed.ListViewItem;
import unnamed.SplitLineItem;
import unnamed.StringUtil;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class ReceiveMoneyDayDetailFragment extends BFragment {
    private String dayTime = "";
    private String amountDay;
    private String ymBeanDay;
    /**
     * -1 is the default when no store id was passed. It is sent to the server as is.
     */
    private long storeId = -1;

    /**
     * The keys written here must match the ones onCreate reads. ReceiveItem.onClick builds these
     * arguments for each tapped day.
     */
    public static Bundle newArguments(String time, long storeId, String amountDay, String ymBeanDay) {
        Bundle args = new Bundle();
        args.putString("ARGS_TIME", time);
        args.putLong("store_id", storeId);
        args.putString("AMOUNTDAY", amountDay);
        args.putString("YMBEANDAY", ymBeanDay);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read on every creation, including after the fragment is restored.
        if(getArguments() != null) {
            // When arguments exist they replace the saved state entirely. The saved bundle is read
            // only for a fragment with no arguments.
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null) {
            dayTime = savedInstanceState.getString("ARGS_TIME", "");
            storeId = savedInstanceState.getLong("store_id", -1);

            amountDay = savedInstanceState.getString("AMOUNTDAY", "");
            ymBeanDay = savedInstanceState.getString("YMBEANDAY", "");
        }
    }

    @Override
    protected void initView() {
        // Skips the request when the fragment is not in a usable state. Nothing is bound then, and
        // the content area stays empty.
        if(!isStateOk()) {
            return;
        }

        // Tagged with this fragment so the request can be cancelled by tag. With NO_CACHE each
        // call goes to the network.
        PostRequest request = OkGo.post(ApiConfig.BASE_URL + "/moneyAbout/amountToday")
                .tag(this)
                .cacheKey("amountCollected")
                .cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        request.params("dayTime", dayTime);
        request.execute(new JsonCallback<CommonResponse<ReceiveDayResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<ReceiveDayResult>, ? extends Request> request) {
                super.onStart(request);
                // Paired with hiddenProgressView in onFinish, which isStateOk can skip if the
                // fragment is no longer usable.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ReceiveDayResult>> response) {
                if(!isStateOk() || response == null) {
                    return;
                }
                CommonResponse<ReceiveDayResult> result = response.body();
                // The body's data object is handed to showDayDetail as is, which reads its
                // todayData list.
                showDayDetail(result.data);
            }

            @Override
            public void onError(Response<CommonResponse<ReceiveDayResult>> response) {
                // Errors are passed to the base callback, as onFailure does.
                if(!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if(!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                // When the state check fails, both the progress hiding and the base onFinish are
                // skipped.
                if(!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showDayDetail(ReceiveDayResult data) {


        List<FormItem> p = new ArrayList<>();
        List<FormItem> item = new ArrayList<>();

        List<Object> listObjects = new ArrayList<>();
        // Copied into a List<Object> because that is the element type GridAdapter takes here.
        listObjects.addAll(data.todayData);

        // A 43 design px step in pixels, e.g. 22 px on a 720 px wide screen, which makes the top margin 44 px.
        int dp43 = DensityUtil3.dp2px(getActivity(), 43);
        // The title shows the date string passed in by ReceiveItem. It is padded by one dp43 step
        // and pushed down by two.
        item.add(new ToolBarTextItem(dayTime)
                .setTextColor(R.color.common_text_color)
                .setTextSize(14)
                .setWrapContent(true)
                .setBold(true)
                .setPaddingLeft(dp43)
                .setMarginTop(dp43 * 2));


        List<FormItem> list = new ArrayList<>();
        // The summary cell takes weight 4 against 1 for each of the three column headings that
        // follow, so it fills most of the row.
        list.add(new ToolBarTextItem("实收款￥" + StringUtil.formatMoney(amountDay) +" 优免豆" + ymBeanDay).setWeight(4).setTextSize(12)
                .setTextColor(R.color.common_receive_text_color));
        list.add(new ToolBarTextItem("数量").setWeight(1).setTextSize(12).setGravity(Gravity.RIGHT)
                .setTextColor(R.color.common_receive_text_color));
        list.add(new ToolBarTextItem("实收款").setWeight(1).setTextSize(12).setGravity(Gravity.RIGHT)
                .setTextColor(R.color.common_receive_text_color));
        list.add(new ToolBarTextItem ("优免豆").setWeight(1).setTextSize(12).setGravity(Gravity.RIGHT)
                .setTextColor(R.color.common_receive_text_color));

        // Order matters: title, column header, split line, then the list. bindItems receives them
        // as one vertical model.
        item.add(new HorizontalGroupItem(list).setPadding(dp43));
        item.add(new SplitLineItem());
        item.add(new ListViewItem().setAdapter(new GridAdapter(getActivity(), listObjects)));
        p.add(new VerticalLinearModel(item)
                .setBackgroundRes(R.color.white));
        bindItems(p);
    }

    @Override
    protected String getBarTitle() {
        // Fixed title for the day-detail screen, shown centred because isTitleCenter in the base
        // returns true.
        return "当日明细";
    }

    @Override
    protected boolean isCenterLayout() {
        // false keeps the content left-aligned, with no horizontal centring of contentLayout.
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        // Returns true so that the showProgressView and hiddenProgressView calls in initView's
        // callback have a progress view to act on.
        return true;
    }
}
