/*
 * A list cell showing a metric's title, its current value and its change against last week. The
 * sign and colour of the change are chosen from the positive flag. Views come from the shared
 * business analysis layout, and bindView fills the holder stored in the view's tag. Tapping the
 * item layout opens the target fragment with no login check.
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

public class ComparisonItem extends ListItem implements View.OnClickListener {
	private String title;// 标题
	private String value;// 当前值
	/**
	 * Expected without a sign, because bindView adds "+" or "-" itself. For example, "-5%" with
	 * positive false would show "--5%".
	 */
	private String compareValue;// 较上周
	private Class<? extends BaseFragment> targetFragment;
	private boolean positive;// 是否带正号

	public static class ComparisonViewHolder extends BaseViewHolder {
		LinearLayout itemLayout;// 栏目
		CommonTextView titleView;// 标题
		CommonTextView numberView;// 数量
		CommonTextView compareView;// 较上周
		CommonTextView percentView;// 百分比

		@Override
		public void findViews(View view) {
			itemLayout = (LinearLayout) view
					.findViewById(R.id.item_home_business_alysisl);
			titleView = (CommonTextView) view.findViewById(com.lzy.ninegrid.R.id.title);
			numberView = (CommonTextView) view.findViewById(R.id.number);
			compareView = (CommonTextView) view
					.findViewById(R.id.compare_last_week);
			percentView = (CommonTextView) view.findViewById(R.id.percent);

		}
	}

	public ComparisonItem(String title, String value, String compareValue,
			Class<? extends BaseFragment> targetFragment, boolean positive) {
		super(ModeType.STORE);
		this.title = title;
		this.value = value;
		this.compareValue = compareValue;
		this.targetFragment = targetFragment;
		this.positive = positive;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater,
			ViewGroup parent) {
		return inflater.inflate(R.layout.home_businessan_alysisl_item, parent,
				false);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new ComparisonViewHolder();
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		ComparisonViewHolder holder = (ComparisonViewHolder) view
				.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);

		holder.titleView.setText(title);// 标题
		holder.numberView.setText(value);// 当前值
		holder.compareView.setText("较上周");// 对比

		// There are three cases. A non-empty value with positive true, such as "12%", shows "+12%"
		// in the home_businessan_alysisl colour. With positive false it shows "-12%" in the
		// order_detail_zhuangtai colour. An empty value shows a lone "-" in the title colour.
		// Every branch sets a colour, so a reused view never keeps a previous row's colour.
		if (!StringUtil.isEmpty(compareValue)) {
			if (positive) {
				holder.percentView.setTextColor(view.getResources().getColor(
						R.color.home_businessan_alysisl));
				holder.percentView.setText("+" + compareValue);
			} else {
				holder.percentView.setTextColor(view.getResources().getColor(
						R.color.order_detail_zhuangtai));
				holder.percentView.setText("-" + compareValue);
			}
		} else {
			holder.percentView.setTextColor(view.getResources().getColor(
					com.taopao.rxareaselect.R.color.color_tv_title));
			holder.percentView.setText("-");
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_home_business_alysisl) {
			if (targetFragment != null) {
				BaseFragmentActivity.startFragment(v.getContext(),
						targetFragment);

			}

		}
	}

}
