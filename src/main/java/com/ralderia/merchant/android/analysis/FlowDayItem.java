/*
 * One traffic row of the flowToday response, filled by Gson from the annotated string fields.
 * createView inflates the row layout, createViewHolder supplies the holder whose findViews looks
 * up four text views, and bindView reads that holder from the view tag and writes the title,
 * exposure, visit and conversion values into it.
 */
package com.ralderia.merchant.android.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

public class FlowDayItem extends ListItem  implements Serializable {


    /**
     * All four values are strings shown exactly as the server sends them.
     */
    @SerializedName("data")
    @Expose
    String data;
    @SerializedName("lightExposure")
    @Expose
    String lightExposure;
    @SerializedName("pv")
    @Expose
    String pv;
    @SerializedName("percentConversion")
    @Expose
    String percentConversion;

    /**
     * No-argument constructor for Gson, reachable by reflection despite being protected.
     */
    protected FlowDayItem(){
        super(ModeType.GOODS);
    }

    @Override
    public View createView(final Context context, final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_flowday_item, viewGroup, false);
    }

    @Override
    public void bindView(final Context context, final LayoutInflater layoutInflater, final View view) {
        super.bindView(context, layoutInflater, view);
        // Expects this class's ViewHolder under R.id.view_tag_viewholder.
        final ViewHolder holder = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        // A null or empty value clears the text of its view.
        if (!StringUtil.isEmpty(data)){
            holder.titleView.setText(data);
        } else { holder.titleView.setText(""); }
        if (!StringUtil.isEmpty(percentConversion)){
            holder.conversionView.setText(percentConversion);
        } else { holder.conversionView.setText(""); }
        if (!StringUtil.isEmpty(lightExposure)){
            holder.exposureView.setText(lightExposure);
        } else { holder.exposureView.setText(""); }
        if (!StringUtil.isEmpty(pv)){
            holder.visitView.setText(pv);
        } else { holder.visitView.setText(""); }

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new FlowDayItem.ViewHolder();
    }

    /**
     * Keeps the four text views from one lookup so later binds reuse them.
     */
    public static class ViewHolder extends BaseViewHolder {
        //标题
        CommonTextView titleView;
        //曝光量
        CommonTextView exposureView;
        /**
         * Shows the pv value.
         */
        CommonTextView visitView;
        /**
         * Shows percentConversion.
         */
        CommonTextView conversionView;

        @Override
        public void findViews(final View view) {
            titleView = (CommonTextView) view.findViewById(R.id.flow_title);
            exposureView = (CommonTextView) view.findViewById(R.id.flow_exposuernumber);
            visitView = (CommonTextView) view.findViewById(R.id.flow_visitnumber);
            conversionView = (CommonTextView) view.findViewById(R.id.flow_conversionnumber);

        }
    }


}
