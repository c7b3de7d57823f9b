/*
 * Represents one hotel order as a list row: Gson fills the annotated fields from JSON, and the
 * item inflates its row, fills an ItemViewHolder and handles taps. bindView sets the status label
 * and colour from state and chooses whether the action button or the details view shows. It then
 * calls addData to write the order number, room count, stay line and detail name and photo. The
 * item is its own click listener: NOT_USE rows take taps on the button, the other handled states
 * take taps on the whole row, and both open OrderHotelConfirmFragment for id.
 */
package com.ralderia.merchant.android.orderHotel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelConfirmFragment;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;

/**
 * 全部页面
 */
public class OrderHotelWholeItem extends ListItem implements View.OnClickListener, Serializable{



    /**
     * Drives the label, colours and click target in bindView; only NOT_USE, NON_CONFIRM, FINISH
     * and COMMENT are handled there.
     */
    @SerializedName("state")
    @Expose
    OrderHotelType state;

    @SerializedName("checkIn")
    @Expose
    String checkIn;

    /**
     * Length of stay shown as the day total in contentText; it is taken as sent, not computed from
     * checkIn and checkOut.
     */
    @SerializedName("days")
    @Expose
    int days;

    @SerializedName("checkOut")
    @Expose
    String checkOut;

    @SerializedName("billNo")
    @Expose
    String billNo;

    @SerializedName("id")
    @Expose
    int id;

    @SerializedName("room")
    @Expose
    int room;

    @SerializedName("storeId")
    @Expose
    long storeId;

    @SerializedName("details")
    @Expose
    List<DetailsBean> details;

    public OrderHotelWholeItem(int id, String billNo, OrderHotelType state, String checkIn, String checkOut, int room, long storeId, List<DetailsBean>details,int days) {
        super(ModeType.GOODS);
        this.id = id;
        this.billNo = billNo;
        this.state = state;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.room = room;
        this.details = details;
        this.storeId = storeId;
        this.days =days;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false so the list container, not the inflater, adds the row
        // to parent.
        return inflater.inflate(R.layout.comon_consumption_btn_item,parent,false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {

        // Relies on the holder having been stored under R.id.view_tag_viewholder on this view
        // before bindView runs; the cast fails if another object is there.
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag(R.id.view_tag_viewholder);

        switch (state){

            // Pending confirmation: the button is the only tap target, and the row listener is
            // cleared because a recycled view may still carry a row listener set for another
            // order.
            case NOT_USE:
                holder.stateText.setText("待确认");
                holder.stateText.setTextColor(convertView.getResources().getColor(R.color.common_shop_red));
                holder.btn.setVisibility(View.VISIBLE);
                holder.details.setVisibility(View.GONE);
                addData(holder);
                holder.btn.setOnClickListener(this);
                holder.item.setOnClickListener(null);
                break;

            // Awaiting check-in, completed and the COMMENT state share one layout of details
            // shown, button hidden and whole row clickable; they differ only in label and colour.
            case NON_CONFIRM:
                holder.stateText.setText("待入住");
                holder.stateText.setTextColor(convertView.getResources().getColor(R.color.color_bule));
                holder.details.setVisibility(View.VISIBLE);
                addData(holder);
                holder.btn.setVisibility(View.GONE);
                holder.item.setOnClickListener(this);
                break;


            case FINISH:
                holder.stateText.setText("已完成");
                holder.stateText.setTextColor(convertView.getResources().getColor(R.color.color_tv_hint));
                holder.details.setVisibility(View.VISIBLE);
                addData(holder);
                holder.btn.setVisibility(View.GONE);
                holder.item.setOnClickListener(this);
                break;

            case COMMENT:
                holder.stateText.setText("已取消");
                holder.stateText.setTextColor(convertView.getResources().getColor(R.color.color_tv_hint));
                holder.details.setVisibility(View.VISIBLE);
                addData(holder);
                holder.btn.setVisibility(View.GONE);
                holder.item.setOnClickListener(this);
                break;

            default:
                break;
        }

    }

    private void addData(ItemViewHolder holder) {
        // A null billNo or null dates clear their text, so a reused row shows nothing of the
        // previous order.
        if (billNo != null){
            holder.code.setText(billNo);
        } else {
            holder.code.setText("");
        }

        // Room count is always written, for example room 2 shows "2 间".
        if (String.valueOf(room) != null){
            holder.roomSize.setText(room + " 间");
        }

        if(checkIn != null && checkOut !=null){
            // Joins check-in and check-out with their labels and the day count, so days 3 ends the
            // line with "共3天".
            holder.contentText.setText(checkIn + " (入住) - " + checkOut+" (到期)  共"+ days +"天");
        } else {
            holder.contentText.setText("");
        }

        // Title and image are reset before the loop so a row reused from another order, or an
        // order with no details, does not keep old values.
        holder.titleText.setText("");
        holder.imgText.loadImageUrl(true, "", ImageType.STORE);
        // Later entries overwrite earlier ones, so with two details the second's name and photo
        // show unless they are null.
        for (DetailsBean detailsBean : details){
            String name = detailsBean.name;
            String photo = detailsBean.photo;
            if (name != null){
                holder.titleText.setText(name);
            }

            if (photo != null){
                holder.imgText.loadImageUrl(true,photo, ImageType.STORE);
            }
        }
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void onClick(View v) {

        // Both ids open OrderHotelConfirmFragment with the order id; the view id only tells
        // whether the button or the row was tapped.
        switch (v.getId()){
            //待确认
            case R.id.consum_btn:
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(id));
                break;

            //待入住, 已完成, 已取消状态
            case R.id.common_lin:
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(id));
                break;
        }
    }

    /**
     * Holds the row's views for reuse; the fields are package-private and the binding class in the
     * same package assigns them.
     */
    public static class ItemViewHolder extends ListItem.BaseViewHolder{


        @BindView(R.id.consum_code)
        CommonTextView code;

        @BindView(R.id.consum_stateText)
        CommonTextView stateText;

        @BindView(R.id.consum_titleText)
        CommonTextView titleText;

        @BindView(R.id.contentText)
        CommonTextView contentText;

        @BindView(R.id.consum_imgText)
        CommonRoundImageView imgText;

        @BindView(R.id.consum_btn)
        CommonTextView btn;

        @BindView(R.id.roomSize)
        CommonTextView roomSize;

        @BindView(R.id.consum_details)
        CommonTextView details;

        @BindView(R.id.common_lin)
        LinearLayout item;



        @Override
        public void findViews(View itemView) {
            // Binds every @BindView field from itemView, so a missing id throws here rather than
            // later in bindView.
            ButterKnife.bind(this, itemView);
        }
    }

}
