/*
 * Holds one store comment read from JSON by Gson, limited to fields marked @Expose, and binds it
 * into a list row. createView inflates the row, ViewHolder finds its views, and bindView fills in
 * the name and date, rating, tags, reply state and up to three picture thumbnails. The reply
 * button carries the item itself under view_tag2 and fires the listener passed to
 * setOnClickListener. setOnClickListener must be called before binding, or the button has no
 * handler. Tapping a thumbnail opens a preview of every picture, starting at the one tapped.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.GridViewInScrollView;

import java.io.Serializable;
import java.util.List;

import unnamed.ImagePreviewUtil;
import unnamed.ListItem;
import unnamed.StringUtil;
import unnamed.DateFormatter;

/**
 * Defaults to ModeType.GOODS. The item is also the click listener for its own picture grid.
 */
public class CommentItem extends ListItem implements AdapterView.OnItemClickListener, Serializable {
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("storeId")
    private long storeId;
    @Expose
    @SerializedName("anonym")
    private boolean anonym;//是否匿名标志
    @Expose
    @SerializedName("nickname")
    private String nickname;
    /**
     * Mapped from JSON key comName and shown in the row under the rating.
     */
    @Expose
    @SerializedName("comName")
    private String pintuanName;//！！！拼团名称
    @Expose
    @SerializedName("comContent")
    private String content;
    /**
     * Formatted with DateFormatter and shown after the nickname, but only when the name is shown.
     */
    @Expose
    @SerializedName("commentTime")
    private long time;
    @Expose
    @SerializedName("score")
    private float score;
    @Expose
    @SerializedName("tag")
    private List<String> tag;
    @Expose
    @SerializedName("picture")
    private String picture;
    /**
     * True means the comment already has a reply; bindView then disables the reply button.
     */
    @Expose
    @SerializedName("returnState")
    private boolean returnState;//是否回复
    /**
     * Stays GOODS when the JSON has no type; its type name is sent as the type parameter of a
     * reply.
     */
    @Expose
    @SerializedName("type")
    private CommentType goodsType = CommentType.GOODS;//评价类型（商品、活动）
    @Expose
    @SerializedName("typeNo")
    private String typeNo;//商品/拼团ID
    /**
     * The comment list keeps only items whose pid is 0.
     */
    @Expose
    @SerializedName("pid")
    private long pid;

    /**
     * Filled by bindView from picture and kept for onItemClick, which previews the full array.
     */
    private String[] pics;

    /**
     * Set by the list fragment and attached to the reply button only on rows not yet replied to.
     */
    private View.OnClickListener onClickListener;

    public CommentItem() {
        super(ModeType.GOODS);
    }

    protected CommentItem(ModeType type) {
        super(type);
    }

