/*
 * A toolbar image button that builds its own horizontal LinearLayout wrapper around an inflated
 * image, so the button can share a row by weight and can be forced to a square pixel size. The
 * chained setters configure size and weight before createAndBindView runs. If the owner of the
 * bind context implements ToolBarMenuListener, it receives clicks together with the menu id stored
 * on the image's tag.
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

/*
 * 使用默认的图片View
 */
public class ClickableImageItem extends FormItem implements View.OnClickListener {

    /**
     * Stored as the image's tag and passed back to the listener on click.
     */
    private int menuId;

    private int imageRes;

    /**
     * -1 keeps the size from the inflated layout; only positive values override the width and
     * height.
     */
    private int sizePx = -1;

    /**
     * Defaults to 1 so the wrapper takes an equal share of a horizontal row; 0 or less leaves the
     * wrapper without layout params set here.
     */
    private int weight = 1;

    private ToolBarMenuListener listener = null;

    public ClickableImageItem(int menuId, int imageRes) {
        this.menuId = menuId;
        this.imageRes = imageRes;
    }

    public ClickableImageItem setSizePx(int sizePx) {
        this.sizePx = sizePx;
        return this;
    }

    public ClickableImageItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext host) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);

        // A width of 0 plus a weight lets the parent LinearLayout split its width; for example,
        // three items of weight 1 each get a third.
        if (weight > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = this.weight;
            params.gravity = Gravity.CENTER_VERTICAL;
            linearLayout.setLayoutParams(params);
        }

        // The image is inflated against parent but not attached, so the wrapper can own it.
        CommonImageView imageView = (CommonImageView) inflater.inflate(R.layout.common_image, parent, false);
        linearLayout.addView(imageView);
        // The listener is picked up on each bind; if the owner is not a ToolBarMenuListener the
        // field keeps its previous value, null by default, and clicks then do nothing.
        if (host != null && host.getOwner() != null) {
            if (host.getOwner() instanceof ToolBarMenuListener) {
                listener = (ToolBarMenuListener) host.getOwner();
            }
        }

        imageView.setTag(com.lzy.ninegrid.R.id.view_tag, menuId);
        imageView.setImageResource(imageRes);
        if (this.sizePx > 0) {
            // The cast works because the image was already added to the LinearLayout wrapper,
            // which converts its params to LinearLayout.LayoutParams.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageParams.width = this.sizePx;
            imageParams.height = this.sizePx;
            imageParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(imageParams);
        }
        imageView.setOnClickListener(this);
        // The wrapper, not the image, is added to parent and returned.
        parent.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag was set to an Integer menu id during binding, so the cast unboxes it back.
            listener.onToolBarMenuClick((Integer) v.getTag(com.lzy.ninegrid.R.id.view_tag), v);
        }

    }

    /**
     * Alias of setSizePx with the same chaining return.
     */
    public ClickableImageItem setImageSize(int sizePx) {
        return setSizePx(sizePx);
    }
}
