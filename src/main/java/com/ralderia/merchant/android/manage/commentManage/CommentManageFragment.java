/*
 * Shows a store's comments in four score tabs and lets the user narrow them to one product.
 * onCreate reads storeId from saved state or, on first creation, from the arguments.
 * onCreateMyView then builds the tabs with goodsId -1. Tapping the toolbar's center action fetches
 * the store's goods list, turns it into menu entries headed by an "all" entry with id "-1", and
 * shows them in a ChartMenu. Picking an entry relabels the view passed back as the tag when that
 * tag is a TextView, then posts a LongPair of storeId and the chosen id on the default EventBus.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.ChartMenu;
import unnamed.DateRange;
import unnamed.DensityUtil3;
import unnamed.JsonCallback;
import unnamed.LongPair;
import unnamed.ModelListContainer;
import unnamed.OrderStateIndicatorModel;
import unnamed.StringUtil;

public class CommentManageFragment extends BaseFragment implements ChartMenu.OnOptionSelectedListener {

    /**
     * Passed to ToolBarInfo.titleSize when the toolbar is built.
     */
    private int toolbarTitleSize = 18;
    private ModelListContainer tabAdapter = null;
    private ViewGroup contentView = null;
    /**
     * Stays -1 until onCreate finds "store_id". It is used in the goods request URL and params, in
     * every tab fragment's arguments and in the posted LongPair.
     */
    private long storeId = -1L;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("");
        info.titleSize = toolbarTitleSize;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        // Action id 10240 must match the case in onToolBarMenuClick, or tapping the title opens no
        // picker.
        info.addCenterAction(10240, "全部评论", R.color.color_tv_title)
                .setIconRes(R.drawable.sort_icon_arrow_down);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View v, View textContentView) {
        //工具栏“全部评论”点击：弹出产品选择
        switch (id) {
            case 10240:
                showGoodsPicker(v);
                break;
        }
        // Runs for every id, after any picker request has been started.
        super.onToolBarMenuClick(id, tag, v);
    }

    //拉取商品列表，用于按产品筛选评论
    private void showGoodsPicker(final View v) {
        // Sends no request when isStateOk() is false. Each async callback below repeats the check
        // because it can run after the fragment's state has changed.
        if (!isStateOk()) {
            return;
        }
        // storeId goes both into the path and, below, into the query params. tag(this) groups the
        // request under this fragment, and NO_CACHE makes every tap hit the network.
        GetRequest request = OkGo.get(ApiConfig.BASE_URL +
                "/store/" + storeId + "/commentManage/selectGoodsList")
                .tag(this).cacheKey("selectGoodsList").cacheMode(CacheMode.NO_CACHE);
        request.params("storeId", storeId);
        request.execute(new JsonCallback<CommonResponse<List<CommentManageGoodsResult.GoodsItem2>>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<List<CommentManageGoodsResult.GoodsItem2>>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<List<CommentManageGoodsResult.GoodsItem2>>> response) {
                if (!isStateOk() || response == null) {
                    return;
                }
                // data may be null or empty; showGoodsMenu then shows only the "all" entry.
                List<CommentManageGoodsResult.GoodsItem2> goodss = response.body().data;
                showGoodsMenu(goodss, v);
            }

            @Override
            public void onError(Response<CommonResponse<List<CommentManageGoodsResult.GoodsItem2>>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(statusCode, errorMsg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * Builds menu entries, always starting with the "-1" entry. It skips null goods, goods with id
     * <= 0 and goods with an empty name. Example: [{id 7,"Tea"}, {id 0,"X"}, null] gives ["-1"
     * 全部评论, "7" Tea].
     */
    private void showGoodsMenu(List<CommentManageGoodsResult.GoodsItem2> goods, View v) {
        final List<DateRange> rangeList = new ArrayList<>();
        rangeList.add(new DateRange("-1", "全部评论"));
        if (goods != null && goods.size() > 0) {
            for (CommentManageGoodsResult.GoodsItem2 item : goods) {
                if (item == null) {
                    continue;
                }
                if (item.getId() <= 0 || StringUtil.isEmpty(item.getName())) {
                    continue;
                }
                DateRange range = new DateRange(String.valueOf(item.getId()), item.getName());
                rangeList.add(range);
            }
        }
        ChartMenu menu = new ChartMenu();
        // This fragment is the listener, so a choice arrives in onOptionSelected. v.getContext()
        // is cast to Activity, so the anchor view must have an Activity as its context.
        menu.setup(v, (Activity) v.getContext(), this, rangeList);
        menu.setBackgroundRes(R.drawable.main_toolbar_menu_bg);
        menu.setAnchor(v);
        // 1280 dp is converted to pixels; the height fills the parent.
        menu.setWidth(DensityUtil3.dpToPx(getActivity(), 1280));
        menu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menu.setOffsetY(0);
        menu.setTitle("产品");
        menu.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falling back to the arguments means the first creation reads the caller's store_id,
        // while recreation reads the value saved in onSaveInstanceState under the same key.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong("store_id", -1L);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads, so storeId survives recreation.
        outState.putLong("store_id", storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.WHITE);
        // This second call overrides the plain white set just above, so only the resource color
        // takes effect.
        contentView.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        // The first load uses goodsId -1, the same id as the "all" menu entry.
        loadTabs(-1L);
        return view;
    }

    /**
     * Clears any earlier tab views, then pairs the four labels with the four fragments by index,
     * so both lists must keep the same order. Each fragment receives the same storeId and goodsId.
     */
    private void loadTabs(final long goodsId) {
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        List<ViewPagerIndicaterModel.VpTabItem> tabItems = new ArrayList<>();
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("全部", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("1-2分", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("3分", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("4-5分", ""));
        ArrayList<Fragment> fragments = new ArrayList<Fragment>() {{
            add(AllCommentFragment.newInstance(storeId, goodsId));
            add(OneToTwoCommentFragment.newInstance(storeId, goodsId));
            add(ThreeCommentFragment.newInstance(storeId, goodsId));
            add(FourToFiveCommentFragment.newInstance(storeId, goodsId));
        }};
        OrderStateIndicatorModel stateIndicatorModel = new OrderStateIndicatorModel(tabItems, fragments, getFragmentManager());
        // The indicator model is wrapped in a one-item container and bound straight into
        // contentView with no bind context.
        tabAdapter = new ModelListContainer(Arrays.asList(stateIndicatorModel));
        tabAdapter.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()),
                contentView, null);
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
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onOptionSelected(DateRange item, Object tag) {
        // A null selection is ignored and posts no event.
        if (item == null) {
            return;
        }
        // The tag comes back from the menu; its text is replaced only when it is a TextView.
        if (tag != null && tag instanceof TextView) {
            ((TextView) tag).setText(item.getLabel());
        }
        // Long.valueOf parses the entry id. "-1" from the "all" entry gives -1, and goods entries
        // were built with String.valueOf of a positive long, so they parse back to that id.
        EventBus.getDefault().post(new LongPair(storeId, Long.valueOf(item.getId())));
    }
}
