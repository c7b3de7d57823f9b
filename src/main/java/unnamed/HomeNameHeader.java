/*
 * Renders the home header row: the store name text, a message icon and a red-envelope image, all
 * routed through the single onClick. Construct it with a name and a userId. createAndBindView
 * inflates the layout, wires the three views to this listener, attaches the layout to parent and
 * fixes its height. onClick dispatches on view id: the name opens MyBusinessFragment, the message
 * icon opens NotificationFragment with userId arguments, and the red-envelope image opens
 * EnvelopesManageFragment.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.MyBusinessFragment;
import com.ralderia.merchant.android.notice.NotificationFragment;
import com.ralderia.merchant.android.redenvelopes.EnvelopesManageFragment;

public class HomeNameHeader  extends FormItem implements View.OnClickListener {

    /**
     * Used only to build the notification screen's arguments.
     */
    private long userId;
    private String name;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View layout= inflater.inflate(R.layout.activity_home_name_message,parent,false);
        layout.setBackgroundColor(resources.getColor(R.color.home_bg));
        CommonTextView nameView=(CommonTextView)layout.findViewById(R.id.common_tv);
        // When StringUtil.isEmpty reports the name as empty, the placeholder label is shown
        // instead of a blank one.
        nameView.setText(StringUtil.isEmpty(name)?"匿名":name);
        nameView.setTextSize(20);
        nameView.setOnClickListener(this);
        CommonImageView msgView=(CommonImageView)layout.findViewById(R.id.image);
        msgView.setImageResource(R.drawable.com_nav_message_nornal_white);
        msgView.setOnClickListener(this);
        layout.findViewById(R.id.to_red_image).setOnClickListener(this);
        parent.addView(layout);
        ViewGroup.LayoutParams params=layout.getLayoutParams();
        // Fixed height of 171 design px, set after attaching so the params exist.
        params.height= DensityUtil3.dpToPx(parent.getContext(),171);
        return layout;
    }

    public HomeNameHeader(String name,long userId){
        this.name=name;
        this.userId=userId;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id fall through with no action.
        switch(v.getId()){
            case R.id.to_red_image:
                BaseFragmentActivity.startFragment(v.getContext(), EnvelopesManageFragment.class);
                break;
            case R.id.image:
                BaseFragmentActivity.startFragment(v.getContext(), NotificationFragment.class,NotificationFragment.newArguments(this.userId));
                break;
            case R.id.common_tv:
                BaseFragmentActivity.startFragment(v.getContext(), MyBusinessFragment.class);
                break;
        }
    }
}
