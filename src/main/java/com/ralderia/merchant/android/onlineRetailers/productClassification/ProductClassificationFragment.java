/*
 * Shows a store's product categories fetched from the server and lets the user create or delete
 * them. The store id comes from the "store_id" argument, is saved across state saves, and loading
 * starts in onViewCreated only when the id is positive. The bottom bar opens
 * ClassificationEditDialog, whose onSave posts the new name. Each row's delete icon carries its
 * item as a tag and triggers a DELETE request. A successful create or delete reloads the whole
 * list from the server rather than changing it locally, and every request shows the progress view
 * when it starts and hides it when it finishes.
 */
package com.ralderia.merchant.android.onlineRetailers.productClassification;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ClassificationEditDialog;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.GridAdapter;
import unnamed.ImageItem;
import unnamed.JsonCallback;
import unnamed.JsonUtil;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.TextItem;

/**
 * 产品分类设置
 */
public class ProductClassificationFragment extends BaseFragment implements ClassificationEditDialog.ClassificationSaveListener {

    ListView listView;
    /**
     * -1 means no store; loading is skipped unless a positive id is supplied.
     */
    private long storeId = -1;

    /**
     * Builds the argument bundle that onCreate reads back under the same key.
     */
    public static Bundle createArguments(long storeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        return bundle;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("产品分类");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the original arguments. getLong returns 0 when the key
        // is absent, and an id of 0 also stops loading.
        Bundle intent = savedInstanceState != null ? savedInstanceState : getArguments();
        if (intent != null) {
            storeId = intent.getLong("store_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("store_id", storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview_linearlayout, container, false);
        view.setBackgroundColor(Color.WHITE);
        LinearLayout bottomArea = view.findViewById(R.id.main_bottom);
        setupBottomBar(bottomArea);
        listView = view.findViewById(R.id.listview);
        // Pads the list by the same amount on the left and right, leaving top and bottom at zero.
        listView.setPadding(DensityUtil3.toPx(getActivity(),43), 0,  DensityUtil3.toPx(getActivity(),43), 0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A storeId of 0 or -1 means none was passed, so no request is made and the list stays
        // empty.
        if (storeId <= 0) {
            return;
        }
        // Loading waits until the view exists, because showClassifications sets the adapter on
        // listView.
        loadClassifications();
    }

    private void loadClassifications() {

        // GET of the categories for this store. tag(this) labels the request with the fragment,
        // and caching is turned off so every load goes to the server.
        GetRequest<CommonResponse<List<ProductClassificationItem>>> request = OkGo.<CommonResponse<List<ProductClassificationItem>>>get(ApiConfig.BASE_URL + "/classify/store/" + this.storeId).tag(this)
                .cacheKey("type")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<List<ProductClassificationItem>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<ProductClassificationItem>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<ProductClassificationItem>>> response) {
                // Only the response object is checked for null. The body's data is passed on as it
                // is, and null data clears the list in showClassifications.
                if (response == null) {
                    return;
                }
                List<ProductClassificationItem> data = response.body().data;
                showClassifications(data);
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
                // Hidden in onFinish so the progress view is removed after both the success and
                // the error paths.
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }


    /**
     * Null or empty data clears the adapter. Otherwise null entries are skipped, and each
     * remaining item gets this fragment as its click listener. bindView attaches that listener to
     * the row's delete icon, so a tap reaches onClick with the id R.id.tv_pic.
     */
    private void showClassifications(List<ProductClassificationItem> data) {
        if (data != null && data.size() > 0) {
            ArrayList<ListItem> items = new ArrayList<>();
            for (ProductClassificationItem classification : data) {
                if (classification == null) {
                    continue;
                }
                classification.setOnClickListener(this);
                items.add(classification);
            }

            GridAdapter gridAdapter = new GridAdapter(getActivity(), items);
            listView.setAdapter(gridAdapter);

        } else {
            listView.setAdapter(null);
        }
    }


    private void setupBottomBar( LinearLayout bottomArea) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();

        bottomArea.setBackgroundColor(resources.getColor(R.color.color_tv_title));
        bottomArea.setGravity(Gravity.CENTER);
        bottomArea.setOrientation(LinearLayout.HORIZONTAL);
        // Clicks on the bottom bar reach onClick with the id R.id.main_bottom.
        bottomArea.setOnClickListener(this);

        FormItem formItem = new ImageItem(-1, R.drawable.com_icon_add_copy).setSizePx(DensityUtil3.toPx(activity, 85)).setMarginRight(DensityUtil3.toPx(activity, 10));
        FormItem formItem2 = new TextItem("创建分类").setBackgroundRes(R.color.transparent).setTextColor(R.color.white).setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        new ModelListContainer(Arrays.asList(formItem, formItem2)).createAndBindView(resources, LayoutInflater.from(activity), bottomArea, null);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Two sources share this handler: the bottom bar creates a category, and each row's delete
        // icon (tv_pic) deletes one.
        switch (view.getId()) {
            case R.id.main_bottom:
                //创建分类
                new ClassificationEditDialog(getActivity(), view, this);
                break;
            case R.id.tv_pic:
                //删除分类
                onItemDeleteClick(view);
                break;
        }
    }

    private void onItemDeleteClick(View v) {
        // ProductClassificationItem.bindView stores the item on the icon under view_tag1; any
        // other tag value is ignored.
        Object obj = v.getTag(R.id.view_tag1);
        if (obj != null && obj instanceof ProductClassificationItem) {
            ProductClassificationItem classification = (ProductClassificationItem) obj;
            deleteClassification(classification.getId());
        }
    }


    /**
     * Sends the id both in the path and as a request parameter. The cache key includes the id, so
     * each deletion has its own key.
     */
    private void deleteClassification(long id) {
        DeleteRequest<CommonResponse<Void>> request  = OkGo.<CommonResponse<Void>>delete(ApiConfig.BASE_URL + "/classify/" + id).tag(this)
                .cacheKey("classify" + id)
                .cacheMode(CacheMode.NO_CACHE);
        request.params("id", id);

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (response == null) {
                    return;
                }
                // Reloads the full list so the deleted row disappears; the row is not removed
                // locally.
                loadClassifications();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }


            @Override
            public void onFinish() {
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    @Override
    public void onSave(String value, Object obj) {

        PostRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/classify").tag(this)
                .cacheKey("classify")
                .cacheMode(CacheMode.NO_CACHE);

        HashMap<String, Object> params = new HashMap<>(2);
        params.put("clsName", value);
        request.upJson(JsonUtil.toJson(params));

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (response == null) {
                    return;
                }
                // Reloads the list so the new category appears as the server returns it.
                loadClassifications();
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }


            @Override
            public void onFinish() {
                hiddenProgressView(true, true);
                super.onFinish();
            }
        });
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
}
