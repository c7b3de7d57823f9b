/*
 * Holds one comment notification parsed by Gson. It records who commented (avatar, nickname), what
 * they wrote and when, and the commented content with its image, time, type and typeNo. bindView
 * fills a common_comment_item row from these fields and clears each view whose field is missing.
 * It also stores this item on the row's outer layout under view_tag1, together with the listener
 * the fragment set. CommentNoticeFragment reads the item back from that tag to open a reply popup.
 * It then uses id, goodsType and typeNo in the reply request.
 */
package com.ralderia.merchant.android.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;

import com.android.base.adapter.ModeType;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import unnamed.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.commentManage.CommentType;

import java.io.Serializable;

import unnamed.DateFormatter;
import unnamed.DensityUtil3;
import unnamed.ListItem;

/**
 * 所有楼层评论相关
 */
public class CommentNoticeItem extends ListItem implements Serializable {

    /**
     * Sent as pid when replying; it is 0 if the JSON lacks it.
     */
    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("img")  //评论的图
    String img;
    //头像
    @Expose
    @SerializedName("avatar")
    String avatar;
    //昵称
    @Expose
    @SerializedName("nickname")
    String nickname;
    /**
     * Shown only when positive. Otherwise the time view is cleared.
     */
    @Expose
    @SerializedName("comment_time")//评论时间
    long comment_time;

    @Expose
    @SerializedName("time")//内容时间
    long time;

    @Expose
    @SerializedName("com_content")  //评论内容
    String com_content;

    @Expose
    @SerializedName("content")  //内容
    String content;

    @Expose
    @SerializedName("type")
    private CommentType goodsType = CommentType.GOODS;  //商品类型

    @Expose
    @SerializedName("typeNo")
    private String typeNo;


    /**
     * Not read from JSON. CommentNoticeFragment.refreshItems sets it, and each bind attaches it to
     * the row; a null value leaves the row without a listener.
     */
    private View.OnClickListener onClickListener;

    public CommentNoticeItem() {
        super(ModeType.GOODS);
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCom_content() {
        return com_content;
    }

    public String getAvatar() {
        return avatar;
    }
    public long getCommentTime() {
        return comment_time;
    }
    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
    public CommentType getGoodsType() {
        return goodsType;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.common_comment_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);

        ViewGroup.LayoutParams layoutParams = viewHolder.userimg.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = viewHolder.activImg.getLayoutParams();


        // Sizes are reset on every bind: the avatar is a 72 design px square and the content image a 144
        // design px square.
        layoutParams.width = layoutParams.height = DensityUtil3.dip2px(view.getContext(), 72);
        layoutParams1.width = layoutParams1.height = DensityUtil3.dip2px(view.getContext(), 144);

        // Each null field clears its view, so a recycled row shows nothing left from a previous item.
        if(avatar != null) {
            viewHolder.userimg.loadImageUrl(true, avatar, ImageType.AVATAR);
        } else {
            Glide.clear(viewHolder.userimg);
            viewHolder.userimg.setImageDrawable(null);
        }
            if(nickname != null) {
                // Appends the fixed text " 评论 我" to the nickname; for example, a nickname A is
                // shown as "A 评论 我".
                viewHolder.username.setText(nickname+" 评论 我");
        } else {
            viewHolder.username.setText("");
        }
        if(com_content != null) {
            viewHolder.content.setText(com_content);
        } else {
            viewHolder.content.setText("");
        }
        if(content != null) {
            viewHolder.activContent.setText(content);
        } else {
            viewHolder.activContent.setText("");
        }
        // Only the positive test decides. Both times are longs that default to 0 when the JSON
        // omits them. comment_time goes through DateUtil.formatDateTimeMillis and time through
        // DateFormatter.formatDate.
        if(String.valueOf(comment_time) != null&&comment_time > 0) {
            viewHolder.commentTime.setText(DateUtil.formatDateTimeMillis(comment_time));
        } else {
            viewHolder.commentTime.setText("");
        }
        if(String.valueOf(time) != null&&time > 0) {
            viewHolder.activTime.setText(DateFormatter.formatDate(time));
        } else {
            viewHolder.activTime.setText("");
        }
        if(img != null) {
            // img may hold several comma-separated URLs, of which only the first is loaded; for
            // example, "a.jpg,b.jpg" shows a.jpg.
            String[] images = img.split(",");
            viewHolder.activImg.loadImageUrl(true, images[0], ImageType.STORE_ROUND);

        } else {
            Glide.clear(viewHolder.activImg);
            viewHolder.activImg.setImageDrawable(null);
        }

        // The tag lets CommentNoticeFragment.onCommentClick recover this item from the clicked
        // view. It is reset on every bind, so a recycled row points at the item it now shows.
        viewHolder.linearLayout.setTag(R.id.view_tag1, this);
        viewHolder.linearLayout.setOnClickListener(onClickListener);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    public static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.userimg)
        CommonRoundImageView userimg;
        @BindView(R.id.username)
        CommonTextView username;
        @BindView(R.id.text_content)
        CommonTextView content;  //评论

        @BindView(R.id.comment_time)
        CommonTextView commentTime;  //评论时间
        @BindView(R.id.activ_content)
        CommonTextView activContent; //内容

        @BindView(R.id.activ_img)
        CommonImageView activImg;  //图片

        @BindView(R.id.activ_time)
        CommonTextView activTime; //内容时间

        @BindView(R.id.item_common_comment)
        LinearLayout linearLayout;

        @Override
        public void findViews(View view) {
            // Fills every @BindView field from this row's view through ButterKnife. The avatar and
            // content image sizes are set later, in bindView.
            ButterKnife.bind(this, view);
        }
    }
}
