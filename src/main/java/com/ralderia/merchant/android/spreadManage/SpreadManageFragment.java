/*
 * Shows a promotion screen made of a header with total promotion sales and a list of promoters
 * loaded from the promoters endpoint. onViewCreated calls loadPromoters. On success it passes the
 * SpreadResult to showResult, which rebuilds the header inside topLayout and sets a fresh
 * GridAdapter of SpreadManageItem rows on listView. Each row sends its agree and delete taps back
 * to onClick here, which posts an agree or sends an unbind request and reloads the whole list when
 * that succeeds. The static swipeLayouts set is shared with SwipeStatusListener, so opening one
 * row's swipe layout closes the others recorded there, and a touch scroll closes them too.
 */
package com.ralderia.merchant.android.spreadManage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.spreadManage.code.SpreadCodeFragment;
import com.ralderia.merchant.android.spreadManage.record.SpreadRecordFragment;
import com.ralderia.merchant.android.view.SwipeListLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.GridAdapter;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.StatusBarUtil;

/**
 * OnScrollListener lets touch scrolling close open swipe rows. ToolBarMenuListener receives the
 * header arrow tap, because the header is bound with this fragment as its menu listener.
 */
public class SpreadManageFragment extends BaseFragment implements AbsListView.OnScrollListener,ToolBarMenuListener {
    /**
     * Holds the header. showPromotionSales empties and refills it on every load.
     */
    private LinearLayout topLayout;
    private ListView listView;
    // swipe layouts currently open; used to keep only one row open at a time
    private static Set<SwipeListLayout> swipeLayouts=new HashSet<>();


