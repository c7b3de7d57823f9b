/*
 * Promotion-management tile: while the title is empty it defaults the title, icon and a
 * LoginSMSFragment target. A non-negative count becomes the badge text and retargets the tile to
 * SpreadManageFragment, which opens with store_id arguments. The last-seen count is stored in
 * ManageInfo under "_spread_count".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.spreadManage.SpreadManageFragment;

//推广管理
public class  SpreadManageTile extends ManageTile {
    public SpreadManageTile() {
        super("");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        if(StringUtil.isEmpty(title)) {
            title="推广管理";
            iconRes=R.drawable.home_icon_tggl;
            badgeText = "-";
            target= LoginSMSFragment.class;
        }
        prepareArgs();
        // Example: a count of 3 with a saved count of 3 hides the badge, while a saved count of 1
        // shows 3. A count of -1 keeps "-" and opens the login target without arguments.
        if(count>=0) {
            badgeText =String.valueOf(count);
            target= SpreadManageFragment.class;
        }
        //excutes the parent class 's createAndBindView method
        return super.createAndBindView(resources, inflater, parent, bindContext);
    }

    public long  count=-1;
    @Override
    public int getCount(Context context) {
        if(context==null){
            return -1;
        }
        long count= ManageInfo.findCount(context,"_spread_count");
        return (int)count;
    }

    @Override
    public void saveCount(Context context, int val) {
        if(context==null){
            return;
        }
        ManageInfo.saveNewCount(context,"_spread_count",val);
    }


}
