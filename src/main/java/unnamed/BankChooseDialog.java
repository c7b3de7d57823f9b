/*
 * Shows a bottom popup that lists bank items as soon as it is constructed, with an add button that
 * opens a given fragment. The constructor stores the activity, anchor view, list and fragment
 * class, then calls show, which builds the PopupDialog and fills its list through a GridAdapter.
 * This object is the click listener for tv_add, and dismiss closes the popup when there is one.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.youdou.bankPop.BankItem;
import com.ralderia.merchant.android.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

public class BankChooseDialog implements View.OnClickListener
{
    Activity activity;
    View anchorView;
    List<BankItem> bankItems;
    private PopupDialog dialog;
    private Class<? extends BaseFragment> fragmentClass;

    public BankChooseDialog(Activity activity, View paramView, List<BankItem> paramList, Class<? extends BaseFragment> paramClass)
    {
        this.activity = activity;
        this.anchorView = paramView;
        this.bankItems = paramList;
        this.fragmentClass = paramClass;
        show();
    }

    private void show()
    {
        // With a null or empty list no popup is built and dialog stays null, which dismiss checks
        // for.
        if ((this.bankItems == null) || (this.bankItems.size() <= 0))
            return;
        // Full width, 1000 scaled units high, background dimmed to 0.6, bottom animation, shown at
        // the bottom relative to the anchor view.
        this.dialog = new PopupDialog.Builder(this.activity).setContentView(R.layout.dialog_choose_bank).setAnimation(R.style.BottomAnimation).setDimAmount(0.6F).setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil3.scale(this.activity, 1000)).build().showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
        this.dialog.getView(R.id.dialog_choose_bank).setBackgroundColor(Color.WHITE);
        this.dialog.getView(R.id.tv_add).setOnClickListener(this);
        ArrayList<ListItem> localArrayList = new ArrayList<>();
        ListViewInScrollView localListViewInScrollView = (ListViewInScrollView)this.dialog.getView(R.id.lv_datas);
        localListViewInScrollView.setBackgroundColor(Color.WHITE);
        // addAll compiles because BankItem is a ListItem. The copy gives GridAdapter a
        // List<ListItem>, which a List<BankItem> cannot be passed as.
        localArrayList.addAll(this.bankItems);
        localListViewInScrollView.setAdapter(new GridAdapter(this.activity, localArrayList));
    }

    public void dismiss()
    {
        if (this.dialog != null)
            this.dialog.dismiss();
    }

    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
        default:
            return;
        // Only the add button is handled. With no fragment class the click does nothing and the
        // popup stays open.
        case R.id.tv_add:
            if (this.fragmentClass != null)
            {
                BaseFragmentActivity.startFragment(this.activity, this.fragmentClass);
                this.dialog.dismiss();
                return;
            }
            break;
        }
    }
}
