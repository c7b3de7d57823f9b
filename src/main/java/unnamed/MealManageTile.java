/*
 * Meal-package tile: on first bind it defaults its title, icon and SetMealFragment target, turns a
 * non-negative unpaidCount into the badge text, and stores the last-seen count in ManageInfo under
 * "_meal_count".
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.home.ManageInfo;
import com.ralderia.merchant.android.management.SetMealFragment;

//套餐管理
public class  MealManageTile extends ManageTile {
    public MealManageTile() {
        super("");
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // Defaults apply only while the title is empty, so a title set earlier also keeps the
        // icon, badge text and target unchanged.
        if(StringUtil.isEmpty(title)) {
            title="套餐管理";
            iconRes=R.drawable.home_icon_tcgl;
            badgeText = "-";
            target=SetMealFragment.class;
        }
        prepareArgs();
        // With -1, badgeText stays "-", so the tile opens SetMealFragment without the store_id
        // arguments.
        if(unpaidCount>=0) {
            badgeText =String.valueOf(unpaidCount);
            target= SetMealFragment.class;
        }
        //excutes the parent class 's createAndBindView method
        return super.createAndBindView(resources, inflater, parent, bindContext);
    }

    public long  unpaidCount=-1;

    @Override
    public int getCount(Context context) {
        if(context==null){
            return -1;
        }
        long count= ManageInfo.findCount(context,"_meal_count");
        return (int)count;
    }

    @Override
    public void saveCount(Context context, int val) {
        if(context==null){
            return;
        }
        ManageInfo.saveNewCount(context,"_meal_count",val);
    }


}
