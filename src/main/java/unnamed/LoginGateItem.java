/*
 * A link row whose click dials Constants.PHONE from the host activity, instead of opening the
 * fragment class it was given, once FragmentLinkItem's login check passes.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.login.LoginSMSFragment;

/**
 * 登陆入口项
 */
public class LoginGateItem extends FragmentLinkItem {


    public LoginGateItem(Resources resources, String title, int imageResId, Class<? extends BaseFragment> fragmentClass, boolean requireLogin) {
        super(resources,title,imageResId,fragmentClass,null,requireLogin);
    }



    @Override
    public void onClick(View view) {
        // adapter is set in createAndBindView, so dialing relies on the row having been bound.
        // Without a token and with requireLogin set, the SMS login opens instead.
        if( StringUtil.isEmpty(UserInfo.findToken(view.getContext())) && requireLogin){
            BaseFragmentActivity.startFragment(view.getContext(), LoginSMSFragment.class);
        }else {
            //拨打电话
            PhoneUtil.dialPhone(adapter.getActivity(), Constants.PHONE);
        }

    }


}
