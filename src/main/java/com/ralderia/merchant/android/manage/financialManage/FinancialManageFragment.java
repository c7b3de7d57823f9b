/*
 * Fetches the merchant's withdrawable balance and bean count from the wallet endpoint and shows
 * them on a card, with links to the bank card, transaction record and help screens below it.
 * loadBalance runs once the view is created, and again on the main thread whenever a
 * WithdrawSuccessEvent or PayEvent arrives. Its success callback hands the response data to
 * bindResult, which stores it in result and rebuilds the whole layout through buildItems. Tapped
 * items report their menu or tag id to onToolBarMenuClick, which reads the amounts it passes on
 * from the last successfully bound result.
 */
package com.ralderia.merchant.android.manage.financialManage;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.WebFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.bankCard.AddOtherFragment;
import com.ralderia.merchant.android.manage.financialManage.youdou.BudgetRecordFragment;
import com.ralderia.merchant.android.manage.financialManage.youdou.FinacialManageYouDouFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.FillSpaceItem;
import unnamed.FormItem;
import unnamed.DividerLineModel;
import unnamed.FragmentLinkItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ModelListContainer;
import unnamed.PayEvent;
import unnamed.StringUtil;
import unnamed.TextItemModel;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;
import unnamed.WithdrawSuccessEvent;

/**
 * 财务界面
 */

public class FinancialManageFragment extends BaseFragment implements ToolBarMenuListener {
    /**
     * Taken from the inflated scroll layout in onCreateMyView; buildItems empties and refills it
     * on every successful load.
     */
    ViewGroup contentLayout;
    /**
     * Holds the last response whose wallet was non-null; onToolBarMenuClick reads its amounts
     * rather than the text shown on screen.
     */
    FinancialManageResult result;
    private ToolBarTextItem balanceItem;
    private ToolBarTextItem beanItem;