    /*图片圆角度*/
    int mRadius = 15;

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.comment_item1, parent, false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The cast expects the row's view_tag_viewholder tag to hold this class's ViewHolder.
        ViewHolder vh = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Anonymous comments and empty nicknames both show "匿名"; otherwise the name and formatted
        // time are joined with a dot.
        vh.nicknameView.setText(anonym ? "匿名" : StringUtil.isEmpty(nickname) ? "匿名" : nickname + "." + DateFormatter.format(time));
        vh.ratingBar.setRating(score);
        vh.pintuanNameView.setText(pintuanName);
        vh.contentView.setText(content);
        // Tags are joined with commas, e.g. ["a","b"] shows "a,b". An empty tag in first place is
        // replaced by the next one, so ["","b"] shows "b".
        if (tag != null && tag.size() > 0) {
            String _tag = "";
            for (String tagItem : tag) {
                if (StringUtil.isEmpty(_tag)) {
                    _tag = tagItem;
                    continue;
                }
                _tag += "," + tagItem;
            }
            vh.tagView.setText(_tag);
        } else {
            vh.tagView.setText("");
        }
        /*是否已回复*/
        if (returnState) {
            // Clearing the listener stops a reused row from keeping the handler of an earlier
            // unreplied comment.
            vh.replyButton.setText("已回复");
            vh.replyButton.setTextColor(context.getResources().getColor(R.color.color_ed_hint));
            vh.replyButton.setOnClickListener(null);
        } else {
            vh.replyButton.setText("回复");
            vh.replyButton.setTextColor(context.getResources().getColor(R.color.color_bule));
            // The fragment reads this tag in onReplyClick to find which comment to reply to.
            vh.replyButton.setTag(R.id.view_tag2, this);
            vh.replyButton.setOnClickListener(onClickListener);
        }
        // Grid and count start hidden so that rows without pictures do not show another row's
        // grid.
        vh.picGrid.setVisibility(View.GONE);
        vh.picCountView.setVisibility(View.GONE);
        vh.picGrid.setInScrollView(true);
        if (!StringUtil.isEmpty(picture)) {
            // The picture string is split on commas, e.g. "u1,u2" gives two entries.
            List<String> pictures = StringUtil.split(picture, ",");
            if (pictures != null && pictures.size() > 0) {
                pics = new String[pictures.size()];
                pictures.toArray(pics);
            }
        }
        if (pics != null && pics.length > 0) {
            vh.picGrid.setVisibility(View.VISIBLE);
            // More than three pictures show only the first three plus a total label, e.g. 5
            // pictures show three thumbnails and "共5张".
            if (pics.length > 3) {
                vh.picCountView.setVisibility(View.VISIBLE);
                vh.picCountView.setText("共" + pics.length + "张");
                String[] _images = new String[3];
                System.arraycopy(pics, 0, _images, 0, 3);
                vh.picGrid.setAdapter(new PicAdapter(view.getContext(), _images));
            } else {
                vh.picGrid.setAdapter(new PicAdapter(view.getContext(), pics));
            }
            // Grid taps reach onItemClick on this item.
            vh.picGrid.setOnItemClickListener(this);
        }
    }

    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    /*图片网格适配器*/
    public class PicAdapter extends BaseAdapter {

        String pics[];
        Context context;

        /**
         * Shows the given URLs as thumbnails; the array can be a three-item copy of pics.
         */
        public PicAdapter(Context context, String[] pics) {
            this.pics = pics;
            this.context = context;
        }

        @Override
        public int getCount() {
            return pics.length;
        }

        @Override
        public Object getItem(int position) {
            return pics[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = (LinearLayout) View.inflate(context, R.layout.item_comment_pics, null);
            CommonRoundImageView imageView = (CommonRoundImageView) convertView.findViewById(R.id.iv_pic);
            imageView.setScale(1);
            imageView.loadImageUrl(true, pics[position]);
            // The first cell rounds its left corners and the last its right ones, so a single
            // picture is rounded on all four.
            if (position == 0) {
                imageView.setTopLeftRadius(mRadius);
                imageView.setBottomLeftRadius(mRadius);
            }
            if (position == pics.length - 1) {
                imageView.setBottomRightRadius(mRadius);
                imageView.setTopRightRadius(mRadius);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (pics != null && pics.length > 0) {
            // Grid positions 0 to 2 are also the indexes in pics, because the shown copy starts at
            // index 0.
            ImagePreviewUtil.previewImages(view.getContext(), pics, view, position);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        LinearLayout commentLayout;
        RatingBar ratingBar;
        TextView pintuanNameView;
        TextView nicknameView;
        TextView contentView;
        TextView tagView;
        GridViewInScrollView picGrid;
        TextView picCountView;
        TextView replyButton;

        @Override
        public void findViews(View view) {
            commentLayout = view.findViewById(R.id.comment_relative);
            ratingBar = view.findViewById(R.id.manage_ratingbar);
            pintuanNameView = view.findViewById(R.id.pintuan_name);
            tagView = view.findViewById(R.id.connect_mark_text);
            nicknameView = view.findViewById(R.id.user_name);
            contentView = view.findViewById(R.id.connect_text);
            picGrid = view.findViewById(R.id.gv_pics);
            picCountView = view.findViewById(R.id.tv_num);
            replyButton = view.findViewById(R.id.to_comment);
        }
    }

    public boolean isReturnState() {
        return returnState;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public boolean isAnonym() {
        return anonym;
    }

    public void setAnonym(boolean anonym) {
        this.anonym = anonym;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPintuanName() {
        return pintuanName;
    }

    public void setPintuanName(String pintuanName) {
        this.pintuanName = pintuanName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setReturnState(boolean returnState) {
        this.returnState = returnState;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getmRadius() {
        return mRadius;
    }

    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    public CommentType getGoodsType() {
        return goodsType;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public long getPid() {
        return pid;
    }
}
