/*
 * Fetches the verification history from the server once its view exists and lists each entry as a
 * row; tapping a row opens that order's detail screen. The template value travels from
 * newArguments through onCreate and onSaveInstanceState, so it survives recreation, and it decides
 * which screen family openOrder picks. loadHistory issues the GET, shows a progress view while it
 * runs and hands the list to showHistory. showHistory stores the list in historyList and builds a
 * new adapter from it. onItemClick then reads the tapped entry by position from that same list.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.notice.VerfyhistoryListManage;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

/**
 * Shows the verification history list. Tapping a row opens that verified order's detail screen of
 * the store's template.
 */
public class VerifyhistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Last list received; null until a load succeeds, and row positions index into it.
     */
    private List<VerfyhistoryListManage> historyList;
    /**
     * Stays 0 when neither saved state nor arguments carry a value.
     */
    private long template;

    /** template: the store's GoodsTemplate value, which chooses the detail screen of a row. */
    public static Bundle newArguments(long template) {
        Bundle bundle = new Bundle();
        bundle.putLong("template", template);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so after recreation the value written by
        // onSaveInstanceState is used; both use the key template.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            template = bundle.getLong("template");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("template", template);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_default, null);
        listView = (ListView) root.findViewById(R.id.default_lv);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("验证历史");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public boolean isSupportTopLine() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateMyView has set listView, which showHistory needs.
        loadHistory();
    }

    //验证历史列表
    private void loadHistory() {
        // When isStateOk is false the request is not sent, and nothing retries it.
        if (!isStateOk())
            return;
        // tag(this) marks the request with this fragment, and with CacheMode.NO_CACHE every call
        // goes to the network.
        OkGo.<CommonResponse<List<VerfyhistoryListManage>>>get(ApiConfig.BASE_URL + "/merchant/order/codeCheckHistory")
                .tag(this)
                .cacheKey("codeCheckHistory")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<List<VerfyhistoryListManage>>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<List<VerfyhistoryListManage>>, ? extends Request> request) {
                        super.onStart(request);
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<List<VerfyhistoryListManage>>> response) {
                        // Responses that arrive while isStateOk is false are dropped.
                        if (!isStateOk() || response == null)
                            return;
                        showHistory(response.body().data);
                    }

                    @Override
                    public void onError(Response<CommonResponse<List<VerfyhistoryListManage>>> response) {
                        if (!isStateOk())
                            return;
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        if (!isStateOk())
                            return;
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk())
                            return;
                        // Hides the progress view shown in onStart, whatever the outcome of the
                        // request.
                        hiddenProgressView(false);
                        super.onFinish();
                    }
                });
    }

    private void showHistory(List<VerfyhistoryListManage> resData) {
        // A null list keeps the previous list and adapter in place.
        if (resData == null)
            return;
        historyList = resData;
        // The entries are copied into a List<ListItem> for GridAdapter; addAll compiles because
        // VerfyhistoryListManage is a ListItem.
        List<ListItem> viewList = new ArrayList<ListItem>();
        viewList.addAll(historyList);
        // Each load replaces any earlier adapter with a fresh one.
        GridAdapter mAdapter = new GridAdapter(getActivity(), viewList);
        listView.setAdapter(mAdapter);
    }

    /**
     * Example: with template 2 a tapped row opens OrderDetailOnlineFinishFragment, and with
     * template 1 it opens OrderDetailHotelFragment. position must index historyList, which holds
     * the same entries as the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order id is parsed as an int and passed as the order argument. An id that is not a
        // decimal integer throws NumberFormatException here. Every entry is a verified order.
        VerificationSuccessItem1.openOrder(view.getContext(), template, OrderHotelType.FINISH,//跳转到订单详情
                Integer.parseInt(historyList.get(position).getId()));

    }
}
