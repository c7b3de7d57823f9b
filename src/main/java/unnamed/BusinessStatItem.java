/*
 * A list cell for the home business statistics that shows only a title and a value. The
 * week-comparison and percentage views of the shared layout are hidden. createViewHolder makes the
 * holder, and bindView reads it back from the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

public class BusinessStatItem extends ListItem implements View.OnClickListener {

	private String title;// 标题
	private String value;// 当前值
	private Class<? extends BaseFragment> targetFragment;

	public static class BusinessStatViewHolder extends BaseViewHolder {
		LinearLayout itemLayout;// 栏目
		CommonTextView titleView;// 标题
		CommonTextView numberView;// 数量
		CommonTextView compareLastWeekView;// 较上周
		CommonTextView percentView;// 百分比

		@Override
		public void findViews(View view) {
			itemLayout = (LinearLayout) view
					.findViewById(R.id.item_home_business_alysisl);
			titleView = (CommonTextView) view.findViewById(com.lzy.ninegrid.R.id.title);
			numberView = (CommonTextView) view.findViewById(R.id.number);
			compareLastWeekView = (CommonTextView) view
					.findViewById(R.id.compare_last_week);
			// The layout is shared with ComparisonItem, so the comparison and percent views are
			// hidden here, once per holder, as the views are looked up.
			compareLastWeekView.setVisibility(View.GONE);// 较上周隐藏
			percentView = (CommonTextView) view.findViewById(R.id.percent);
			percentView.setVisibility(View.GONE);// 百分比隐藏


		}
	}

	public BusinessStatItem(String title, String value,
			Class<? extends BaseFragment> targetFragment) {
		super(ModeType.Contact);
		this.title = title;
		this.value = value;
		this.targetFragment = targetFragment;

	}

	@Override
	public View createView(Context context, LayoutInflater inflater,
			ViewGroup parent) {
		return inflater.inflate(R.layout.home_businessan_alysisl_item, parent,
				false);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new BusinessStatViewHolder();
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		// This cast works only if a BusinessStatViewHolder is already stored under
		// view_tag_viewholder.
		BusinessStatViewHolder holder = (BusinessStatViewHolder) view
				.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);

		holder.titleView.setText(title);// 标题
		holder.numberView.setText(value);// 当前值
	}

	@Override
	public void onClick(View v) {
		// Opens the target with no token check and no extras, and only for the item layout's id. A
		// null target does nothing.
		if (v.getId() == R.id.item_home_business_alysisl) {
			if (targetFragment != null) {
				BaseFragmentActivity.startFragment(v.getContext(),
						targetFragment);

			}

		}
	}

}
