/*
 * A clickable list cell that shows a title and a current value on the home analysis layout, and
 * opens a target fragment on tap. createView inflates the view and createViewHolder makes the
 * holder. bindView fills the holder read from the view's tag and registers this item as the click
 * listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

public class AnalyseItem extends ListItem implements View.OnClickListener {
	private String title;// 标题
	private String number;// 当前值
	private Class<? extends BaseFragment> targetFragment;
	private Bundle extras;

	public static class AnalyseViewHolder extends BaseViewHolder {
		LinearLayout itemLayout;// 栏目
		CommonTextView titleView;// 标题
		CommonTextView numberView;// 数量

		@Override
		public void findViews(View view) {
			itemLayout = (LinearLayout) view.findViewById(R.id.home_analyse_item);
			titleView = (CommonTextView) view.findViewById(com.lzy.ninegrid.R.id.title);
			numberView = (CommonTextView) view.findViewById(R.id.number);
		}
	}

	public AnalyseItem(String title, String number, Class<? extends BaseFragment> targetFragment, Bundle extras) {
		super(ModeType.STORE);
		this.title = title;
		this.number = number;
		this.targetFragment = targetFragment;
		this.extras = extras;
	}

	/**
	 * Leaves the title, number, target and extras null. With a null target, a tap does nothing
	 * once the login check passes.
	 */
	public AnalyseItem() {
		super(ModeType.STORE);
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.home_analyse_item, parent, false);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new AnalyseViewHolder();
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		// Relies on a holder already stored under view_tag_viewholder, because bindView does not
		// create one.
		AnalyseViewHolder holder = (AnalyseViewHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
		holder.titleView.setText(title);// 标题
		holder.numberView.setText(number);// 当前值
		holder.itemLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a stored token, the tap goes to the SMS login screen instead, and the target is
		// not opened afterwards.
		if (v.getId() == R.id.home_analyse_item) {
			String token = UserInfo.findToken(v.getContext());
			if (StringUtil.isEmpty(token)) {
				BaseFragmentActivity.startFragment(v.getContext(), LoginSMSFragment.class);
				return;
			}
			if (targetFragment != null) {
				BaseFragmentActivity.startFragment(v.getContext(), targetFragment, extras);
			}

		}
	}

}
