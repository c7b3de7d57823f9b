/*
 * A link item that, when tapped, sends a logged-out user to the SMS login screen if the item
 * requires login; otherwise it fetches the wallet's bank card list from the server before deciding
 * where to go. The fetch runs through OkGo with a JsonCallback bound to the host's activity, and
 * the host's progress view is shown from the start of the request to its finish. A non-empty card
 * list opens the withdrawal screen. An empty or absent list shows a hint toast and opens the
 * add-card screen instead.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.user.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.bankCard.AddOtherFragment;
import com.ralderia.merchant.android.bankCard.AddOtherItem;
import com.ralderia.merchant.android.bankCard.AddOtherResult;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.manage.financialManage.youdou.CashwithdrawalBANKFragment;

import java.util.List;

public class BankCardItem extends FragmentLinkItem {


    /**
     * Supplies the activity used for the callback and for screen launches, and the progress view
     * shown during the request, so it must be non-null before a click reaches loadBankCards.
     */
    ClickListener host;

    public BankCardItem(ClickListener host, Resources res, String text, int picRes, Class<? extends BaseFragment> target, boolean forceLogin) {
        super(res, text, picRes, target, forceLogin);
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        // The login gate blocks only when there is no stored token and the inherited requireLogin
        // flag is true; with the flag false, the card list is loaded even without a token.
        if (StringUtil.isEmpty(UserInfo.findToken(v.getContext())) && this.requireLogin) {
            BaseFragmentActivity.startFragment(v.getContext(), LoginSMSFragment.class);
            return;
        }
        loadBankCards();
    }


    private void loadBankCards() {

        // NO_CACHE makes every tap go to the server, so the choice between withdrawing and adding
        // a card follows the current list; the tag ties the request to this item in OkGo.
        GetRequest<CommonResponse<AddOtherResult>> tokenRequest = OkGo.<CommonResponse<AddOtherResult>>get(ApiConfig.BASE_URL + "/myWallet/bankCardList")
                .tag(this)
                .cacheKey("bankCardList")
                .cacheMode(CacheMode.NO_CACHE);
        tokenRequest.execute(new JsonCallback<CommonResponse<AddOtherResult>>(host.getActivity()) {
            @Override
            public void onSuccess(Response<CommonResponse<AddOtherResult>> response) {
                // A null response ends here without any navigation; the progress view is still
                // hidden in onFinish.
                if(response == null){
                    return;
                }
                onBankCardsLoaded(response.body().data);
            }

            @Override
            public void onStart(Request<CommonResponse<AddOtherResult>, ? extends Request> request) {
                super.onStart(request);
                // Show and hide are paired in onStart and onFinish, so the progress view covers
                // the whole request whether it succeeds or fails.
                host.showProgressView(false, false);
            }

            @Override
            public void onFinish() {
                host.hiddenProgressView(true, true);
                super.onFinish();
            }
        });
    }

    /**
     * 获取银行卡后续操作
     */
    private void onBankCardsLoaded(AddOtherResult result) {
        // A null payload opens neither screen.
        if(result == null){
            return;
        }
        List<AddOtherItem> list = result.getBankCardList();
        // Example: a list with one card opens the withdrawal screen; a null list or a list of size
        // 0 takes the add-card branch.
        if(list != null && list.size() > 0) {
            BaseFragmentActivity.startFragment(host.getActivity(), CashwithdrawalBANKFragment.class);
        }else{
            ToastUtil.show(host.getActivity(), "还没添加银行卡哦", 1);
            BaseFragmentActivity.startFragment(host.getActivity(), AddOtherFragment.class);
        }
    }
}
