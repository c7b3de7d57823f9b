/*
 * Maps one order row from JSON through Gson's SerializedName keys and draws it as a list row with
 * a type icon, the goods name, a time of day and a count. createViewHolder supplies the holder,
 * whose findViews looks up the four views, and bindView fills those views from the fields.
 */
package com.ralderia.merchant.android.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DateFormatUtil;
import unnamed.DensityUtil3;
import unnamed.ListItem;

public class OrderDayItem extends ListItem implements Serializable {

    @Expose
    @SerializedName("goodsName")
    private String name;
    /**
     * Starts as DANPIN, and bindView sets it back to DANPIN if it has become null, so
     * getDrawableId is always called on a real constant.
     */
    @Expose
    @SerializedName("type")
    private OrderDayType type = OrderDayType.DANPIN;

    @Expose
    @SerializedName("createTime")
    private String time;
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * Kept as a string and shown exactly as received, with no number formatting.
     */
    @Expose
    @SerializedName("count")
    private String count;

    protected OrderDayItem() {
        super(ModeType.ADDRESS);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.item_order_day, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        final OrderDayItemViewHolder orderDayItemViewHolder = (OrderDayItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        if (this.type == null) {
            this.type = OrderDayType.DANPIN;
        }
        final OrderDayType type = this.type;
        orderDayItemViewHolder.image.setImageResource(type.getDrawableId());
        orderDayItemViewHolder.nameText.setText(this.name);
        // Only the hour and minute of createTime are shown, in 24-hour HH:mm form; DateFormatUtil
        // handles parsing the incoming string.
        orderDayItemViewHolder.timeText.setText(DateFormatUtil.formatTimeString("HH:mm",this.time));
        orderDayItemViewHolder.countText.setText(this.count);

        // Stores the item on the row view, so code that holds the view can recover which order it
        // shows.
        view.setTag(R.id.view_tag, this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new OrderDayItemViewHolder();
    }

    public static class OrderDayItemViewHolder extends BaseViewHolder {

        CommonRoundImageView image;
        CommonTextView nameText;
        CommonTextView timeText;
        CommonTextView countText;


        @Override
        public void findViews(View view) {

            image = (CommonRoundImageView) view.findViewById(R.id.image);
            nameText = (CommonTextView) view.findViewById(R.id.tv_name);
            timeText = (CommonTextView) view.findViewById(R.id.tv_time);
            countText = (CommonTextView) view.findViewById(R.id.tv_count);

            final ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // The icon is a square, 57 design px on each side.
            layoutParams.height = layoutParams.width = DensityUtil3.dp2px(view.getContext(), 57);
        }

    }
}
