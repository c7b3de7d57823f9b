/*
 * Fetches the free services offered for a goods template from the server and shows each one as a
 * switch row, pre-checking those found in the previously returned selection. onCreate reads the
 * template and the earlier selection from saved state or arguments. onCreateMyView inflates the
 * container, and onViewCreated starts loadServices, whose success callback passes the list to
 * bindServices. bindServices builds formAdapter and renders it into contentGroup. formAdapter
 * stays null until a load succeeds with at least one usable service, so tapping the action before
 * then returns a FreeServiceMap built from an empty map.
 */
package com.ralderia.merchant.android.business.freeService;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.model.FreeServiceMap;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.SwitchFormItem;

/**
 * 添加免费服务
 */

public class FreeServiceFragment extends BaseFragment  {

    /**
     * Assigned in onCreateMyView; the load starts only from onViewCreated, so it is already set
     * when bindServices renders into it.
     */
    ViewGroup contentGroup;
    /**
     * Empty when the chosen bundle lacks "template".
     */
    private String templateType;
    /**
     * 具体数据项的视图模块集合
     */
    ModelListContainer formAdapter = null;
    /**
     * Maps a service id to a value from the earlier selection; a non-empty value marks that
     * service as checked.
     */
    HashMap<String, String> initialParams = new HashMap<>();


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo barInfo = new ToolBarInfo("免费服务");
        barInfo.showBack = true;
        barInfo.backIconRes = R.drawable.icon_back;
        barInfo.addActionWithTextAndIcon(10248, "完成", R.color.color_tv_title);
        return barInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        if (id == 10248) {
            finishWithResult();
        }
        super.onToolBarMenuClick(id, tag, view);
    }

    /**
     * Collects the switch states from the form and returns them wrapped in a FreeServiceMap under
     * "freeService".
     */
    private void finishWithResult() {
        HashMap<String, String> map = new HashMap<>();
        if (formAdapter != null) {
            formAdapter.obtainParam(map);
        }
        FreeServiceMap freeServiceMap = new FreeServiceMap(map);
        Bundle data = new Bundle();
        data.putSerializable("freeService", freeServiceMap);
        backWithResult(data);
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the launch arguments when it carries "template". Arguments without
        // "template" give an empty template type.
        if (savedInstanceState == null || !savedInstanceState.containsKey("template")) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // The previous selection is read from whichever bundle was chosen; a missing value or
            // one of another type leaves initialParams as the empty map.
            Object o = savedInstanceState.get("freeService");
            if (o != null && o instanceof FreeServiceMap) {
                initialParams = ((FreeServiceMap) o).getCurrentMap();
            }
            templateType = savedInstanceState.getString("template", "");
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_scrollview, container, false);
        contentGroup = (ViewGroup) root.findViewById(R.id.main_content);
        contentGroup.setBackgroundColor(Color.WHITE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadServices();
    }

    private void loadServices() {
        if (!isStateOk()) {
            return;
        }
        // The MARKET template is requested as NORMAL, so market goods get the normal template's
        // services.
        if (templateType.equals(String.valueOf(GoodsTemplate.MARKET.getValue()))) {
            templateType = String.valueOf(GoodsTemplate.NORMAL.getValue());
        }
        // Tagging the request with this fragment ties it to the fragment, and NO_CACHE makes every
        // open fetch fresh data from the server.
        GetRequest<CommonResponse<List<FreeserviceListBean>>> request = (GetRequest)((GetRequest) ((GetRequest) OkGo.<CommonResponse<List<FreeserviceListBean>>>get(ApiConfig.BASE_URL + "/store/freeServes")
                .tag(this))
                .cacheKey("freeServes"))
                .cacheMode(CacheMode.NO_CACHE);
        // The empty boolean array passes no replace flag for the parameter.
        request.params("template", templateType, new boolean[0]);
        request.execute(new JsonCallback<CommonResponse<List<FreeserviceListBean>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<FreeserviceListBean>>, ? extends Request> request) {
                super.onStart(request);
                // Shown here and hidden in onFinish, so one spinner covers success, error and
                // failure.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<FreeserviceListBean>>> response) {
                // Every callback returns early when the fragment is no longer in a usable state,
                // so no views are touched after it is gone.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                // data may be null or empty; bindServices then returns without building a form.
                List<FreeserviceListBean> app = response.body().data;
                bindServices(app);
            }

            @Override
            public void onError(Response<CommonResponse<List<FreeserviceListBean>>> response) {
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
                // When the state check fails, the progress view is not hidden here.
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void bindServices(List<FreeserviceListBean> freeServices) {
        if (freeServices == null || freeServices.size() <= 0) {
            return;
        }
        List<FormItem> list;
        Activity activity = getActivity();
        int paddingTopAndBottom = DensityUtil3.dpToPx(activity, 43);
        final int tipHeight = DensityUtil3.dpToPx(activity, 50);
        list = new ArrayList<>(freeServices.size());
        boolean hasParam = initialParams != null && initialParams.size() > 0;
        for (FreeserviceListBean service : freeServices) {
            // Rows without a name or id are skipped, because the id serves both as the item key
            // and as the lookup into initialParams.
            if (service == null || StringUtil.isEmpty(service.getService()) || StringUtil.isEmpty(service.getId())) {
                continue;
            }
            SwitchFormItem item = new SwitchFormItem(service.getId(), service.getService(), service.getId(), service.getIcon());
            // For example, with initialParams {"a": "a"}, service "a" starts checked (1) and
            // service "b" starts unchecked (0).
            item.setDefaultChecked(hasParam && !StringUtil.isEmpty(initialParams.get(service.getId())) ? 1 : 0);
            item.setPaddingLeft(paddingTopAndBottom);
            item.setPaddingRight(paddingTopAndBottom);
            list.add(item);
        }
        formAdapter = new ModelListContainer(list);
        renderForm(contentGroup);
    }

    private void renderForm(ViewGroup uploadCard) {
        if (formAdapter == null) {
            return;
        }
        // No bind context is passed, so the switch rows get no click callback or image selector.
        formAdapter.createAndBindView(getResources(), LayoutInflater.from(getActivity()), uploadCard, null);
    }


    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }
}
