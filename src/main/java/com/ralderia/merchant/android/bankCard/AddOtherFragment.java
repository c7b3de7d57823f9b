/*
 * Loads the card list from the server with a GET request and fills a ListView through GridAdapter.
 * While a load runs, loadBankCards hides toolbar action 1 and shows the progress view.
 * showBankCards shows action 1 again only when at least one card comes back. An empty or missing
 * list instead shows a single AddBankItem row. Loading starts in onViewCreated and runs again for
 * either EventBus event or error button 1000. Each run replaces the adapter.
 */
package com.ralderia.merchant.android.bankCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddBankItem;
import unnamed.ApiConfig;
import unnamed.BankAddedEvent;
import unnamed.UnbindSuccessEvent;
import unnamed.GridAdapter;
import unnamed.JsonCallback;
import unnamed.ListItem;

/**
 * Lists the user's bank cards. Toolbar action 1 opens VerificationFragment to add one, and the
 * list reloads on BankAddedEvent, UnbindSuccessEvent or error button 1000.
 */
public class AddOtherFragment extends BaseFragment {

    /**
     * Toolbar title size, read only by createToolBarInfo.
     */
    private int toolBarTextSize = 18;
    private ListView listView;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("我的银行卡");
        toolBarInfo.titleSize = toolBarTextSize;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.white_back;
        // Id 1 is shared with onToolBarMenuClick, hiddenToolBarMenu(1) and showToolBarMenu(1);
        // changing it here means changing all of them.
        toolBarInfo.addActionById(1, R.drawable.common_icon_add_highlight);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object tag, View view) {
        switch (menuId) {
            case 1: {
                BaseFragmentActivity.startFragment(getActivity(), VerificationFragment.class);
                break;
            }
            default:
                break;
        }
        super.onToolBarMenuClick(menuId, tag, view);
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
    public int setTitleColor() {
        return R.color.white;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_tv_title;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_default, container, false);
        // Uses the same color as the toolbar background (setToolBarBgColor), so the toolbar and
        // content blend.
        rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_tv_title));
        listView = (ListView) rootView.findViewById(R.id.default_lv);
        return rootView;
    }

    /**
     * Loading starts once the view exists: its progress view and showBankCards need it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBankCards();
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Every reload goes through here; it does nothing when the state check fails.
     */
    private void loadBankCards() {
        if (!isStateOk())
            return;
        // NO_CACHE makes each reload fetch a fresh list, so a card added or unbound elsewhere
        // shows up.
        GetRequest<CommonResponse<AddOtherResult>> getRequest = OkGo.<CommonResponse<AddOtherResult>>get(ApiConfig.BASE_URL + "/myWallet/bankCardList")
                .tag(this)
                .cacheKey("bankCardList")
                .cacheMode(CacheMode.NO_CACHE);
        //封装 json格式的callBack
        getRequest.execute(new JsonCallback<CommonResponse<AddOtherResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<AddOtherResult>, ? extends Request> request) {
                super.onStart(request);
                // Hides the add action until the result is known; only showBankCards turns it back
                // on.
                hiddenToolBarMenu(1);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<AddOtherResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    // The data payload goes to showBankCards as is, and a null payload is handled
                    // there.
                    AddOtherResult addResult = response.body().data;
                    showBankCards(addResult);
                }
            }

            @Override
            public void onError(Response<CommonResponse<AddOtherResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, msg);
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

    private void showBankCards(AddOtherResult addResult) {
        // With no payload the adapter is left unchanged and action 1 stays hidden.
        if (addResult == null) {
            return;
        }
        List<AddOtherItem> addOtherItems = addResult.getBankCardList();
        // Null entries are skipped: a list [A, null, B] gives two rows. Action 1 is shown in this
        // branch only.
        if (addOtherItems != null && addOtherItems.size() > 0) {
            showToolBarMenu(1);
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            for (AddOtherItem item1 : addOtherItems) {
                if (item1 == null) {
                    continue;
                }
                items.add(item1);
            }
            GridAdapter adapter = new GridAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else {
            ArrayList<ListItem> items = new ArrayList<ListItem>();
            AddBankItem addBankItem = new AddBankItem(this);
            items.add(addBankItem);
            GridAdapter adapter = new GridAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onErrorBtnClick(int errorCode) {
        // Only code 1000 reloads; other codes are ignored, and the base method is not called.
        if (errorCode == 1000) {
            reloadBankCards();
        }
    }

    private void reloadBankCards() {
        loadBankCards();
    }

    /**
     * Delivered on the main thread because loadBankCards touches views. The handlers for both
     * events run the same reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BankAddedEvent event) {
        loadBankCards();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnbindSuccessEvent event) {
        loadBankCards();
    }

    @Override
    public boolean isSupportEventBus() {
        // The two @Subscribe handlers above rely on this returning true for the fragment to take
        // part in EventBus.
        return true;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

}
