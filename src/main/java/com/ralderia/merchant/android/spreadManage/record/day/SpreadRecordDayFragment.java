/*
 * Shows one day's promotion records. The date comes from the fragment arguments or saved state,
 * and initView requests that day's rows from the server. showRecords then totals the rows' sales
 * and commission and builds a form with a date header, a totals row, a divider and the row list.
 * date must be set before initView runs, since it forms the request path and is parsed for the
 * header. Each network callback returns early when isStateOk() is false, so a late response
 * changes nothing.
 */
package com.ralderia.merchant.android.spreadManage.record.day;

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
import unnamed.DateUtil2;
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

/**
 * 当日消费
 */
public class SpreadRecordDayFragment extends BFragment {

    /**
     * Holds the date used in the request path and, parsed as yyyyMMdd, in the header; onCreate
     * overwrites it whenever a bundle is available.
     */
    private String date = "2019年01月26日";


    /**
     * Builds the arguments onCreate reads; the string is stored under ARGS_TIME and used as given,
     * so the header expects it in the yyyyMMdd form that showRecords parses.
     */
    public static Bundle createArgs(String date) {
        Bundle args = new Bundle();
        args.putString("ARGS_TIME", date);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state bundle takes priority over the fragment arguments when it holds the
        // date; otherwise the arguments are used.
        if (savedInstanceState == null || !savedInstanceState.containsKey("ARGS_TIME"))
            savedInstanceState = getArguments();
        // When both bundles are missing, the field keeps its initial value.
        if (savedInstanceState != null) {
            // If the bundle lacks the key, date falls back to an empty string instead of keeping
            // its initial value.
            date = savedInstanceState.getString("ARGS_TIME", "");
        }
    }

    @Override
    public void initView() {
        // Nothing is requested while isStateOk() is false.
        if (!isStateOk())
            return;
        // The date string is appended to the path exactly as stored.
        GetRequest<CommonResponse<List<SpreadRecordDayItem>>> getRequest = OkGo.get(ApiConfig.BASE_URL + "/promotion/" + date);
        // tag(this) groups the request under this fragment; with CacheMode.NO_CACHE OkGo neither
        // reads nor writes the cache, so the customerToday key has no effect.
        getRequest.tag(this).cacheKey("customerToday").cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<List<SpreadRecordDayItem>>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<List<SpreadRecordDayItem>>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the progress view while the request runs; onFinish hides it again.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                        if (!isStateOk())
                            return;
                        // A null response is ignored and the screen stays as it was.
                        if (response == null)
                            return;
                        // showRecords accepts a null data list and then shows an empty list with
                        // both totals at zero.
                        showRecords(response.body().data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<SpreadRecordDayItem>>> response) {
                        if (!isStateOk())
                            return;
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg) {
                        if (!isStateOk())
                            return;
                        super.onFailure(statusCode, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk())
                            return;
                        // The progress view is hidden before the base class finishes; when
                        // isStateOk() is false it is left as it is.
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }


    /**
     * 显示数据
     */
    private void showRecords(List<SpreadRecordDayItem> records) {
        // Copies the rows into a ListItem list, the type GridAdapter takes; a null or empty list
        // gives an empty table.
        ArrayList<ListItem> items = new ArrayList<>();
        if (records != null && records.size() > 0)
            items.addAll(records);
        // The day's totals are the sums of its rows.
        long sales = 0, commission = 0;
        // The cast holds because every element came from records; for two rows with sales 100 and
        // 250, sales ends at 350.
        for (ListItem item : items) {
            sales += ((SpreadRecordDayItem) item).historyCount;
            commission += ((SpreadRecordDayItem) item).count;
        }
        // 43 design px is converted to pixels once. It is used as the left padding and the group padding,
        // and doubled (86 design px) for the date's top margin.
        int padding = DensityUtil3.dpToPx(getActivity(), 43);
        // One white vertical container holds, in order, the date header, the totals row, a split
        // line and the row list. The header reparses date with the yyyyMMdd pattern and shows it
        // as MM月dd日. The totals row splits its width 4:1:1 between the combined totals text and
        // two right-aligned column labels.
        List<FormItem> formItemList = Arrays.asList(new FormItem[]{new VerticalLinearModel(
                Arrays.asList(new FormItem[]{
                        //日期
                        new ToolBarTextItem(
                                DateUtil2.normalizeTime(DateUtil2.parseToMillis(date, "yyyyMMdd"), "MM月dd日"))
                                .setTextColor(R.color.common_text_color)
                                .setTextSize(14)
                                .setWrapContent(true)
                                .setBold(true)
                                .setPaddingLeft(padding)
                                .setMarginTop(padding * 2),
                        //		销售和佣金数量
                        new HorizontalGroupItem(
                                Arrays.asList(new FormItem[]{
                                        new ToolBarTextItem("销售 " + StringUtil.formatAmount(sales) + " 元  佣金 " + StringUtil.formatAmount(commission) + "元")
                                                .setWeight(4)
                                                .setTextSize(12)
                                                .setTextColor(R.color.common_receive_text_color),
                                        new ToolBarTextItem("销售")
                                                .setWeight(1)
                                                .setTextSize(12)
                                                .setGravity(Gravity.RIGHT)
                                                .setTextColor(R.color.common_receive_text_color),
                                        new ToolBarTextItem("佣金")
                                                .setWeight(1)
                                                .setTextSize(12)
                                                .setGravity(Gravity.RIGHT)
                                                .setTextColor(R.color.common_receive_text_color)
                                }))
                                .setPadding(padding),
                        new SplitLineItem(),
                        new ListViewItem()
                                .setAdapter(
                                        new GridAdapter(getActivity(), items)
                                )
                }))
                .setBackgroundRes(R.color.white)});

        // Passes the finished form to bindItems from BFragment for display.
        bindItems(formItemList);
    }


    @Override
    public boolean isCenterLayout() {
        return false;
    }

    @Override
    public String getBarTitle() {
        // Title of the bar, meaning same-day consumption.
        return "当日消费";
    }

    @Override
    public boolean isSupportProgress() {
        // Returns true so this screen takes part in the progress view used by the request
        // callbacks.
        return true;
    }

}
