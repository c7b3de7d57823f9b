/*
 * Settings screen that waits for the merchant's store record before showing its switches, and
 * offers logout. onViewCreated adds the logout button and then requests /store/mine. On success,
 * showStoreInfo checks the store and buildSettingItems redraws the content and button containers,
 * with this fragment as click listener. Three path strings survive recreation through onCreate and
 * onSaveInstanceState. A logout click clears the token, auth headers and push binding, posts a
 * LogoutEvent, then finishes the screen after a delay.
 */
package com.ralderia.merchant.android.personal_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.ModelFragment;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.StoreResult;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiConfig;
import unnamed.ClickListener;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HttpConfig;
import unnamed.JsonCallback;
import unnamed.LogoutEvent;
import unnamed.MenuItem;
import unnamed.ModelListContainer;
import unnamed.PushManager2;
import unnamed.StringUtil;
import unnamed.SwitchItem2;
import unnamed.SwitchItem3;
import unnamed.ToolBarMenuListener;

/**
 * Settings screen. No items appear until /store/mine returns a store with a positive id, because
 * one switch needs that id; the logout button is there from the start.
 */
public class SetUpFragment extends ModelFragment implements ClickListener, ToolBarMenuListener {
    private ViewGroup contentContainer;
    private ModelListContainer itemRenderer;
    private LinearLayout buttonContainer;
    private int toolBarTextSize = 18;

    /**
     * These three paths are read in onCreate and written in onSaveInstanceState under the same
     * keys, and stay null when a key is missing.
     */
    String localPhotoPath = null;
    String remotePhotoPath = null;

    String imagePath = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins over arguments: on first creation the bundle is null, so arguments are
        // read; after recreation the saved bundle is read instead.
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            localPhotoPath = bundle.getString("photoPathLocal");
            remotePhotoPath = bundle.getString("photoPathRemote");

            imagePath = bundle.getString("imagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("photoPathLocal", localPhotoPath);
        bundle.putString("photoPathRemote", remotePhotoPath);

        bundle.putString("imagePath", imagePath);
    }


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo p = new ToolBarInfo("设置");
        // Title size comes from toolBarTextSize, 18.
        p.titleSize = toolBarTextSize;
        p.showBack  = true;
        p.backIconRes = R.drawable.black_back;
        return p;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_set_up, container, false);
        contentContainer = (ViewGroup) view.findViewById(R.id.setup_content);
        contentContainer.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        buttonContainer = (LinearLayout) view.findViewById(R.id.setup_btn);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logging out does not wait for the store: the button is there before /store/mine answers.
        addLogoutButton();
        loadStoreInfo();
    }
    private void loadStoreInfo() {
        // Skips the request when the fragment is not in a usable state; each callback below checks
        // again, because the response can arrive after the fragment has left that state.
        if (!isStateOk()) return;

        // The request is tagged with this fragment and uses NO_CACHE, so each load goes to the
        // network.
        OkGo.<CommonResponse<StoreResult>>get(ApiConfig.BASE_URL + "/store/mine").tag(this).cacheKey("mine").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<StoreResult>>(getActivity()) {

            @Override
            public void onStart(Request<CommonResponse<StoreResult>, ? extends Request> request) {
                super.onStart(request);
                // The progress view shown here is hidden in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<StoreResult>> response) {
                // A null response is ignored, which leaves only the logout button on screen.
                if (!isStateOk() || null == response) return;
                showStoreInfo(response.body().data);
            }

            @Override
            public void onError(Response<CommonResponse<StoreResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int failureCode, String message) {
                if (!isStateOk()) return;
                super.onFailure(failureCode, message);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // The progress view is hidden before the base class finishes its own handling.
                hiddenProgressView(false);
                super.onFinish();
            }
        });
    }

    private void showStoreInfo(StoreResult data) {
        // A missing result, a missing store, or an id of 0 or less renders nothing, and the logout
        // button from onViewCreated stays as it is.
        if (null == data) return;
        StoreResult.Store store = data.getStore();
        if (null == store || store.getId() <= 0) return;

        buildSettingItems(store.getId(), store.getAutoCommitState());
    }
    private void buildSettingItems(long storeId, boolean autoCommitState) {
        // Both containers are cleared because addLogoutButton runs again at the end. Without
        // clearing buttonContainer, the button added in onViewCreated would be shown twice.
        if (null != contentContainer && contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }

        if (null != buttonContainer && buttonContainer.getChildCount() > 0) {
            buttonContainer.removeAllViews();
        }

        // Spacing scaled from the design value 43, used for the first item's top margin and the
        // switches' side padding.
        int containerPadding = DensityUtil3.scaleSize(getActivity(), 43);

        // The first menu item is built but set invisible. SwitchItem2 is bound to the store id and
        // its current auto-commit state.
        itemRenderer = new ModelListContainer(Arrays.asList(
                new MenuItem("账户安全", AccountSecurityFragment.class).setVisible(false).setShowDivider(true).setMarginTop(containerPadding),
                new SwitchItem3("消息提醒", "用于支付，新订单消息推送").setPaddingLeftRight(containerPadding),
                new SwitchItem2("自动接单","自动帮助外卖商家接单").bindStore(storeId, autoCommitState).setPaddingLeftRight(containerPadding)
        ));

        FormItem.BindContext bindContext = new FormItem.BindContext();
        // This fragment receives the item clicks, so they arrive in onClick.
        bindContext.setClickListener(this);
        itemRenderer.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentContainer, bindContext);

        addLogoutButton();
    }

    private void addLogoutButton() {
        int containerPadding = DensityUtil3.scaleSize(getActivity(), 43);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        // The logout button is shown only for a signed-in user
        if(!StringUtil.isEmpty(UserInfo.findToken(getActivity()))){
            CommonTextView btn = addButton(layoutInflater, buttonContainer, this, "退出乐享商家", true,containerPadding, containerPadding);
            btn.setTextColor(getResources().getColor(R.color.white));
            btn.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        }
    }


    @Override
    public void onToolBarMenuClick(int id, View view) {
    }

    @Override
    public boolean isTitleCenter() {
        return true;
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
    public void onClick(View view) {
        // Logout is matched by the id R.id.btn. The token is cleared first and the auth headers
        // second, so later requests carry no credentials. The push binding is then removed, and
        // LogoutEvent tells subscribers before the screen closes.
        if (view.getId() == R.id.btn) {
            UserInfo.clearToken(getActivity());
            HttpConfig.clearAuthHeaders();
            PushManager2.getPushUtil().unBind(getActivity());
            EventBus.getDefault().post(new LogoutEvent());
            delayFinish();
        }
        // Runs for every click, including logout, so the base class still sees each event.
        super.onClick(view);
    }
}
