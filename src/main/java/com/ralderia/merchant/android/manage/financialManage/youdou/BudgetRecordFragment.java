/*
 * Lists a merchant wallet's bills for one month. Each list is filled by one page fetched with
 * OkGo, using the month in milliseconds, a page index and a page size. showBills turns each reply
 * into list rows and puts a header row at index 0 that carries the month and the reply's income
 * and expense totals. Tapping the header, or its callback, opens a month picker. Picking a month
 * reloads the list. Tapping any other row opens YDCashAddressFragment with that record. loadBills,
 * showBills and onItemClick share selectedMonth, pageIndex, isFirstPage and budgetRecordModel, and
 * loadData has to set selectedMonth before the first request.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DatePickListener;
import unnamed.DatePopup;
import unnamed.DateUtil2;
import unnamed.DateUtil3;
import unnamed.JsonCallback;

public class BudgetRecordFragment extends BaseListFragment  implements DatePickListener, AdapterView.OnItemClickListener {
    /**
     * Sent as the p and size query parameters. Only onRefresh resets pageIndex to 1.
     */
    private int pageIndex =1;
    private int pageSize =10;
    /**
     * Holds a year/month/day string. loadData and onDateSelected overwrite it before it is parsed.
     */
    String currentMonth ="2019/3/1";
    /**
     * Chooses how showBills handles a reply. When true, the new bills are appended to
     * budgetRecordModel. When false, the reply replaces the model and gets a fresh header row.
     */
    boolean isFirstPage =false;
    @Override
    public boolean isSupportTopLine() {
        super.isSupportTopLine();
        return false;
    }
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A pull-to-refresh starts again from page 1 in replace mode for the month already chosen.
        pageIndex=1;
        isFirstPage =false;
        loadBills(selectedMonth);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public String getTitle() {
        return "交易记录";
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public void loadData() {
        // Appending "/1" picks the first day of the current month. The fixed time added below
        // completes the string for the full date-time pattern.
        currentMonth = DateUtil2.currentYearMonth()+"/1";
        listView.setOnItemClickListener(this);
         selectedMonth = DateUtil2.parseToMillis(currentMonth+" 15:20:11","yyyy/MM/dd HH:mm:ss");
        loadBills(selectedMonth);

    }


    private void loadBills(long time) {
        // Skips the request when isStateOk fails. Each callback repeats this check because the
        // reply can arrive after that state has changed.
        if(!isStateOk()) return;
        // Cancels any request still running under this fragment's tag, so a reply for an earlier
        // month or refresh cannot reach showBills after a newer one.
        OkGo.getInstance().cancelTag(this);
        // The month goes out as milliseconds. NO_CACHE makes every call go to the network.
        GetRequest<CommonResponse<BudRecirdModel>> okgoRequest = OkGo.<CommonResponse<BudRecirdModel>>get(ApiConfig.BASE_URL+"/merchantWallet/historyBill?month="+time+"&p="+pageIndex+"&size="+pageSize)
                .tag(this).cacheKey("historyBill").cacheMode(CacheMode.NO_CACHE);

        okgoRequest.execute(new JsonCallback<CommonResponse<BudRecirdModel>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<BudRecirdModel>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BudRecirdModel>> response) {
                if(!isStateOk()) return;
                if (response == null) {
                    return;
                }
                // The data may be null, and showBills handles that case by only ending the
                // refresh.
                showBills(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<BudRecirdModel>> response) {
                if(!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                    if(!isStateOk()) return;
                    super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onFinish() {
                    if(!isStateOk()) return;
                    hiddenProgressView(false);
                    // Ends the refresh layout's load-more state even though load-more is disabled
                    // for this list.
                    refreshLayout.finishLoadMore();
                    super.onFinish();
            }

        });
    }
    /**
     * Follows one of three paths. A null reply only ends the refresh. An empty bill list still
     * gets a header row, so the month picker stays reachable. Otherwise the reply is appended or
     * replaced depending on isFirstPage.
     */
    private void showBills(BudRecirdModel books) {
        if (books == null) {
            finishRefresh();
            return;
        }
        if (books == null||books.getBills().size()<=0) {
            finishRefresh();

            this.budgetRecordModel=books;
            List<BUDRecordListManage> datas = new ArrayList<>();
                // header row holding the month and its income/expense totals
                BUDRecordListManage record = new BUDRecordListManage();
                record.mode = "-0";
                record.time = selectedMonth;
                record.income = this.budgetRecordModel.getBillIn();
                record.expense = this.budgetRecordModel.getBillOut();
                // The header is inserted at index 0 of the model's own list. onItemClick relies on
                // that position, both for the picker and for mapping positions to bills.
                this.budgetRecordModel.getBills().add(0, record);

                this.budgetRecordModel.getBills().get(0).setCallback(new BUDRecordListManage.Callback() {
                    @Override
                    public void onAction(String action) {
                        showDatePicker();
                    }
                });

                       datas.addAll(this.budgetRecordModel.getBills());
            isFirstPage=true;
            setListData(datas);
            return;
        }


        // In append mode the new bills go after the existing rows. The header keeps the totals
        // from the reply that created it.
        if(isFirstPage){
            int billSize = books.getBills().size();
            for(int i=0;i<billSize;i++){
                this.budgetRecordModel.getBills().add(books.getBills().get(i));

            }
            finishRefresh();
            // setListData always receives a new list copied from the model's bills.
            List<BUDRecordListManage> datas = new ArrayList<>();

                datas.addAll(budgetRecordModel.getBills());

            setListData(datas);
        }else if(books.getBills().size()>0){
               this.budgetRecordModel = books;

            if(this.budgetRecordModel!=null&&this.budgetRecordModel.bills!=null&&this.budgetRecordModel.getBills().size()>0){
                BUDRecordListManage record = new BUDRecordListManage();
                record.mode = "-0";
                record.time = selectedMonth;
                record.income = this.budgetRecordModel.getBillIn();
                record.expense = this.budgetRecordModel.getBillOut();
                this.budgetRecordModel.getBills().add(0, record);
                this.budgetRecordModel.getBills().get(0).setCallback(new BUDRecordListManage.Callback() {
                    @Override
                    public void onAction(String action) {
                        showDatePicker();
                    }
                });
            }
            finishRefresh();
            List<BUDRecordListManage> datas = new ArrayList<>();
            datas.addAll(budgetRecordModel.getBills());
            setListData(datas);


          }
          // Every reply leaves this true. Only onRefresh and onDateSelected set it back to false.
          isFirstPage =true;
    }


    @Override
    public void onDateCleared(String text) {
    }

    /**
     * The model behind the rows on screen, header included, so list position i matches
     * getBills().get(i).
     */
    private BudRecirdModel budgetRecordModel;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(i==0){
            showDatePicker();
        }else{
            Bundle bundle=new Bundle();
                 // Position i indexes the model directly because the header sits at 0 in both
                 // places. For example, i=1 opens the first real bill.
                 bundle.putParcelable("person", budgetRecordModel.getBills().get(i));
            BaseFragmentActivity.startFragment(getActivity(), YDCashAddressFragment.class, bundle);
        }
    }

    private void showDatePicker() {
        Date date=new Date();
        DatePopup datePopup = new DatePopup(getActivity(), getView(), this);
        // Opens picker type 4 with today preselected. The result arrives in onDateSelected.
        datePopup.setPickerType(4);
        datePopup.setSelectedDate(DateUtil3.formatDate(date));
        datePopup.setCancelable(true);
        datePopup.show();
    }
    /**
     * Milliseconds of the chosen month's first day at 15:20:11. It is sent as the month parameter
     * and stored as the header row's time.
     */
    private long selectedMonth;
    @Override
    public void onDateSelected(String selectedDateString, int year, int month, int day, int hour, int minute, int second) {
        // Replaces the year and month characters with slashes. For example, "2019年3月" becomes
        // "2019/3/", so appending "1 15:20:11" below gives day one of that month.
        this.currentMonth = selectedDateString.replace("年","/").replace("月","/");
        Log.i("xzcxzcxzc",selectedDateString+"  "+year+"   "+this.currentMonth);

        selectedMonth = DateUtil2.parseToMillis(currentMonth+"1 15:20:11","yyyy/MM/dd HH:mm:ss");

        loadBills(selectedMonth);
        // loadBills only starts the asynchronous request, and showBills runs later from its
        // callback. Resetting the flag here therefore still makes that reply replace the old list.
        isFirstPage=false;

    }
}
