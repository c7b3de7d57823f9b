/*
 * A form item that inflates a single rounded image view and sets it up from values stored by
 * chained setters. The image can come from a drawable resource, a bitmap or a URL, and the setters
 * also cover size, weight, corner radius, circle shape, scale type and a tag id. The setters only
 * store values, so they have to be called before createAndBindView, which applies them all at
 * once. Clicking the image passes the tag id and the view to a toolbar-menu listener taken from
 * the bind context, when it has one. The item adds nothing to the form's parameters and always
 * counts as valid.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class ImageViewModel extends FormItem implements View.OnClickListener{

    /**
     * -1 means no drawable resource has been set.
     */
    private int imageResource = -1;

    private int width=ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height=ViewGroup.LayoutParams.WRAP_CONTENT;
    private int radius =0;
    /**
     * weight and scale are applied only when greater than 0; the default -1 skips them.
     */
    private int weight = -1;
    private int scale=-1;
    private boolean roundAsCircle=false;
    private ImageView.ScaleType  scaleType= ImageView.ScaleType.CENTER_CROP;

    private String imageUrl;
    private Bitmap bitmap=null;

    private int tagId;

    public ImageViewModel() {}

    public ImageViewModel(int imageRes) {
        this.imageResource = imageRes;
    }

    private ToolBarMenuListener listener=null;


    private CommonRoundImageView imageView;
    @Override
    public View createAndBindView(Resources resources, LayoutInflater layoutInflater, ViewGroup viewGroup, BindContext bindContext) {

        // Inflated without attaching to the parent, so it can be set up before addView below.
        imageView=(CommonRoundImageView) layoutInflater.inflate(R.layout.view_model_common_imageview, viewGroup, false);

        // A bind-context listener of any other type is ignored, so clicks then do nothing.
        if(bindContext!=null&&bindContext.getListener()!=null&&bindContext.getListener() instanceof ToolBarMenuListener)
            this.listener=(ToolBarMenuListener) bindContext.getListener();

        // The resource, then the bitmap, then the URL are applied in that order, so when several
        // are set, the later source is applied over the earlier one.
        if (imageResource != -1)
            imageView.setImageResource(imageResource);

        if(this.bitmap!=null)
            imageView.setImageBitmap(bitmap);

        // Stores tagId, which is 0 if never set, for onClick to read back.
        imageView.setTag(R.id.view_tag,tagId);
        imageView.setOnClickListener(this);

        if(this.roundAsCircle){

            imageView.setRoundAsCircle(true);
        }

        if(this.radius>0)
            imageView.setRadius(this.radius);


        if (imageUrl != null && !imageUrl.isEmpty())
            imageView.loadImageUrl(false, imageUrl);

        imageView.setScaleType(this.scaleType);
        viewGroup.addView(imageView);

        // These params replace whatever the parent assigned during addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        imageView.setLayoutParams(params);

        // With a positive weight the width becomes 0 so the LinearLayout divides space by weight;
        // for example, weights 1 and 2 split the remaining width into one third and two thirds.
        if (weight > 0) {

            params = new LinearLayout.LayoutParams(0,height);
            params.weight = weight;
            imageView.setLayoutParams(params);
        }

        if(scale>0)
            imageView.setScale(scale);

        return imageView;
    }


    public ImageViewModel setScale(int scale){

        this.scale=scale;
        return this;
    }

    public ImageViewModel setWeight(int weight){

        this.weight=weight;
        return this;
    }

    public ImageViewModel setImageResource(int imageRes){

        this.imageResource=imageRes;
        return this;
    }

    public ImageViewModel setWidth(int width){

        this.width=width;
        return this;
    }


    public ImageViewModel setHeight(int height){

        this.height=height;
        return this;
    }


    public ImageViewModel setImageUrl(String  url){
        this.imageUrl=url;
        return this;
    }


    public ImageViewModel setBitmap(Bitmap bitmap){

        this.bitmap=bitmap;
        return this;
    }


    public ImageViewModel setTagId(int tagId){

        this.tagId=tagId;
        return this;
    }


    @Override
    public void onClick(View v) {

        if(this.listener!=null){

            // Reads back the int that createAndBindView stored under view_tag.
            listener.onToolBarMenuClick((int)v.getTag(R.id.view_tag),v);
        }
    }


    public void setVisible(boolean visible){

        // Before createAndBindView has run there is no view, so the call does nothing.
        if(imageView==null)
            return;

        // GONE also gives up the space the image took in its row.
        imageView.setVisibility(visible?View.VISIBLE:View.GONE);

    }
    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        return map;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        return map;
    }

    /**
     * setImageRes, imageRes, menuId, width and height are aliases that delegate to the plain
     * setters.
     */
    public ImageViewModel setImageRes(int imageRes){
        return setImageResource(imageRes);
    }

    public ImageViewModel imageRes(int imageRes){
        return setImageResource(imageRes);
    }

    /**
     * The id passed to the menu listener when the image is clicked.
     */
    public ImageViewModel setMenuId(int menuId){
        return setTagId(menuId);
    }

    public ImageViewModel menuId(int menuId){
        return setTagId(menuId);
    }

    /**
     * Takes the value of the android:scaleType attribute (0 matrix, 1 fitXY, 2 fitStart, 3
     * fitCenter, 4 fitEnd, 5 center, 6 centerCrop, 7 centerInside).
     */
    public ImageViewModel setScaleType(int scaleType){
        this.scaleType = ImageView.ScaleType.values()[scaleType];
        return this;
    }

    /**
     * GradientDrawable.OVAL shows the image as a circle; any other shape keeps it rectangular.
     */
    public ImageViewModel setShape(int shape){
        // Any other shape sets roundAsCircle back to false, so a later call can undo an earlier
        // OVAL.
        this.roundAsCircle = shape == GradientDrawable.OVAL;
        return this;
    }

    public ImageViewModel width(int width){
        return setWidth(width);
    }

    public ImageViewModel height(int height){
        return setHeight(height);
    }

    /**
     * Returns this as ImageViewModel so a chain can continue with this class's setters.
     */
    @Override
    public ImageViewModel setMarginRight(int margin){
        super.setMarginRight(margin);
        return this;
    }
}
