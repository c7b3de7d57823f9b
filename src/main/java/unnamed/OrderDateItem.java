/*
 * Shows one list row for a day's orders: the date and three order counts. createView inflates the
 * row and bindView fills the holder's text views. Tapping the row opens the day's detail screen
 * for this item's date and storeId.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.OrderDayFragment;

public class OrderDateItem extends ListItem implements View.OnClickListener {
    private String date; //时间
    private int productNumber;//成品
    private int assembleNumber;//组装
    private int mealNumber;//套餐
    /**
     * This is the store the day belongs to, used only when opening the day screen.
     */
    private long storeId;


    public String getDate() {
        return date;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public int getAssembleNumber() {
        return assembleNumber;
    }

    public int getMealNumber() {
        return mealNumber;
    }

    public OrderDateItem(String date, int productNumber, int assemb,
                         int mealNumber, long storeId) {
        super(ModeType.STORE);
        this.date = date;
        this.productNumber = productNumber;
        this.assembleNumber = assemb;
        this.mealNumber = mealNumber;
        this.storeId = storeId;

    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.common_order_date_item, root, false);


    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View root) {
        super.bindView(context, inflater, root);
        // The holder is read from the view's tag after super.bindView. It must be the
        // OrderDateHolder that createViewHolder returns.
        OrderDateHolder orderDateHolder = (OrderDateHolder) root.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
        // date is a day in yyyy-MM-dd form. It is shown in MM月dd日 form and passed unchanged to
        // OrderDayFragment.
        orderDateHolder.dateView.setText(DateUtil2.normalizeTime(
                DateUtil2.parseToMillis(getDate(), "yyyy-MM-dd"), "MM月dd日"));

        // The counts are concatenated with an empty string because TextView.setText(int) would
        // treat a number as a string resource id.
        orderDateHolder.assembleView.setText(getAssembleNumber() + "");
        orderDateHolder.productView.setText(getProductNumber() + "");
        orderDateHolder.mealView.setText(getMealNumber() + "");
        // The whole row is clickable, and onClick uses the fields of the item that was bound to
        // this view.
        root.setOnClickListener(this);

    }

    @Override
    public BaseViewHolder createViewHolder() {

        return new OrderDateHolder();
    }


    /**
     * Opens OrderDayFragment for this row's date, in its unchanged yyyy-MM-dd form, together with
     * storeId.
     */
    @Override
    public void onClick(View v) {
        //点击事件
        BaseFragmentActivity.startFragment(v.getContext(), OrderDayFragment.class, OrderDayFragment.newArguments(date, storeId));
    }

    //内部类
    public static class OrderDateHolder extends BaseViewHolder {
        TextView dateView;
        TextView productView;
        TextView assembleView;
        TextView mealView;

        @Override
        public void findViews(View view) {
            // These ids must exist in common_order_date_item. A missing one leaves its field null,
            // and bindView then fails on it.
            dateView = (TextView) view.findViewById(R.id.order_time);
            productView = (TextView) view.findViewById(R.id.order_productnumber);
            assembleView = (TextView) view.findViewById(R.id.order_assemblenumber);
            mealView = (TextView) view.findViewById(R.id.order_mealnumber);
        }
    }

}
