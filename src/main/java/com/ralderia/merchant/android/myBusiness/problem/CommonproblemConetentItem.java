/*
 * Drives one question row of the problem list. It inflates the same commproblem_item layout as
 * CommonproblemTitleItem, and its own ContentViewHolder sizes the row for a question. bindView
 * shows the title and makes the item its row's click listener. CommonproblemFragment1 places these
 * items after their title row; each of them comes from a title's problemList in the response.
 */
package com.ralderia.merchant.android.myBusiness.problem;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.android.base.app.WebFragment;

import java.io.Serializable;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.ListItem;

/**
 * One question row under a title group. Gson fills id, title and createTime, and tapping the row
 * opens that question's page in WebFragment.
 */
public class CommonproblemConetentItem extends ListItem implements View.OnClickListener,Serializable {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("createTime")
    String createTime;

    /**
     * Protected, so only this package and subclasses can call it; it passes ModeType.GOODS to
     * ListItem, where title rows pass STORE.
     */
    protected CommonproblemConetentItem() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.commproblem_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        // The holder is read back from the R.id.view_tag_viewholder tag, where it is expected to
        // have been stored after createViewHolder built it; super.bindView runs first for that
        // reason.
        ContentViewHolder viewHolder = (ContentViewHolder)view.getTag(R.id.view_tag_viewholder);
        viewHolder.titleView.setText(title);

        // The listener is reset on every bind, so a recycled view always opens the item it now
        // shows.
        view.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ContentViewHolder();
    }

    @Override
    public void onClick(View v) {
        // The URL is BASE_URL, then /app/problem/, then the id; for example, id 12 gives
        // BASE_URL/app/problem/12. The title goes into the same arguments bundle.
        Bundle bundle= WebFragment.buildArgs(ApiConfig.BASE_URL+"/app/problem/"+id,title);
        BaseFragmentActivity.startFragment(v.getContext(), WebFragment.class, bundle);

    }

    /**
     * Finds the title text and the row container once for each inflated view. Unlike
     * TitleViewHolder, it leaves the text style and the image as the layout defines them.
     */
    public static class ContentViewHolder extends BaseViewHolder {
        TextView titleView;
        RelativeLayout itemLayout;

        @Override
        public void findViews(View view) {
            titleView = (TextView) view.findViewById(R.id.problem_name);
            itemLayout= (RelativeLayout) view.findViewById(R.id.item_problem);
            // Question rows are 156 design px tall, converted to pixels for the device. Title rows use
            // 142 design px.
            itemLayout.getLayoutParams().height= DensityUtil3.dip2px(view.getContext(),156);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
