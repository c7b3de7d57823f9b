/*
 * A notice as Gson reads it from the /news list, which also draws its own list row and opens the
 * detail screen when tapped. createView inflates the row layout, and bindView fills it from the
 * fields and stores this item on the view under view_tag, where the list fragment's markRead finds
 * it. The unread marker img stays visible unless newsId, userId and createTime are all positive,
 * the record that markRead fills in once the notice is opened. A tap passes id to
 * SystemNotificationFragment, whose load reports that id back so this item gets marked read.
 */
package com.ralderia.merchant.android.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DateFormatter;
import unnamed.ListItem;

public class SystemNoticeItem extends ListItem implements View.OnClickListener,Serializable{
    public SystemNoticeItem(){super(ModeType.GOODS);}

    /**
     * Each field is filled from its SerializedName key. Expose keeps the fields when Gson is set
     * to require that annotation.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("newsTitle")
    @Expose
    String newsTitle;
    @SerializedName("newsContent")
    @Expose
    String newsContent;
    @SerializedName("newsAbstract")
    @Expose
    String newsAbstract;
    @SerializedName("addTime")
    @Expose
    long addTime;
    @SerializedName("state")
    @Expose
    boolean state;
    @SerializedName("newsId")
    @Expose
    int newsId;
    @SerializedName("userId")
    @Expose
    int userId;
    @SerializedName("createTime")
    @Expose
    long createTime;

    @Override
    public View createView(Context context, LayoutInflater inflater,
                           ViewGroup parent) {
        return inflater.inflate(R.layout.common_system_tv, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater,
                         View view) {
        // The holder must already be stored under view_tag_viewholder; without it holder is null
        // and the next line throws.
        ItemViewHolder holder = (ItemViewHolder) view
                .getTag(R.id.view_tag_viewholder);
        holder.relative.setVisibility(View.VISIBLE);
        // Rows are recycled, so a null title or abstract leaves the text of whatever notice the
        // row showed before.
        if (newsTitle != null)
            holder.title.setText(newsTitle);
        if (newsAbstract != null)
            holder.content.setText(newsAbstract);

        // Only addTime decides here. A negative time leaves the row's previous time text in place.
        if ((String.valueOf(addTime) != null) && (addTime >= 0)) {
            holder.time.setText(DateFormatter.formatTime(addTime));
        }

        if (newsId > 0 && userId > 0 && createTime > 0){
            holder.img.setVisibility(View.INVISIBLE);
        }else{
            holder.img.setVisibility(View.VISIBLE);
        }

        // The listener and the tag are reset on every bind, so a recycled row always acts on the
        // item it now shows.
        holder.relative.setOnClickListener(this);
        view.setTag(R.id.view_tag,this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.system_relative){
            // The notice id is what goes in as the detail screen's argument.
            BaseFragmentActivity.startFragment(v.getContext(), SystemNotificationFragment.class, SystemNotificationFragment.newArguments(this.id));

        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public static class ItemViewHolder extends BaseViewHolder{
         @BindView(R.id.system_title)
         CommonTextView title;
         @BindView(R.id.text_img)
         CommonTextView img;
         @BindView(R.id.system_content)
         CommonTextView content;
         @BindView(R.id.text_time)
         CommonTextView time;
         @BindView(R.id.system_relative)
         RelativeLayout relative;

        /**
         * Hides the marker on a row that is already drawn, without rebinding. INVISIBLE keeps the
         * marker's space, so the layout does not shift.
         */
        public void hideImage(){
             img.setVisibility(View.INVISIBLE);
        }

         @Override
        public void findViews(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
