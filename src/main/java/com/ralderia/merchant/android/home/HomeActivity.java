/*
 * Drives the merchant home screen. On each resume it checks for a saved login token and opens the
 * SMS login screen if there is none. With a token it fetches the merchant's store record and
 * routes by audit state: to store-information entry, to a review-pending screen, to a rejection
 * screen, or on to loading the home-page summary. That summary fills three containers (store name
 * header, template counters, bottom panel) and then sets up a ScrollLayout whose drag progress
 * fades its background and shows or hides the bottom view. Toolbar and popup-menu callbacks toggle
 * the summary mode, open publish menus chosen by the goods template, and launch publishing
 * fragments, while EventBus login and logout events reset the flags and rerun the same chain.
 */
package com.ralderia.merchant.android.home;

import android.content.Intent;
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
import unnamed.StatusBarUtil;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolbarPopupMenu;

/**
 * Two onToolBarMenuClick overloads split the work: the two-argument one handles toolbar actions,
 * and the four-argument one handles items picked from the popup menus built in showMealMenu,
 * showHotelMenu and showNormalMenu.
 */
public class HomeActivity extends MsgCenterActivity implements View.OnClickListener,
        ToolbarPopupMenu.OnToolbarMenuClickListener, ToolBarMenuListener {

    LinearLayout mainTopLayout;

    LinearLayout topLayout;

    LinearLayout bottomLayout;
    LinearLayout statusBarLayout;
    ScrollLayout scrollLayout;
    View bottomView;
    /**
     * Template of the last loaded summary; it picks which publish menu is shown and supplies the
     * type name passed to the goods publishing fragments.
     */
    GoodsTemplate goodsTemplate;
    /**
     * Set in bindBottomView before the scroll listener is attached, so onScrollProgressChanged can
     * dereference it without a null check.
     */
    HomeResult2 homeResult;

    boolean initialLoad =true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarUtil.applyDefaultStatusBar(this);

        // Must follow setContentView, otherwise the findViewById lookups in initApp return null.
        initApp();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs the token check and the store fetch on every resume; after an approved store has
        // been seen, storeReady makes this a no-op until a logout clears it.
        unregisterEventBus();
    }


    /**
     * Gatekeeper for the load chain: when tokenValid is already true the stored-token lookup is
     * skipped, otherwise the stored token decides between continuing and sending the user to
     * login.
     */
    private void unregisterEventBus() {
        if (!tokenValid) {
            if (!StringUtil.isEmpty(UserInfo.findToken(this))) {
                tokenValid = true;
            } else {
                tokenValid = false;
                // Returns without fetching, so nothing loads until a login event or the next
                // resume finds a token.
                BaseFragmentActivity.startFragment(this, LoginSMSFragment.class);
                return;
            }
        }
        registerEventBus();
    }

    /**
     * Fetches the merchant's own store record and passes its data to handleStoreResult; all three
     * guards must pass, and isAlive stops a request from being issued for a finishing activity.
     */
    private void registerEventBus() {
        if (!tokenValid) return;
        if (storeReady) return;
        if (!isAlive()) return;

        // NO_CACHE forces a fresh server answer so a changed audit state is always seen; the tag
        // ties the request to this activity.
        GetRequest<CommonResponse<StoreResult>> r =
                OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine")
                        .tag(this)
                        .cacheKey("mine")
                        .cacheMode(CacheMode.NO_CACHE);

        r.execute(new JsonCallback<CommonResponse<StoreResult>>(this) {
            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // Callbacks can arrive after the activity is gone, so each one bails out before
                // touching views or starting screens.
                if (!isAlive()) return;
                if (response != null) {
                    // Only the response is null-checked; handleStoreResult then copes with a null
                    // data payload by returning.
                    handleStoreResult(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isAlive()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int httpcode, String message) {
                if (!isAlive()) return;
                super.onFailure(httpcode, message);
            }

            @Override
            public void onFinish() {
                if (!isAlive()) return;
                super.onFinish();
            }
        });
    }

    /**
     * Set to true only by handleHomeResult once a summary with a positive store id arrives; logout
     * clears it.
     */
    private boolean hasStore = false;
    private boolean tokenValid = false;
    /**
     * True once the store is approved or a store without an audit record has a state; it stops
     * registerEventBus from fetching again.
     */
    private boolean storeReady = false;
    /**
     * Stays -1 until applyHomeResult copies the summary's store id; it is passed to the goods
     * publishing fragments.
     */
    private long storeId = -1;


    /**
     * Routes by which parts are present: all three null opens information entry; an audit record
     * decides by its state; with no audit record, a store with a non-null state loads the home
     * page; any other mix, such as only storeData present, does nothing.
     */
    private void handleStoreResult(StoreResult result) {

        if (result == null) {
            return;
        }

        StoreResult.Store store = result.getStore();
        StoreResult.StoreData storeData = result.getStoreData();
        StoreResult.StoreAudit storeAudit = result.getStoreAudit();

        //Store(门店)
        //StoreData(门店认证资料)
        //Audit(审核)
        if (store == null && storeData == null && storeAudit == null) {
            //都为空，跳转到信息填写页面
            BaseFragmentActivity.startFragment(this, StoreInformationFragment.class);
        } else {
            //不全为空
            if (storeAudit != null) {
                AuditState auditState = storeAudit.getState();
                // A null state leaves storeReady false, so the next resume fetches the store
                // again.
                if (auditState == null) {
                    return;
                }
                switch (auditState) {
                    // DEFAULT and REJECT leave storeReady false, so each resume refetches and
                    // reopens the matching screen until the audit passes.
                    case DEFAULT:
                        //审查中
                        BaseFragmentActivity.startFragment(this, StoreReviewFragment.class);
                        break;

                    case REJECT:
                        //审查失败
                        BaseFragmentActivity.startFragment(this, StoreFailFragment.class);
                        break;

                    case PASS:
                        //审查通过
                        storeReady = true;
                        hasStore = false;
                        loadHomePage(hasStore);
                        break;
                }
            } else {
                // An audit record takes precedence; store state is only consulted when no audit
                // record came back.
                if (store != null) {
                    if (result.getStore().getStoreState() == null) {
                        return;
                    }
                    storeReady = true;
                    hasStore = false;
                    loadHomePage(hasStore);
                }
            }
        }
    }

    /**
     * The guard reads the parameter, not the field, so callers passing false, as the mode toggle
     * does, always trigger a request.
     */
    private void loadHomePage(boolean hasStore) {
        if (hasStore) return;
        if (!isAlive()) return;

        GetRequest<CommonResponse<HomeResult2>> r = OkGo.<CommonResponse<HomeResult2>>get(ApiConfig.BASE_URL + "/moneyAbout/homePage")
                .tag(this)
                .cacheKey("homePage")
                .cacheMode(CacheMode.NO_CACHE);
        // The current mode, 0 or 1, is sent as the request parameter, so the server returns the
        // summary variant matching the toggle.
        r.params("i", mode);
        r.execute(new JsonCallback<CommonResponse<HomeResult2>>(this) {
            @Override
            public void onStart(Request<CommonResponse<HomeResult2>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<CommonResponse<HomeResult2>> response) {
                if (!isAlive()) return;
                if (response != null) {
                    handleHomeResult(response.body().data);
                }
            }

            @Override
            public void onError(Response<CommonResponse<HomeResult2>> response) {
                if (!isAlive()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int httpcode, String message) {
                if (!isAlive()) return;
                super.onFailure(httpcode, message);
            }

            @Override
            public void onFinish() {
                if (!isAlive()) return;
                super.onFinish();
            }
        });
    }

    private void handleHomeResult(HomeResult2 result) {
        // A missing summary or a store id of 0 or below leaves the screen untouched and hasStore
        // false.
        if (result == null || result.getStoreId() <= 0) {
            return;
        }
        hasStore = true;
        applyHomeResult(result);
    }


    /**
     * The bottom view starts hidden; onScrollProgressChanged shows it only when the progress
     * reaches exactly 0.
     */
    private void initApp() {
        scrollLayout = findViewById(R.id.sl_view);
        statusBarLayout = findViewById(R.id.ll_status_bar);
        mainTopLayout = findViewById(R.id.main_top);
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_bottom);
        bottomView = findViewById(R.id.main_ll_bottom_view);
        bottomView.setVisibility(View.GONE);
    }

    /**
     * Toggles between 0 and 1 via toolbar menu id 10258; it is sent with the summary request and
     * given to the bottom panel through setState.
     */
    private int mode = 0;

    /**
     * Order matters: bindBottomView sets homeResult before lockPortrait posts the scroll setup,
     * which attaches the listener that reads it.
     */
    private void applyHomeResult(HomeResult2 result) {

        storeId = result.getStoreId();
        addStoreBar(result.getStoreName(), storeId);
        bindTemplateView(result);
        bindBottomView(result);
        lockPortrait();
    }

    private void lockPortrait() {
        HomeActivity activity = this;
        // Posting defers the setup until after the freshly bound top layout has been laid out;
        // called directly, getHeight would return 0 for a view not yet measured.
        topLayout.post(() -> activity.setupScrollLayout());
    }

    private void setupScrollLayout() {
        int window = DensityUtil3.getScreenHeight(this);
        int height = topLayout.getHeight();
        // The layout can slide down by the screen height minus the top block, e.g. 1920 minus 600
        // gives an offset of 1320 pixels.
        int offset = window - height;
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset(offset);
        scrollLayout.setExitOffset(offset);
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        scrollLayout.setOnScrollChangedListener(scrollListener);
        // Starts in the exit position, with the max offset equal to the exit offset, and the
        // background alpha is zeroed to match.
        scrollLayout.setToExit();
        scrollLayout.getBackground().setAlpha(0);//取值255~0
    }

    private ScrollLayout.OnScrollChangedListener scrollListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollFinished(ScrollLayout.Status status) {
            if (status.equals(ScrollLayout.Status.EXIT)) {

            } else {

            }
        }

        @Override
        public void onChildScroll(int top) {

        }

        @Override
        public void onScrollProgressChanged(float scrollToBottom) {
            // Alpha falls as progress rises: 0.4 gives 102, so alpha is 255 - 102 = 153; values
            // above 1 clamp to 255 and give alpha 0, and negative progress is ignored.
            if (scrollToBottom >= 0) {
                float fl = scrollToBottom * 255;
                if (fl > 255) {
                    fl = 255;
                } else if (fl < 0) {
                    fl = 0;
                }
                scrollLayout.getBackground().setAlpha(255 - (int) fl);
                // Only an exact 0 shows the bottom view and the panel image; any other
                // non-negative progress hides both.
                if (scrollToBottom == 0) {
                    bottomView.setVisibility(View.VISIBLE);
                    // homeResult is non-null here because the listener is attached only after
                    // bindBottomView has run.
                    homeResult.setImageShow(true);
                } else {
                    bottomView.setVisibility(View.GONE);
                    homeResult.setImageShow(false);
                }
            }
        }
    };


    private void addStoreBar(String storeName, long storeId) {

        // Each summary load rebinds into the same container, so old children are cleared first or
        // a mode toggle would stack duplicate headers.
        if (mainTopLayout != null && mainTopLayout.getChildCount() > 0) {
            mainTopLayout.removeAllViews();
        }

        // 43 design px of padding on both sides of the store name header, converted to pixels for this
        // screen.
        int offset = 43;
        int offsetPx = DensityUtil3.dpToPx(this, offset);
        FormItem headerRef = new HomeNameHeader(storeName, storeId).
                setPaddingLeft(offsetPx).
                setPaddingRight(offsetPx);

        // The header is wrapped in a single-item list so the container can inflate it into
        // mainTopLayout with the shared bind context.
        ModelListContainer container = new ModelListContainer(Arrays.asList(headerRef));

        FormItem.BindContext context = new FormItem.BindContext();
        context.setContext(this);

        container.createAndBindView(getResources(), LayoutInflater.from(this), mainTopLayout, context);

    }

    private void bindTemplateView(HomeResult2 homeResult2) {
        if (topLayout != null && topLayout.getChildCount() > 0) {
            topLayout.removeAllViews();
        }
        // Kept in the field so later publish-menu clicks know the template even after this method
        // returns.
        goodsTemplate = homeResult2.getTemplate();
        HomeResult1 homeResult1 = new HomeResult1();
        homeResult1.setValue(homeResult2.getOrderNum(),
                homeResult2.getGoodsNum(),
                homeResult2.getAssembleNum(),
                homeResult2.getCommentNum(),
                homeResult2.getMealNum(),
                homeResult2.getActivityNum(),
                homeResult2.getCaiwuNum(),
                homeResult2.getFollowNum(),
                homeResult2.getSpreadNum(),
                homeResult2.getStoreId());

        // Besides the counters, the template goes to the counter block so its binding can vary by
        // template.
        homeResult1.template = goodsTemplate;
        FormItem.BindContext context = new FormItem.BindContext();
        context.setContext(this);
        // Passing this as the menu listener routes actions inside the bound views back into
        // onToolBarMenuClick.
        context.setMenuListener(this);
        homeResult1.createAndBindView(getResources(), LayoutInflater.from(this), topLayout, context);
    }

    private void bindBottomView(HomeResult2 homeResult2) {
        if (bottomLayout != null && bottomLayout.getChildCount() > 0) {
            bottomLayout.removeAllViews();
        }
        this.homeResult = homeResult2;
        // The bottom panel binds in the same mode that was requested from the server.
        homeResult2.setState(mode);
        FormItem.BindContext context = new FormItem.BindContext();
        context.setContext(this);
        context.setMenuListener(this);
        homeResult2.createAndBindView(getResources(), LayoutInflater.from(this), bottomLayout, context);
        // Starts with the image hidden, matching the hidden bottom view until the scroll progress
        // reaches 0.
        homeResult.setImageShow(false);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onToolBarMenuClick(int menuId, View actionView) {
        // 10258 flips mode and reloads the summary; 10259 toggles the scroll layout and hides the
        // action view that was tapped; 20489 opens the publish menu; 20481 starts the scan intent,
        // with any exception printed rather than thrown.
        switch (menuId) {
            case 20481:
                try {
                    Intent intent = new Intent("android.ralderia.intent.action.scan");
                    intent.addCategory("android.ralderia.merchant");
                    startActivityForResult(intent, 20480);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20489:
                showPublishMenu(actionView);
                break;
            case 10258:
                mode = (mode == 0) ? 1 : 0;
                loadHomePage(false);
                break;
            case 10259:
                if (scrollLayout != null) {
                    scrollLayout.showOrHide();
                }
                actionView.setVisibility(View.GONE);
                break;
        }
    }

    private void showPublishMenu(View actionView) {
        // No menu appears until a summary has set the template; a template other than MEAL, HOTEL,
        // NORMAL or MARKET also shows nothing.
        if (goodsTemplate == null) return;
        switch (goodsTemplate) {
            case MEAL:
                showMealMenu(actionView);
                break;
            case HOTEL:
                showHotelMenu(actionView);
                break;
            case NORMAL:
            case MARKET:
                showNormalMenu(actionView);
                break;
        }
    }

    /**
     * The item ids added here are the cases handled by the four-argument onToolBarMenuClick; 10256
     * and 10257 are shared by all three menus.
     */
    private void showMealMenu(View actionView) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, actionView, this);
        menu.addItem(10251, "发布套餐", null);
        menu.addItem(10252, "发布拼团", null);
        menu.addItem(10256, "发布红包", null);
        menu.addItem(10257, "发布活动", null);
        menu.show();
    }

    private void showHotelMenu(View actionView) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, actionView, this);
        menu.addItem(10255, "发布房间", null);
        menu.addItem(10256, "发布红包", null);
        menu.addItem(10257, "发布活动", null);
        menu.show();
    }

    private void showNormalMenu(View actionView) {
        ToolbarPopupMenu menu = new ToolbarPopupMenu(this, actionView, this);
        menu.addItem(10253, "发布单品", null);
        menu.addItem(10254, "发布拼团", null);
        menu.addItem(10256, "发布红包", null);
        menu.addItem(10257, "发布活动", null);
        menu.show();
    }


    @Override
    public void onToolBarMenuClick(int menuId, Object state, View action, View subject) {
        switch (menuId) {
            case 10251://发布套餐
                openFragment(RelaseMealFragment.class, null);
                break;
            case 10252://发布拼团
                openFragment(ReleaseCollageFragment.class, null);
                break;
            case 10253://发布商品
                // goodsTemplate is non-null here because this item is only offered by
                // showNormalMenu, which is reached only after the null check in showPublishMenu.
                Bundle basket = OnlineRetailersFragment.createArguments(goodsTemplate.getTypeName(), storeId);
                openFragment(OnlineRetailersFragment.class, basket);
                break;
            case 10254:
                Bundle basket2 = OnlineRetailersAssembleFragment.createArguments(goodsTemplate.getTypeName(), storeId);
                openFragment(OnlineRetailersAssembleFragment.class, basket2);
                break;
            case 10255://发布房间
                openFragment(ChamberFragment.class,  null);
                break;
            case 10256://发布红包
                openFragment(RedEnvelopeFragment.class, null);
                break;
            case 10257://发布活动
                openFragment(ReleaseActivityFragment.class, null);
                break;
        }
    }

    /**
     * A null class is ignored; otherwise the fragment starts with the given arguments, which may
     * be null.
     */
    public void openFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments) {
        if (fragmentClass == null) return;
        BaseFragmentActivity.startFragment(this, fragmentClass, arguments);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountChangeEvent event) {
        // Each login-type event marks the token valid and reruns the chain, skipping the
        // stored-token lookup; if the store was already approved, storeReady makes the rerun do
        // nothing.
        tokenValid = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        tokenValid = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindPhoneLoginEvent event) {
        tokenValid = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PasswordLoginEvent event) {
        tokenValid = true;
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        // Clearing all three flags means the rerun consults the stored token again: with none the
        // login screen opens, with one the store is fetched afresh.
        tokenValid = false;
        storeReady = false;
        hasStore = false;
        unregisterEventBus();
    }


    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

}
