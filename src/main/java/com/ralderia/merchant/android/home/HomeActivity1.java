/*
 * Hosts the merchant home screen. On each resume it checks for a saved login token and opens the
 * SMS login screen when there is none. Otherwise it asks /store/mine for the store's audit state,
 * and once the store is open it loads /moneyAbout/homePage and binds a header, a top panel and a
 * bottom panel into three layouts inside a ScrollLayout. Until a store is open, an overlay view
 * carries an AuditState tag; tapping it opens a tip window whose right button leads to the review,
 * failure or store-information screen. The flags tokenChecked, storeOpened and hasStore stop
 * repeat requests, and EventBus login, logout and push events reset them and rerun the same chain.
 */
package com.ralderia.merchant.android.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.MsgCenterActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.StoreFailFragment;
import com.ralderia.merchant.android.business.StoreInformationFragment;
import com.ralderia.merchant.android.business.review.StoreReviewFragment;
import com.ralderia.merchant.android.hotelroom.ChamberFragment;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.AuditState;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.myBusiness.StoreResult;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersAssembleFragment;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.redEnvelope.RedEnvelopeFragment;
import com.ralderia.merchant.android.release.RelaseMealFragment;
import com.ralderia.merchant.android.release.ReleaseActivityFragment;
import com.ralderia.merchant.android.release.ReleaseCollageFragment;
import com.ralderia.merchant.android.view.scrollLayout.ScrollLayout;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountChangeEvent;
import unnamed.ApiConfig;
import unnamed.BindPhoneLoginEvent;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HomeNameHeader;
import unnamed.JsonCallback;
import unnamed.LoginEvent;
import unnamed.LogoutEvent;
import unnamed.ModelListContainer;
import unnamed.PasswordLoginEvent;
import unnamed.PopupTipWindow;
import unnamed.PushEvent;
import unnamed.StatusBarUtil;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolbarPopupMenu;

public class HomeActivity1 extends MsgCenterActivity implements View.OnClickListener, PopupTipWindow.ClickListener, ToolbarPopupMenu.OnToolbarMenuClickListener, ToolBarMenuListener {
    LinearLayout mainTopLayout;
    LinearLayout topLayout;
    LinearLayout bottomLayout;
    LinearLayout statusBarLayout;
    ScrollLayout scrollLayout;
    View bottomTopView;
    View aboveView;
    /**
     * Template from the last full showHome, including the placeholder one. It decides which
     * publish menu appears and supplies the type name for actions 10253 and 10254.
     */
    GoodsTemplate template;
    /**
     * Panel currently bound into bottomLayout. It is replaced on each showBottomPanel and read by
     * the scroll listener, so it is non-null from onCreate onward.
     */
    HomeResult2 homeResult;
    boolean firstLoad = true;
    /**
     * Home data type, 0 or 1. Toolbar action 10258 flips it, and it is sent as request parameter i
     * and stamped on the bottom panel as its state.
     */
    private int homeType = 0;
    /**
     * True once a non-empty token was found or a login event arrived; while false, every resume
     * reads the token again.
     */
    private boolean tokenChecked = false;
    /**
     * Set when the store response shows an open store; while true, resumes send no more
     * /store/mine requests. Logout and push events clear it.
     */
    private boolean storeOpened = false;
    /**
     * Set only after a home page with a positive store id is shown, and cleared in showStoreState
     * just before each loadHomePage call.
     */
    private boolean hasStore = false;
    /**
     * Id from the last shown HomeResult2, and -1 after logout; passed to the publish screens for
     * actions 10253 and 10254.
     */
    private long storeId = -1;

    /**
     * 外层
     **/
    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        // Maps drag progress to the layout background alpha: progress 0 gives 255, 0.5 gives 255 -
        // 127 = 128, and 1 or more gives 0 after the clamp. Negative progress changes nothing.
        @Override
        public void onScrollProgressChanged(float progress) {
            if (progress >= 0.0F) {
                float f = 255.0F * progress;
                if (f > 255.0F) {
                    f = 255.0F;
                } else if (f < 0.0F) {
                    f = 0.0F;
                }
                HomeActivity1.this.scrollLayout.getBackground().setAlpha(255 - (int) f);
                // Only a progress of exactly 0 shows the top background and the bottom panel's
                // image; any other progress switches to the bottom background and hides the image.
                // homeResult is already set because setupScroll attaches this listener after
                // showBottomPanel has run.
                if (progress == 0.0F) {
                    bottomTopView.setBackground(HomeActivity1.this.getResources().getDrawable(R.drawable.home_manage_bg));
                    homeResult.setImageShow(true);
                } else {
                    bottomTopView.setBackground(HomeActivity1.this.getResources().getDrawable(R.drawable.home_manage_bg_bottom));
                    homeResult.setImageShow(false);
                }
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            if (status.equals(ScrollLayout.Status.EXIT)) {

            }
        }

        @Override
        public void onChildScroll(int currentY) {
        }
    };

