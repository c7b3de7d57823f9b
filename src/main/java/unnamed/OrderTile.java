/*
 * Order tile. On bind, a non-negative count becomes the badge text and the template selects the
 * order fragment: HOTEL opens OrderHotelsFragment, MEAL opens OrderStateFragment, and NORMAL and
 * MARKET open OrderRetailersFragment. With a count of -1, the target stays LoginSMSFragment and
 * opens without arguments. The last-seen count is kept in ManageInfo under "_order_count". After
 * the base class builds the view, the icon is reapplied and the title is recoloured with the hint
 * colour.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.orderHotel.OrderHotelsFragment;
import com.ralderia.merchant.android.orderRetailers.OrderRetailersFragment;
import com.ralderia.merchant.android.personal_settings.OrderStateFragment;

/**订单*/
public class  OrderTile extends ManageTile {
    public OrderTile() {
        super("");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        if(StringUtil.isEmpty(title)) {
            title="订单";
            iconRes= R.drawable.home_icon_order_blue;
            badgeText = "-";
            target=LoginSMSFragment.class;
        }
        prepareArgs();
        if(count>=0) {
            badgeText =String.valueOf(count);
            // template starts as MEAL, but a caller may assign null, so it is reset to MEAL here.
            if(template==null){
                template=GoodsTemplate.MEAL;
            }
            // A template value not listed here leaves target at the value from the defaults block.
            switch(template){
                case HOTEL:
                    target= OrderHotelsFragment.class;
                    break;
                case MEAL:
                    target= OrderStateFragment.class;
                    break;
                case NORMAL:
                case MARKET:
                    target= OrderRetailersFragment.class;
                    break;
            }
        }
        View layout=super.createAndBindView(resources, inflater, parent, bindContext);
        ((CommonImageView)layout.findViewById(R.id.common_image)).setImageResource(iconRes);
        layout.findViewById(R.id.common_image).getLayoutParams();
        ((TextView)layout.findViewById(R.id.name_text)).setTextColor(resources.getColor(R.color.color_tv_hint));
        return layout;
    }

    /**
     * -1 is the unset marker; ActionPanel.syncOrderTile overwrites it with its orderCount.
     */
    public long  count=-1;

    public GoodsTemplate template=GoodsTemplate.MEAL;
    @Override
    public int getCount(Context context) {
        if(context==null){
            return -1;
        }
        long count= ManageInfo.findCount(context,"_order_count");
        return (int)count;
    }

    @Override
    public void saveCount(Context context, int val) {
        if(context==null){
            return;
        }
        ManageInfo.saveNewCount(context,"_order_count",val);
    }


}
