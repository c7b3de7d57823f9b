/*
 * Drives a header row of the problem list, carrying a group name and its questions, both filled by
 * Gson. It inflates the same commproblem_item layout as the question rows. TitleViewHolder
 * restyles that layout once for each inflated view so headers look different.
 * CommonproblemFragment1 adds this item and then each entry of its problemList as separate rows.
 */
package com.ralderia.merchant.android.myBusiness.problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.ListItem;

public class CommonproblemTitleItem extends ListItem implements Serializable {
    //问题标题名称
    @Expose
    @SerializedName("problemName")
    private String problemName;

    //对应的list
    @Expose
    @SerializedName("problemList")
    private List<CommonproblemConetentItem> problemList;


    protected CommonproblemTitleItem() {
        // Passes ModeType.STORE, whereas question rows pass ModeType.GOODS, so the two row kinds
        // carry different modes.
        super(ModeType.STORE);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.commproblem_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        TitleViewHolder viewHolder = (TitleViewHolder) view.getTag(R.id.view_tag_viewholder);
        // Unlike question rows, this bind sets no click listener on the row.
        viewHolder.nameView.setText(problemName);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new TitleViewHolder();
    }
    public static class TitleViewHolder extends BaseViewHolder {
        TextView nameView;
        ImageView imageView;
        RelativeLayout itemLayout;

        @Override
        public void findViews(View view) {
            nameView = (TextView) view.findViewById(R.id.problem_name);
            // A 16 sp bold name, a hidden image and a 142 design px height set headers apart from
            // question rows. ContentViewHolder leaves the image and uses 156 design px.
            nameView.setTextSize(16);
            nameView.getPaint().setFakeBoldText(true);

            imageView= (ImageView) view.findViewById(R.id.image);
            // GONE also removes the image's space from the layout, leaving the name as the
            // header's only visible content.
            imageView.setVisibility(View.GONE);

            itemLayout= (RelativeLayout) view.findViewById(R.id.item_problem);
            itemLayout.getLayoutParams().height= DensityUtil3.dip2px(view.getContext(),142);
        }
    }



    public String getProblemName() {
        return problemName;
    }

    public void setProblemName(String problemName) {
        this.problemName = problemName;
    }

    /**
     * Null when the JSON has no problemList. buildItemList checks for that before adding
     * questions.
     */
    public List<CommonproblemConetentItem> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<CommonproblemConetentItem> problemList) {
        this.problemList = problemList;
    }
}
