/*
 * Activity record read from JSON by Gson and shown as one list row: createView inflates the row
 * layout, and bindView fills an ItemViewHolder taken from the view's tag. The holder's fields are
 * bound by Butter Knife in findViews, through the generated ItemViewHolder_ViewBinding.
 */
package com.ralderia.merchant.android.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.DateFormatter;
import unnamed.ListItem;

public class ExerciseItem extends ListItem implements
                                                Serializable {

  /**
   * Each SerializedName gives the JSON key. Expose matters only when Gson is built to exclude
   * fields without it.
   */
  @Expose @SerializedName("id") int id;
  @Expose @SerializedName("storeId") int storeId;
  /**
   * Holds a comma-separated list of images; bindView shows only the first one.
   */
  @Expose @SerializedName("activity") String activity;
  @Expose @SerializedName("activityContent") String activityContent;
  @Expose @SerializedName("pageviews") int pageviews;
  @Expose @SerializedName("commentsCount") int commentsCount;
  @Expose @SerializedName("likenumInt") int likenumInt;
  @Expose @SerializedName("state") int state;
  /**
   * A number passed straight to DateFormatter.format; negative values are not shown.
   */
  @Expose @SerializedName("createTime") long createTime;

  public ExerciseItem() {
    super(ModeType.GOODS);
  }

  @Override public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.common_exercise_item, parent, false);
  }

  @Override public void bindView(Context context, LayoutInflater inflater, View view) {
    super.bindView(context, inflater, view);
    // The holder is read from the view_tag_viewholder tag; the cast fails if that tag holds any
    // other type.
    ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
    ViewGroup.LayoutParams imgLp = viewHolder.img.getLayoutParams();
    // The image is forced to a 240 design px square, converted to pixels for the screen width.
    imgLp.width = imgLp.height = DensityUtil3.dp2px(view.getContext(), 240);
    if (activity != null) {
      // The first of the comma-separated images is the cover
      String[] activitys = activity.split(",");
      viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
      viewHolder.img.loadImageUrl(true, activitys[0], ImageType.STORE);
    } else {
      // Clearing any pending Glide load and the drawable keeps a reused row from showing the
      // previous item's image.
      Glide.clear(viewHolder.img);
      viewHolder.img.setImageDrawable(null);
    }
    if (activityContent != null) {
      viewHolder.content.setText(activityContent);
    } else {
      viewHolder.content.setText("");
    }
    // String.valueOf on an int is never null, so only the >= 0 test decides; for a negative count
    // the text is left as it was.
    if (String.valueOf(pageviews) != null && pageviews >= 0) {
      viewHolder.read.setText(pageviews + "人阅读");
    }
    if (String.valueOf(commentsCount) != null && commentsCount >= 0) {
      viewHolder.comment.setText("" + commentsCount);
    }
    if (String.valueOf(likenumInt) != null && likenumInt >= 0) {
      viewHolder.fabulous.setText("" + likenumInt);
    }
    if (String.valueOf(createTime) != null && createTime >= 0L) {
      viewHolder.time.setText(DateFormatter.format(createTime));
    }
  }

  @Override public BaseViewHolder createViewHolder() {
    return new ItemViewHolder();
  }

  /**
   * Fields are filled by ButterKnife.bind in findViews, using the ids in the BindView annotations.
   */
  public static class ItemViewHolder extends BaseViewHolder {

    @BindView(R.id.user_img) CommonImageView img;
    @BindView(R.id.title_time) CommonTextView time;
    @BindView(R.id.text_content) CommonTextView content;
    @BindView(R.id.text_read) CommonTextView read;
    @BindView(R.id.text_comment) CommonTextView comment;
    @BindView(R.id.text_fabulous) CommonTextView fabulous;

    @Override public void findViews(View parent) {
      ButterKnife.bind(this, parent);
    }
  }
}
