/*
 * Builds a header row for the home analysis section: a title, a subtitle, an image sized in code,
 * and a forward control that opens a target fragment. createAndBindView inflates the header, fills
 * it, adds it to the parent itself and returns it. Taps on the forward view go through a login
 * check first.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

public class AnalyseTitleItem extends FormItem implements View.OnClickListener {
	private String title;
	private String subtitle;
	private Class<? extends BaseFragment> targetFragment;
	private Bundle extras = null;

	public AnalyseTitleItem(String title, String subtitle, Class<? extends BaseFragment> targetFragment, Bundle extras) {
		this.title = title;
		this.subtitle = subtitle;
		this.targetFragment = targetFragment;
		this.extras = extras;
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
		View v = inflater.inflate(R.layout.home_analyse_title, parent, false);
		CommonTextView common_tv = (CommonTextView) v.findViewById(R.id.common_tv);
		common_tv.setTextSize(16);
		// An empty title or subtitle keeps whatever text the layout defines.
		if (!StringUtil.isEmpty(title)) {
			common_tv.setText(title);
		}
		// 副标题
		CommonTextView common_center_tv = (CommonTextView) v.findViewById(R.id.common_center_tv);
		common_center_tv.setTextSize(12);
		if (!StringUtil.isEmpty(subtitle)) {
			common_center_tv.setText(subtitle);
		}

		CommonImageView imageView = (CommonImageView) v.findViewById(com.android.base.R.id.image);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// The image becomes a 57 design px square, converted to pixels for this device.
		lp.width = lp.height = DensityUtil3.dip2px(parent.getContext(), 57);

		View forwardView = v.findViewById(com.android.base.R.id.right);
		forwardView.setOnClickListener(this);

		// The view is attached here, so callers must not add the returned view to the parent
		// again. A view can have only one parent, and adding it a second time throws.
		parent.addView(v);
		// Header height is fixed at 156 design px in pixels, overriding the height from the layout.
		v.getLayoutParams().height = DensityUtil3.dip2px(parent.getContext(), 156);
		return v;
	}

	@Override
	public void onClick(View v) {
		// Only the forward view triggers navigation. Without a token the user is sent to SMS
		// login; otherwise targetFragment opens with extras, which are passed as they are, even if
		// null.
		if (v.getId() == com.android.base.R.id.right) {
			String token = UserInfo.findToken(v.getContext());
			if (StringUtil.isEmpty(token)) {
				BaseFragmentActivity.startFragment(v.getContext(), LoginSMSFragment.class);
				return;
			}
			BaseFragmentActivity.startFragment(v.getContext(), targetFragment, extras);
		}
	}
}
