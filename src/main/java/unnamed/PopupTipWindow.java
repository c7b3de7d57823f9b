/*
 * Shows a centred confirmation popup with a header, an optional message and up to two buttons, and
 * reports which button was tapped. Callers call bind, optionally setTag, then show; bind and
 * setTag only store values. show creates the dialog lazily and writes the stored texts into it. A
 * button tap passes the stored tag to the listener and then dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class PopupTipWindow implements View.OnClickListener {
	Activity activity;
	PopupDialog popup;
	ClickListener listener;
	private String header;
	private String message;
	private String leftText;
	private String rightText;
	private View anchorView;
	/**
	 * Handed unchanged to the listener on each button tap. It is null unless setTag was called.
	 */
	private Object tag;

	public static interface ClickListener {
		public void onLeftClick(Object tag);

		public void onRightClick(Object tag);
	}

	public void bind(View anchorView, Activity activity, String header, String message, String leftText,
			String rightText, ClickListener listener) {
		this.anchorView = anchorView;
		this.activity = activity;
		this.header = header;
		this.message = message;
		this.leftText = leftText;
		this.rightText = rightText;
		this.listener = listener;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void show() {
		// The dialog is built only on the first call and shown on every call, also after a button,
		// an outside touch or back dismissed it. Later calls rebind its texts and buttons.
		if (popup == null) {
			// The width is 1000 design px converted to device pixels, and the height wraps the
			// content.
			popup = new PopupDialog.Builder(activity).setView(R.layout.view_home_pop_windows)
					.setAnimationStyle(R.style.FadeAnimation).size(DensityUtil3.dip2px(activity, 1000), WindowManager.LayoutParams.WRAP_CONTENT).setBgDarkAlpha(0.6f).create();
		}
		popup.showAtLocation(anchorView, Gravity.CENTER, 0, 20);
		View view = popup.findView(R.id.common_tishi);
		view.setBackground(activity.getResources().getDrawable(R.drawable.bg_home_white_corner_10));
		TextView textView = (TextView) popup.findView(R.id.tishi_top_top);
		textView.setText(header);
		TextView tvMessage = (TextView) popup.findView(R.id.tishi_top);
		// An empty message leaves the previous text in place, so a reused popup can still show an
		// earlier message.
		if (!StringUtil.isEmpty(message)) {
			tvMessage.setText(message);
		}
		LinearLayout bottom = (LinearLayout) popup.findView(com.android.base.R.id.bottom);
		// With both button texts empty, the whole button row is hidden. Otherwise each button
		// shows only if its own text is non-empty.
		if (StringUtil.isEmpty(leftText) && StringUtil.isEmpty(rightText)) {
			bottom.setVisibility(View.GONE);
		} else {
			bottom.setVisibility(View.VISIBLE);
			TextView leftTextView = (TextView) bottom.findViewById(R.id.tishi_bottom_left);
			if (!StringUtil.isEmpty(leftText)) {
				leftTextView.setText(leftText);
				leftTextView.setVisibility(View.VISIBLE);
				leftTextView.setOnClickListener(this);
			} else {
				leftTextView.setVisibility(View.GONE);
			}

			TextView rightTextView = (TextView) bottom.findViewById(R.id.tishi_bottom_right);
			if (!StringUtil.isEmpty(rightText)) {
				rightTextView.setText(rightText);
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setOnClickListener(this);
			} else {
				rightTextView.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tishi_bottom_left:
			if (listener != null) {
				listener.onLeftClick(tag);
			}
			// The listener runs before dismiss, so it is called while the popup is still showing.
			popup.dismiss();
			break;
		case R.id.tishi_bottom_right:
			if (listener != null) {
				listener.onRightClick(tag);
			}
			popup.dismiss();
			break;
		default:
			break;
		}

	}
}
