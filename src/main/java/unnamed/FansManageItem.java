/*
 * A home management tile for fans whose tap target is FansFragment both before and after a count
 * is set. Its badge shows "-" until the fan count is 0 or more. The count is kept under
 * "_follow_count" through ManageInfo.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.management.FansFragment;

public class FansManageItem extends ManageTile {

	public FansManageItem() {
		super("");
	}

	/**
	 * -1 keeps the "-" badge; for example, 0 shows "0".
	 */
	public long fansCount = -1;

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		if (StringUtil.isEmpty(title)) {
			title = "粉丝管理";
			iconRes = R.drawable.home_icon_fsgl;
			badgeText = "-";
			target = FansFragment.class;
		}
		prepareArgs();
		if (fansCount >= 0) {
			badgeText = String.valueOf(fansCount);
			target = FansFragment.class;
		}
		return super.createAndBindView(res, inflater, parent, bindCtx);
	}

	@Override
	public int getCount(Context context) {
		if (context == null) {
			return -1;
		}
		return ManageInfo.findCount(context, "_follow_count");
	}

	@Override
	public void saveCount(Context context, int count) {
		if (context == null) {
			return;
		}
		ManageInfo.saveNewCount(context, "_follow_count", count);
	}
}
