/*
 * A choose row that opens a PopupPicker when clicked and puts the first picked value into its
 * center text.
 */
package unnamed;

import android.view.View;

import com.taopao.rxareaselect.R;

public class DialogPickerItem extends CommonChooseItem
        implements PopupPicker.PickListener
{
    private PopupPicker picker = null;

    public DialogPickerItem(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        super(paramString1, paramString2, paramString3, paramString4, paramString5);
    }

    public void onItemClick(View paramView)
    {
        // The picker is created once, with the context of the first clicked view, and reused on
        // later clicks.
        if (this.picker == null)
        {
            this.picker = new PopupPicker(paramView.getContext());
            this.picker.setAnimationStyle(R.style.Dialog_Up_Animation);
        }
        this.picker.setListener(this);
        this.picker.show();
    }

    public void onPick(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        // Only the first of the four picked strings is shown.
        setCenterText(paramString1);
    }
}
