/*
 * A form row for choosing a product classification belonging to one store. Tapping the row fetches
 * that store's classifications over HTTP with OkGo. Usable entries become DateRange options in a
 * SelectMorePopup, which is also configured with ProductClassificationFragment and its arguments.
 * The popup reports the pick through onItemSelected, which stores it in selected. isValid requires
 * a selection, and obtainParamMap writes the selection's value under the row's key. callbackHost
 * shows a progress view when the request starts and hides it when the request finishes.
 */
package unnamed;

import static android.app.Activity.RESULT_OK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.productClassification.ProductClassificationFragment;
import com.ralderia.merchant.android.onlineRetailers.productClassification.ProductClassificationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//产品分类
public class ProductClassificationRow extends DoubleTextInputItem implements SelectMorePopup.ItemSelectListener {
    /**
     * Stays null until the user picks an option. isValid checks it, and obtainParamMap depends on
     * it.
     */
    DateRange selected;
    private long storeId;
    /**
     * Set only from an activity result. isValid and obtainParamMap don't read it.
     */
    private String value;

    public ProductClassificationRow(String key, String hint, String hint2, String errorHint, String errorHint2, long storeId) {
        super(key, hint, hint2, errorHint, errorHint2);
        this.storeId = storeId;
    }

    @Override
    public void onItemClick(View view) {
        loadClassifications(view);
    }

    private void loadClassifications(View view) {
        // A fresh request is made on every tap, with NO_CACHE. tag(this) ties the request to this
        // row in OkGo.
        GetRequest<CommonResponse<List<ProductClassificationItem>>> request = OkGo
                .<CommonResponse<List<ProductClassificationItem>>>get(ApiConfig.BASE_URL + "/classify/store/" + storeId)
                .tag(this)
                .cacheKey("type")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<List<ProductClassificationItem>>>(callbackHost.getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ProductClassificationItem>>, ? extends Request> request) {
                super.onStart(request);
                // The progress view appears as soon as the request starts.
                callbackHost.showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<ProductClassificationItem>>> msg) {
                // A null response shows no popup.
                if (msg == null) return;
                showClassificationDialog(msg.body().data, view);
            }

            @Override
            public void onError(Response<CommonResponse<List<ProductClassificationItem>>> response) {
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }


            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the progress view is hidden
                // either way.
                callbackHost.hiddenProgressView(true, true);
                super.onFinish();
            }

        });
    }

    private void showClassificationDialog(List<ProductClassificationItem> list, View view) {
        List<DateRange> dateRanges = new ArrayList<>();
        // Entries that are null, have an id of 0 or less, or have an empty name are skipped. For
        // example, id 7 named "A" becomes DateRange("7", "A"). A null or empty list still opens
        // the popup, with no options.
        if (list != null && list.size() > 0) {
            for (ProductClassificationItem productClassificationItem : list) {
                if (productClassificationItem != null && productClassificationItem.getId() > 0 && !StringUtil.isEmpty(productClassificationItem.getName())) {
                    DateRange dateRange = new DateRange(String.valueOf(productClassificationItem.getId()), productClassificationItem.getName());
                    dateRanges.add(dateRange);
                }
            }
        }
        SelectMorePopup selectMorePopup = new SelectMorePopup();
        // view's context is cast to Activity, so the row must sit in an Activity. This row is the
        // popup's ItemSelectListener.
        selectMorePopup.init(view, (Activity) view.getContext(), ProductClassificationRow.this, dateRanges);
        selectMorePopup.setBackgroundRes(R.drawable.main_toolbar_menu_bg);
        selectMorePopup.setTitle("产品分类");
        selectMorePopup.setSureText("编辑分类");
        selectMorePopup.setTargetFragment(ProductClassificationFragment.class);
        selectMorePopup.setBundle(ProductClassificationFragment.createArguments(storeId));
        selectMorePopup.show();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 123 with RESULT_OK is handled here; true is returned even when data is
        // null. Anything else goes to the superclass.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                value = bundle.getString("value");
                // The row is marked filled only when a non-empty value comes back.
                if (!StringUtil.isEmpty(value)) {
                    setCenterText("已填");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean isValid(Context mContext) {
        if (selected == null) {
            // errorMessage comes from the superclass.
            ToastUtil.show(mContext, errorMessage, Toast.LENGTH_LONG);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // Call this only after isValid has returned true, because selected is dereferenced without
        // a check.
        map.put(key, selected.getValue());
        return map;
    }


    @Override
    public void onItemSelected(DateRange newValue) {
        selected = newValue;
        if (selected != null) {
            setCenterText("已填");
        }
    }
}
