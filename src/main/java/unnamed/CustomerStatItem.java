/*
 * List row that renders in one of two modes, fixed by the constructor used. A goods row shows a
 * name and a customer count, with a caller-supplied listener on the name. A store row shows a date
 * and a count, and tapping it opens a day-level consumption screen. createView, createViewHolder
 * and bindView all branch on getType(), so for one item the inflated layout, the created holder
 * and the holder cast during binding all come from the same branch.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.analysis.ConsumptionDayFragment;

public class CustomerStatItem extends ListItem implements View.OnClickListener {
    private String goodsName;
    private int count;

    private String storeName;
    private String storeDate;
    private int storeCount;

    public String getStoreDate() {
        return storeDate;
    }

    public int getStoreCount() {
        return storeCount;
    }


    public String getGoodsName() {
        return goodsName;
    }

    public int getCount() {
        return count;
    }


    private long timestamp;
    private View.OnClickListener clickListener;

    /**
     * Goods mode: the caller's listener is later attached to the name text only, not to the whole
     * row.
     */
    public CustomerStatItem(String goodsName, int count, long timestamp, View.OnClickListener listener) {
        super(ModeType.GOODS);
        this.goodsName = goodsName;
        this.count = count;
        this.timestamp = timestamp;
        this.clickListener = listener;
    }

    /**
     * Store mode; note the argument order: the count comes before the date string, and they land
     * in storeCount and storeDate.
     */
    public CustomerStatItem(String storeName, int storeNum, String storeTime, long Timestamp) {
        super(ModeType.STORE);
        this.storeName = storeName;
        this.storeDate = storeTime;
        this.storeCount = storeNum;
        this.timestamp = Timestamp;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // The goods layout and the store layout differ, so this choice must stay in step with
        // createViewHolder and with the casts in bindView.
        if (getType().equals(ModeType.GOODS)) {
            return inflater.inflate(R.layout.customer_item, parent, false);
        } else {
            return inflater.inflate(R.layout.customer_daily_item, parent, false);
        }
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View bindView) {
        super.bindView(context, inflater, bindView);


        if (getType().equals(ModeType.GOODS)) {
            // The holder is read back from the view's tag; a holder built for the other mode would
            // throw ClassCastException here, which is why createViewHolder branches on the same
            // type.
            GoodsViewHolder holder = (GoodsViewHolder) bindView.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.dateText.setText(getGoodsName());
            // The fixed prefix is followed by the count; for example, a count of 12 shows the
            // prefix and then "12".
            holder.numberText.setText("消费顾客 " + getCount());
            holder.dateText.setOnClickListener(clickListener);
        } else {
            DailyViewHolder holder = (DailyViewHolder) bindView.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.timeText.setText(getStoreDate());
            // Appending "" turns the count into a String; passing the int directly would call
            // TextView.setText(int), which treats the number as a string resource id.
            holder.dailyText.setText(getStoreCount() + "");
            // The whole row routes taps to onClick, and the item itself is also stored on the row
            // under view_tag.
            bindView.setOnClickListener(this);
            bindView.setTag(com.lzy.ninegrid.R.id.view_tag, this);
        }
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        if (getType().equals(ModeType.GOODS)) {
            return new GoodsViewHolder();
        } else {
            return new DailyViewHolder();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the fragment argument by joining storeName and storeDate through
        // DateFormatUtil.joinAfterMonth and adds the stored timestamp; only store-mode fields are
        // read here.
        BaseFragmentActivity.startFragment(v.getContext(), ConsumptionDayFragment.class, ConsumptionDayFragment.createArgs(DateFormatUtil.joinAfterMonth(storeName, storeDate), timestamp));
    }

    /**
     * Holder for the goods layout; findViews must run before bindView reads its fields.
     */
    public static class GoodsViewHolder extends ListItem.BaseViewHolder {
        LinearLayout container;
        TextView dateText;
        TextView logoText;
        TextView numberText;

        @Override
        public void findViews(View root) {
            container = (LinearLayout) root.findViewById(R.id.item_cusoter);

            dateText = (TextView) root.findViewById(R.id.customer_date);
            logoText = (TextView) root.findViewById(R.id.customer_logo);
            numberText = (TextView) root.findViewById(R.id.customer_number);
        }
    }

    /**
     * Holder for the store layout: one text for the time and one for the daily count.
     */
    public static class DailyViewHolder extends ListItem.BaseViewHolder {
        TextView timeText;
        TextView dailyText;

        @Override
        public void findViews(View root) {
            timeText = (TextView) root.findViewById(R.id.customer_time);
            dailyText = (TextView) root.findViewById(R.id.customer_daily);
        }
    }
}
