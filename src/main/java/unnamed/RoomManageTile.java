/*
 * Standard-room tile: on first bind it sets the title, icon and a LoginSMSFragment target. A
 * non-negative count switches the target to StandardRoomManageFragment, which opens with store_id
 * arguments, and shows the count as the badge. The last-seen count is stored in ManageInfo under
 * "_goods_count".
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
import com.ralderia.merchant.android.room.StandardRoomManageFragment;

//房间管理
public class  RoomManageTile extends ManageTile {
    public RoomManageTile() {
        super("");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        if(StringUtil.isEmpty(title)) {
            title="标准房";
            iconRes=R.drawable.home_icon_zyf;
            badgeText = "-";
            target=LoginSMSFragment.class;
        }
        prepareArgs();
        // ManagePanel sets count to 0, so there the badge text is "0", no badge shows, and the
        // target is the room screen.
        if(count>=0) {
            badgeText =String.valueOf(count);
            target= StandardRoomManageFragment.class;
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
        long count= ManageInfo.findCount(context,"_goods_count");
        return (int)count;
    }

    @Override
    public void saveCount(Context context, int val) {
        if(context==null){
            return;
        }
        ManageInfo.saveNewCount(context,"_goods_count",val);
    }


}
