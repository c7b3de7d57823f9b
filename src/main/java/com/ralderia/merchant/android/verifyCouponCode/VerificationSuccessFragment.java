/*
 * Shows the screen after a coupon code has been verified: a header with an image and the success
 * caption at the top, and a grid with one order item below it. onCreate takes storeId and template
 * from the saved state or, when there is none, from the arguments. onViewCreated then starts a GET
 * to the merchant order endpoint for that storeId, with template as a query parameter. A non-null
 * list in the response renders the header and the grid through renderInto into the two layouts
 * found in onCreateMyView. A null list shows an error layer with code 1000, whose button runs the
 * request again.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.FormItem;
import unnamed.DensityUtil3;
import unnamed.ModelListContainer;
import unnamed.GridAdapter;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ListViewItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class VerificationSuccessFragment extends BaseFragment {


    /**
     * These overrides set up the base fragment: home_bg behind the container and the toolbar, a
     * centered white title, no container padding and no top line, and a progress view for the load
     * in loadOrder.
     */
    @Override
    public int getDefaultContainerBackground() {
        return R.color.home_bg;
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
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.home_bg;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }




    /**
     * 顶部容器
     */
    LinearLayout topLayout;

    /**
     * bottomLayout holds the item grid; both layouts stay null until onCreateMyView has run.
     */
    LinearLayout bottomLayout;

    /**
     * storeId is appended to the request path; template is sent as a query parameter and also set
     * on the rendered item, where it picks the detail screen that a tap opens.
     */
    private long storeId;
    private long template;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment reads its values from savedInstanceState instead of the arguments;
        // Bundle.getLong returns 0 for a missing key.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong("storeId");
            template = savedInstanceState.getLong("template");

        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        // The title is empty; the action with id 1 is the one that onToolBarMenuClick handles.
        ToolBarInfo toolBarInfo = new ToolBarInfo("");
        toolBarInfo.addActionWithText(1, "完成").withTextColor(R.color.white);
        return toolBarInfo;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verifisuccess, container, false);

        topLayout = view.findViewById(R.id.lin_top);
        bottomLayout = view.findViewById(R.id.lin_bon);

        bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));

        return view;
    }

    @Override
    public void onToolBarMenuClick(int menuItemId, Object menuTag, View actionView) {
        if (menuItemId == 1) {
            // Action 1 closes the screen through delayFinish; the base handler still runs
            // afterwards for every action.
            delayFinish();
        }
        super.onToolBarMenuClick(menuItemId, menuTag, actionView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because the callbacks render into topLayout and
        // bottomLayout.
        loadOrder();
    }

    /**
     * 网络请求
     */
    private void loadOrder() {
        // The same isStateOk check returns early in every callback, so no view is touched while it
        // is false.
        if (!isStateOk()) {
            return;
        }
        // The request is tagged with this fragment. NO_CACHE makes every call go to the network,
        // so a reload never shows a cached order.
        GetRequest<CommonResponse<List<VerificationSuccessItem>>> listGetRequest = OkGo.<CommonResponse<List<VerificationSuccessItem>>>get(ApiConfig.BASE_URL + "/merchant/order/" + storeId)
                .tag(this)
                .cacheKey("order")
                .cacheMode(CacheMode.NO_CACHE);
        listGetRequest.params("template", template);
        listGetRequest.execute(new JsonCallback<CommonResponse<List<VerificationSuccessItem>>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<List<VerificationSuccessItem>>, ? extends Request> request) {
                super.onStart(request);

                // The progress view shown here is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<VerificationSuccessItem>>> response) {

                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }

                showItems(response.body().data);

            }

            @Override
            public void onError(Response<CommonResponse<List<VerificationSuccessItem>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String message) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, message);

            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                // When isStateOk is false, onFinish skips both hiding the progress view and
                // super.onFinish.
                hiddenProgressView(false);

                super.onFinish();
            }


        });
    }


    /**
     * 显示列表
     */
    private void showItems(List<VerificationSuccessItem> items) {
        // Only null counts as a failure here; an empty list still renders the header and the grid.
        if (items != null) {
            showHeader();
            buildItemSection(items);
        } else {
            // Code 1000 links this error layer to onErrorBtnClick, which calls loadOrder again.
            showErrorLayer(1000, 0, null, null, "点击刷新");
        }
    }

    /**
     *  列表
     */
    private void buildItemSection(List<VerificationSuccessItem> items) {
        List<VerificationSuccessItem> list = new ArrayList<>();
        ArrayList<ListItem> listItems = new ArrayList<>();
        // The grid gets one item with template set, so tapping it opens the detail screen that
        // template selects.
        final VerificationSuccessItem item0 = new VerificationSuccessItem();
        item0.setTemplate(template);


        list.add(item0);
        listItems.addAll(list);

        // 43 dp is converted to pixels for the screen density and used as the margin of the white
        // block.
        int margin = DensityUtil3.dip2px(getActivity(), 43);

        List<FormItem> fields = new ArrayList<>();
        // One white vertical block wraps a ListViewItem in scroll-view mode around a GridAdapter
        // over listItems.
        fields.addAll(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ListViewItem().setAdapter(new GridAdapter(getActivity(),listItems)).setInScrollView(true)
                        )).setBackgroundRes(R.color.white).setMargin(margin)
                ));

        ModelListContainer fieldGroup = new ModelListContainer(fields);
        renderInto(bottomLayout, fieldGroup);

    }

    private void showHeader() {
        // The header holds a 312 by 192 dp image with the success caption under it, centered on
        // the bg_yzcg background.
        List<VerticalLinearModel> models = new ArrayList<>();
        models.addAll(Arrays.asList(

                new VerticalLinearModel(Arrays.asList(
                        new ImageViewModel().setImageResource(R.drawable.com_verificationsuccess)
                            .setWidth(DensityUtil3.dip2px(getActivity(), 312))
                            .setHeight(DensityUtil3.dip2px(getActivity(), 192))
                            .setPaddingBottom(18)
                            .setPaddingTop(9),
                new ToolBarTextItem("验证成功")
                        .setTextSize(13)
                        .setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER)
                        .setTextColor(R.color.white)
                        .setPaddingBottom(75)
                )).setBackgroundRes(R.drawable.bg_yzcg)
                        .setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL)



        ));

        ModelListContainer fieldGroup = new ModelListContainer(models);
        renderInto(topLayout, fieldGroup);
    }

    /**
     * Any views already in the target are removed first, so a second render, as after a reload,
     * replaces the content rather than adding to it. The BindContext passes this fragment on to
     * the bound items.
     */
    public void renderInto(ViewGroup viewGroup, ModelListContainer fieldGroup) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        FormItem.BindContext fieldListener = new FormItem.BindContext();
        fieldListener.setFragment(this);
        fieldGroup.createAndBindView(getResources(), LayoutInflater.from(getActivity()), viewGroup, fieldListener);
    }

    private void reload() {
        loadOrder();
    }

    @Override
    public void onErrorBtnClick(int errorCode) {
        // Only the error layer with code 1000 triggers a reload.
        if (errorCode == 1000) {
            reload();
        }
    }

}
