/*
 * A toolbar image button that is added straight into the parent, with no wrapper. When the bind
 * owner implements ToolBarMenuListener, clicks report the button's menu id to it. Unlike
 * ClickableImageItem, it sets an image only when the resource id is positive, and it builds fresh
 * LinearLayout params when a size is set.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;

public class ImageItem extends FormItem implements View.OnClickListener {

    private int menuId;

    private int imageRes;

    /**
     * -1 keeps the inflated size; a positive value forces a square of that many pixels.
     */
    private int sizePx = -1;

    private ToolBarMenuListener listener = null;

    public ImageItem(int menuId, int imageRes) {
        this.menuId = menuId;
        this.imageRes = imageRes;
    }

    public ImageItem setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext host) {

        //初始化图片
        CommonImageView imageView = (CommonImageView) inflater.inflate(R.layout.common_image, parent, false);
        if (host != null && host.getOwner() != null) {
            if (host.getOwner() instanceof ToolBarMenuListener) {
                listener = (ToolBarMenuListener) host.getOwner();
            }
        }

        imageView.setTag(com.lzy.ninegrid.R.id.view_tag, menuId);
        // A resource id of 0 or less leaves whatever image the layout already shows.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
        }

        if (this.sizePx > 0) {
            // New LinearLayout params replace the inflated ones, so this branch expects parent to
            // be a LinearLayout; without a size the inflated params are kept.
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.width = this.sizePx;
            imageParams.height = this.sizePx;
            imageParams.gravity = Gravity.CENTER_VERTICAL;

            imageView.setLayoutParams(imageParams);
        }

        imageView.setOnClickListener(this);
        parent.addView(imageView);

        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The Integer tag set during binding is the menu id returned to the listener.
            listener.onToolBarMenuClick((Integer) v.getTag(com.lzy.ninegrid.R.id.view_tag), v);
        }

    }
}
