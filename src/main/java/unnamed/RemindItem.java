/*
 * A form row that shows a title, a grey description and a switch. createAndBindView takes the
 * listener from the BindContext and casts it to ClickListener. It then fills the texts, keeps a
 * reference to the switch and hides it when showSwitch is false, and adds the row to the parent.
 * onClick is empty, and nothing in this class sets this item as a click listener.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class RemindItem extends FormItem implements View.OnClickListener {
    protected ClickListener listener;
    public boolean showSwitch = true;
    protected String title;
    protected String content;
    protected Switch switchButton;
    protected boolean checked = false;

    public RemindItem(String title, String content) {
        this.title = title;
        this.content = content;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        // The cast throws ClassCastException if the bind context's listener is not a
        // ClickListener.
        listener = (ClickListener) bindContext.getListener();
        View menuView = inflater.inflate(R.layout.common_remind_item, parent, false);
        TextView title = menuView.findViewById(R.id.remind_title);
        // An empty title or content keeps the layout's own text and color.
        if (!StringUtil.isEmpty(this.title)) {
            title.setText(this.title);
            title.setTextColor(Color.parseColor("#181818"));
        }
        TextView remind_centext = menuView.findViewById(R.id.remind_centext);
        if (!StringUtil.isEmpty(content)) {
            remind_centext.setText(content);
            remind_centext.setTextColor(Color.parseColor("#8E8E93"));
        }

        Switch aSwitch = menuView.findViewById(R.id.remind_btn);
        // Stored so the switch can be reached after binding. The checked field is not applied to
        // it here.
        this.switchButton = aSwitch;
        if (!showSwitch) {
            aSwitch.setVisibility(View.GONE);
        }

        menuView.setTag(R.id.view_tag, this);
        parent.addView(menuView);
        return menuView;
    }

    @Override
    public void onClick(View v) {
    }
}
