/*
 * One fan row of the fansToday response, filled by Gson from the annotated fields. createView
 * inflates the row layout, createViewHolder supplies the holder whose findViews looks up the
 * avatar, name and logo views, and bindView reads that holder from the view tag and fills it. Row
 * views can be bound again, so bindView resets the avatar and logo.
 */
package com.ralderia.merchant.android.analysis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class FansDayItem extends ListItem  implements Serializable {


    /**
     * The fields are package-private and written only by Gson here.
     */
    @SerializedName("avatar")
    @Expose
    String avatar;
    @SerializedName("nickname")
    @Expose
    String nickname;
    /**
     * Selects the logo's background and visibility in bindView; 0 when the JSON omits it.
     */
    @SerializedName("sex")
    @Expose
    int sex;

    /**
     * No-argument constructor for Gson, which can reach it by reflection even though it is
     * protected.
     */
    protected FansDayItem(){
        super(ModeType.GOODS);
    }

    @Override
    public View createView(final Context context, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_fansday_item, viewGroup, false);
    }

    @Override
    public void bindView(final Context context, final LayoutInflater layoutInflater, final View view) {
        super.bindView(context, layoutInflater, view);
        // Expects this class's ViewHolder under R.id.view_tag_viewholder; any other tag value
        // fails the cast.
        final ViewHolder holder = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        // A null nickname skips its setter; a null avatar shows the default avatar.
        if (avatar != null) {
            // Any non-null URL is loaded, an empty one included, with the AVATAR image type.
            holder.avatarView.loadImageUrl(true, avatar, ImageType.AVATAR);
        } else {
            // Cancels any load still aimed at this reused view before the default avatar is set,
            // so a late image from another row cannot replace it.
            Glide.clear(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.avatar_default);
        }
        if (nickname != null) {
            holder.nameView.setText(nickname);
        }
        // 1 and 2 each set a background drawable and show the logo, and 3 hides it. Any other value leaves the
        // logo unchanged.
        switch (sex) {
            case 1:
                Drawable man = context.getResources().getDrawable(R.drawable.circule_bg_blue);
                holder.logoView.setBackgroundDrawable(man);
                holder.logoView.setVisibility(View.VISIBLE);
                break;
            case 2:
                Drawable drawable = context.getResources().getDrawable(R.drawable.circule_bg_right);
                holder.logoView.setBackgroundDrawable(drawable);
                holder.logoView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.logoView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new FansDayItem.ViewHolder();
    }

    /**
     * Holds the three views looked up once per row view, so later binds reuse them.
     */
    public static class ViewHolder extends BaseViewHolder {
        CommonRoundImageView avatarView;
        CommonTextView nameView;
        CommonRoundImageView logoView;

        @Override
        public void findViews(final View view) {
            avatarView = (CommonRoundImageView) view.findViewById(R.id.userImg);
            nameView = (CommonTextView) view.findViewById(R.id.fansday_name);
            logoView = (CommonRoundImageView) view.findViewById(R.id.logo);
        }
    }


}