    /**
     * Action id 110000 registered here is matched in onToolBarMenuClick(int, Object, View) to open
     * SpreadCodeFragment.
     */
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo=new ToolBarInfo("推广");
        toolBarInfo.showBack=true;
        toolBarInfo.titleSize=18;
        toolBarInfo.backIconRes=R.drawable.white_back;
        toolBarInfo.addActionWithTextAndIcon(110000,"推广码",R.color.white);
        return toolBarInfo;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same color resource as setToolBarBgColor so the status bar matches the toolbar.
        // getActivity() is dereferenced here, so this runs only while the fragment is attached.
        StatusBarUtil.applyOpaqueStatusBar(getActivity(), getActivity().getResources().getColor(R.color.common_text_color));
        StatusBarUtil.addStatusBarPadding(getActivity(),rootView);
        return rootView;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spread1, container, false);
        topLayout=view.findViewById(R.id.ll_top);
        listView=view.findViewById(R.id.gv_datas);
        listView.setBackgroundColor(Color.WHITE);
        // Registering this fragment as scroll listener is what lets onScrollStateChanged close
        // open swipe rows.
        listView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a touch-driven scroll closes rows; fling and idle states leave them alone. Each
        // recorded layout is closed with animation and taken out of the set.
        if(scrollState== SCROLL_STATE_TOUCH_SCROLL && swipeLayouts.size()>0){
            for (SwipeListLayout swipeLayout : swipeLayouts) {
                swipeLayout.setStatus(SwipeListLayout.Status.Close,true);
                swipeLayouts.remove(swipeLayout);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPromoters();
    }

    /**
     * Also called again after a successful unbind or agree and from the error retry button. It
     * clears swipeLayouts first because the rows are about to be replaced by a new adapter, and
     * the new rows register their own layouts when opened.
     */
    private void loadPromoters() {
        if(!isStateOk()){
            return;
        }
        if(swipeLayouts!=null && swipeLayouts.size()>0){
            swipeLayouts.clear();
        }
        // NO_CACHE makes every load go to the network, so a reload right after agree or unbind
        // shows the server's new state. tag(this) ties the request to this fragment.
        GetRequest getRequest= OkGo.get(ApiConfig.BASE_URL + "/promotion/promoters").tag(this).cacheKey("promoters").cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<SpreadResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<SpreadResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }


            @Override
            public void onSuccess(Response<CommonResponse<SpreadResult>> response) {
                // When isStateOk() is false the callback returns without touching any views. A
                // null response is ignored. A null data value reaches showResult, which returns
                // without changing anything.
                if(!isStateOk()){
                    return;
                }
                if(response==null){
                    return;
                }
                SpreadResult result = response.body().data;
                showResult(result);
            }


            @Override
            public void onError(Response<CommonResponse<SpreadResult>> response) {
                // Error and failure handling are delegated to JsonCallback only while isStateOk()
                // holds.
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if(!isStateOk()){
                    return;
                }
                super.onFailure(errorCode,message);
            }

            @Override
            public void onFinish() {
                if(!isStateOk()){
                    return;
                }
                // The progress view is hidden before the superclass finish handling. It is skipped
                // together with that handling when isStateOk() fails.
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void showResult(SpreadResult result) {
        if(result==null){
            return;
        }
        // The header is rebuilt first and the list second.
        showPromotionSales(result.getPromotionSales());
        List<SpreadManageItem> spreadManageItemList=result.getSpreadManageItemList();
        // A null or empty promoter list becomes an empty ArrayList, so the previous rows are
        // replaced with none rather than left on screen.
        if(spreadManageItemList==null || spreadManageItemList.size()<=0){
            showItems(new ArrayList<SpreadManageItem>());
            return;
        }
        showItems(spreadManageItemList);
    }

    private void showPromotionSales(long promotionSales) {
        // Base spacing of 43 design px in pixels. The sales row uses twice this for its top and bottom
        // padding.
        int space = DensityUtil3.dip2px(getActivity(), 43);
        // Removing the old header views first keeps repeated loads from stacking duplicate headers
        // in topLayout.
        if(topLayout!=null && topLayout.getChildCount()>0){
            topLayout.removeAllViews();
        }
        String sales = StringUtil.formatMoney(promotionSales);
        // Builds two rows. The first has three weight-1 columns: the sales amount above its label,
        // an empty spacer, and a right-aligned arrow image. The second is a title row with a
        // rounded top background.
        FormItem[] formItems=new FormItem[]{
                new HorizontalGroupItem(Arrays.asList(
                        new VerticalLinearModel(
                                Arrays.asList(
                                        new ToolBarTextItem(sales).setTextColor(R.color.common_spread_text_color).setTextSize(18).setBold(true).setBackgroundRes(R.color.transparent).setWrapContent(true),
                                        new ToolBarTextItem("推广销售").setTextSize(14).setBackgroundRes(R.color.transparent).setTextColor(R.color.common_spread_text_color).setWrapContent(true)))
                                .setWeight(1)
                                .setGravity(Gravity.CENTER_VERTICAL)
                                .setPaddingTopBottom(space*2),
                        new VerticalLinearModel(Arrays.asList()).setWeight(1),
                        new VerticalLinearModel(Arrays.asList(
                                new ImageViewModel(R.drawable.common_icon_arrow_right).setTagId(102000).setPadding(DensityUtil3.dip2px(getActivity(), 6))
                        ))
                                .setWeight(1)
                                .setGravity(Gravity.RIGHT)
                                .setPaddingTopBottom(space*2))).setPaddingLeftRight(space),
                new HorizontalGroupItem(
                        Arrays.asList(
                                new ToolBarTextItem("推广人员")
                                        .setWeight(1)
                                        .setTextColor(R.color.common_text_color)
                                        .setBold(true).setTextSize(16)))
                        .setBackgroundRes(R.drawable.bg_common_round_rect_white_corner_top_10)
                        .setPaddingLeftRight(space)
                        .setPaddingTop(space)
                        .setPaddingBottom(space)
        };

        // The arrow image's tag id 102000 is matched in onToolBarMenuClick(int, View) to open
        // SpreadRecordFragment. That works because this fragment is set as the menu listener in
        // the bind context.
        new ModelListContainer(Arrays.asList(formItems)).createAndBindView(getResources(),
                LayoutInflater.from(getActivity()),
                topLayout,
                new FormItem.BindContext().setMenuListener(this));
    }

    private void showItems(List<SpreadManageItem> spreadManageItemList) {
        // Null input returns without setting a new adapter; an empty list clears the rows.
        if(spreadManageItemList==null){
            return;
        }
        // Every row gets this fragment as its click listener before the adapter is built, so
        // bindView can attach it to the row's agree and delete views.
        for (SpreadManageItem spreadManageItem : spreadManageItemList) {
            spreadManageItem.setOnClickListener(this);
        }
        // Copying into an ArrayList<ListItem> is required because a List<SpreadManageItem> is not
        // a List<ListItem> under Java generics.
        ArrayList<ListItem> spreadManageItems = new ArrayList<>();
        spreadManageItems.addAll(spreadManageItemList);
        // A new adapter on each load replaces every row at once instead of updating them in place.
        listView.setAdapter(new GridAdapter(getActivity(),spreadManageItems));
    }




    @Override
    public void onErrorBtnClick(int errorType) {
        super.onErrorBtnClick(errorType);
        // The error button retries the same load, which clears swipe state and refetches.
        loadPromoters();
    }


    /**
     * Handles taps forwarded by rows. Only the tv_delete and agree ids trigger a request; any
     * other id reaches only the superclass handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_delete:
                unbindItem(v);
                break;
            case R.id.agree:
                agreeItem(v);
                break;
        }

    }

    /**
     * Reads the item from view_tag3, which SpreadManageItem.bindView sets on tvDelete. A tag that
     * is not a SpreadManageItem returns without a request.
     */
    private void unbindItem(final View v) {
        Object tag = v.getTag(R.id.view_tag3);
        if(!(tag instanceof SpreadManageItem)){
            return;
        }
        SpreadManageItem spreadManageItem= (SpreadManageItem) tag;
        if(!isStateOk()){
            return;
        }
        // Sends a DELETE with usetId both in the path and as the "id" parameter. Success shows a
        // toast and reloads the list.
        DeleteRequest deleteRequest = OkGo.delete(ApiConfig.BASE_URL + "/promotion/unbind/" + spreadManageItem.getUsetId()).tag(this).cacheKey("unbind").cacheMode(CacheMode.NO_CACHE);
        deleteRequest.params("id",spreadManageItem.getUsetId());
        deleteRequest.execute(new JsonCallback<CommonResponse<Object>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Object>> response) {
                if(!isStateOk()){
                    return;
                }
                if(response==null){
                    return;
                }
                showToast("解绑成功");
                loadPromoters();
            }

            @Override
            public void onError(Response<CommonResponse<Object>> response) {
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }
            @Override
            public void onFailure(int errorCode, String message) {
                if(!isStateOk()){
                    return;
                }
                super.onFailure(errorCode,message);
            }

            @Override
            public void onFinish() {
                if(!isStateOk()){
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });

    }

    /**
     * Reads the item from view_tag1, which bindView sets on tvAgree. A tag that is not a
     * SpreadManageItem returns before any request is made.
     */
    private void agreeItem(final View v) {
        Object tag = v.getTag(R.id.view_tag1);
        if(!(tag instanceof SpreadManageItem)){
            return;
        }
        SpreadManageItem spreadManageItem= (SpreadManageItem) tag;
        // Sends a POST to the bind path with usetId both in the path and as "consumerId". On
        // success it shows a toast and reloads, so the row is redrawn with its new applyState.
        PostRequest postRequest = OkGo.post(ApiConfig.BASE_URL + "/promotion/bind/" + spreadManageItem.getUsetId() + "/agree").tag(this).cacheKey("agree").cacheMode(CacheMode.NO_CACHE);
        postRequest.params("consumerId",spreadManageItem.getUsetId());
        postRequest.execute(new JsonCallback<CommonResponse<Object>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Object>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false,false);
            }


            @Override
            public void onSuccess(Response<CommonResponse<Object>> response) {
                if(!isStateOk()){
                    return;
                }
                if(response==null){
                    return;
                }
                showToast("已同意");
                loadPromoters();

            }

            @Override
            public void onError(Response<CommonResponse<Object>> response) {
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }


            @Override
            public void onFailure(int errorCode, String message) {
                if(!isStateOk()){
                    return;
                }
                super.onFailure(errorCode,message);
            }

            @Override
            public void onFinish() {
                if(!isStateOk()){
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }



    @Override
    public boolean isSupportTopLine() {
        return false;
    }


    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    /**
     * This overload calls the superclass first and then opens SpreadCodeFragment for the toolbar
     * action 110000 added in createToolBarInfo.
     */
    @Override
    public void onToolBarMenuClick(int actionId, Object data, View touchPosition) {
        super.onToolBarMenuClick(actionId, data, touchPosition);
        if(actionId==110000){
            BaseFragmentActivity.startFragment(getActivity(),SpreadCodeFragment.class);
        }
    }

    /**
     * The two-argument overload comes from ToolBarMenuListener and does not call the superclass.
     * 102000 is the tag id given to the header arrow image.
     */
    @Override
    public void onToolBarMenuClick(int actionId, View touchPosition) {
        if(actionId==102000){
            BaseFragmentActivity.startFragment(getActivity(),SpreadRecordFragment.class);
        }
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }




    @Override
    public int setToolBarBgColor() {
        // The same resource is passed to the status bar in onCreateView, so the two colors stay in
        // step.
        return R.color.common_text_color;
    }

    @Override
    public int setTitleColor() {
        return R.color.white;
    }




    /**
     * It is static so SpreadManageItem.bindView can create one listener per bound row, each
     * holding that row's layout, while all of them share the fragment's static swipeLayouts set.
     */
    static class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener{
        private SwipeListLayout mSwipeListLayout;

        public SwipeStatusListener(SwipeListLayout swipeListLayout) {
            mSwipeListLayout=swipeListLayout;
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // On Open it closes and removes the layouts recorded in the set, then records its own
            // layout, so a later open or scroll knows which row to close.
            if(status== SwipeListLayout.Status.Open){
                if(swipeLayouts.size()>0){
                    for (SwipeListLayout swipeLayout : swipeLayouts) {
                        swipeLayout.setStatus(SwipeListLayout.Status.Close,true);
                        swipeLayouts.remove(swipeLayout);
                    }
                }
                swipeLayouts.add(mSwipeListLayout);
            }else if(swipeLayouts.contains(mSwipeListLayout)){
                swipeLayouts.remove(mSwipeListLayout);
            }
        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
