/*
 * Fetches the store's services with one GET request and shows them in the shared list. The
 * callback shows a progress view when the request starts, hands the response data to showResult,
 * and hides the progress view when it finishes. showResult turns each non-null item into a row
 * followed by a divider.
 */
package com.ralderia.merchant.android.serviceManage;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.JsonCallback;
import unnamed.LineDividerItem;
import unnamed.ListItem;

/**
 * 服务管理列表
 */

public class ServiceManageFragment extends CommonServiceManageFragment {
    public ServiceManageFragment() {
        title = "服务管理";
    }

    @Override
    protected void loadData() {
        // A store id of 0 or below, including the -1 default when no id was passed, sends no
        // request and leaves the list empty.
        if (this.storeId <= 0 || !isStateOk()) {
            return;
        }
        // The store id goes into the path, and the request is tagged with this fragment.
        GetRequest<CommonResponse<ServiceManageResult>> request = OkGo.<CommonResponse<ServiceManageResult>>get(ApiConfig.BASE_URL + "/store/" + storeId + "/freeService").tag(this);
        // With CacheMode.NO_CACHE every call goes to the network, so the cache key is not read.
        request.cacheKey("freeService").cacheMode(CacheMode.NO_CACHE);
        // The store id is also sent as a request parameter.
        request.params("storeId", storeId);

        JsonCallback<CommonResponse<ServiceManageResult>> callback = new JsonCallback<CommonResponse<ServiceManageResult>>(getActivity()) {
            // Each callback method that touches the fragment first checks isStateOk, so nothing
            // runs against the fragment once that check fails.
            @Override
            public void onStart(Request<CommonResponse<ServiceManageResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<ServiceManageResult>> responseResponse) {
                if (!isStateOk()) return;
                if (responseResponse == null) {
                    return;
                }
                ServiceManageResult data = responseResponse.body().data;
                showResult(data);
            }

            @Override
            public void onError(Response<CommonResponse<ServiceManageResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String message) {
                if (!isStateOk()) return;
                super.onFailure(statusCode, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // Runs after both success and failure, so the progress view started in onStart is
                // hidden either way.
                hiddenProgressView(true);
                super.onFinish();
            }
        };
        request.execute(callback);
    }

    private void showResult(ServiceManageResult data) {
        // A null or empty list returns without calling showItems, so the list keeps whatever it
        // showed before.
        if (data == null || data.getList() == null || data.getList().size() <= 0) {
            return;
        }
        int dip1 = DensityUtil3.dip2px(getActivity(), 1);
        ArrayList<ListItem> orderListItem = new ArrayList<>();
        for (CommonServiceManageItem record : data.getList()) {
            if (record == null) continue;
            orderListItem.add(record);
            // A 1 design px divider follows every item, including the last one.
            orderListItem.add(new LineDividerItem(dip1));
        }
        showItems(orderListItem);
    }

}
