/*
 * Holds one common-problem entry that Gson fills from createTime, id and title, and renders it as
 * a list row. The adapter inflates commproblem_item through createView and gets a ViewHolder from
 * createViewHolder; bindView then shows only the title. id and title stay package-visible because
 * the problem list screen reads them to open the detail page.
 */
package com.ralderia.merchant.android.myBusiness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;

/**
 * 常见问题列表项的实体类<br>
 */
public class CommonPrlbemModele extends ListItem implements Serializable{
    @Expose
    @SerializedName("createTime")
    String createTime;
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("title")
    String title;

    protected CommonPrlbemModele() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.commproblem_item, container, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View contentView) {
        super.bindView(context, inflater, contentView);

        // This runs after super.bindView and expects the ViewHolder stored under
        // view_tag_viewholder. createTime is never shown by this class.
        ViewHolder viewHolder = (ViewHolder) contentView.getTag(R.id.view_tag_viewholder);

        viewHolder.titleView.setText(title);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /** 持有问题标题的视图 */
    public static class ViewHolder extends BaseViewHolder {
        TextView titleView;

        @Override
        public void findViews(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.problem_name);
        }
    }
}
