/*
 * Base class for a payment choice shown as a form row. A subclass supplies its channel type code
 * and pay(). createAndBindView inflates the row, fills in the icon and title, shows the check
 * flag, adds the row to the parent and tags it with this channel. The shared click listener from
 * BindContext can read that tag to know which channel was tapped, and payment results come back
 * through PayCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.PayOrderInfo;
import com.ralderia.merchant.android.pay.UnifiedOrder;

public abstract class PayChannel extends FormItem {
    public String title;
    protected Activity activity;
    protected ViewGroup parent;
    public abstract void pay(Activity activity, PayOrderInfo order, UnifiedOrder unifiedMsg);

    Drawable icon;
    TextView flagView;
    protected boolean enabled = true;
    protected PayCallback callback;


    public PayChannel(Activity activity, String name, int icon, PayCallback callback) {
        this.title = name;
        this.activity = activity;
        // The drawable is resolved once here, so activity must be non-null and icon must be a
        // valid drawable id.
        this.icon = this.activity.getResources().getDrawable(icon);
        this.callback = callback;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.view_layout_pay1, parent, false);
        ImageView imageView = (ImageView) view.findViewById(com.android.base.R.id.image);
        imageView.setImageDrawable(icon);
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        // Forces the icon to an 85 design px square, whatever the drawable's own size, before the first
        // layout pass.
        param.width = param.height = DensityUtil3.dp2px(parent.getContext(), 85);

        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        nameView.setText(title);

        flagView = (TextView) view.findViewById(R.id.pay_flag);
        flagView.setVisibility(View.VISIBLE);
        flagView.setBackgroundResource(R.drawable.o_check);

        // The row is attached here, because inflate was called with attachToRoot false. Callers
        // must not add the returned view again, since a view that already has a parent cannot be
        // added a second time.
        parent.addView(view);
        // The tag key comes from that library's ids, and the tag value is this channel object.
        view.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        view.setOnClickListener(bindContext.getOnClickListener());
        this.parent = parent;
        return view;
    }

    public abstract int getChannelType() ;

    /**
     * Both methods receive the channel type code, so one callback can serve several channels.
     */
    public interface PayCallback {
        void onPaySuccess(int payChannelCode);

        void onPayFailed(int payChannelCode, String errMsg);
    }

}
