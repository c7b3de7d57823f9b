/*
 * List row model for one cancelled hotel order. Gson fills the annotated fields from the order
 * list response, and CancHotelFragment copies them into new instances through the constructor.
 * createView inflates the row, createViewHolder supplies the ItemViewHolder, and bindView fills
 * that holder, taking it from the view's view_tag_viewholder tag. A tap on the row opens
 * OrderHotelConfirmFragment for this order's id.
 */
package com.ralderia.merchant.android.orderHotel;

import android.content.Context;
import android.os.Bundle;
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

public class CancHotelItem extends ListItem implements View.OnClickListener,Serializable {


    /**
     * Every field is exposed to Gson under the same name the JSON uses.
     */
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("billNo")
    String billNo;
    @Expose
    @SerializedName("state")
    OrderHotelType state;
    @Expose
    @SerializedName("storeId")
    long storeId;

    @Expose
    @SerializedName("checkIn")
    String checkIn;
    @Expose
    @SerializedName("checkOut")
    String checkOut;
    @Expose
    @SerializedName("room")
    int room;
    @Expose
    @SerializedName("details")
    List<DetailsBean> details;
    @Expose
    @SerializedName("days")
    int days;

    /**
     * ModeType.GOODS is passed to the base ListItem for every instance, whatever the order's
     * state.
     */
    public CancHotelItem(int id, String billNo, OrderHotelType state, String checkIn, String checkOut, int room, long storeId,List<DetailsBean> details,int days) {
        super(ModeType.GOODS);
        this.id = id;
        this.billNo = billNo;
        this.state = state;
        this.storeId = storeId;
        this.checkIn = checkIn;
        this.checkOut = checkOut;
        this.room = room;
        this.details = details;
        this.days = days;

    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.comon_consumption_item, parent, false);
        return view;
    }


    @Override
    public void bindView(Context context, LayoutInflater inflater, View v) {
        // The holder must already be stored under view_tag_viewholder; the status text is fixed to
        // the cancelled label regardless of the state field.
        ItemViewHolder h = (ItemViewHolder) v.getTag(R.id.view_tag_viewholder);
        h.state.setText("已取消");

        if ((billNo != null)) {
            h.nameCode.setText(billNo);
        }
        if (!(String.valueOf(room).equals(null))) {
            h.rooms.setText(room + " 间");
        }
        // Dates are shown only when both are present; with days 2 the text ends in 共2天.
        if ((checkIn != null)&&(checkOut != null)) {
            h.contents.setText(checkIn + " (入住)" + " - " + checkOut + " (到期)"+"  共"+days+"天");
        }


            // Title and image are reset first, so a reused row view does not keep another order's
            // hotel. Each detail with a non-null name or photo then overwrites them, so the last
            // such detail wins.
            h.title.setText("");
            h.img.loadImageUrl(true, "", ImageType.STORE);
            for(int i=0;i<details.size();i++){
                String name = details.get(i).name;
                String photo = details.get(i).photo;
                if ((name != null)) {
                    h.title.setText(name);//拿到酒店的名称
                }
                if ((photo != null)) {
                    h.img.loadImageUrl(true, photo, ImageType.STORE);//拿到图片
                }
            }

        h.item.setOnClickListener(this);
    }



    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }


    @Override
    public void onClick(View v) {
        // Only clicks on the common_item container act, the one view this item registers itself on
        // in bindView.
        int id = v.getId();
        if (id == R.id.common_item) {
            // The confirm screen is opened with the order's own id.
            Bundle order = OrderHotelConfirmFragment.createArguments(this.id);
            BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class,order);
        }
    }


    /**
     * Holder whose fields ButterKnife fills in findViews through the generated binding class.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.consum_name)
        CommonTextView nameCode;
        @BindView(R.id.consum_state)
        CommonTextView state;
        @BindView(R.id.consum_img)
        CommonRoundImageView img;
        @BindView(R.id.consum_title)
        CommonTextView title;
        @BindView(R.id.consum_content)
        CommonTextView contents;
        @BindView(R.id.consum_room)
        CommonTextView rooms;
        @BindView(R.id.common_item)
        LinearLayout item;

        @Override
        public void findViews(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
