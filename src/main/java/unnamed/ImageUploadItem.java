/*
 * A form item for one image that may come from a preset URL or be picked from the device and
 * uploaded through the SelectUploadImageUtil taken from the bind context. Binding registers the
 * item with that util, and a tap on the image asks it to pick. setPath and setUploadResult, from
 * the UploadItem interface, receive the local file and the uploaded URL with its size. isValid
 * accepts a local path or preset URL, while obtainParam sends the upload result, else the preset
 * URL, appended to any value already under the same key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.base.util.BitmapUtil;
import com.android.base.util.SelectUploadImageUtil;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import java.io.File;
import java.util.HashMap;

public class ImageUploadItem extends FormItem implements View.OnClickListener, SelectUploadImageUtil.UploadItem{
    protected String key;
    protected int placeholderRes;
    private View itemView;
    boolean clickable = true;
    SelectUploadImageUtil imageUtil;
    /**
     * Local file chosen through the picker, exposed through getPath.
     */
    private String imagePath;
    private String imageUrl;
    /**
     * Set by setUploadResult; takes priority over imageUrl in obtainParam.
     */
    private String pickedPath;
    private String hint;
    public ImageUploadItem(String key, int placeholderRes, String hint) {
        this.key = key;
        this.placeholderRes = placeholderRes;
        this.hint = hint;
    }
    private boolean showToast = true;
    /**
     * With false, a failing isValid still returns false but shows no toast.
     */
    public ImageUploadItem setShowToast(boolean showToast){
        this.showToast = showToast;
        return this;
    }
    private boolean validate = true;
    
    /**
     * Read during bind for display, so a URL set after binding is not shown, though isValid and
     * obtainParam still see it.
     */
    public ImageUploadItem setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, BindContext bindContext) {
        View v = layoutInflater.inflate(R.layout.common_image_one, parent, false);
        parent.addView(v);
        imageUtil = bindContext.getImageUtil();
        imageUtil.addItem(this);
        // Width 0 with weight 1 splits the row evenly with siblings of equal weight; the cast
        // requires a LinearLayout parent, and the params exist only after the addView above.
        LinearLayout.LayoutParams parentLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        parentLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        parentLayoutParams.weight = 1;
        parentLayoutParams.width = 0;
        CommonRoundImageView imageView = (CommonRoundImageView) v.findViewById(com.android.base.R.id.image);
        
        imageView.setScale(1);
        // A preset URL wins over the placeholder; a placeholder id of 0 or less shows neither.
        if (!StringUtil.isEmpty(imageUrl)){
            imageView.loadImageUrl(false, imageUrl);
        } else if (placeholderRes>0){
            imageView.setImageResource(placeholderRes);
        }
        Context context = parent.getContext();
        int margin = DensityUtil3.toPx(context, 35);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Margins are set on the left and top only, 35 units each after DensityUtil3 conversion.
        layoutParams.setMargins(margin, margin, 0, 0);
        imageView.setOnClickListener(this);
        
        CommonImageView imageDelete = (CommonImageView) v.findViewById(R.id.image_detele);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageDelete.getLayoutParams();
        lp.width = lp.height = DensityUtil3.toPx(context, 70);
        imageDelete.setOnClickListener(this);
        // The delete button starts hidden unless a preset URL is shown.
        imageDelete.setVisibility(StringUtil.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        
        v.setTag(com.lzy.ninegrid.R.id.view_tag1, this);
        InputUtil.setup(v);
        itemView = v;
        return v;
    }
    
    @Override
    public boolean isValid(Context context) {
        if (!validate) return true;
        // Either a picked local path or a preset URL passes; a null hint is shown as an empty
        // toast.
        if (StringUtil.isEmpty(imagePath) &&StringUtil.isEmpty(imageUrl)) {
            if (showToast)ToastUtil.show(context,
                    StringUtil.isEmpty(hint) ? "" : hint,
                    Toast.LENGTH_LONG);
            return false;
        } 
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Values are comma-joined so several items sharing a key add up: with "a#1_2" already
        // under key and pickedPath "b#3_4", the key becomes "a#1_2,b#3_4". A picked image not yet
        // uploaded has no pickedPath, so the preset URL is sent instead, or nothing.
        if (!StringUtil.isEmpty(pickedPath)){
            String value = params.get(key);
            value = (StringUtil.isEmpty(value) ? "" : (value  + ",")) + pickedPath;
            params.put(key, value);
            return params;
        } 
        
        if (!StringUtil.isEmpty(imageUrl)){
            String value = params.get(key);
            value = (StringUtil.isEmpty(value) ? "" : (value  + ",")) + imageUrl;
            params.put(key, value);
            return params;
        } 
        return params;
    }
    
    @Override
    public void onClick(View v) {
        if (!clickable) return;
        // Only the image and the delete button have this item as their click listener.
        switch (v.getId()){
        case com.android.base.R.id.image: pickImage(); break;
        case R.id.image_detele: clearImage(); break;
        }
    }
    
    private void clearImage(){
        CommonImageView imageDelete = (CommonImageView) itemView.findViewById(R.id.image_detele);
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used at bind time.
        // Both image fields become empty strings, so isValid fails until a new pick.
        imageDelete.setVisibility(View.INVISIBLE);
        imageUrl = imagePath = "";
        if (placeholderRes >0 ) {
            CommonRoundImageView imageView = (CommonRoundImageView) itemView.findViewById(com.android.base.R.id.image);
            imageView.setImageResource(placeholderRes);
        }
    }
    
    public void pickImage() {
        // imageUtil is set only at bind, so a call before binding does nothing.
        if (imageUtil != null) {
            imageUtil.pickImage(this);
        }
    }
    
    @Override
    public void setPath(String path) {
        // The path is stored before decoding, so a failed decode still leaves isValid passing;
        // exceptions are printed and swallowed.
        imagePath = path;
        try {
            File f = new File(path);
            Bitmap bitmap = BitmapUtil.decodeFile(f, 200, 10);
            CommonRoundImageView imageView = (CommonRoundImageView) itemView.findViewById(com.android.base.R.id.image);
            imageView.setImageBitmap(bitmap);
            CommonImageView imageDelete = (CommonImageView) itemView.findViewById(R.id.image_detele);
            imageDelete.setVisibility(View.VISIBLE);
        } 
        catch (Exception e) {
            e.printStackTrace();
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
}
