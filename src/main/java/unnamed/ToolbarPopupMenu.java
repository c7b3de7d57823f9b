/*
 * Drop-down menu for a toolbar. Callers add items with addItem, then show builds one view per item
 * inside the common_popup_window layout and pops it up under the anchor with a dimmed background.
 * Each item view carries its id, tag and MenuItem as view tags. The shared onClick reads them
 * back, dismisses the popup and reports to the listener. show must run before any click, since
 * onClick dismisses the popup it created.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具导航栏右侧的菜单
 */
public class ToolbarPopupMenu implements View.OnClickListener {
    private PopupDialog popupWindow;
    Activity             activity;
    View                 anchorView;
    private OnToolbarMenuClickListener      listener;
    private List<MenuItem> items;
    /**
     * -1 keeps the drawable set in buildMenuView, and only a positive resource id replaces it.
     */
    private int            backgroundRes = -1;

    public ToolbarPopupMenu(Activity activity, View anchorView, OnToolbarMenuClickListener listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
    }

    public void show() {
        // With no items there is no popup at all, and popupWindow stays as it was.
        if (buildMenuView() == null) return;
        // Shown under the anchor with an x offset of 250 and a y offset of -100.
        popupWindow = new PopupDialog.Builder(activity)
                .setContentView(buildMenuView())
                .setAnimationStyle(R.style.FadeAnimation)
                .setDimAmount(.7f)
                .build()
                .showAsDropDown(anchorView, 250, -100, Gravity.BOTTOM);
    }

    /**
     * Returns the item so the caller can set showDivider or textColor before show.
     */
    public MenuItem addItem(int id, String text, int iconRes,  Object tag) {
        if (items == null) items = new ArrayList<>();
        MenuItem item = new   MenuItem(id, text,iconRes, tag);
        items.add(item);
        return item;
    }

    public MenuItem addItem(int id, String text,   Object tag) {
        if (items == null) items = new ArrayList<>();
        MenuItem item = new   MenuItem(id, text, tag);
        items.add(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (listener != null) {
            // The id tag is unboxed to int, and the second tag is the caller's object, passed on
            // unchanged even when null.
            listener.onToolBarMenuClick((int) v.getTag(com.lzy.ninegrid.R.id.view_tag),v.getTag(com.lzy.ninegrid.R.id.view_tag1), v,anchorView);
        }
    }

    private View buildMenuView() {
        if (items == null || items.size() <= 0) return null;
        LayoutInflater li = LayoutInflater.from(activity);
        ViewGroup menuLayout = (ViewGroup) li.inflate(com.lzy.ninegrid.R.layout.common_popup_window, null, false);
        menuLayout.setBackground(activity.getResources().getDrawable(R.drawable.main_toolbar_menu_bg));
        // The menu is at least a third of the display width, in pixels.
        menuLayout.setMinimumWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 3);
        Resources r = activity.getResources();
        if (backgroundRes > 0) {
            Drawable bg = r.getDrawable(backgroundRes);
            menuLayout.setBackground(bg);
        }
        int            itemCount = items.size();
        int            i         = 0;
        MenuItem       item;
        View itemView;
        while (i < itemCount) {
            item = items.get(i);
            TextView textView;
            // Icon and text give a text row with the icon on its left, an icon alone gives a bare
            // ImageView, and otherwise a text-only row is used. For example, iconRes 0 with text
            // "Edit" takes the last branch.
            if (item.iconRes > 0 && !StringUtil.isEmpty(item.text)) {
                textView = (TextView) li.inflate(com.lzy.ninegrid.R.layout.common_right, menuLayout, false);
                itemView = textView;
                textView.setText(item.text);
                textView.setCompoundDrawablesWithIntrinsicBounds(r.getDrawable(item.iconRes), null, null, null);
                textView.setPadding(20, 5, 20, 5);
                textView.setCompoundDrawablePadding(20);
                // textColor is a color resource id, and the default -1 keeps the layout's color.
                if (item.textColor > 0) textView.setTextColor(r.getColor(item.textColor));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(lp);
            } else if (item.iconRes > 0) {
                ImageView iv = new ImageView(activity);
                itemView = iv;
                iv.setImageResource(item.iconRes);
                iv.setPadding(20, 10, 20, 10);
            } else {
                textView = (TextView) LayoutInflater.from(activity).inflate(com.lzy.ninegrid.R.layout.common_right, menuLayout, false);
                itemView = textView;
                textView.setText(item.text);
                textView.setPadding(20, 10, 20, 10);
                if (item.textColor > 0) textView.setTextColor(r.getColor(item.textColor));
            }
            // onClick reads back the first two tags, and the third holds the whole MenuItem.
            itemView.setTag(com.lzy.ninegrid.R.id.view_tag, item.id);
            itemView.setTag(com.lzy.ninegrid.R.id.view_tag1, item.tag);
            itemView.setTag(com.lzy.ninegrid.R.id.view_tag2, item);
            itemView.setOnClickListener(this);
            menuLayout.addView(itemView);
            // The cast holds because addView gives the view layout params from menuLayout, which
            // must be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams(); // 获取其布局的规制参照于父容器而存在
            // Every item is 167 design px tall, whichever branch created it.
            params.height = DensityUtil3.dpToPx(menuLayout.getContext(), 167);
            params.gravity = Gravity.CENTER_VERTICAL;    // 表示立于父控件中央位置
            // The divider is added after the item it follows and attached straight to menuLayout.
            if (item.showDivider) li.inflate(com.lzy.ninegrid.R.layout.common_h_line, menuLayout, true);
            ++i;
        }
        return menuLayout;
    }

    /**
     * Plain holder of one entry, and the caller sets showDivider and textColor after addItem.
     */
    public class MenuItem {
        public int id;
        public int iconRes;
        public String text;
        public Object tag;
        public boolean showDivider = false;
        public int     textColor   = -1;

        public MenuItem(int id, String text,int iconRes,  Object tag) {
            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
            this.tag = tag;
        }

        public MenuItem(int id, String text,   Object tag) {
            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
            this.tag = tag;
        }
    }

    public interface OnToolbarMenuClickListener {
        public void onToolBarMenuClick(int menuId,  Object tag, View view,View anchorView);
    }
}