    /**
     * Resets the shared Resources object to a default Configuration on every call. Settings such
     * as font scale therefore fall back to defaults for all lookups made through this activity,
     * including the panel binding calls below.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        StatusBarUtil.applyDefaultStatusBar(this);
        // initApp must run first, because it looks up aboveView and the layouts that the
        // placeholder home below binds into.
        initApp();

        /**
         * 未提交审核
         */
        aboveView.setVisibility(View.VISIBLE);
        aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
        aboveView.setOnClickListener(this);
        // An empty HomeResult2 builds placeholder panels and runs the scroll setup, so the
        // listener and homeResult exist before any request returns.
        showHome(new HomeResult2(), false);

        // A tapped notification's screen, which the splash forwards when the tap started the app.
        Object target = getIntent().getSerializableExtra("jump_target");
        // Only a Class that extends BaseFragment is opened. Any other extra, or none, is ignored,
        // and the bundle extra may be absent.
        if (target instanceof Class && BaseFragment.class.isAssignableFrom((Class<?>) target)) {
            startFragment(((Class<?>) target).asSubclass(BaseFragment.class), getIntent().getBundleExtra("data_bundle"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the token check and store request on every resume; once a store is open, the chain
        // stops at the storeOpened guard.
        unregisterEventBus();

    }

    /**
     * Checks the login token once per login. An empty token opens the SMS login screen and skips
     * the store request, so the check runs again on the next resume. A found token sets
     * tokenChecked and falls through to registerEventBus, which sends the store request.
     */
    private void unregisterEventBus() {
        if (!tokenChecked) {
            String token = UserInfo.findToken(this);
            if (StringUtil.isEmpty(token)) {
                tokenChecked = false;
                BaseFragmentActivity.startFragment(this, LoginSMSFragment.class);
                return;
            } else {
                tokenChecked = true;
            }
        }

        registerEventBus();
    }

    /**
     * Sends the /store/mine request only when logged in, no store is open yet and the activity is
     * alive. The response drives showStoreState, and any error or failure falls back to the
     * not-submitted placeholder.
     */
    private void registerEventBus() {
        if (!tokenChecked) {
            return;
        }

        if (storeOpened) {
            return;
        }

        if (!isAlive()) {
            return;
        }

        GetRequest<CommonResponse<StoreResult>> request1 = OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this);
        request1.cacheKey("mine");
        // NO_CACHE makes each call go to the network instead of reusing a response stored under
        // the cache key.
        request1.cacheMode(CacheMode.NO_CACHE);
        request1.execute(new JsonCallback<CommonResponse<StoreResult>>(this) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Callbacks can arrive while the activity is finishing, so each one checks isAlive
                // before touching any view.
                if (!isAlive()) {
                    return;
                }
                // A non-null response hands its data, which may itself be null, to showStoreState,
                // which treats null as not submitted.
                if (response != null) {
                    showStoreState(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isAlive()) {
                    return;
                }
                /**
                 * 未提交审核
                 */
                aboveView.setVisibility(View.VISIBLE);
                aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
                aboveView.setOnClickListener(HomeActivity1.this);
                showHome(new HomeResult2(), false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isAlive()) {
                    return;
                }
                /**
                 * 未提交审核
                 */
                aboveView.setVisibility(View.VISIBLE);
                aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
                aboveView.setOnClickListener(HomeActivity1.this);
                showHome(new HomeResult2(), false);
            }

            @Override
            public void onFinish() {
                if (!isAlive()) {
                    return;
                }
                super.onFinish();
            }
        });

    }

