/*
 * Builds the merchant's home screen from the store returned by BASE_URL + /store/mine: a store
 * card, four management links, a column of feature links and a footer. Once a store with a
 * positive id arrives, showStore sets the title bar to its operating state and rebuilds the
 * content form. Tapping the right title text opens a confirmation popup, and its left-button
 * callback flips the state and sends it to /store/{id}/operatingStatus. On success the title bar
 * is redrawn with the new state. The state and store id ride on that title view's tags rather than
 * on fields, and a LogoutEvent closes the screen.
 */
package com.ralderia.merchant.android.myBusiness;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.about.AboutFragment;
import com.ralderia.merchant.android.feedback.FeedbackFargment;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.problem.CommonproblemFragment1;
import com.ralderia.merchant.android.paymentCode.PaymentCodeFragment;
import com.ralderia.merchant.android.personal_settings.SetUpFragment;
import com.ralderia.merchant.android.photoManage.PhotoManageFragment;
import com.ralderia.merchant.android.qualificationManagement.QualificationManagementFragment;
import com.ralderia.merchant.android.serviceManage.ServiceManageFragment;
import com.ralderia.merchant.android.storeInformation.StoreInformationDetailFragment;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiConfig;
import unnamed.ClickListener;
import unnamed.CompoundImageListItem;
import unnamed.DensityUtil3;
import unnamed.FillSpaceItem;
import unnamed.FormItem;
import unnamed.FragmentLinkItem;
import unnamed.HorizontalGroupItem;
import unnamed.IconTextItem;
import unnamed.JsonCallback;
import unnamed.LogoutEvent;
import unnamed.LoginGateItem;
import unnamed.ModelListContainer;
import unnamed.StoreCardItem;
import unnamed.TipPopupHelper;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;

/**
 * 我的业务界面
 */


public class MyBusinessFragment extends BaseFragment implements TipPopupHelper.TipListener, ClickListener,ToolBarMenuListener {

    /**
     * Title bar container; showOperatingState writes the state into its tv_title and
     * tv_title_right.
     */
    RelativeLayout topLayout;
    /**
     * Receives the views built by buildContent, which empties it before each rebuild.
     */
    ViewGroup contentLayout;