    /**
     * Reloads so the amounts on screen follow a completed withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WithdrawSuccessEvent message) {
        loadBalance();
    }

    /**
     * A payment event triggers the same reload as a withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        loadBalance();
    }

    /**
     * Centered title (see isTitleCenter) at size 18, with a black back icon.
     */
    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("财务管理");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        toolBarInfo.titleSize = 18;
        return toolBarInfo;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Paints the outer view white; the inner content container is painted white separately in
     * onCreateMyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates a scroll layout; its main_content child is where buildItems places the
        // generated rows.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the view exists, because buildItems needs contentLayout and
        // the hosting activity.
        loadBalance();
    }

    /**
     * isStateOk is checked before sending and again in every callback, so a response that arrives
     * after the fragment has left a usable state skips all UI work.
     */
    private void loadBalance() {
        if (!isStateOk())
            return;

        // The request is tagged with this fragment and uses CacheMode.NO_CACHE, so every call,
        // including each event-driven reload, goes to the network.
        OkGo.<CommonResponse<FinancialManageResult>>get(ApiConfig.BASE_URL + "/merchantWallet/mercBalance")
                .tag(this)
                .cacheKey("mercBalance")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()) {
                    @Override
                    public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                        super.onStart(request);
                        // Shows the progress view at the start; onFinish hides it.
                        showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                        if (!isStateOk())
                            return;

                        // A null response binds nothing; onFinish still hides the progress view.
                        if (response == null)
                            return;

                        CommonResponse<FinancialManageResult> commonResponse = response.body();
                        // Only the data part of the body is used; bindResult ignores a null data
                        // or a null wallet.
                        bindResult(commonResponse.data);

                    }

                    @Override
                    public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                        // Errors reach the base callback's handling only while the fragment is
                        // still in a usable state.
                        if (!isStateOk())
                            return;
                        super.onError(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!isStateOk())
                            return;
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onFinish() {
                        if (!isStateOk())
                            return;

                        // Hides the progress view before the base onFinish runs, so the spinner
                        // started in onStart is removed whether the request succeeded or failed.
                        hiddenProgressView(true);
                        super.onFinish();
                    }
                });
    }

    /**
     * A null result or a null wallet leaves both the screen and the stored result as they were.
     * Both amounts are longs, formatted by StringUtil.formatAmount before display.
     */
    private void bindResult(FinancialManageResult result) {
        if (result == null ||result.getUserWallet()==null)
            return;
        this.result = result;
        long balance = result.getUserWallet().getRemainder();
        long points = result.getUserWallet().getYmBean();
        buildItems(StringUtil.formatAmount(balance), StringUtil.formatAmount(points));
    }

    /**
     * Rebuilds the whole model tree on each call. padding is 85 dp in pixels and also sets the
     * derived margins: at a density of 3 it is 255 px, so the label row's top margin is 255/2 =
     * 127 and the recharge row's bottom margin is 255/3 = 85.
     */
    private void buildItems(String balance, String points) {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        int padding = DensityUtil3.dp2px(activity, 85);

        balanceItem = new ToolBarTextItem(balance)
                .setTextSize(18)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.common_receive_color)
                .setMenuId(12323)
                .setWeight(1)
                .setTextGravity(Gravity.LEFT)
                .setBold(true);
        beanItem = new ToolBarTextItem(points)
                .setTextSize(18)
                .setBackgroundRes(R.color.transparent)
                .setTextColor(R.color.common_receive_color)
                .setBold(true)
                .setWeight(1)
                .setTextGravity(Gravity.LEFT)
                .setMenuId(12324);
        // From top to bottom: a card on bg_caiwu holding the label row, amount row, divider and
        // recharge row, then the bank card and transaction record links, a filler, and a centered
        // help link. The two amount texts carry menu ids 12323 and 12324 and the arrow carries tag
        // 12325. Together with the help link's 12326, these are the cases that onToolBarMenuClick
        // switches on; the recharge label itself has no id.
        ModelListContainer modelContainer = new ModelListContainer(Arrays.asList(
                new WeightedVerticalModel(
                        Arrays.asList(
                                new HorizontalGroupItem(
                                        Arrays.asList(new ToolBarTextItem("可提现金额（元）")
                                                .setTextSize(14)
                                                .setBackgroundRes(R.color.transparent)
                                                .setTextColor(R.color.common_receive_color)
                                                .setBold(true)
                                                .setWeight(1)
                                                .setTextGravity(Gravity.LEFT), new ToolBarTextItem("优豆").setTextSize(14)
                                                .setBackgroundRes(R.color.transparent)
                                                .setTextColor(R.color.common_receive_color)
                                                .setBold(true)
                                                .setWeight(1)
                                                .setTextGravity(Gravity.LEFT)))
                                        .setMarginLeftRight(padding)
                                        .setMarginTop(padding / 2),
                                new HorizontalGroupItem(
                                        Arrays.asList(new TextItemModel(balance)
                                                .setBackgroundRes(R.color.transparent)
                                                .setTextColor(R.color.common_receive_color)
                                                .setTextSize(18)
                                                .setMenuId(12323)
                                                .setWeight(1), new TextItemModel(points)
                                                .setBackgroundRes(R.color.transparent)
                                                .setTextColor(R.color.common_receive_color)
                                                .setTextSize(18)
                                                .setWeight(1)
                                                .setMenuId(12324)))
                                        .setGravity(Gravity.TOP)
                                        .setMarginLeftRight(padding),
                                new DividerLineModel()
                                        .setLineColor(R.color.color_tv_hint)
                                        .setMarginTopBottom(padding)
                                        .setMarginLeftRight(padding),
                                new HorizontalGroupItem(
                                        Arrays.asList(new ToolBarTextItem("充值")
                                                .setTextSize(16)
                                                .setBold(true)
                                                .setBackgroundRes(R.color.transparent)
                                                .setTextColor(R.color.white)
                                                .setWeight(1), new ImageViewModel(
                                                R.drawable.common_icon_arrow_right)
                                                .setTagId(12325)
                                                .setPadding(DensityUtil3.dp2px(activity, 6))

                                        )
                                )

                                        .setMarginLeftRight(padding)
                                        .setMarginBottom(padding / 3)
                                ), -1, -2
                )
                        .setBackgroundRes(R.drawable.bg_caiwu),

                new FragmentLinkItem(resources, "银行卡", R.drawable.com_icon_bankpay_black,
                        AddOtherFragment.class, true),
                new FragmentLinkItem(resources, "交易记录", R.drawable.service_icon_sskt,
                        BudgetRecordFragment.class, true),

                new FillSpaceItem(),
                new HorizontalGroupItem(Arrays.asList(
                        new ToolBarTextItem("帮助服务").setTextSize(14)
                                .setBackgroundRes(R.color.transparent)
                                .setTextColor(R.color.color_bule)
                                .setWrapContent(true)
                                .setMenuId(12326)
                                .setPadding(DensityUtil3.dp2px(activity, 4))
                ))
                        .setGravity(Gravity.CENTER)
                        .setMarginBottom(padding)
        ));


        ViewGroup parent = contentLayout;
        // The BindContext listener routes clicks on the bound items back to this fragment's
        // onToolBarMenuClick.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        // Old rows are removed first, so a reload replaces the card instead of appending a second
        // copy.
        if (parent != null && parent.getChildCount() > 0)
            parent.removeAllViews();

        modelContainer.createAndBindView(resources,
                LayoutInflater.from(activity), parent,
                bindContext);
    }

    /**
     * Each case opens a fragment through BaseFragmentActivity.startFragment. The balance tap
     * passes the formatted remainder under "yue". The bean tap passes the formatted bean count
     * under "yd" plus the raw money value under "money". The arrow passes "yd" to the withdrawal
     * screen. The help link opens a web page built from BASE_URL. An id not listed does nothing.
     */
    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        Bundle bundle = new Bundle();
        switch (menuId) {
            case 12323:
                bundle.putString("yue", StringUtil.formatAmount(result.getUserWallet().getRemainder()));
                BaseFragmentActivity.startFragment(getActivity(), BalanceFragment.class, bundle);
                break;
            case 12324:
                bundle.putString("yd", StringUtil.formatAmount(result.getUserWallet().getYmBean()));
                bundle.putDouble("money", result.getMoney());
                BaseFragmentActivity.startFragment(getActivity(), FinacialManageYouDouFragment.class, bundle);
                break;
            case 12325:
                bundle.putString("yd", StringUtil.formatAmount(result.getUserWallet().getYmBean()));
                BaseFragmentActivity.startFragment(getActivity(), CashwithdrawFragment.class, bundle);
                break;
            case 12326:
                BaseFragmentActivity.startFragment(getActivity(),
                        WebFragment.class, WebFragment.buildArgs(ApiConfig.BASE_URL + "/app/about?type=18", ""));
                break;
        }
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.white;
    }
}
