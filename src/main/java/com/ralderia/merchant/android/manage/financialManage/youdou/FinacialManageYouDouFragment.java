/*
 * Shows the merchant's YouDou bean balance and a grid of withdrawal choices. When the view is
 * created, loadBalance sends a GET to /merchantWallet/mercBalance. On success, showBalance checks
 * the result and buildPage builds a tree of form models, which it binds into contentView. Four
 * grid entries offer fixed bean counts and open YDCashAddressFragment. A fifth, custom entry opens
 * OtherFinaciaYDFragment. When a WithdrawSuccessEvent arrives, the whole load-and-build path runs
 * again, replacing the page. The toolbar-style items report clicks to onToolBarMenuClick through
 * the menu ids set on them.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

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
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageResult;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FormItem;
import unnamed.FillSpaceItem;
import unnamed.GridItemModel;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.JsonCallback;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.StatusBarUtil;
import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.WeightedVerticalModel;
import unnamed.WithdrawSuccessEvent;
import unnamed.YouDouRechargeItem;
import unnamed.StringUtil;

/**
 * 优豆余额及提现
 */
public class FinacialManageYouDouFragment extends BaseFragment implements ToolBarMenuListener{

    /**
     * Set once in onCreateMyView. Each buildPage call empties it and fills it again, so it holds
     * only the latest page.
     */
    ViewGroup contentView;
    /**
     * Recreated on every buildPage. The same instance sits in the header and is handed to each of
     * the five grid items.
     */
    private ToolBarTextItem balanceItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        StatusBarUtil.applyDefaultStatusBar(getActivity());
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // main_content inside the shared scroll layout is the container that buildPage later
        // fills. The page stays blank until the balance response arrives.
        View view = inflater.inflate(R.layout.common_scrollview, container, false);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBalance();
    }

    private void loadBalance() {
        // The same isStateOk check runs before the request is sent and at the top of each
        // callback. When it fails, nothing touches the views or the progress indicator.
        if (!isStateOk()) {
            return;
        }

        String URL = ApiConfig.BASE_URL + "/merchantWallet/mercBalance";
        GetRequest<CommonResponse<FinancialManageResult>> request =
                OkGo.<CommonResponse<FinancialManageResult>>get(URL).tag(this);
        // With NO_CACHE, each call, including the reload after a withdrawal event, goes to the
        // network instead of reusing an earlier balance.
        request.cacheKey("mercBalance").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<FinancialManageResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<FinancialManageResult>, ? extends Request> request) {
                super.onStart(request);
                // Paired with hiddenProgressView in onFinish. Both are skipped when isStateOk
                // fails at that moment.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }

                // A null response builds nothing and keeps whatever page is already shown. A null
                // data field is left for showBalance to reject.
                if (response == null) {
                    return;
                }
                CommonResponse<FinancialManageResult> commonResponse = response.body();
                showBalance(commonResponse.data);
            }

            @Override
            public void onError(Response<CommonResponse<FinancialManageResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                // Errors reach JsonCallback's own handling only while the fragment state check
                // passes.
                super.onError(response);
            }

            @Override
            public void onFailure(int api_code, String errorMsg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(api_code, errorMsg);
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
     * If either the result or its wallet is missing, it returns without rebuilding. The current
     * page, or the blank container on first load, stays as it is.
     */
    private void showBalance(FinancialManageResult result) {
        if (result == null) {
            return;
        }

        if (result.getUserWallet() == null) {
            return;
        }

        // The rate is read as the yuan value of one bean. The grid labels multiply it by bean
        // counts, and the header text prints it as the withdrawal ratio.
        final double rate = result.getMoney();
        final long mercYdBean = result.getUserWallet().getYmBean();
        buildPage(rate, mercYdBean);
    }

    /**
     * Builds the full page from one balance and rate. It reads getActivity() without a null check,
     * so it relies on the isStateOk checks made by its callers.
     */
    private void buildPage(double rate, long mercYdBean) {
        Activity activity = getActivity();
        final Resources resources = activity.getResources();
        final int defaultPadding = DensityUtil3.dp2px(activity, 43);
        /*--  我的优豆   --*/
        String mercYdBeanText = StringUtil.formatAmount(mercYdBean);
        balanceItem = (ToolBarTextItem) new ToolBarTextItem(mercYdBeanText).setTextSize(40).setTextColor(R.color.white).setBgColor(R.color.transparent).setMarginLeftRight(defaultPadding);
        /*--  提现金额选项  --*/
        final ArrayList<ListItem> yddItemList = new ArrayList<>();
        // Each fixed label is bean count times rate, formatted by String.valueOf(double). For
        // example, with a rate of 0.5 the four labels read "5.0元", "50.0元", "250.0元" and "500.0元".
        String yuandou1 = String.valueOf(10 * rate) + "元";
        // The arguments are the label, the bean count as a string, the background drawable, the
        // fragment class to open, the activity, this fragment as listener, the shared balanceItem
        // and a custom flag. Only this first entry uses bt_captcha_hine.
        yddItemList.add(new YouDouRechargeItem(yuandou1, "10", R.drawable.bt_captcha_hine, YDCashAddressFragment.class,
                getActivity(), this, balanceItem, false));

        String yuandou2 = String.valueOf(100 * rate) + "元";
        yddItemList.add(new YouDouRechargeItem(yuandou2, "100", R.drawable.bt_captcha_normal, YDCashAddressFragment.class,
                getActivity(), this, balanceItem, false));

        String yuandou3 = String.valueOf(500 * rate) + "元";
        yddItemList.add(new YouDouRechargeItem(yuandou3, "500", R.drawable.bt_captcha_normal, YDCashAddressFragment.class,
                getActivity(), this, balanceItem, false));

        String yuandou4 = String.valueOf(1000 * rate) + "元";
        yddItemList.add(new YouDouRechargeItem(yuandou4, "1000", R.drawable.bt_captcha_normal, YDCashAddressFragment.class,
                getActivity(), this, balanceItem, false));

        //自定义
        String yuandou5 = "自定义";
        // The custom entry passes "0" beans and true as its flag. It is also the only entry whose
        // target is OtherFinaciaYDFragment, where the user types the amount.
        yddItemList.add(new YouDouRechargeItem(yuandou5, "0", R.drawable.bt_captcha_normal, OtherFinaciaYDFragment.class,
                getActivity(), this, balanceItem, true));

        // The models run from top to bottom. First comes a coloured header with a
        // back/title/detail row, a label, the balance and the rate text. Then come the "提现" row,
        // the amount grid, a filler and the footer row.
        final FormItem[] fieldArray = {
                new WeightedVerticalModel(Arrays.<FormItem>asList(
                        new HorizontalGroupItem(Arrays.<FormItem>asList(
                                new ImageViewModel(R.drawable.white_back).setMenuId(BUTTON_ID_BACK),
                                new ToolBarTextItem("优豆").setTextSize(18).setTextColor(R.color.white).setBgColor(R.color.transparent).setGravity(Gravity.CENTER).setWeight(1),
                                new ToolBarTextItem("明细").setTextSize(14).setTextColor(R.color.white).setMenuId(BUTTON_ID_SUREE).setBgColor(R.color.transparent).setWrapContent(true)
                        )).setPaddingTop(defaultPadding * 3).setMarginLeftRight(defaultPadding).setMarginBottom(defaultPadding / 3),
                        new ToolBarTextItem("我的优豆").setTextSize(14).setTextColor(R.color.white).setBgColor(R.color.transparent).setMarginLeftRight(defaultPadding).setMarginTop(defaultPadding * 2),
                        balanceItem,
                        new ToolBarTextItem("优豆当前消费比例为1优免豆:1元，" + "优豆当前提现比例为" + String.valueOf(rate) + "元").setTextSize(11).setTextColor(R.color.white).setBgColor(R.color.transparent).setMarginLeftRight(defaultPadding).setMarginBottom(2 * defaultPadding)
                        ), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).setBgColor(R.color.common_receive_color),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ImageViewModel(R.drawable.white_back).setMenuId(BUTTON_ID_BACK),
                        new ToolBarTextItem("提现").setTextSize(18).setTextColor(R.color.black_text).setBgColor(R.color.transparent).setGravity(Gravity.LEFT).setWeight(1),
                        new ToolBarTextItem("提现至我的余额").setTextSize(12).setTextColor(R.color.color_tv_hint).setBgColor(R.color.transparent).setWrapContent(true)
                )).setPaddingTop(defaultPadding).setMarginBottom(defaultPadding / 3).setPaddingRight(defaultPadding),
                new GridItemModel(yddItemList).setMarginLeft(20).setMarginRight(20).setMarginTop(25),
                new FillSpaceItem(),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ToolBarTextItem("2019@星辰网络").setTextSize(14).setBgColor(R.color.transparent).setTextColor(R.color.color_ed_hint)
                        .setWrapContent(true).setPadding(DensityUtil3.dp2px(activity, 4))
                )).setGravity(Gravity.CENTER).setMarginBottom(defaultPadding),
        };
        final ModelListContainer fieldGroup =
                new ModelListContainer(Arrays.asList(fieldArray));

        // Carries this fragment as the menu listener, so any model given a menu id routes its
        // clicks to onToolBarMenuClick.
        FormItem.BindContext listener = new FormItem.BindContext();
        listener.setMenuListener(this);

        // Needed because reloads after a WithdrawSuccessEvent call buildPage again. Without the
        // clear, a second page would be bound below the first.
        if (contentView != null && contentView.getChildCount() > 0) {
            contentView.removeAllViews();
        }
        fieldGroup.createAndBindView(resources,
                LayoutInflater.from(activity), contentView, listener);

    }


    /**
     * These ids are set on the header back image, the "提现" row's back image and the "明细" text.
     * Tapping either back image ends up in the same case.
     */
    public static final int BUTTON_ID_BACK = 122322;
    public static final int BUTTON_ID_SUREE = 122323;



    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so loadBalance and the rebuild it
     * triggers run where views can be changed. OtherFinaciaYDFragment posts this event after a
     * successful withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WithdrawSuccessEvent event) {
        loadBalance();
    }


    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        // Ids other than the two handled here are ignored.
        switch (menuId) {
            case BUTTON_ID_SUREE:
                BaseFragmentActivity.startFragment(getActivity(),YDCashWithdrawalFragment.class);
                break;
            case BUTTON_ID_BACK:
                // Finishes the whole hosting activity rather than popping only this fragment.
                getActivity().finish();
                break;
        }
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
