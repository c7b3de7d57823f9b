/*
 * Lists the wallet's transaction history for one month, with paging and a month picker. loadData
 * picks the current month and requests the first page. loadBills sends the month in milliseconds
 * with the page number and size, and showBills either replaces the list, putting a month header
 * row at index 0, or appends a later page. The flag hasLoadedPage chooses between the two;
 * onRefresh and onDateSelected clear it so the next response starts a new list. Tapping the header
 * opens the date picker, whose result reloads the chosen month, and tapping any other row opens
 * BudgetFragment with that record.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Date;

import unnamed.DatePickListener;
import unnamed.DatePopup;
import unnamed.ListItem;
import unnamed.DateUtil2;
import unnamed.ApiConfig;
import unnamed.JsonCallback;
import unnamed.DateUtil3;

public class YDCashWithdrawalFragment extends BaseListFragment implements DatePickListener, AdapterView.OnItemClickListener {
    /**
     * Page numbers start at 1. onRefresh resets page to this value and onLoadMore increments it.
     */
    private int firstPage = 1;
    private int page = 1;
    private int pageSize = 10;
    /**
     * False means the next successful response replaces billModel; true means it is appended to
     * it.
     */
    boolean hasLoadedPage = false;
    /**
     * Rows on screen, header first. onItemClick indexes into it by list position.
     */
    private YDListModel billModel;
    String monthText = "2019/3/1";
    /**
     * Start of the selected month in milliseconds. It is sent as the month query parameter and
     * copied into each header row.
     */
    private long monthTime;

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Moves to the next page of the same month. showBills appends it because hasLoadedPage is
        // already true after the first page.
        page += 1;
        loadBills(monthTime);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clearing the flag before the request makes the first-page response replace the list
        // instead of appending to it.
        hasLoadedPage = false;
        page = firstPage;
        loadBills(monthTime);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return "明细";
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public int setToolBarBgColor() {

        return R.color.color_common_bg;
    }


    @Override
    public void loadData() {
        listView.setOnItemClickListener(this);
        String month = DateUtil2.currentYearMonth();
        // Day 1 is appended to the current year and month, and setMonth converts that text to
        // monthTime before the request uses it.
        monthText = month + "/1";
        setMonth(monthText);
        loadBills( monthTime);
    }

    //明细数据
    private void loadBills(long monthTime) {
        // Skips the request when the fragment's state check fails. The same check guards every
        // callback below.
        if (!isStateOk()) return;
        // Cancels any earlier request tagged with this fragment, so a slower response for a
        // previous page or month cannot arrive after the new one.
        OkGo.getInstance().cancelTag(this);

        // Query parameters: month in milliseconds, p as the page number and size as the page size,
        // for example p=2&size=10 for the second page. NO_CACHE bypasses OkGo's cache for this
        // request.
        OkGo.<CommonResponse<YDListModel>>get(ApiConfig.BASE_URL + "/merchantWallet/ymHistoryBill?month="
                + monthTime + "&p=" + page
                + "&size=" + pageSize)
                .tag(this)
                .cacheKey("ymHistoryBill")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<YDListModel>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<YDListModel>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<YDListModel>> response) {
                        if (!isStateOk()) return;
                        // A null response leaves the list unchanged. Otherwise the data part of
                        // the body goes to showBills, which also handles null data.
                        if (response != null) {
                            showBills(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<YDListModel>> response) {
                        if (!isStateOk()) return;
                        super.onError(response);
                        finishRefresh();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage) {
                        if (!isStateOk()) return;
                        super.onFailure(statusCode, errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk()) return;
                        // Runs after both success and error: it ends the load-more state and hides
                        // the progress view shown in onStart.
                        refreshLayout.finishLoadMore();
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    private void showBills(YDListModel bills) {

        // Taken when the response has no data or no rows. The list is rebuilt as a single header
        // row, carrying bill totals when bills is non-null, so the date picker stays reachable
        // from it.
        if (bills == null || bills.getTotalBill() == null || bills.getTotalBill().size() <= 0) {
            billModel = bills != null ? bills : new YDListModel();
            if (billModel.totalBill == null) billModel.totalBill = new ArrayList<>();
            ArrayList<ListItem> items = new ArrayList<>();
            YDListItemModel monthRow = new YDListItemModel();
            // The marker "-0" makes YDListItemModel.bindView draw the month header instead of a
            // transaction row.
            monthRow.typeYes = "-0";
            monthRow.time = monthTime;
            monthRow.income = billModel.getBillIn();
            monthRow.expenditure = billModel.getBillOut();
            // Inserted at index 0, the position onItemClick treats as the header.
            billModel.getTotalBill().add(0, monthRow);
            billModel.getTotalBill().get(0).setTimedata(new YDListItemModel.TimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    showDatePicker();
                }
            });
            items.addAll(billModel.getTotalBill());
            hasLoadedPage = true;
            setListData(items);
        } else {
            ArrayList<ListItem> items = new ArrayList<>();
            // First page for this month: the response becomes billModel, and a header row with its
            // totals is put in front.
            if (!hasLoadedPage) {
                finishRefresh();
                billModel = bills;
                if (billModel != null && billModel.totalBill != null && billModel.getTotalBill().size() > 0) {
                    YDListItemModel monthRow = new YDListItemModel();
                    monthRow.typeYes = "-0";
                    monthRow.time = monthTime;
                    monthRow.income = billModel.getBillIn();
                    monthRow.expenditure = billModel.getBillOut();
                    billModel.getTotalBill().add(0, monthRow);
                    billModel.getTotalBill().get(0).setTimedata(new YDListItemModel.TimeSelectListener() {
                        @Override
                        public void onTimeSelected(String time) {
                            showDatePicker();
                        }
                    });
                }
            } else {
                // Later page: its rows are appended to the existing model, and the totals in the
                // header stay as they were.
                for (int i = 0; i < bills.getTotalBill().size(); i++) {
                    billModel.getTotalBill().add(bills.getTotalBill().get(i));
                }
            }
            finishRefresh();
            items.addAll(billModel.getTotalBill());
            setListData(items);
            hasLoadedPage = true;
        }

    }

    //时间选择布局
    @SuppressLint("ResourceType")
    private void showDatePicker() {
        Date date = new Date();
        // The fragment itself is the DatePickListener, so the chosen value arrives in
        // onDateSelected. The picker opens on today's date.
        DatePopup picker = new DatePopup(getActivity(), getView(), this);
        picker.setType(4);
        picker.setCurrentDate(DateUtil3.formatDate(date));
        picker.setCancelable(true);
        picker.show();
    }

    private void setMonth(String month) {
        // Dashes become slashes. A fixed time of day is appended because the parse pattern
        // requires hours, minutes and seconds.
        monthText = month.replace("-", "/");
        monthTime = DateUtil2.parseToMillis(monthText + " 15:20:11", "yyyy/MM/dd HH:mm:ss");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the month header. Any other position is a transaction, and its model is
        // passed under the key "person".
        if (position != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("person", (Parcelable) billModel.getTotalBill().get(position));
            BaseFragmentActivity.startFragment(getActivity(), BudgetFragment.class, bundle);
        } else {
            showDatePicker();
        }
    }

    //时间选择
    @Override
    public void onDateSelected(String date, int year, int month, int day, int hour, int minute, int second) {
        // The year and month characters in the picker's text become slashes, so a value shaped
        // N年M月 becomes N/M/. The appended 1 then makes it day 1 of that month.
        monthText = date.replace("年", "/").replace("月", "/");
        monthTime = DateUtil2.parseToMillis(monthText + "1 15:20:11", "yyyy/MM/dd HH:mm:ss");
        loadBills( monthTime);
        // Cleared after the request is sent, but the response is delivered later, so it still sees
        // false and replaces the list.
        hasLoadedPage = false;
    }


    @Override
    public void onDateCleared(String value) {

    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
