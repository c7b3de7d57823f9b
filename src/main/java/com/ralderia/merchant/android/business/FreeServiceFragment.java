/*
 * Lets the user tick which free services apply and returns the choice as a FreeServiceMap under
 * "freeService". The map passed in under that key supplies the starting checks. Once the view
 * exists, a GET to the /config endpoint fetches the service list, and showServices builds one
 * checkbox per usable entry into the scroll container. Done collects the checkbox values into a
 * new map and closes the screen. If the list has not loaded, the returned map is built from an
 * empty form.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.model.FreeServiceMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.CheckboxFormItem;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.StringUtil;

public class FreeServiceFragment extends BaseFragment {

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("免费服务");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.icon_back;
        toolBarInfo.addActionWithTextAndIcon(10248, "完成", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View v) {
        if (menuId == 10248) {
            submit();
        }
        super.onToolBarMenuClick(menuId, tag, v);
    }

    ModelListContainer itemAdapter = null;
    /**
     * Keys are service values; an entry with a non-empty value marks that service as already
     * chosen.
     */
    HashMap<String, String> currentValues = new HashMap<>();//当前免费服务数据

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_bg;
    }

    private void submit() {
        // With no adapter yet (list not loaded or empty), the form stays empty and an empty
        // selection is returned.
        final HashMap<String, String> form = new HashMap<>();
        if (itemAdapter != null) {
            itemAdapter.obtainParam(form);
        }

        final FreeServiceMap freeService = new FreeServiceMap(form);
        final Bundle result = new Bundle();
        result.putSerializable("freeService", freeService);
        backWithResult(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over the arguments; the starting selection is read from
        // "freeService" in whichever is used.
        final Bundle b = savedInstanceState != null ? savedInstanceState : getArguments();
        if (b != null) {
            final Object freeService = b.get("freeService");
            if (freeService != null && freeService instanceof FreeServiceMap) {
                currentValues = ((FreeServiceMap) freeService).getCurrentMap();
            }
        }
    }

    ViewGroup contentGroup;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView1 = inflater.inflate(R.layout.common_scrollview, container, false);
        contentGroup = (ViewGroup) rootView1.findViewById(R.id.main_content);
        contentGroup.setBackgroundColor(0xFFFFFFFF);

        return rootView1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the view exists, so contentGroup is set when showServices
        // adds items to it.
        loadConfig();
    }

    private void loadConfig() {

        if (!isStateOk()) {
            return;
        }

        // Tagged with this fragment, and NO_CACHE makes every load go to the network.
        OkGo.<CommonResponse<FreeServiceResult>>get(ApiConfig.BASE_URL + "/config").tag(this).cacheKey("config").cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<FreeServiceResult>>(getActivity()) {

                    @Override
                    public void onStart(Request<CommonResponse<FreeServiceResult>, ? extends Request> request) {
                        super.onStart(request);
                        // Shown at request start and hidden again in onFinish.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<FreeServiceResult>> response) {
                        // Each callback checks isStateOk because the response can arrive after the
                        // fragment has left the screen.
                        if (!isStateOk()) return;
                        if (response != null) {
                            // showServices returns early on a null payload or an empty service
                            // list, leaving the screen blank.
                            showServices(response.body().data);
                        }
                    }

                    @Override
                    public void onError(Response<CommonResponse<FreeServiceResult>> response) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (!isStateOk()) {
                            return;
                        }
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk()) {
                            return;
                        }
                        // Hidden here for success and failure alike.
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    private void showServices(FreeServiceResult result) {
        if(result==null){
            return;
        }
        List<FreeServiceResult.FreeServiceBean> freeServiceBeanList = result.getFreeServiceBeans();
        if(freeServiceBeanList==null || freeServiceBeanList.size()<=0){
            return;
        }
        final Activity activity = getActivity();
        final int leftPadding = DensityUtil3.dip2px(activity, 43);
        final int rightPadding = DensityUtil3.dip2px(activity, 50);
        List<FormItem> items = new ArrayList<>(freeServiceBeanList.size());
        // With no starting selection, every checkbox starts unchecked.
        final boolean hasInit = currentValues != null && currentValues.size() > 0;
        for (FreeServiceResult.FreeServiceBean freeServiceBean : freeServiceBeanList) {
            // Entries missing a description or a value are skipped and get no checkbox.
            if (freeServiceBean == null||StringUtil.isEmpty(freeServiceBean.getDesc())|| StringUtil.isEmpty(freeServiceBean.getValue())) continue;
            // The service value is passed as both the first and third argument, with the
            // description in between.
            CheckboxFormItem item = new CheckboxFormItem(freeServiceBean.getValue(),freeServiceBean.getDesc(), freeServiceBean.getValue());
            // For example if currentValues holds "a" with a non-empty value, the checkbox for
            // service "a" starts with 1 and all others with 0.
            item.setChecked(hasInit && !StringUtil.isEmpty(currentValues.get((freeServiceBean.getValue()))) ? 1 : 0);
            item.setPaddingLeft(leftPadding);
            item.setPaddingRight(rightPadding);
            items.add(item);
        }

        // Replaces any previous adapter and binds the new checkbox views into contentGroup.
        itemAdapter = new ModelListContainer(items);
        bindItemViews(contentGroup);
    }

    private void bindItemViews(ViewGroup viewContainer) {
        if (itemAdapter == null) return;
        // The checkboxes are bound with a null bind context.
        itemAdapter.createAndBindView(getResources(),
                LayoutInflater.from(getActivity()), viewContainer, null);
    }
}
