/*
 * A home management tile whose badge shows the assemble count. Its tap target switches from SMS
 * login to AssembleAdministrationFragment once a count is known, and the count is kept under
 * "_assemble_count" through ManageInfo.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.assembleAdministration.AssembleAdministrationFragment;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.login.LoginSMSFragment;

public class AssembleManageItem extends ManageTile {

	public AssembleManageItem() {
		super("");
	}

	/**
	 * -1 is the unknown state and keeps the "-" badge; for example, 12 shows "12". Defaults are
	 * filled only while the title is empty, so setting this back to -1 after a bind keeps the
	 * earlier badge and target.
	 */
	public long assembleCount = -1;

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		if (StringUtil.isEmpty(title)) {
			title = "拼团管理";
			iconRes = R.drawable.home_icon_ptgl;
			badgeText = "-";
			target = LoginSMSFragment.class;
		}
		prepareArgs();
		if (assembleCount >= 0) {
			badgeText = String.valueOf(assembleCount);
			target = AssembleAdministrationFragment.class;
		}
		return super.createAndBindView(res, inflater, parent, bindCtx);
	}

	@Override
	public int getCount(Context context) {
		if (context == null) {
			return -1;
		}
		return ManageInfo.findCount(context, "_assemble_count");
	}

	@Override
	public void saveCount(Context context, int count) {
		if (context == null) {
			return;
		}
		ManageInfo.saveNewCount(context, "_assemble_count", count);
	}
}
