/*
 * A home management tile for hourly rooms whose badge shows the hour-room count. Its tap opens
 * HourRoomManageFragment once a count is known and SMS login before that. The count is persisted
 * through ManageInfo.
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
import com.ralderia.merchant.android.room.HourRoomManageFragment;

public class HourRoomManageItem extends ManageTile {

	public HourRoomManageItem() {
		super("");
	}

	/**
	 * -1 means unknown and keeps the "-" badge and the login target. Any value from 0 up replaces
	 * both; for example, 2 shows "2".
	 */
	public long hourRoomCount = -1;

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		if (StringUtil.isEmpty(title)) {
			title = "钟点房";
			iconRes = R.drawable.home_icon_zdf;
			badgeText = "-";
			target = LoginSMSFragment.class;
		}
		prepareArgs();
		if (hourRoomCount >= 0) {
			badgeText = String.valueOf(hourRoomCount);
			target = HourRoomManageFragment.class;
		}
		return super.createAndBindView(res, inflater, parent, bindCtx);
	}

	@Override
	public int getCount(Context context) {
		if (context == null) {
			return -1;
		}
		// Reads and writes its own stored key, separate from GoodsManageItem.
		return ManageInfo.findCount(context, "_hour_room_count");
	}

	@Override
	public void saveCount(Context context, int count) {
		if (context == null) {
			return;
		}
		ManageInfo.saveNewCount(context, "_hour_room_count", count);
	}
}
