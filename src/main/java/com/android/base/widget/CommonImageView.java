/*
 * Image view that loads a picture from a URL string or a Uri through Glide and shows a generated
 * placeholder while loading and on failure. String URLs first pass through getUrl, which cuts off
 * the last '#' and everything after it. setPlaceHolder builds the placeholder: a white layer under
 * a default bitmap, inset so the bitmap sits centred in the view's size. It caches the result in a
 * static map keyed by size, the ratio flag and the image type, so views with the same key share
 * one drawable.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import com.android.base.R;
import com.android.base.enums.ImageType;

import java.util.Map;
import java.util.WeakHashMap;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import unnamed.StringUtil;

public class CommonImageView extends AppCompatImageView {
	public CommonImageView(Context context) {
		super(context);
	}

	public CommonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The placeholder doubles as the error image, and both are skipped when it is null. Glide gets
	 * the application context, so the request follows the application's lifecycle rather than an
	 * activity's.
	 */
	public void loadImageUrl(boolean is4_3, String imageUrl, ImageType imagetype) {
		Drawable placeda = setPlaceHolder(is4_3, imagetype);
Log.e("vvvv","placeHolder placeHolder placeHolder placeHolder placeHolder == "+placeda);

		String url = getUrl(imageUrl);
		DrawableRequestBuilder<String> builder = Glide.with(getContext().getApplicationContext()).load(url).centerCrop().fitCenter();
		if (placeda != null) {
			builder.placeholder(placeda);
			builder.error(placeda);
		}
		builder.into(this);
	}

	/**
	 * Defaults to ImageType.NONE, which picks the gray default bitmap in setPlaceHolder.
	 */
	public void loadImageUrl(boolean is4_3, String imageUrl) {
		loadImageUrl(is4_3, imageUrl, ImageType.NONE);
	}

	/**
	 * No placeholder is set, the background is cleared and the error drawable is null, so a failed
	 * load leaves the view showing nothing from this call.
	 */
	public void loadImageUrlNoPlaceError(String imageUrl) {
		setBackgroundDrawable(null);
		String url = getUrl(imageUrl);
		Glide.with(getContext().getApplicationContext()).load(url).fitCenter().centerCrop().error((Drawable) null).into(this);
	}

	/**
	 * Example: "img.jpg#a#b" becomes "img.jpg#a" because only the last '#' is cut. A '#' at index
	 * 0 is kept, since index must be above 0. Input that StringUtil.isEmpty reports empty is
	 * returned unchanged.
	 */
	public String getUrl(String imageUrl) {
		if (!StringUtil.isEmpty(imageUrl)) {
			int index = imageUrl.lastIndexOf("#");
			if (index > 0) {
				imageUrl = imageUrl.substring(0, index);
			}
		}
		return imageUrl;
	}

	/**
	 * Same flow as the string overload, but the Uri gets no '#' trimming.
	 */
	public void loadImageUrl(boolean is4_3, Uri imageUri, ImageType imagetype) {
		Drawable placeda = setPlaceHolder(is4_3, imagetype);
		DrawableRequestBuilder<Uri> builder = Glide.with(getContext().getApplicationContext()).load(imageUri).centerCrop().fitCenter();
		if (placeda != null) {
			builder.placeholder(placeda);
			builder.error(placeda);
		}
		builder.into(this);
	}

	/**
	 * Static cache shared by every instance. WeakHashMap holds its keys weakly, so an entry can
	 * vanish after garbage collection and is then rebuilt on the next call.
	 */
	static Map weakmap = new WeakHashMap();


	/**
	 * Size comes from a positive layout-params width or height, else from the laid-out size.
	 * getLayoutParams() must be non-null, so the view needs params before this runs.
	 */
	public android.graphics.drawable.Drawable setPlaceHolder(boolean is4_3, ImageType imagetype) {
		//宽度
		int w;
		if(this.getLayoutParams().width > 0){
			w = this.getLayoutParams().width ;
		}else{
			w = this.getWidth();
		}
		//高度
		int h;
		if(this.getLayoutParams().height > 0){
			h = this.getLayoutParams().height ;
		}else{
			h = this.getHeight();
		}
Log.e("vvvv","w w w w w == "+w + "   h  h  h  h == "+h);

		// Example: WRAP_CONTENT params (a negative value) on a view not yet laid out give
		// getWidth() 0, so the placeholder is built for 100 x 100.
		if (w == 0 || h == 0) {
Log.e("vvvv","w w w w w == "+null + "   h  h  h  h == "+null);

			w = 100;
			h = 100;
		}

		// Example: is4_3 true, a 300 x 200 view gives "small_" + the type text + "300_200". There
		// is no separator between the type and the width.
		String key = (is4_3 ? "small" : "big") + "_" + imagetype.toString() + w + "_" + h;
		Drawable draw = (Drawable) weakmap.get(key);

		if (draw != null) {
			Log.e("vvvv", "drawable  drawable  drawable  drawable" + draw.toString());
			return draw;
		}
		// NONE and any type not listed share the gray default bitmap.
		final int moregoods_default_rect;
		switch (imagetype) {
		case GOODS:
			//商品的小图
			moregoods_default_rect = R.drawable.goods_default;
			break;
		case GOODS_BIG:
			//商品的大图
			moregoods_default_rect = R.drawable.goods_default_rect;

			break;
		case STORE:
			moregoods_default_rect = R.drawable.shop_default;
			break;
		case STORE_ROUND://圈子圆形
			moregoods_default_rect = R.drawable.shop_default_circle;
			break;
		case AVATAR:
			moregoods_default_rect = R.drawable.avatar_default;
			break;
		case NONE:
		default:
			moregoods_default_rect = R.drawable.ic_btk_gray;
			break;
		}

		final Drawable bitmapDrawable = CommonImageView.this.getContext().getResources().getDrawable(moregoods_default_rect);


		// The cast requires the resource to be a BitmapDrawable; any other drawable kind throws
		// ClassCastException here.
		Bitmap bm = ((BitmapDrawable) bitmapDrawable).getBitmap();
		int deltaW = bm.getWidth();
		int deltaH = bm.getHeight();
		// Example: view 300 x 200, bitmap 100 x 80 gives left 100 and top 60, and the same insets
		// on the opposite sides centre the bitmap. A bitmap larger than the view gives negative
		// insets.
		int top = (h - deltaH) / 2;
		int left = (w - deltaW) / 2;

	final Drawable background = new ColorDrawable(getResources().getColor(R.color.color_common_white));
	// The white ColorDrawable is the bottom layer and fills the whole bounds; the inset bitmap is
	// drawn above it.
	Drawable[] array = new Drawable[]{background, new InsetDrawable(bitmapDrawable,left,top,left,top)};
	LayerDrawable layerDrawable = new LayerDrawable(array);
	// The same LayerDrawable instance is handed to every later caller with an equal key.
	weakmap.put(key, layerDrawable);

	return layerDrawable;
	}
}