    /**
     * Chooses the overlay and home from the store response, in this order. A null result, or one
     * with store, data and audit all null, gives the not-submitted placeholder. An audit record
     * wins over a store record: DEFAULT and REJECT keep the overlay tagged with that state, and
     * PASS hides it, marks the store open and loads the home page. An audit state outside these
     * three cases leaves the current views unchanged.
     */
    private void showStoreState(StoreResult result) {
        if (result == null) {
            /**
             * 未提交审核
             */
            aboveView.setVisibility(View.VISIBLE);
            aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
            aboveView.setOnClickListener(this);
            showHome(new HomeResult2(), false);
            return;
        }

        StoreResult.Store store = result.getStore();
        StoreResult.StoreData storeData = result.getStoreData();
        StoreResult.StoreAudit storeAudit = result.getStoreAudit();

        if (store == null && storeData == null && storeAudit == null) {
            aboveView.setVisibility(View.VISIBLE);
            aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
            aboveView.setOnClickListener(this);
            showHome(new HomeResult2(), false);
        }

        else if (storeAudit != null) {
            AuditState state = storeAudit.getState();

            // A missing audit state counts as not submitted; switching on a null enum below would
            // throw a NullPointerException.
            if (state == null) {
                aboveView.setVisibility(View.VISIBLE);
                aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
                aboveView.setOnClickListener(this);
                showHome(new HomeResult2(), false);
                return;
            }

            switch (state) {
                case DEFAULT:
                    /**
                     * 审核中
                     */
                    aboveView.setVisibility(View.VISIBLE);
                    aboveView.setTag(R.id.view_tag1, state);
                    aboveView.setOnClickListener(this);
                    showHome(new HomeResult2(), false);
                    break;

                case REJECT:
                    /**
                     * 审核未通过
                     */
                    aboveView.setVisibility(View.VISIBLE);
                    aboveView.setTag(R.id.view_tag1, state);
                    aboveView.setOnClickListener(this);
                    showHome(new HomeResult2(), false);
                    break;

                case PASS:
                    /*审核通过*/
                    aboveView.setVisibility(View.GONE);
                    // storeOpened stops later resumes from refetching. hasStore is cleared so
                    // loadHomePage's guard lets this request through.
                    storeOpened = true;
                    hasStore = false;
                    loadHomePage(hasStore, false);
                    break;
            }
        }

        else if (store != null) {
            // storeAudit is null on this branch, so only the store's own state decides. A non-null
            // state opens the store like PASS.
            if (result.getStore().getStoreState() == null) {
                /**
                 * 未提交审核
                 */
                aboveView.setVisibility(View.VISIBLE);
                aboveView.setTag(R.id.view_tag1, AuditState.NOREVIEW);
                aboveView.setOnClickListener(this);
                showHome(new HomeResult2(), false);
                return;
            } else {
                aboveView.setVisibility(View.GONE);
                storeOpened = true;
                hasStore = false;
                loadHomePage(hasStore, false);
            }
        }
    }

    /**
     * The hasStore parameter, not the field, is the guard, so callers pass false to force a
     * request. The response reaches handleHomeResult with the given refresh flag. Errors go to the
     * JsonCallback base handlers and leave the current panels as they are.
     */
    private void loadHomePage(boolean hasStore, boolean refresh) {
        if (hasStore) {
            return;
        }

        if (!isAlive())
            return;

        GetRequest<CommonResponse<HomeResult2>> getRequest = OkGo.<CommonResponse<HomeResult2>>get(ApiConfig.BASE_URL + "/moneyAbout/homePage").tag(this);
        getRequest.cacheKey("homePage");
        getRequest.cacheMode(CacheMode.NO_CACHE);
        // The current homeType is sent as parameter i on every load.
        getRequest.params("i",homeType);
        getRequest.execute(new JsonCallback<CommonResponse<HomeResult2>>(this) {
            @Override
            public void onStart(Request<CommonResponse<HomeResult2>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<HomeResult2>> response) {
                if (!isAlive())
                    return;
                if (response != null) {
                    handleHomeResult(response.body().data, refresh);
                }
            }

            @Override
            public void onError(Response<CommonResponse<HomeResult2>> response) {
                if (!isAlive())
                    return;
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (!isAlive())
                    return;
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                if (!isAlive())
                    return;
                super.onFinish();
            }
        });

    }

