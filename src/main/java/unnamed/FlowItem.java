/*
 * Models one row of the customer flow analysis in one of two shapes chosen by constructor: a
 * summary row typed STORE with a date, exposure and conversion rate, or a per-day row typed GOODS
 * with a time and exposure, visit and conversion figures. createView, createViewHolder and
 * bindView branch on getType in the same way. bindView casts the holder from view_tag_viewholder
 * to the class that createViewHolder produced, so those branches must stay in step. Summary rows
 * pass taps on the date to an outside listener; day rows handle row taps themselves and open
 * FlowDayFragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.analysis.FlowDayFragment;

/**
 * @see：客流分析
 */
public class FlowItem extends ListItem implements View.OnClickListener {
    private String date;
    private String exposure;
    private String conversion;
    private String time;
    private String visit;
    private String exposureDate;
    private String conversionDate;
    /**
     * Set by both constructors, but only day rows send it on, as the store_id argument of
     * FlowDayFragment.
     */
    private long timestamp;
    View.OnClickListener clickListener;
    String logo;

    public String getDate() {
        return date;
    }

    public String getExposure() {
        return exposure;
    }

    public String getConversion() {
        return conversion;
    }

    public String getTime() {
        return time;
    }

    public String getExposureDate() {
        return exposureDate;
    }

    public String getVisit() {
        return visit;
    }

    public String getConversionDate() {
        return conversionDate;
    }

    /**
     * @param date              第一行 日期
     * @param exposure          第一行 曝光量
     * @param conversion        第一行 转化率
     */
    public FlowItem(String date, String exposure, String conversion, long timestamp, View.OnClickListener itemClickListener) {
        // Summary row typed STORE, the reverse of FansItem, where STORE marks the day row. The
        // listener given here is attached to the date view only.
        super(ModeType.STORE);
        this.date = date;
        this.exposure = exposure;
        this.conversion = conversion;
        this.timestamp = timestamp;
        this.clickListener = itemClickListener;
    }

    /**
     * @param logo           顶部logo
     * @param time           顶部日期
     * @param exposureDate   曝光量
     * @param visit          访问量
     * @param conversionDate 转化量
     */
    public FlowItem(String logo, String time, String exposureDate, String visit, String conversionDate, long timestamp) {
        // Day row typed GOODS; the time and timestamp given here are what onClick later passes on.
        super(ModeType.GOODS);
        this.logo = logo;
        this.time = time;
        this.exposureDate = exposureDate;
        this.visit = visit;
        this.conversionDate = conversionDate;
        this.timestamp = timestamp;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (getType().equals(ModeType.STORE)) {
            return inflater.inflate(R.layout.common_flow_item, parent, false);
        } else {
            return inflater.inflate(R.layout.common_flow_date_item, parent, false);
        }
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        if (getType().equals(ModeType.STORE)) {
            FlowStoreHolder holder = (FlowStoreHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.dateView.setText(getDate());
            // Labels are joined to the values with no separator, e.g. exposure 1200 and conversion
            // 3% read 曝光量1200 and 转化率3%.
            holder.exposureView.setText("曝光量" + getExposure());
            holder.conversionView.setText("转化率" + getConversion());
            // Summary rows get no row-level tap handler; only the date view reacts, through the
            // listener from the constructor.
            holder.dateView.setOnClickListener(clickListener);
        } else {
            FlowDateHolder holder = (FlowDateHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.timeView.setText(getTime());
            holder.exposureDateView.setText(getExposureDate() + "");
            holder.visitView.setText(getVisit() + "");
            holder.conversionDateView.setText(getConversionDate());
            // Day rows handle their own taps through onClick, which relies on time and timestamp
            // from the day-row constructor.
            view.setOnClickListener(this);
            // Stores this item on the row under view_tag, so code holding only the view can get
            // back to the item and its fields.
            view.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        }

    }

    @Override
    public BaseViewHolder createViewHolder() {
        if (getType().equals(ModeType.STORE)) {
            return new FlowStoreHolder();
        } else {
            return new FlowDateHolder();
        }
    }

    @Override
    public void onClick(View v) {
        // Only day rows listen: time is the day, timestamp the store id, as FlowDayFragment reads them.
        Bundle args = new Bundle();
        args.putString("ARGS_TIME", time);
        args.putLong("store_id", timestamp);
        BaseFragmentActivity.startFragment(v.getContext(), FlowDayFragment.class, args);
    }

    /**
     * Holds the summary row's views; bindView fills dateView, exposureView and conversionView.
     */
    public static class FlowStoreHolder extends BaseViewHolder {
        TextView dateView, logoView, exposureView, conversionView;
        LinearLayout itemLayout;

        @Override
        public void findViews(View baseView) {
            itemLayout = baseView.findViewById(R.id.item_flow_analys);
            dateView = baseView.findViewById(R.id.customer_date);
            logoView = baseView.findViewById(R.id.customer_logo);
            exposureView = baseView.findViewById(R.id.flow_exposure);
            conversionView = baseView.findViewById(R.id.flow_conversion);

        }
    }

    /**
     * Holds the day row's four text views, all of which are filled on every bind.
     */
    public static class FlowDateHolder extends BaseViewHolder {
        TextView timeView, exposureDateView, visitView, conversionDateView;

        @Override
        public void findViews(View baseView) {
            timeView = baseView.findViewById(R.id.flow_time);
            exposureDateView = baseView.findViewById(R.id.flow_exposuerDate);
            visitView = baseView.findViewById(R.id.flow_visit);
            conversionDateView = baseView.findViewById(R.id.flow_conversionDate);
        }
    }
}
