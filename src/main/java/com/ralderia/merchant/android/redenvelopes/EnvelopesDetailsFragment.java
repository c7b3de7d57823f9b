/*
 * Loads one red envelope by id from the server and shows its totals plus two rows that open
 * further screens. onCreate reads the id from "Id", and onViewCreated calls loadDetails, which
 * GETs BASE_URL + "/redpacket/" + id. On success, bindDetails copies the fields into this fragment
 * and renders the top and bottom sections through renderSection. The clickable rows carry menu ids
 * that onToolBarMenuClick uses to open EnvelopesReceiveFragment or EnvelopesContentFragment from
 * state stored by bindDetails, so those screens depend on a completed load. A missing result shows
 * error layer 1000, whose button goes to onErrorBtnClick to reload.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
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
import unnamed.DateFormatter;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.SplitLineItem;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class EnvelopesDetailsFragment extends BaseFragment implements ToolBarMenuListener {

    LinearLayout topLayout;
    LinearLayout bottomLayout;

    /**
     * This is the path segment of the request and is also handed to the receive screen.
     */
    private int id;
    private long money;
    private long scheduledTime;
    private String payOrder;
    private int amount;
    private int packetRemaining;
    /**
     * Set only when the top section's conditions in bindDetails pass; otherwise it keeps its
     * previous value, null before any success.
     */
    private String receivedText;
    private int receivedCount;
    private EnvelopesDetailsResult details;


    /**
     * The key "Id" must match the one onCreate reads.
     */
    public static Bundle newArguments(int id) {
        Bundle bd = new Bundle();
        bd.putInt("Id", id);
        return bd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments when it contains "Id"; otherwise the
        // arguments supply it.
        Bundle bd = savedInstanceState;
        if (bd == null || !bd.containsKey("Id")) {
            bd = getArguments();
        }
        if (bd != null) {
            id = bd.getInt("Id");
        }
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo result = new ToolBarInfo("红包详情");
        result.titleSize = 18;
        result.showBack = true;
        result.backIconRes = R.drawable.black_back;
        return result;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain lin_top and lin_bon; the two sections render into these views.
        View view = inflater.inflate(R.layout.fragment_verifisuccess, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        topLayout = view.findViewById(R.id.lin_top);
        bottomLayout = view.findViewById(R.id.lin_bon);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDetails();
    }


    private void loadDetails() {
        // Returns before issuing the request when isStateOk is false. The request is tagged with
        // this fragment, and CacheMode.NO_CACHE makes OkGo skip its cache, so each call reaches
        // the server.
        if (!isStateOk()) return;
        OkGo.<CommonResponse<EnvelopesDetailsResult>>get(ApiConfig.BASE_URL + "/redpacket/" + id)
                .tag(this)
                .cacheKey("redpacket")
                .cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<EnvelopesDetailsResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<EnvelopesDetailsResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden again in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonResponse<EnvelopesDetailsResult>> response) {
                // Each callback re-checks isStateOk because the response arrives asynchronously,
                // after the fragment's state may have changed.
                if (!isStateOk() || response == null) {
                    return;
                }
                CommonResponse<EnvelopesDetailsResult> model = response.body();
                bindDetails(model);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonResponse<EnvelopesDetailsResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                if (!isStateOk()) return;
                super.onFailure(errorCode, errMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    private void bindDetails(CommonResponse<EnvelopesDetailsResult> model) {
        // When data is null, the page shows error layer 1000 with "点击刷新"; that id comes back
        // through onErrorBtnClick and triggers a reload.
        details = model.data;
        if (details == null) {
            showErrorLayer(1000, 0, null, null, "点击刷新");
            return;
        }

        scheduledTime = details.scheduledTime;
        payOrder = details.payOrder;
        amount = details.amount;
        money = details.money;
        packetRemaining = details.packetRemaining;
        // The bottom section, including both clickable rows, is built only for a positive time and
        // a non-null pay order; otherwise nothing there can be tapped.
        if (scheduledTime > 0 && payOrder != null) {
            fillOrderSection(scheduledTime, payOrder);
        }

        // Zero remaining packets is allowed. For example, amount 10 and packetRemaining 3 give
        // receivedCount 7 and the text "领取7/10个"; a negative remainder skips the top section.
        if (amount > 0 && money > 0 && packetRemaining >= 0) {
            receivedCount = amount - packetRemaining;
            receivedText = "领取" + receivedCount + "/" + amount + "个";
            fillTopSection(money, receivedText);
        }
    }


    private void fillOrderSection(long time, String payOrder) {
        List<FormItem> modelLayout = new ArrayList<>();
        int padding = DensityUtil3.dip2px(getActivity(), 43);

        // In each tappable row, the label and the arrow image carry the same menuId (100010 or
        // 100011). The last two rows show the time formatted by DateFormatter and the pay order,
        // each value right-aligned on a single line.
        modelLayout.addAll(Arrays.asList(
                new HorizontalGroupItem(
                        Arrays.asList(
                                new ToolBarTextItem("红包领取")
                                        .menuId(100010)
                                        .textSize(14)
                                        .textColor(R.color.color_tv_title)
                                        .weight(1),
                                new ImageViewModel().menuId(100010)
                                        .imageRes(R.drawable.o_arrow_right)
                                        .width(DensityUtil3.dip2px(getActivity(), 48))
                                        .height(DensityUtil3.dip2px(getActivity(), 48))
                        )).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(
                        Arrays.asList(
                                new ToolBarTextItem("红包内容")
                                        .menuId(100011)
                                        .textSize(14)
                                        .textColor(R.color.color_tv_title)
                                        .weight(1),
                                new ImageViewModel().menuId(100011)
                                        .imageRes(R.drawable.o_arrow_right)
                                        .width(DensityUtil3.dip2px(getActivity(), 48))
                                        .height(DensityUtil3.dip2px(getActivity(), 48))
                        )).setPaddingTopBottom(padding),
                new SplitLineItem().lineColor(R.color.common_shop_bg),
                new HorizontalGroupItem(
                        Arrays.asList(
                                new ToolBarTextItem("时间").textSize(12).textColor(R.color.color_tv_hint)
                                        .weight(1).gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                                new ToolBarTextItem(DateFormatter.format(time))
                                        .textSize(12).textColor(R.color.color_tv_hint)
                                        .singleLine(true)
                                        .gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                        )).setPaddingTop(padding * 2),
                new HorizontalGroupItem(
                        Arrays.asList(
                                new ToolBarTextItem("交易单号").textSize(12).textColor(R.color.color_tv_hint)
                                        .weight(1)
                                        .gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL),
                                new ToolBarTextItem(payOrder)
                                        .textSize(12).textColor(R.color.color_tv_hint)
                                        .singleLine(true)
                                        .gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                        )).setPaddingTop(18)
        ));
        ModelListContainer layout = new ModelListContainer(modelLayout);
        renderSection(bottomLayout, layout);
    }

    /**
     * The first parameter receives money from bindDetails, not the packet count, and is shown
     * through StringUtil.formatMoney under the large icon.
     */
    private void fillTopSection(long amount, String receiveText) {
        List<FormItem> modelLayout = new ArrayList<>();
        modelLayout.addAll(Arrays.asList(
                new VerticalLinearModel(Arrays.asList(
                        new ImageViewModel().imageRes(R.drawable.icon_red_big)
                                .width(DensityUtil3.dip2px(getActivity(), 96))
                                .height(DensityUtil3.dip2px(getActivity(), 96))
                                .setMarginBottom(18).setMarginTop(72),
                        new ToolBarTextItem(StringUtil.formatMoney(amount)).textSize(24)
                                .gravity(Gravity.CENTER)
                                .textColor(R.color.color_tv_title).setMarginBottom(9),
                        new ToolBarTextItem(receiveText).textSize(11)
                                .gravity(Gravity.CENTER)
                                .textColor(R.color.color_tv_hint)
                                .setMarginBottom(63),
                        new SplitLineItem().lineColor(R.color.common_shop_bg)
                ))
                        .gravity(Gravity.CENTER)

        ));
        ModelListContainer layout = new ModelListContainer(modelLayout);
        renderSection(topLayout, layout);
    }

    /**
     * Clearing children first means a reload replaces both sections instead of stacking copies
     * under the old ones.
     */
    public void renderSection(ViewGroup rootView, ModelListContainer modelListLayout) {
        if (rootView != null && rootView.getChildCount() > 0) {
            rootView.removeAllViews();
        }
        FormItem.BindContext bc = new FormItem.BindContext();
        bc.setFragment(this);
        modelListLayout.createAndBindView(getResources(), LayoutInflater.from(getActivity()), rootView, bc);
    }


    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setTitleColor() {
        return R.color.color_tv_title;
    }


    @Override
    public int setToolBarBgColor() {
        return R.color.white;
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
    public int getDefaultContainerBackground() {
        return R.color.white;
    }

    // 100010 and 100011 are the menu ids set on the two clickable rows
    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        switch (menuId) {
            case 100010:
                // Passes the id, money and receivedText as they were after the last bindDetails;
                // receivedText is null if the top section was never built.
                BaseFragmentActivity.startFragment(view.getContext(), EnvelopesReceiveFragment.class, EnvelopesReceiveFragment.buildArguments(this.id, this.money, this.receivedText));
                break;
            case 100011:
                // Hands the whole result object over as a Serializable argument; this requires
                // details to have been loaded.
                BaseFragmentActivity.startFragment(view.getContext(), EnvelopesContentFragment.class, EnvelopesContentFragment.newArguments(details));
                break;
        }
    }

    private void reloadDetails() {
        // A reload repeats the same request, and renderSection clears the old sections before
        // redrawing them.
        loadDetails();
    }

    @Override
    public void onErrorBtnClick(int id) {
        switch (id) {
            // 1000 matches the first argument that bindDetails passes to showErrorLayer.
            case 1000:
                reloadDetails();
                break;
        }
    }
}
