/*
 * Shows a bottom popup with a single 解除绑定 entry and reports a tap on it through a Callback. init
 * must run first, because show uses the anchor view, activity and callback it stores. show builds
 * the popup only while popWindow is null and fills its bottom area with one toolbar text item. It
 * registers this object as the menu listener, so a tap comes back through onToolBarMenuClick,
 * which calls the callback with selectedItem.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.Arrays;

/**
 * @see 解绑提现卡
 */
public class UnbindPopup implements ToolBarMenuListener {
    Activity activity;
    private PopupDialog popWindow;
    Callback callback;
    private View anchorView;
    private Object selectedItem;

    public void init(View anchorView, Activity activity, Callback callback) {
        this.anchorView = anchorView;
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        if (null == popWindow) {
            // Full width, height fitted to content. The backdrop is dimmed to 0.6.
            PopupDialog popupDialog = new PopupDialog.Builder(activity)
                    .setLayoutRes(R.layout.add_goods_popwindow)
                    .setAnimStyle(R.style.BottomAnimation)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimAmount(0.6f)
                    .build();
            // The result is kept in popWindow, so later show calls skip this whole block and
            // neither build nor show a second popup.
            popWindow = popupDialog.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            View findView = popWindow.findView(com.lzy.ninegrid.R.id.main_content);
            findView.setBackgroundColor(activity.getResources().getColor(com.luck.picture.lib.R.color.white));
            // Hides the top part of the shared layout, leaving only the white bottom area for the
            // menu.
            findView.findViewById(com.android.base.R.id.main_content_top).setVisibility(View.GONE);
            LinearLayout bottomLayout = findView.findViewById(R.id.main_content_bootom);
            // 43 becomes the entry's left and right padding, and 25 its top and bottom padding.
            int margin = DensityUtil3.dpToPx(activity, 43);
            // The menu id 12345 set here must match the check in onToolBarMenuClick, or taps are
            // ignored.
            ModelListContainer formModelList = new ModelListContainer(Arrays.asList(
                    new ToolBarTextItem("解除绑定")
                            .setTextColor(com.taopao.rxareaselect.R.color.color_tv_title)
                            .setMenuId(12345)
                            .setGravity(Gravity.CENTER_VERTICAL)
                            .setPaddingTopBottom(DensityUtil3.dpToPx(activity, 25))
                            .setPaddingLeftRight(margin)));
            FormItem.BindContext bindContext = new FormItem.BindContext();
            // Routes taps on the entry back to onToolBarMenuClick of this popup.
            bindContext.setMenuListener(this);
            formModelList.createAndBindView(activity.getResources(), LayoutInflater.from(activity), bottomLayout, bindContext);
        }
    }

    @Override
    public void onToolBarMenuClick(int menuId, View view) {
        // Only the unbind entry's id counts, and a null callback makes the tap do nothing.
        if (menuId == 12345 && null != callback) {
            this.callback.onSelected(selectedItem);
        }

    }

    public interface Callback {
        void onSelected(Object object);
    }

}
