/*
 * A clickable navigation row showing a title, an optional left icon and a right image. A click
 * opens fragmentClass with fragmentArgs through BaseFragmentActivity. When requireLogin is set and
 * no token is stored, the click opens the SMS login fragment instead. createAndBindView stores the
 * binder's host as adapter, so subclasses such as LoginGateItem can use it on click.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

/**
 *
 * 打开界面的链接项
 */
public class FragmentLinkItem extends FormItem implements View.OnClickListener {

    protected String title;

    protected Class<? extends BaseFragment> fragmentClass;
    protected Bundle fragmentArgs;
    /**
     * Left icon resource id; 0 or less keeps the image from the layout.
     */
    protected int imageResId ;


    //是否需要登陆才能进入
    protected boolean requireLogin = false;

    /**
     * Controls only the right image, and is read when the row is bound.
     */
    public boolean imageVisible = true;

    protected ItemHost adapter;



    public FragmentLinkItem(String title, Class<? extends BaseFragment> fragmentClass, Bundle fragmentArgs) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.fragmentArgs = fragmentArgs;
    }
    public FragmentLinkItem (Resources resources,String title,int resId,Class<? extends BaseFragment> fragmentClass, Bundle fragmentArgs,boolean requireLogin){
        this( title, fragmentClass, fragmentArgs);
        this.imageResId = resId;
        this.requireLogin = requireLogin;
    }
    /**
     * Passes null arguments, so the target fragment opens without a Bundle.
     */
    public FragmentLinkItem(Resources resources,String title, int resId, Class<? extends BaseFragment> fragmentClass, boolean requireLogin ){
        this(resources,title,resId,fragmentClass, null , requireLogin);
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {

        // binder must be non-null and its host must be an ItemHost, or this line throws.
        this.adapter = (ItemHost) binder.getHost();
        View view = layoutInflater.inflate(R.layout.common_layout_tv_h, root, false);
        TextView textView = (TextView) view.findViewById(R.id.name_text);
        textView.setText(title);

        CommonImageView leftImage = (CommonImageView) view.findViewById(R.id.left_image);

        // Both images are sized as squares through DensityUtil3.scale; the casts need
        // RelativeLayout params on them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        layoutParams.width=DensityUtil3.scale(root.getContext(),85);
        layoutParams.height=DensityUtil3.scale(root.getContext(),85);

        if (imageResId > 0) {
            leftImage.setImageResource(imageResId);
        }

        CommonImageView rightImage = (CommonImageView) view.findViewById(com.android.base.R.id.image);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        layoutParams1.width=DensityUtil3.scale(root.getContext(),57);
        layoutParams1.height=DensityUtil3.scale(root.getContext(),57);

        rightImage.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
        // Tags the row with this item, so code that holds the view can get the item back.
        view.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        view.setOnClickListener(this);
        root.addView(view);
        view.getLayoutParams().height=DensityUtil3.scale(root.getContext(),156);

        return view;

    }

    @Override
    public void onClick(View view) {
        // The token lookup runs first. When login is not required, the target opens even without a
        // token.
        if (StringUtil.isEmpty(UserInfo.findToken(view.getContext())) && requireLogin) {
            BaseFragmentActivity.startFragment(view.getContext(), LoginSMSFragment.class);
        } else {
            BaseFragmentActivity.startFragment(view.getContext(), fragmentClass, fragmentArgs);
        }
    }


}
