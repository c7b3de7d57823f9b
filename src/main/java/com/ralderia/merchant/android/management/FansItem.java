/*
 * Fan record read from JSON by Gson and shown as one list row. createView inflates the fans row
 * layout, and bindView fills an ItemViewHolder taken from the view's tag with the avatar, nickname
 * and intro. The holder's fields are bound by Butter Knife in findViews.
 */
package com.ralderia.merchant.android.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;

public class FansItem extends ListItem implements Serializable {
  /**
   * Of these fields, only avatar, nickname and intro are shown; the rest are parsed but not
   * displayed.
   */
  @Expose @SerializedName("id") int id;
  @Expose @SerializedName("avatar") String avatar;
  @Expose @SerializedName("nickname") String nickname;
  @Expose @SerializedName("userName") String userName;
  @Expose @SerializedName("sex") String sex;
  @Expose @SerializedName("intro") String intro;

  public FansItem() {
    super(ModeType.GOODS);
  }

  @Override public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.common_fans_item, parent, false);
  }

  @Override public void bindView(Context context, LayoutInflater inflater, View view) {
    super.bindView(context, inflater, view);
    // The holder is read from the view_tag_viewholder tag; the cast fails if that tag holds any
    // other type.
    ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
    // A null field clears that view, so a reused row view shows nothing from its previous item.
    if (avatar != null) {
      // The avatar is loaded with the AVATAR image type, while activity covers use STORE.
      viewHolder.img.loadImageUrl(true, avatar, ImageType.AVATAR);
    } else {
      Glide.clear(viewHolder.img);
      viewHolder.img.setImageDrawable(null);
    }
    if (nickname != null) {
      viewHolder.name.setText(nickname);
    } else {
      viewHolder.name.setText(null);
    }
    if (intro != null) {
      viewHolder.content.setText(intro);
    } else {
      viewHolder.content.setText(null);
    }
  }

  @Override public BaseViewHolder createViewHolder() {
    return new ItemViewHolder();
  }

  /**
   * Fields are filled by ButterKnife.bind in findViews, using the ids in the BindView annotations.
   */
  public static class ItemViewHolder extends BaseViewHolder {

    @BindView(R.id.fans_img) CommonRoundImageView img;
    @BindView(R.id.fans_name) CommonTextView name;
    @BindView(R.id.fans_content) CommonTextView content;

    @Override public void findViews(View parent) {
      ButterKnife.bind(this, parent);
    }
  }
}
