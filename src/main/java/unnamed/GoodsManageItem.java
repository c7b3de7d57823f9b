/*
 * A home management tile for single products whose badge shows the goods count. Its tap opens
 * SingleProductFragment once a count is known and SMS login before that. The count is kept under
 * "_goods_count" through ManageInfo.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.singleAdministration.SingleProductFragment;

public class GoodsManageItem extends ManageTile {

	public GoodsManageItem() {
		super("");
	}

	/**
	 * -1 means unknown and keeps the "-" badge and the login target. Any value from 0 up replaces
	 * both; for example, 7 shows "7".
	 */
	public long goodsCount = -1;

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		if (StringUtil.isEmpty(title)) {
			title = "单品管理";
			iconRes = R.drawable.home_icon_dpgl;
			badgeText = "-";
			target = LoginSMSFragment.class;
		}
		prepareArgs();
		if (goodsCount >= 0) {
			badgeText = String.valueOf(goodsCount);
			target = SingleProductFragment.class;
		}
		return super.createAndBindView(res, inflater, parent, bindCtx);
	}

	@Override
	public int getCount(Context context) {
		if (context == null) {
			return -1;
		}
		return ManageInfo.findCount(context, "_goods_count");
	}

	@Override
	public void saveCount(Context context, int count) {
		if (context == null) {
			return;
		}
		ManageInfo.saveNewCount(context, "_goods_count", count);
	}
}
