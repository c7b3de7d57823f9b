/*
 * A home management tile for comments, whose badge shows the comment count. A tap opens
 * CommentManageFragment once a count is known and SMS login before that. The count is kept under
 * "_comment_count" through ManageInfo.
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
import com.ralderia.merchant.android.manage.commentManage.CommentManageFragment;

public class CommentManageItem extends ManageTile {

	public CommentManageItem() {
		super("");
	}

	public long commentCount = -1;

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		// Here prepareArgs runs before the defaults are filled, unlike the sibling tiles, so on
		// the first bind it sees an empty title.
		prepareArgs();
		if (StringUtil.isEmpty(title)) {
			title = "评价管理";
			iconRes = R.drawable.home_icon_pjgl;
			badgeText = "-";
			target = LoginSMSFragment.class;
		}
		if (commentCount >= 0) {
			badgeText = String.valueOf(commentCount);
			target = CommentManageFragment.class;
		}
		return super.createAndBindView(res, inflater, parent, bindCtx);
	}

	@Override
	public int getCount(Context context) {
		if (context == null) {
			return -1;
		}
		return ManageInfo.findCount(context, "_comment_count");
	}

	@Override
	public void saveCount(Context context, int count) {
		if (context == null) {
			return;
		}
		ManageInfo.saveNewCount(context, "_comment_count", count);
	}
}
