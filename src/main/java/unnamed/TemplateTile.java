/*
 * Plain order entry without a badge. createAndBindView inflates the icon-and-title layout, sizes
 * the icon and attaches the result as an equal-weight cell of a LinearLayout row. On click it
 * checks for a stored token: with none it opens LoginSMSFragment, otherwise the template chooses
 * the order screen and args is passed along. The constructor's target is replaced on each
 * logged-in click, so the template decides the destination. The text colour and icon size come
 * from private fields with fixed defaults that nothing here changes.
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
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.orderHotel.OrderHotelsFragment;
import com.ralderia.merchant.android.orderRetailers.OrderRetailersFragment;
import com.ralderia.merchant.android.personal_settings.OrderStateFragment;

public class TemplateTile extends FormItem implements View.OnClickListener {
    protected String title;
    protected int iconRes;
    protected Class<? extends BaseFragment> target;
    /**
     * May be null when the three-argument constructor is used; it is forwarded unchanged to
     * startFragment.
     */
    Bundle args;
    protected View itemView;
    public TemplateTile(String title,int iconRes,Class<? extends  BaseFragment> toLink,Bundle args){
        this.title=title;
        this.target=toLink;
        this.iconRes=iconRes;
        this.args=args;
    }
    /**
     * Returns this so the call can be chained after the constructor, as ActionPanel does.
     */
    public TemplateTile setTemplate(GoodsTemplate template) {
        this.template = template;
        return this;
    }

    public TemplateTile(String title,int iconRes,Class<? extends BaseFragment> target){
        this(title,iconRes,target,null);
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        ViewGroup itemView=(ViewGroup)inflater.inflate(com.ralderia.merchant.android.R.layout.common_layout_tv_v,parent,false);
        CommonImageView imageView=(CommonImageView) itemView.findViewById(com.ralderia.merchant.android.R.id.common_image);
        imageView.setImageResource(iconRes);
        ViewGroup.LayoutParams lp=imageView.getLayoutParams();
        int imageSize=0;
        // A size of 0 or less means the 142 design px default.
        if(sizeOverride<=0){
            imageSize=DensityUtil3.dpToPx(parent.getContext(), 142);
        }else{
            imageSize=sizeOverride;
        }
        lp.width=lp.height=imageSize;
        TextView textView=(TextView)itemView.findViewById(com.ralderia.merchant.android.R.id.name_text);
        textView.setText(title);
        textView.setTextColor(resources.getColor(textColorRes));
        itemView.setTag(com.lzy.ninegrid.R.id.view_tag,this);
        itemView.setOnClickListener(this);
        parent.addView(itemView);
        LinearLayout.LayoutParams lParams=(LinearLayout.LayoutParams)itemView.getLayoutParams();
        lParams.width=0;
        lParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        lParams.weight=1;
        lParams.gravity=Gravity.CENTER_VERTICAL;
        this.itemView=itemView;
        return itemView;
    }

    private int textColorRes= R.color.color_tv_hint;
    /**
     * Used as raw pixels when positive; no setter exists here, so it stays -1.
     */
    private int sizeOverride=-1;
    @Override
    public void onClick(View view) {
        // The token is checked at click time, so a login after the panel is built takes effect
        // without rebuilding it.
        if(StringUtil.isEmpty(UserInfo.findToken(view.getContext()))){
            BaseFragmentActivity.startFragment(view.getContext(),LoginSMSFragment.class);
        }else {
            // A null template is reset to MEAL, so leaving out setTemplate opens the MEAL order
            // screen.
            if(template==null){
                template=GoodsTemplate.MEAL;
            }
                switch(template){
                    case HOTEL:
                        target= OrderHotelsFragment.class;
                        break;
                    case MEAL:
                        target=OrderStateFragment.class;
                        break;
                    case NORMAL:
                    case MARKET:
                        target= OrderRetailersFragment.class;
                        break;
                }

                BaseFragmentActivity.startFragment(view.getContext(), target, args);
            }
    }
    public GoodsTemplate template;
}
