/*
 * Clickable row with an icon, a name and an optional title view. When tapped it opens
 * targetFragment with arguments, and does nothing if no target was given. It has no input of its
 * own and tags its view with this item. showArrow and showTitle are public fields; they,
 * setShowTitle and setIconRes only take effect if set before createAndBindView.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;

/**
 * 带箭头的消息
 */
public class NotificationItem extends FormItem implements View.OnClickListener {
    public NotificationItem(String name, Class<? extends BaseFragment> targetFragment) {
        this.name = name;
        this.targetFragment = targetFragment;
    }
    public NotificationItem(String name, Class<? extends BaseFragment> targetFragment, Bundle arguments) {
        this.name = name;
        this.targetFragment = targetFragment;
        this.arguments = arguments;
    }
    protected String name;
    protected Class<? extends BaseFragment> targetFragment;
    protected Bundle arguments;
    protected boolean highlighted = false;
    public boolean showArrow = true;
    public boolean showTitle = false;
    protected String subtitle = null;
    /**
     * Default icon, used until setIconRes replaces it. It is applied as the background of a text
     * view, not as an image.
     */
    protected int iconRes = R.drawable.left_photo;

    public NotificationItem setShowTitle(boolean v){
        showTitle = v;
        return this;
    }

    public NotificationItem setIconRes(int resId){
        iconRes = resId;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.common_layout_notification_tv, parent, false);
        if (true) {
            TextView iconView = view.findViewById(R.id.left_text);
            iconView.setBackgroundResource(iconRes);
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            // The chained assignment makes the icon square, 85 units on each side.
            layoutParams.width = layoutParams.height = DensityUtil3.toPx(parent.getContext(), 85);
        }
        if (true) {
            TextView textView = view.findViewById(R.id.name_text);

            textView.setText(name);
            // A non-empty subtitle replaces the name in the same view instead of showing next to
            // it, and switches that view to a fixed text color.
            if (!StringUtil.isEmpty(subtitle)) {
                textView.setText(subtitle);
                textView.setTextColor(Color.parseColor("#181818"));
            }

            TextView highlightView = view.findViewById(R.id.right_text);
            TextView title = view.findViewById(R.id.title_text);
            // This only turns the title on. When showTitle is false, the layout's own visibility
            // stays.
            if (showTitle) {
                title.setVisibility(View.VISIBLE);
            }


            // With showArrow false, every compound drawable on the name view and the right view is
            // removed, not just one side.
            if (!showArrow){
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                highlightView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // Stores this item under view_tag, so code that holds the view can reach its model.
        view.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        view.setOnClickListener(this);
        parent.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // arguments is null when the two-argument constructor was used, and that null is passed on
        // as it is.
        if (targetFragment != null) {
            BaseFragmentActivity.startFragment(v.getContext(), targetFragment, arguments);
        }
    }
}
