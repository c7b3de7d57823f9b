/*
 * A vertical image-over-text menu cell that inflates a shared layout and sizes its image square.
 * It adds itself to a horizontal row as an equal-width, weight-1 cell. Clicking requires a stored
 * login token: without one the SMS login screen opens and the listener is not told. With a token,
 * the bind owner, if it is a ToolBarMenuListener, receives this item's menu id. The built view is
 * kept in itemView.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.android.base.widget.CommonImageView;
import com.taopao.rxareaselect.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

public class ImageTextItem extends FormItem implements View.OnClickListener {

    protected String text;

    protected int imageRes;

    int menuId;

    private ToolBarMenuListener listener;

    //保存View指针
    protected View itemView;
    /**
     * Text color resource, resolved through res at bind time.
     */
    private int textColorRes = R.color.color_tv_hint;
    /**
     * -1 means use the default size computed at bind time.
     */
    private int sizePx = -1;

    public ImageTextItem(String text, int imageRes, int menuId) {
        this.text = text;
        this.imageRes = imageRes;
        this.menuId = menuId;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext host) {

        ViewGroup layout = (ViewGroup) inflater.inflate(com.ralderia.merchant.android.R.layout.common_layout_tv_v, parent, false);

        if (host != null && host.getOwner() != null) {
            if (host.getOwner() instanceof ToolBarMenuListener) {
                listener = (ToolBarMenuListener) host.getOwner();
            }
        }
        //初始化图片
        CommonImageView image = layout.findViewById(com.ralderia.merchant.android.R.id.common_image);
        image.setImageResource(imageRes);

        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        int size;
        // Example: with sizePx left at -1 the image is 142 converted to pixels by DensityUtil3;
        // with sizePx set to 60 it is 60 pixels square.
        if (sizePx <= 0) {
            size = DensityUtil3.toPx(parent.getContext(), 142);
        } else {
            size = sizePx;
        }
        // The params are changed in place without calling setLayoutParams; they apply when the
        // cell is laid out after being added.
        imageParams.width = size;
        imageParams.height = size;

        //初始化文字
        TextView textView = layout.findViewById(com.ralderia.merchant.android.R.id.name_text);
        textView.setText(text);
        textView.setTextSize(12);
        textView.setTextColor(res.getColor(textColorRes));

        // The tag holds this item itself, unlike the image items, which tag the menu id.
        layout.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        layout.setOnClickListener(this);

        parent.addView(layout);

        // The cast works only after parent.addView, which gives the cell params of the parent's
        // type, so parent must be a LinearLayout. Width 0 with weight 1 splits the row evenly; for
        // example, four cells each take a quarter.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        itemView = layout;
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The login check runs before the listener, so taps made while logged out never reach the
        // menu handler.
        if (StringUtil.isEmpty(UserInfo.findToken(v.getContext()))) {
            BaseFragmentActivity.startFragment(v.getContext(), LoginSMSFragment.class);
            return;
        }
        if (listener != null) {
            listener.onToolBarMenuClick(menuId, v);
        }
    }
}