    /**
     * A null result or a store id of 0 or less is dropped silently, leaving the previous panels
     * and hasStore unchanged. Otherwise hasStore is set and the result is shown.
     */
    private void handleHomeResult(final HomeResult2 result, boolean refresh) {
        if (result == null || result.getStoreId() <= 0)
            return;

        hasStore = true;
        showHome(result, refresh);
    }

    /**
     * Looks up the views used later. The scroll layout is opened at once, before setupScroll gives
     * it its offsets.
     */
    private void initApp() {
        scrollLayout = ((ScrollLayout) findViewById(R.id.sl_view));
        scrollLayout.scrollToOpen();
        statusBarLayout = ((LinearLayout) findViewById(R.id.ll_status_bar));
        mainTopLayout = (LinearLayout) findViewById(R.id.main_top);
        topLayout = ((LinearLayout) findViewById(R.id.ll_top));
        bottomLayout = ((LinearLayout) findViewById(R.id.ll_bottom));
        bottomTopView = findViewById(R.id.ll_bottom_top);

        aboveView = findViewById(R.id.main_above);
        aboveView.setOnClickListener(this);

    }

    /**
     * A refresh, which only action 10258 requests, rebuilds just the bottom panel and shows its
     * image only while the scroll layout is closed. A full show also rebuilds the header and the
     * top panel and redoes the scroll setup. storeId is updated either way, so an empty
     * HomeResult2 replaces it with that object's default.
     */
    private void showHome(HomeResult2 result, boolean refresh) {
        storeId = result.getStoreId();

        if (refresh) {
            showBottomPanel(result);
            homeResult.setImageShow(this.scrollLayout.getCurrentStatus() == ScrollLayout.Status.CLOSED);
        } else {
            showHeader(result.getStoreName(),storeId);
            showTopPanel(result);
            showBottomPanel(result);
            lockPortrait();
        }

    }

    /**
     * Captures the inner scroll status now and posts the setup onto topLayout's queue. The setup
     * therefore runs after the freshly bound top panel has been laid out and has a height.
     */
    private void lockPortrait() {
        final ScrollLayout.InnerStatus status = this.scrollLayout.getCurrentInnerStatus();
        this.topLayout.post(() -> setupScroll(status));
    }

    /**
     * Sets the scroll range from the measured top panel: with a 1920 px screen and a 600 px top
     * panel, the max and exit offsets are both 1320. It then moves to the exit position with a
     * transparent background and restores the status captured before the post.
     */
    private void setupScroll(ScrollLayout.InnerStatus status) {
        int i = DensityUtil3.getScreenHeight(this) - this.topLayout.getHeight();
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(i);
        scrollLayout.setExitOffset(i);
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        scrollLayout.setOnScrollChangedListener(this.scrollListener);
        scrollLayout.setToExit();
        scrollLayout.getBackground().setAlpha(0);
        scrollLayout.showOrHide(status);
    }

    /**
     * Clears the header container and binds one HomeNameHeader with 43 dp of padding on each side.
     * This activity is the header's toolbar menu listener.
     */
    private void showHeader(String storeName,long storeId) {
        if (mainTopLayout != null && mainTopLayout.getChildCount() > 0) {
            mainTopLayout.removeAllViews();
        }

        int dimension = DensityUtil3.dp2px(this, 43);
        ModelListContainer m = new ModelListContainer(Arrays.asList(new FormItem[]{
                new HomeNameHeader(storeName,storeId)
                        .setPaddingLeft(dimension)
                        .setPaddingRight(dimension),
        }));
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setToolBarMenuListener(this);
        m.createAndBindView(getResources(), LayoutInflater.from(this), mainTopLayout, bindContext);
    }

    /**
     * Copies the order, goods and other counters plus the store id from HomeResult2 into a new
     * HomeResult1 and binds it into topLayout. The arguments must follow setValue's parameter
     * order. It also refreshes the template field that the publish menus depend on.
     */
    private void showTopPanel(HomeResult2 result) {
        if (topLayout != null && topLayout.getChildCount() > 0) {
            topLayout.removeAllViews();
        }

        template = result.getTemplate();
        HomeResult1 homeResult1 = new HomeResult1();
        homeResult1.setValue(result.getOrderNum(), result.getGoodsNum(), result.getAssembleNum(), result.getCommentNum(), result.getMealNum(), result.getActivityNum(), result.getCaiwuNum(), result.getFollowNum(), result.getSpreadNum(),result.getStoreId());
        homeResult1.template = template;
        FormItem.BindContext bindcontext = new FormItem.BindContext();
        bindcontext.setToolBarMenuListener(this);
        bindcontext.setActionListener(this);
        homeResult1.createAndBindView(getResources(), LayoutInflater.from(this), topLayout, bindcontext);
    }

