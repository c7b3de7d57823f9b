/*
 * Base for management tiles that show an icon, a title and a count badge, and open a target
 * fragment on tap. Subclasses fill title, iconRes, badgeText, target and storeId and call
 * prepareArgs. This createAndBindView then inflates the tile, adds it as a weighted cell of a
 * LinearLayout row and pins the badge to the icon's top-right corner. badgeText is either "-" (no
 * count) or a number string. getCount and saveCount are hooks that subclasses back with stored
 * values, so the badge can be compared with the last-seen count.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseActivity;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.stat.IStatUtil;
import com.android.base.widget.BadgeView;
import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;

/**商家管理模块*/
public abstract class  ManageTile extends FormItem implements View.OnClickListener {
    protected String title;
    protected int iconRes;
    protected Class<? extends BaseFragment> target;
    protected Bundle args;
    protected View itemView;
    protected String badgeText;
    protected long storeId;
    String statKey;
    /**
     * Replaces args with a fresh Bundle that carries only store_id, so it must run after storeId
     * is set and before any click.
     */
    protected void prepareArgs(){
        args=new Bundle();
        args.putLong("store_id",storeId);
    }
    public ManageTile(String statKey){
        this.statKey=statKey;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        ViewGroup itemView=(ViewGroup)inflater.inflate(R.layout.common_layout_tv_v,parent,false);
        ViewGroup layout=(ViewGroup) itemView.findViewById(R.id.layout_tv_v);
        CommonImageView imageView=(CommonImageView) itemView.findViewById(R.id.common_image);
        imageView.setImageResource(iconRes);
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)imageView.getLayoutParams();
        // Fixed square icon of 57 * 2 = 114 design px on each side.
        lp.width=lp.height= DensityUtil3.dpToPx(parent.getContext(), 57 * 2);
        TextView textView=(TextView)itemView.findViewById(R.id.name_text);
        textView.setText(title);
        textView.setTextColor(resources.getColor(R.color.color_tv_title));
        BadgeView badgeView=new BadgeView(parent.getContext());
        // badgeText must be "-" or a parseable integer here, otherwise parseInt throws. Example:
        // "5" sets a badge count of 5, while "0" leaves the badge count unset.
        if(!"-".equals(badgeText)&&Integer.parseInt(badgeText)>0){
            badgeView.setBadgeCount(Integer.parseInt(badgeText));
        }
        badgeView.setTargetView(layout);
        badgeView.setId(R.id.view_tag5);
        badgeView.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
        itemView.setTag(R.id.view_tag,this);
        itemView.setOnClickListener(this);
        parent.addView(itemView);
        LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)itemView.getLayoutParams();
        // A width of zero with weight 1 gives each tile an equal share of the row, and parent must
        // be a LinearLayout for the cast to succeed.
        lParams.width=0;
        lParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        lParams.weight=1;
        lParams.gravity=Gravity.CENTER_VERTICAL;
        imageView.measure(0,0);
        badgeView.setMinHeight(imageView.getMeasuredHeight()/2);
        badgeView.setMinWidth(imageView.getMeasuredHeight()/2);
        badgeView.measure(0,0);
        FrameLayout.LayoutParams fLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin is the icon width minus half the badge width, which centres the badge on
        // the icon's right edge. Example: a 114 px icon and a 40 px badge give a 94 px margin.
        fLayoutParams.setMargins(imageView.getMeasuredWidth()-badgeView.getMeasuredWidth()/2,0,0,0);
        badgeView.setLayoutParams(fLayoutParams);
        updateBadge(badgeView,textView,itemView);
        this.itemView=itemView;
        return itemView;
    }

    /**
     * Compares badgeText with getCount. The badge is hidden when the two match, or when badgeText
     * is "-", unparseable or 0; otherwise badgeText is shown. Example: a badgeText of "7" with a
     * saved 7 is hidden, but with a saved 3 it shows 7.
     */
    public void updateBadge(BadgeView badgeView, TextView textView, ViewGroup itemView) {
        int count=getCount(itemView.getContext());
        int last=0;
        if(!"-".equals(badgeText)){
            try {
                last=Integer.parseInt(badgeText);
            }catch(Exception e){

            }
        }
        if(last==count||last==0){
            hideBadge(itemView);
            return;
        }
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setText(""+last);
    }

    public int getCount(android.content.Context context) {
        return 0;
    }
    public void saveCount(android.content.Context context,int val){

    }
    @Override
    public void onClick(View view) {
        if("-".equals(badgeText)){
            BaseFragmentActivity.startFragment(view.getContext(),target);
        }else{
            syncCount();
            BaseFragmentActivity.startFragment(view.getContext(), target, args);
        }
        if(this.statKey!=null){
            IStatUtil stat= StatManager.getStatUtil();
            if(stat!=null) {
                stat.trackEvent(view.getContext(),this.statKey);
            }
        }
        syncCount();
        // hide the badge after one second
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBadge(itemView);
            }
        },1000);
    }

    /**
     * Saves only positive counts, so "-", unparseable text and 0 leave the stored value unchanged.
     * It reads itemView's context, so createAndBindView must have run first.
     */
    private void syncCount() {
        int last=0;
        if(!"-".equals(badgeText)){
            try {
                last=Integer.parseInt(badgeText);
            }catch(Exception e){

            }
        }
        if(last>0)
            saveCount(itemView.getContext(),last);
    }

    /**
     * Acts only when the context is a BaseActivity that reports itself alive, so the delayed call
     * does nothing once the screen is gone. INVISIBLE hides the badge while keeping its space.
     */
    private void hideBadge(View itemView) {
        Context context=itemView.getContext();
        if(!(context instanceof Activity)){
            return;
        }
        if(!(context instanceof BaseActivity)){
            return;
        }
        if(!((BaseActivity) context).isAlive()){
            return;
        }
        View badgeView=itemView.findViewById(R.id.view_tag5);
        badgeView.setVisibility(View.INVISIBLE);
    }


}