    /**
     * Stays -1 until showStore accepts a store whose id is positive.
     */
    long storeId = -1;

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_business, container, false);

        topLayout = (RelativeLayout) view.findViewById(R.id.main_top);
        // Routes the back icon to onClick, which finishes the activity.
        topLayout.findViewById(R.id.iv_back).setOnClickListener(this);

        contentLayout = (ViewGroup) view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store is loaded on each view creation, so a recreated view fetches it again.
        loadStore();
    }

    private void loadStore() {
        // While the fragment is not in a usable state, nothing is requested and no progress view
        // is shown.
        if (!isStateOk()) {
            return;
        }

        // NO_CACHE makes every load go to the network.
        GetRequest<CommonResponse<StoreResult>> request = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                .tag(this)
                .cacheKey("mine")
                .cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // The result callbacks check isStateOk, so a response arriving after the fragment
                // is gone touches no views; onStart does not check.
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }

                // data may be null; showStore returns on null.
                showStore(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorId, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFailure(errorId, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                // Hides the progress view shown in onStart before the base finish handling.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    private void showStore(StoreResult result) {
        if (result == null) {
            return;
        }

        StoreResult.Store store = result.getStore();
        if (store == null) {
            return;
        }

        // An id of zero or below counts as no store, so storeId, the title bar and the content all
        // stay as they were.
        long tmpStoreId = store.getId();
        if (tmpStoreId <= 0) {
            return;
        }

        storeId = tmpStoreId;

        // The title bar state is set before the content form is built, and both use the same id.
        showOperatingState(store.getUseState(), tmpStoreId);

        buildContent(tmpStoreId, store.getStoreName(), store.getStorePhoto());
    }

    /**
     * 显示营业状态
     * @param type
     * @param id
     */
    private void showOperatingState(OperatingStateType type, long id) {
        // Null or DEFAULT leaves the title bar unchanged and attaches no click listener, so the
        // state cannot be toggled from it.
        if (type == null || type == OperatingStateType.DEFAULT) {
            return;
        }

        ((CommonTextView) topLayout.findViewById(R.id.tv_title)).setText(type.getMessage());

        CommonTextView tvRight = (CommonTextView) topLayout.findViewById(R.id.tv_title_right);
        tvRight.setText("休息");
        tvRight.setTextColor(getResources().getColor(type.getTextColor()));
        tvRight.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(type.getDrawableId()), null, null, null);

        // The state and id go onto the view as tags, so the click, dialog and toggle steps need no
        // fields. The long id is boxed to Long, which is why the readers test instanceof Long.
        tvRight.setTag(R.id.view_tag1, type);
        tvRight.setTag(R.id.view_tag2, id);

        // Clicks reach onClick, which sends tv_title_right to showOperatingDialog.
        tvRight.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_title_right:
                showOperatingDialog(v);
                break;
            default:
                break;
        }

        // Handled ids still fall through to the base click handler afterwards.
        super.onClick(v);
    }

    private void showOperatingDialog(View v) {
        Object stateObj = v.getTag(R.id.view_tag1);
        Object idObj = v.getTag(R.id.view_tag2);
        // Missing or wrongly typed tags mean no state has been shown yet, so no popup opens.
        if (stateObj == null
                || !(stateObj instanceof OperatingStateType)
                || idObj == null
                || !(idObj instanceof Long)) {
            return;
        }

        boolean isBusiness = ((OperatingStateType) stateObj) == OperatingStateType.BUSINESS;

        // The wording follows the current state: BUSINESS asks whether to close, with the action
        // 休息, and any other state offers to open, with 营业.
        String msg = !isBusiness ? "新的一天开门大吉，开始营业!" : "老板是否真的要打烊?";
        String action = isBusiness ? "休息" : "营业";
        // The action label is wrapped in an HTML font tag in #2169F9 and passed as a button text
        // next to the cancel label. The same action also forms the popup title.
        String highlight = "<font color='#2169F9'>" + action + "</font>";

        TipPopupHelper tipPopupHelper = new TipPopupHelper();

        tipPopupHelper.setup(v, getActivity(), msg, "取消", highlight, this);
        // The tapped view is handed to the popup, with this fragment as listener; onLeftClick
        // later reads the state and id tags from a View.
        tipPopupHelper.setData(v);
        tipPopupHelper.setTitle("店铺" + action);
        tipPopupHelper.setWidth(DensityUtil3.toPx(getActivity(), 1000));
        tipPopupHelper.show();
    }

    private void toggleOperatingState(View v) {
        Object stateObj = v.getTag(R.id.view_tag1);
        Object idObj = v.getTag(R.id.view_tag2);
        if (stateObj == null
                || !(stateObj instanceof OperatingStateType)
                || idObj == null
                || !(idObj instanceof Long)) {
            return;
        }

        // Flips the shown state: BUSINESS becomes NOBUSINESS, and any other tagged state becomes
        // BUSINESS. Enum constants are singletons, so the reference comparison is exact.
        OperatingStateType type = (stateObj == OperatingStateType.BUSINESS)
                ? OperatingStateType.NOBUSINESS
                : OperatingStateType.BUSINESS;
        // Unboxes the Long tag checked above.
        long tmpStoreId = (long) idObj;

        updateOperatingState(type, tmpStoreId);
    }

    private void updateOperatingState(final OperatingStateType type, final long myObjId) {
        if (!isStateOk()) {
            return;
        }

        // The id goes into the path and again as the storeId query parameter, and the target state
        // is sent as useState from getValue().
        GetRequest<CommonResponse<Void>> request = OkGo.<CommonResponse<Void>>get(ApiConfig.BASE_URL + "/store/" + myObjId + "/operatingStatus")
                .tag(this)
                .cacheKey("operatingStatus")
                .cacheMode(CacheMode.NO_CACHE);

        request.params("storeId", myObjId)
                .params("useState", type.getValue());

        request.execute(new JsonCallback<CommonResponse<Void>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response == null) {
                    return;
                }

                // Redraws with the requested state instead of re-reading the store. This also
                // rewrites the tags, so the next tap offers the opposite action.
                showOperatingState(type, myObjId);
            }

            @Override
            public void onError(Response<CommonResponse<Void>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorId, String msg) {
                if (!isStateOk()) {
                    return;
                }

                super.onFailure(errorId, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }

                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    //构建ui
    private void buildContent(long tempStoreId, String storeName, String storeImg) {
        // Clearing first keeps repeated showStore calls from stacking a second form under the
        // first.
        if (contentLayout != null && contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        Resources res = getResources();
        Activity act = getActivity();
        // Sizes are converted through DensityUtil3.toPx. The form below runs top to bottom: the
        // store card, four icon links that each get the store id, then the payment code link,
        // which also gets the store image. Customer service, feedback, about, common problems and
        // settings links follow, then a filler and two footer rows. The footer about text carries
        // menu id 10250, which onToolBarMenuClick opens; the second footer row's id 10249 has no
        // case there.
        int margin_10 = DensityUtil3.toPx(act, 43);
        int margin_15 = DensityUtil3.toPx(act, 57);
        int margin_20 = DensityUtil3.toPx(act, 85);

        // create
        ModelListContainer storeItem = new ModelListContainer(Arrays.<FormItem>asList(
                //title,icon,img,storeId
                //商家主界面的信息展示
                new StoreCardItem(storeName, R.drawable.main_my, storeImg,tempStoreId)
                        .setMarginLeftRight(margin_15)
                        .setMarginTop(DensityUtil3.toPx(act, 71))
                        .setMarginBottom(DensityUtil3.toPx(act, 114)),
                // 中间的四个选项的整合
                new CompoundImageListItem(
                        Arrays.<IconTextItem>asList(
                                //title,icon,class,args
                                //跳转到商家详细信息的各个界面
                                new IconTextItem("门店信息", R.drawable.me_icon_shop_copy,
                                        StoreInformationDetailFragment.class, StoreInformationDetailFragment.createArguments(tempStoreId))
                                        .setIconSize(margin_20)
                                        .setTextColor(R.color.color_tv_title),
                                new IconTextItem("相册管理", R.drawable.me_icon_photo_copy,
                                        PhotoManageFragment.class, PhotoManageFragment.createArguments(tempStoreId))
                                        .setIconSize(margin_20)
                                        .setTextColor(R.color.color_tv_title),
                                //资质管理
                                new IconTextItem("资质管理", R.drawable.me_icon_qualification_copy,
                                        QualificationManagementFragment.class, QualificationManagementFragment.buildArguments(tempStoreId))
                                        .setIconSize(margin_20)
                                        .setTextColor(R.color.color_tv_title),
                                //服务管理
                                new IconTextItem("服务管理", R.drawable.me_icon_service_copy,
                                        ServiceManageFragment.class, ServiceManageFragment.createArguments(tempStoreId))
                                        .setIconSize(margin_20)
                                        .setTextColor(R.color.color_tv_title)
                                                                )
                ),

                new FragmentLinkItem(res, "收钱码", R.drawable.me_icon_paymentcode,
                        PaymentCodeFragment.class, PaymentCodeFragment.buildArguments(tempStoreId, storeImg), true)
                        .setMarginLeftRight(margin_10)
                        .setMarginTop(DensityUtil3.toPx(act, 171)),


                new LoginGateItem(res, "客服", R.drawable.me_icon_customer_copy,
                        LoginSMSFragment.class, true)
                        .setMarginLeftRight(margin_10),

                new FragmentLinkItem(res, "意见反馈", R.drawable.me_icon_feedback_copy,
                        FeedbackFargment.class, true)
                        .setMarginLeftRight(margin_10),


                new FragmentLinkItem(res, "关于我们", R.drawable.me_icon_feedbackcopy,
                        AboutFragment.class, false)
                        .setMarginLeftRight(margin_10),

                new FragmentLinkItem(res, "常见问题",  R.drawable.me_icon_problem_copy,
                        CommonproblemFragment1.class, true)
                        .setMarginLeftRight(margin_10),

                new FragmentLinkItem(res, "设置", R.drawable.me_icon_set_small_copy,
                        SetUpFragment.class, true)
                        .setMarginLeftRight(margin_10),

                //底部的版权与备案信息
                new FillSpaceItem(),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ToolBarTextItem("2019@示例公司")
                                .setTextColor(R.color.color_ed_hint)
                                .setGravity(Gravity.CENTER)
                                .setBackgroundRes(R.color.transparent)
                                .setTextSize(14)
                                .setWrapContent(true)
                                .setPadding(DensityUtil3.toPx(getActivity(), 6)),
                        new ToolBarTextItem("关于我们")
                                .setTextColor(R.color.color_ed_hint)
                                .setMenuId(10250)
                                .setGravity(Gravity.CENTER)
                                .setBackgroundRes(R.color.transparent)
                                .setTextSize(14)
                                .setWrapContent(true)
                                .setPadding(DensityUtil3.toPx(getActivity(), 6))
                                .setMarginLeft(DensityUtil3.toPx(getActivity(), 10))
                )).setGravity(Gravity.CENTER),
                new HorizontalGroupItem(Arrays.<FormItem>asList(
                        new ToolBarTextItem("ICP备00000000号-1")
                                .setTextColor(R.color.color_ed_hint)
                                .setMenuId(10249)
                                .setGravity(Gravity.CENTER)
                                .setBackgroundRes(R.color.transparent)
                                .setTextSize(12)
                                .setWrapContent(true)
                                .setPadding(DensityUtil3.toPx(getActivity(), 6))
                )).setGravity(Gravity.CENTER)
                        .setMarginTop(DensityUtil3.toPx(getActivity(), 43))
                        .setMarginBottom(DensityUtil3.toPx(getActivity(), 43))
        ));




        // bind
        FormItem.BindContext bindContext = new FormItem.BindContext();
        // This fragment handles both plain clicks and footer menu clicks, which arrive at onClick
        // and onToolBarMenuClick.
        bindContext.setClickListener(this);
        bindContext.setMenuClickListener(this);

        // Creates every row's view inside contentLayout and binds it with these listeners.
        storeItem.createAndBindView(res, LayoutInflater.from(getActivity()), contentLayout, bindContext);

    }

    @Override
    public boolean isSupportEventBus() {
        return true;
    }

    /**
     * A LogoutEvent is delivered on the main thread and ends the screen through delayFinish; it
     * pairs with isSupportEventBus returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        delayFinish();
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

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onLeftClick(Object object) {
        // Only a View is accepted, because the state and id are read from its tags.
        if (object == null || (!(object instanceof View))) {
            return;
        }

        toggleOperatingState((View) object);
    }

    /**
     * The other popup button triggers nothing here.
     */
    @Override
    public void onRightClick(Object object) {

    }

    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        // Only 10250, the footer about text, is handled; other ids do nothing here.
        switch (menuId) {
            // 点击“关于我们”
            case 10250:
                BaseFragmentActivity.startFragment(getActivity(),AboutFragment.class);
                break;

        }
    }
}
