/*
 * A form cell with an icon over a label that shares a horizontal LinearLayout equally with its
 * siblings and opens a target fragment after a login check. The chainable setters change the icon
 * size and text colour. They take effect only if called before createAndBindView, which inflates,
 * fills, attaches and sizes the cell.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.taopao.rxareaselect.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

public class IconTextItem extends FormItem implements View.OnClickListener {

	protected View itemView;
	protected String label;
	protected int iconRes;
	Bundle extras;
	protected Class<? extends BaseFragment> targetFragment;
	/**
	 * Any value of 0 or below, including this -1, selects the default icon size computed in
	 * createAndBindView.
	 */
	private int iconSizePx = -1;
	private int textColorRes = R.color.color_tv_hint;

	public IconTextItem(String label, int iconRes, Class<? extends BaseFragment> targetFragment, Bundle extras) {
		this.label = label;
		this.targetFragment = targetFragment;
		this.iconRes = iconRes;
		this.extras = extras;
	}

	public IconTextItem setIconSize(int iconSizePx) {
		this.iconSizePx = iconSizePx;
		return this;
	}

	public IconTextItem setTextColor(int textColorRes) {
		this.textColorRes = textColorRes;
		return this;
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		ViewGroup v = (ViewGroup) inflater.inflate(com.ralderia.merchant.android.R.layout.common_layout_tv_v, parent, false);

		CommonImageView imageView = (CommonImageView) v.findViewById(com.ralderia.merchant.android.R.id.common_image);
		imageView.setImageResource(iconRes);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// Example: with the default -1 the icon becomes a 142 design px square, converted to pixels for
		// this device.
		int sizePx = iconSizePx <= 0 ? DensityUtil3.dip2px(parent.getContext(), 142) : iconSizePx;
		lp.width = lp.height = sizePx;

		TextView textView = (TextView) v.findViewById(com.ralderia.merchant.android.R.id.name_text);
		textView.setText(label);
		textView.setTextColor(res.getColor(textColorRes));

		// Stores this item under view_tag on its own view, where code that holds the view can read
		// it back.
		v.setTag(com.lzy.ninegrid.R.id.view_tag, this);
		v.setOnClickListener(this);

		parent.addView(v);

		// The cast requires LinearLayout params, so the parent must be a LinearLayout. Width 0
		// with weight 1 splits the row evenly; for example, four cells each take a quarter.
		LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) v.getLayoutParams();
		linearLp.width = 0;
		linearLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		linearLp.weight = 1.0f;
		linearLp.gravity = Gravity.CENTER_VERTICAL;

		// Stays null until createAndBindView has run.
		itemView = v;
		return v;
	}

	@Override
	public void onClick(View v) {
		// Every tap on the cell lands here. Without a stored token it opens SMS login instead of
		// the target.
		String token = UserInfo.findToken(v.getContext());
		if (StringUtil.isEmpty(token)) {
			BaseFragmentActivity.startFragment(v.getContext(), LoginSMSFragment.class);
			return;
		}
		BaseFragmentActivity.startFragment(v.getContext(), targetFragment, extras);

	}

}
