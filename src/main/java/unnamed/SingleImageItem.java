/*
 * A form item for one large image that can be preset from a URL and, when clickable, replaced by
 * picking and uploading through the SelectUploadImageUtil from the bind context. Binding registers
 * the item with the util; setPath and setUploadResult, from the UploadItem interface, receive the
 * local file and the uploaded URL with its size. When not clickable, a tap opens the preset URL in
 * ImageViewerLauncher instead of picking, and the delete button stays hidden. obtainParam writes
 * the upload result, else the preset URL, replacing any value under the key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.enums.ImageType;
import com.android.base.util.BitmapUtil;
import com.android.base.util.SelectUploadImageUtil;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import java.io.File;
import java.util.HashMap;

public class SingleImageItem extends FormItem implements View.OnClickListener, SelectUploadImageUtil.UploadItem{
    protected String key;
    protected int placeholderRes;
    private View itemView;
    /**
     * Changed by setClickable or setEditable; read at bind for the delete button and on every tap.
     */
    boolean clickable = true;
    SelectUploadImageUtil imageUtil;
    private String imagePath;
    private String imageUrl;
    private String pickedPath;
    private String hint;
    public SingleImageItem(String key, int placeholderRes, String hint) {
        this.key = key;
        this.placeholderRes = placeholderRes;
        this.hint = hint;
    }
    
    public SingleImageItem setClickable(boolean clickable){
        this.clickable = clickable;
        return this;
    }
    
    public SingleImageItem setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, BindContext bindContext) {
        View v = layoutInflater.inflate(R.layout.common_image_one, parent, false);
        // getImageUtil must not return null here, since addItem is called at once.
        imageUtil = bindContext.getImageUtil();
        imageUtil.addItem(this);
        CommonRoundImageView imageView = (CommonRoundImageView) v.findViewById(com.android.base.R.id.image);
        imageView.setBackground(res.getDrawable(R.drawable.bg_common_round_rect_gray_corner_5));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The placeholder is set first and the URL image is loaded over it.
        if (placeholderRes>0)imageView.setImageResource(placeholderRes);
        if (!StringUtil.isEmpty(imageUrl)){
            imageView.loadImageUrl(false, imageUrl, ImageType.GOODS_BIG);
        }
        Context context = parent.getContext();
        int margin = DensityUtil3.toPx(context, 35);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image is 626 units tall with 35 on each side and 43 on top, and the row below is 669
        // tall, all converted by DensityUtil3.
        layoutParams.height = DensityUtil3.toPx(context, 626);
        layoutParams.setMargins(margin, DensityUtil3.toPx(context, 43), margin, 0);
        imageView.setOnClickListener(this);
        
        CommonImageView imageDelete = (CommonImageView) v.findViewById(R.id.image_detele);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageDelete.getLayoutParams();
        lp.width = lp.height = DensityUtil3.toPx(context, 70);
        imageDelete.setOnClickListener(this);
        // When clickable, the delete button shows only for a preset URL.
        if (clickable) {
            imageDelete.setVisibility(StringUtil.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        } else {
            imageDelete.setVisibility(View.GONE);
        }
        v.setTag(com.lzy.ninegrid.R.id.view_tag1, this);
        InputUtil.setup(v);
        itemView = v;
        
        // Added only after setup; the LinearLayout params cast needs a LinearLayout parent.
        parent.addView(v);
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        parentLayoutParams.height = DensityUtil3.toPx(parent.getContext(), 669);
        
        return v;
    }
    
    @Override
    public boolean isValid(Context context) {
        // Passes with a picked local path or a preset URL; otherwise the hint, or an empty string,
        // is shown as a long toast.
        if (StringUtil.isEmpty(imagePath) &&StringUtil.isEmpty(imageUrl)) {
            ToastUtil.show(context,
                    StringUtil.isEmpty(hint) ? "" : hint,
                    Toast.LENGTH_LONG);
            return false;
        } 
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // The value under key is replaced, not joined: a pickedPath such as "u#640_480" wins, else
        // the preset URL, else the map is left as is.
        if (!StringUtil.isEmpty(pickedPath)){
            params.put(key, pickedPath);
            return params;
        } 
        
        if (!StringUtil.isEmpty(imageUrl)){
            params.put(key, imageUrl);
            return params;
        } 
        return params;
    }
    
    @Override
    public boolean isChangeData(Context context) {
        // Only a locally picked image counts as a change; a preset URL alone does not.
        return !StringUtil.isEmpty(imagePath);
    }
    
    @Override
    public void onClick(View v) {
        if (clickable) {
            switch (v.getId()){
            case com.android.base.R.id.image: pickImage(); break;
            // Only the delete button has this id, so target is that button.
            case R.id.image_detele: clearImage(v); break;
            }
        } else {
            // Any tap, on the image or the delete button, opens the preset URL when not clickable.
            ImageViewerLauncher.showImage(v.getContext(), imageUrl);
        }
    }
    
    private void clearImage(View target){
        target.setVisibility(View.GONE);
        // Both fields become null, so isValid fails until a new pick.
        imagePath = null;
        imageUrl = null;
        CommonRoundImageView imageView = (CommonRoundImageView) itemView.findViewById(com.android.base.R.id.image);
        if (placeholderRes >0 ) imageView.setImageResource(placeholderRes);
    }
    
    public void pickImage() {
        // No null check: calling before bind throws, as imageUtil is set there.
        imageUtil.pickImage(this);
    }

    @Override
    public void setPath(String path) {
        // Stored before decoding; any exception from decoding or the view lookup is rethrown to
        // the caller with imagePath already set.
        imagePath = path;
        try {
            File f = new File(path);
            Bitmap bitmap = BitmapUtil.decodeFile(f, 200, 10);
            CommonRoundImageView imageView = (CommonRoundImageView) itemView.findViewById(com.android.base.R.id.image);
            imageView.setImageBitmap(bitmap);
            itemView.findViewById(R.id.image_detele).setVisibility(View.VISIBLE);
        } 
        catch (Exception e) {
            throw e;
        }
    }

    // uploaded url with the image's width and height appended
    @Override
    public void setUploadResult(String url, int[] whsizes) {
        // Example: url "u" with sizes {640, 480} gives "u#640_480"; the array needs at least two
        // entries.
        pickedPath = url + "#" + whsizes[0] + "_" + whsizes[1];
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    /**
     * false shows the image only: a tap previews it instead of picking a new one.
     */
    public SingleImageItem setEditable(boolean editable){
        return setClickable(editable);
    }
}
