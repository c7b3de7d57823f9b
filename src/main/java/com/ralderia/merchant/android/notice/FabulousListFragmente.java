/*
 * Shows a store's like list in one request, with no paging. onCreate takes the store id from the
 * saved state or, failing that, from the arguments, and onSaveInstanceState writes it back.
 * onViewCreated either closes the page when the id is not positive or calls loadList. loadList
 * GETs the store's likeManage endpoint and hands the data to showList, which replaces the adapter.
 * Every request callback first checks isStateOk and stops when it reports false.
 */
package com.ralderia.merchant.android.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ToastUtil;

//1.点赞列表
public class FabulousListFragmente extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * -1 marks "no store"; any value <= 0 makes onViewCreated close the page instead of loading.
     */
    private long storeId = -1L;
    private List<FablouListManage> fablouList;//点赞列表
    private ListView listView;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("点赞");
        info.titleSize = 18;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle holds the store_id written in onSaveInstanceState; without one the
        // arguments are read.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("store_id", storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // With a null parent, the layout params declared on the root of fragment_default are not
        // applied.
        view = inflater.inflate(R.layout.fragment_default, null);
        listView = view.findViewById(R.id.default_lv);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For a missing or non-positive id, a toast asks the user to reopen the page and
        // delayFinish(100) closes it, so no request is made.
        if (storeId <= 0) {

            ToastUtil.show(getActivity(), "请重新打开此页面哦", Toast.LENGTH_LONG);
            delayFinish(100);
        } else {
            loadList();
        }

    }

    private void loadList() {
        // No request is started while isStateOk reports false.
        if (!isStateOk()) {
            return;
        }
        // For example, storeId 42 gives BASE_URL + "/store/42/commentManage/likeManage". The
        // request is tagged with this fragment, and with NO_CACHE the cache key is set but no
        // cached response is used.
        GetRequest request = (GetRequest) (OkGo.get(ApiConfig.BASE_URL + "/store/" + storeId + "/commentManage/likeManage"))
                .tag(this)
                .cacheKey("problem")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<List<FablouListManage>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<FablouListManage>>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonResponse<List<FablouListManage>>> response) {

                if (!isStateOk()) {
                    return;
                }
                // Only a null response is rejected here; a null or empty data list is handled by
                // showList.
                if (response == null) {
                    return;
                }
                showList(response.body().data);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<List<FablouListManage>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                // When the fragment is no longer usable, the progress view and the parent onFinish
                // are both skipped.
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(false);
                super.onFinish();

            }

        });

    }

    private void showList(List<FablouListManage> list) {
        // Null or empty data clears the screen by removing the adapter and leaves fablouList
        // holding the previous list.
        if (list == null || list.size() <= 0) {
            listView.setAdapter(null);
            return;
        }
        this.fablouList = list;
        ArrayList<ListItem> items = new ArrayList<>();
        if (fablouList != null && fablouList.size() > 0) {

            for (FablouListManage models : fablouList) {
                // Null entries in the response are skipped, so the adapter receives only real
                // records.
                if (models == null) {
                    continue;
                }
                items.add(models);
            }

        }
        // A new adapter is built on every call, so each load replaces the whole list rather than
        // adding to it.
        GridAdapter adapter = new GridAdapter(getActivity(), items);

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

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
    public boolean isSupportTopLine() {
        // The parent's result is discarded; this page always reports true.
        super.isSupportTopLine();
        return true;
    }

    /**
     * Row clicks are accepted but nothing is done with them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
