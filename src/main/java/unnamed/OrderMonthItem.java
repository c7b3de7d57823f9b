/*
 * Shows a month header row in the order list, with the month and its order count. The click
 * listener comes from the caller and is attached only to the month text, not to the whole row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.ralderia.merchant.android.R;

public class OrderMonthItem extends ListItem implements View.OnClickListener {
    private String date; //时间
    private int orderCount;//订单数量
    private long time;//时间戳
    /**
     * This is the listener supplied by the caller. bindView sets it on the month text on every
     * bind.
     */
    View.OnClickListener clickListener;


    public String getDate() {
        return date;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public OrderMonthItem(String date, int orderCount, long time, View.OnClickListener clickListener) {
        super(ModeType.GOODS);

        this.date = date;
        this.orderCount = orderCount;
        this.time = time;
        this.clickListener = clickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.common_order_top_item, root, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View root) {
        super.bindView(context, inflater, root);
        OrderMonthHolder orderMonthHolder = (OrderMonthHolder) root.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
        // date is read as yyyy-MM and shown as yyyy年MM月.
        orderMonthHolder.dateView.setText(DateUtil2.normalizeTime(
                DateUtil2.parseToMillis(getDate(), "yyyy-MM"), "yyyy年MM月"));
        orderMonthHolder.numberView.setText("订单 " + getOrderCount());
        orderMonthHolder.dateView.setOnClickListener(clickListener);

    }

    @Override
    public BaseViewHolder createViewHolder() {

        return new OrderMonthHolder();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the month text, the count text and the head layout in common_order_top_item.
     */
    public static class OrderMonthHolder extends BaseViewHolder {
        TextView dateView;
        TextView numberView;
        LinearLayout headView;


        @Override
        public void findViews(View view) {
            dateView = (TextView) view.findViewById(R.id.order_date);
            numberView = (TextView) view.findViewById(R.id.order_number);
            headView = (LinearLayout) view.findViewById(R.id.item_order_head);
        }
    }
}
