/*
 * One customer row of the customerToday response, filled by Gson from the JSON fields named in the
 * annotations. createView inflates the row layout, createViewHolder supplies the holder whose
 * findViews looks up the row's views, and bindView reads that holder from the view's tag and
 * writes the fields into it. bindView expects a ViewHolder of this class under
 * R.id.view_tag_viewholder. A row view can be bound again with other data, so bindView must reset
 * whatever it sets.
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
import unnamed.StringUtil;

public class ConsumptionDayItem extends ListItem implements Serializable{


    /**
     * The fields are package-private so ConsumptionDayResult can read historyCount directly.
     */
    @SerializedName("avatar")
    @Expose
    String avatar;
    @SerializedName("nickname")
    @Expose
    String nickname;
    @SerializedName("count")
    @Expose
    String count;
    /**
     * Parsed as an int. ConsumptionDayResult sums it when the server sends no total.
     */
    @SerializedName("historyCount")
    @Expose
    int historyCount;
    /**
     * Picks the logo's look in bindView; 0 is the value when the JSON has no sex field.
     */
    @SerializedName("sex")
    @Expose
    int sex;

    /**
     * The no-argument constructor is there for Gson, which can call it through reflection even
     * though it is protected.
     */
    protected ConsumptionDayItem() {
        super(ModeType.GOODS);
    }
    @Override
    public View createView(final Context context, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_consumption_date_item, viewGroup, false);
    }

    @Override
    public void bindView(final Context context, final LayoutInflater layoutInflater, final View view) {
        super.bindView(context, layoutInflater, view);
        // The cast assumes the tag holds this class's ViewHolder; any other object under that tag
        // throws ClassCastException.
        final ViewHolder holder = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        // A non-empty URL is loaded into the avatar. Otherwise Glide.clear cancels any load still
        // aimed at this reused view before the default avatar is set, so a late image from an
        // earlier row cannot overwrite it.
        if(avatar!=null && !StringUtil.isEmpty(avatar)) {
            holder.avatarView.loadImageUrl(true, avatar, ImageType.STORE);
        } else {
            Glide.clear(holder.avatarView);
            holder.avatarView.setImageResource(R.drawable.avatar_default);
        }
        if(nickname!=null || !StringUtil.isEmpty(nickname)) {
            holder.nicknameView.setText(nickname);
        }

        // The count arrives as a string and is shown unchanged.
        holder.countView.setText(count);

        // The int is turned into text by string concatenation, so a missing value shows "0".
        holder.historyCountView.setText(""+historyCount);
        // 1 and 2 each set a background drawable and show the logo, and 3 hides it. Any other
        // value leaves the logo as it was.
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
        return new ViewHolder();
    }
    /**
     * The holder keeps the row's views after the first lookup, so later binds skip findViewById.
     */
    public static class ViewHolder extends BaseViewHolder {
        CommonRoundImageView avatarView;
        //名字
        CommonTextView nicknameView;
        //次数
        CommonTextView countView;
        //累计次数
        CommonTextView historyCountView;
        /**
         * The small circle whose background and visibility are driven by sex in bindView.
         */
        CommonRoundImageView logoView;

        @Override
        public void findViews(View view) {
            avatarView = (CommonRoundImageView) view.findViewById(R.id.userImg);
            nicknameView = (CommonTextView) view.findViewById(R.id.customer_name);
            countView = (CommonTextView) view.findViewById(R.id.customer_frequencynumber);
            historyCountView = (CommonTextView) view.findViewById(R.id.customer_accumulationnumber);
            logoView = (CommonRoundImageView) view.findViewById(R.id.logo);
        }
    }
}