    /**
     * Replaces homeResult with this result and stamps it with homeType before binding, then hides
     * its image. showHome's refresh path and the scroll listener can show the image again
     * afterwards.
     */
    private void showBottomPanel(HomeResult2 result) {
        if (bottomLayout != null && bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }
        homeResult = result;
        homeResult.setState(homeType);
        FormItem.BindContext bindcontext = new FormItem.BindContext();
        bindcontext.setToolBarMenuListener(this);
        bindcontext.setActionListener(this);
        result.createAndBindView(getResources(), LayoutInflater.from(this), bottomLayout, bindcontext);
        this.homeResult.setImageShow(false);
    }


    /**
     * Handles actions from the header and the panels. 20481 starts the scan intent, and any launch
     * exception, such as no matching activity, is caught and printed. 20489 opens the publish
     * menu, 10258 flips homeType and reloads with refresh set, and 10259 toggles the scroll layout
     * and hides the tapped view. Every other action is ignored.
     */
    @Override
    public void onToolBarMenuClick(int action, View view) {
        int i = action;
        switch (i) {

            default:
                return;
            case 20481:
                try {
                    Intent intent = new Intent("android.ralderia.intent.action.scan");
                    intent.addCategory("android.ralderia.merchant");
                    startActivityForResult(intent, 20480);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 20489:
                showMenu(view);
                return;

            case 10258:
                // Passing false for hasStore makes the reload run even when a store is already
                // shown; refresh=true rebuilds only the bottom panel.
                homeType = homeType == 0 ? 1 : 0;
                loadHomePage(false, true);
                return;

            case 10259:
                if (scrollLayout != null)
                    scrollLayout.showOrHide();
                view.setVisibility(View.GONE);
                return;
        }

    }

    /**
     * No menu appears until a template is known. MARKET and NORMAL share the goods menu, and any
     * other template shows nothing.
     */
    private void showMenu(View view) {
        if (template == null)
            return;

        switch (template) {
            case MEAL:
                showMealMenu(view);
                break;

            case HOTEL:
                showHotelMenu(view);
                break;

            case MARKET:
            case NORMAL:
                showNormalMenu(view);
                break;
        }

    }

    /**
     * Each item id here matches a case in onToolBarMenuClick(int, Object, View, View), and this
     * activity is passed as the menu's listener. 10256 and 10257 appear in all three menus.
     */
    private void showMealMenu(View view) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, view, this);
        menu.addItem(10251, "发布套餐", R.drawable.icon_fbtc, null);
        menu.addItem(10252, "发布拼团", R.drawable.icon_fbpt, null);
        menu.addItem(10256, "发布红包", R.drawable.com_icon_redbao_small, null);
        menu.addItem(10257, "发布活动", R.drawable.com_icon_scan_small, null);
        menu.show();
    }

    private void showHotelMenu(View view) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, view, this);
        menu.addItem(10255, "发布房间", R.drawable.com_icon_redbao_goods_small, null);
        menu.addItem(10256, "发布红包", R.drawable.com_icon_redbao_small, null);
        menu.addItem(10257, "发布活动", R.drawable.com_icon_scan_small, null);
        menu.show();
    }

    private void showNormalMenu(View view) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, view, this);
        menu.addItem(10253, "发布单品", R.drawable.com_icon_redbao_goods_small, null);
        menu.addItem(10254, "发布拼团", R.drawable.icon_fbpt, null);
        menu.addItem(10256, "发布红包", R.drawable.com_icon_redbao_small, null);
        menu.addItem(10257, "发布活动", R.drawable.com_icon_scan_small, null);
        menu.show();
    }

    /**
     * Opens the publish screen for a menu item. 10253 and 10254 pass the template type name and
     * storeId; template is non-null there because showMenu opens a menu only once it is set.
     * Unknown ids do nothing.
     */
    @Override
    public void onToolBarMenuClick(int action, Object tag, View targetView, View clickView) {
        switch (action) {
            case 10251:
                startFragment(RelaseMealFragment.class, null);
                return;

            case 10252:
                startFragment(ReleaseCollageFragment.class, null);
                return;

            case 10253:
                startFragment(OnlineRetailersFragment.class, OnlineRetailersFragment.createArguments(template.getTypeName(), storeId));
                return;

            case 10254:
                startFragment(OnlineRetailersAssembleFragment.class, OnlineRetailersAssembleFragment.createArguments(template.getTypeName(), storeId));
                return;

            case 10255:
                startFragment(ChamberFragment.class, null);
                return;

            case 10256:
                startFragment(RedEnvelopeFragment.class, null);
                return;

            case 10257:
                startFragment(ReleaseActivityFragment.class, null);
                return;
        }

    }

    /**
     * A null class is ignored; otherwise the fragment opens through BaseFragmentActivity with the
     * bundle, which may be null.
     */
    public void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle bundle) {
        if (fragmentClass == null) {
            return;
        }
        BaseFragmentActivity.startFragment(this, fragmentClass, bundle);
    }

    @Override
    public void onLeftClick(Object tag) {
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_above) {
            onAuditClick(view);
        }
    }

    /**
     * Builds the tip text from the overlay's tag. DEFAULT and REJECT get their own title and
     * button text, while NOREVIEW, PASS, a missing tag or any other value keep the apply text. The
     * state becomes the window's tag so the right button can route on it.
     */
    private void onAuditClick(View view) {
        AuditState state = AuditState.NOREVIEW;
        String title = "申请成为商家，开启功能";
        String right = "去申请";
        Object tag = view.getTag(R.id.view_tag1);
        if (tag != null && tag instanceof AuditState) {
            state = (AuditState) tag;
            switch (state) {
                case DEFAULT:
                    title = "商家审核中";
                    right = "进度";
                    break;
                case REJECT:
                    title = "商家审核失败";
                    right = "原因";
                    break;
            }

            showAuditDialog(title, right, view, state);
        } else {
            showAuditDialog(title, right, view, state);
        }
    }

    private void showAuditDialog(String title, String right, View view, AuditState state) {
        PopupTipWindow window = new PopupTipWindow();
        window.setTag(state);
        window.bind(view, this, "提示", title, "关闭", right, this);
        window.show();
    }


    /**
     * The tip window's right button hands back the tag set in showAuditDialog.
     */
    @Override
    public void onRightClick(Object tag) {
        jumpByState(tag);
    }

    /**
     * Routes by ordinal: 0 opens StoreReviewFragment and 1 opens StoreFailFragment. Every other
     * ordinal, a null tag or a tag that is not an AuditState opens StoreInformationFragment.
     */
    private void jumpByState(Object tag) {
        if (tag == null || !(tag instanceof AuditState)) {
            BaseFragmentActivity.startFragment(this, StoreInformationFragment.class);
            return;
        }
        AuditState state = (AuditState) tag;
        switch (state.ordinal()) {
            case 0:
                BaseFragmentActivity.startFragment(this, StoreReviewFragment.class);
                break;
            case 1:
                BaseFragmentActivity.startFragment(this, StoreFailFragment.class);
                break;
            case 3:
            default:
                BaseFragmentActivity.startFragment(this, StoreInformationFragment.class);

        }
    }

    /**
     * Each login-type event marks the token as checked and reruns the store request without
     * reading the token again. If a store is already open, the storeOpened guard stops the
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent event) {
        tokenChecked = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        tokenChecked = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindPhoneLoginEvent event) {
        tokenChecked = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PasswordLoginEvent event) {
        tokenChecked = true;
        unregisterEventBus();
    }

    /**
     * Clears all login and store state, so the rerun reads the token again and opens the SMS login
     * screen when none is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        tokenChecked = false;
        storeOpened = false;
        hasStore = false;
        storeId = -1;
        unregisterEventBus();
    }

    /**
     * Keeps the login but clears the store flags, forcing a fresh /store/mine request and home
     * load. storeId stays as it is until the next showHome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEvent event) {
        tokenChecked = true;
        storeOpened = false;
        hasStore = false;
        unregisterEventBus();
    }
}
