/*
 * Represents one order both as a Gson-decoded element of the /merchant/order response and as a row
 * of the order grid. The fragments copy decoded orders into new instances through the constructor,
 * which tags each one with ModeType.GOODS. createView inflates the row layout, and bindView fills
 * it through an ItemViewHolder. bindView picks the state label and color from state and calls
 * initData to write the order number and the detail entries. Tapping the row's item layout opens
 * OrderDetailFragment for this order's id.
 */
package com.ralderia.merchant.android.penpayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailFragment;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;
import unnamed.StringUtil;

public class MultiLayoutItem extends ListItem implements View.OnClickListener,Serializable {
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("billNo")
    @Expose
    String billNo;

    /**
     * Decoded into the OrderHotelType enum; bindView switches on it, so it must be non-null when
     * the row is bound.
     */
    @SerializedName("state")
    @Expose
    OrderHotelType state;

    @SerializedName("room")
    @Expose
    int room;

    @SerializedName("storeId")
    @Expose
    long storeId;
    /**
     * Line entries of the order; initData iterates over it, so it must be non-null when the row is
     * bound.
     */
    @SerializedName("details")
    @Expose
    List<DetailsBeans> details;
    /**
     * 构造方法
     */
    public MultiLayoutItem(int id,
                           String billNo,
                           OrderHotelType state,int room,long storeId,List<DetailsBeans> details) {
        // Every instance is created with ModeType.GOODS as its ListItem mode.
        super(ModeType.GOODS);
        this.id = id;
        this.billNo = billNo;
        this.state = state;
        this.room = room;
        this.storeId = storeId;
        this.details = details;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent's layout params apply without adding the
        // view to parent here.
        return inflater.inflate(R.layout.common_penpayment_item, parent, false);
    }

    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder is read from the view's tag under view_tag_viewholder and cast to
        // ItemViewHolder before super.bindView runs.
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        super.bindView(context, inflater, view);

        // A null state makes this switch throw NullPointerException. A state outside the three
        // cases leaves the row's views untouched and sets no click listener.
        switch (state) {
            // Unused orders get the red label color; finished and refunded orders share the hint
            // color.
            case NOT_USE ://待消费
                viewHolder.stateText.setText("待消费");
                viewHolder.stateText.setTextColor(view.getResources().getColor(R.color.common_shop_red));
                viewHolder.itemLayout.setOnClickListener(this);
                initData(viewHolder);
                break;

            case FINISH://已完成
                viewHolder.stateText.setText("已完成");
                viewHolder.stateText.setTextColor(view.getResources().getColor(R.color.color_tv_hint));
                viewHolder.itemLayout.setOnClickListener(this);
                initData(viewHolder);
                break;

            case REFUND://已退款
                viewHolder.stateText.setText("已退款");
                viewHolder.stateText.setTextColor(view.getResources().getColor(R.color.color_tv_hint));
                viewHolder.itemLayout.setOnClickListener(this);
                initData(viewHolder);
                break;
        }
    }

    /**
     * Writes the order number and the detail fields into the holder. With several details, each
     * field shows the last entry that passes its check: for amounts 2 then 0, the number text
     * shows 2 because the zero is skipped. A field whose check fails for every entry keeps
     * whatever text the view already had.
     */
    private void initData(ItemViewHolder viewHolder) {
        if (billNo != null) {
            // The bill number follows a fixed label prefix; a null bill number leaves the text
            // unchanged.
            viewHolder.orderNoText.setText("订单编号 "+billNo);
        }

        // A null details list makes this loop throw NullPointerException.
        for (DetailsBeans beans : details) {
            int ammount = beans.amount;
            String name = beans.name;
            String photo = beans.photo;
            long price = beans.price;
            if (ammount > 0) {
                viewHolder.numberText.setText(""+ammount);
            }
            if (photo != null && photo.length() > 0) {
                // Only non-empty photo URLs are loaded, with the STORE_ROUND image type.
                viewHolder.image.loadImageUrl(true, photo, ImageType.STORE_ROUND);
            }
            if (name != null && name.length() > 0) {
                viewHolder.titleText.setText(name);
            }
            if (price > 0) {
                // price is a long formatted by StringUtil.formatPrice and shown after the yuan
                // sign; zero or negative prices are not written.
                viewHolder.moneyText.setText("￥"+ StringUtil.formatPrice(price));
            }
        }
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the item layout, which bindView gave this listener, opens the order detail screen,
        // keyed by the order id.
        if (id == R.id.common_item) {
            BaseFragmentActivity.startFragment(v.getContext(), OrderDetailFragment.class, OrderDetailFragment.newArguments(this.id));
        }
    }

    //ViewHolder
    public static class ItemViewHolder extends ListItem.BaseViewHolder {
        /**
         * The row's views as found by findViews; the field names, not the ids, say what each
         * shows, e.g. the order number goes in stayuse_name.
         */
        CommonRoundImageView image;//头像
        TextView orderNoText;//订单编号
        TextView stateText;//订单状态
        TextView titleText;//标题
        TextView numberText;//数量
        TextView moneyText;//钱
        TextView detailsText;//详细信息

        /**
         * Row container that receives this item as click listener in bindView; its id common_item
         * is the one onClick checks.
         */
        LinearLayout itemLayout;
        /**
         * Maps the layout ids of common_penpayment_item onto the holder's fields.
         */
        @Override
        public void findViews(View convertView) {
            image = (CommonRoundImageView) convertView.findViewById(R.id.userhead_img);
            orderNoText = (TextView) convertView.findViewById(R.id.stayuse_name);
            stateText = (TextView) convertView.findViewById(R.id.stayuse_state);
            titleText = (TextView) convertView.findViewById(R.id.stayuse_title);
            numberText = (TextView) convertView.findViewById(R.id.stayuse_number);
            moneyText = (TextView) convertView.findViewById(R.id.stayuse_money);
            detailsText = (TextView) convertView.findViewById(R.id.stayuse_details);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.common_item);

        }
    }
}
