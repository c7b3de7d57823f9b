/*
 * One finished hotel order, used both as the Gson model for an entry in the order list response
 * and as the list row that draws it. Fields come from JSON by their serialized names, or through
 * the constructor when the fragment rebuilds its adapter list. createView inflates the row layout.
 * bindView fills the holder kept in the view's tag with the bill number, room count, stay dates
 * and the name and photo taken from details. Tapping the row opens the order confirm screen for
 * this id.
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

public class CompletedHotelItem extends ListItem implements View.OnClickListener , Serializable {

    /**
     * Order id; onClick passes it to the confirm screen.
     */
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("billNo")
    String billNo;

    /**
     * Parsed from the response, but bindView shows a fixed label and never reads it.
     */
    @Expose
    @SerializedName("state")
    OrderHotelType state;
    @Expose
    @SerializedName("checkIn")
    String checkIn;
    @Expose
    @SerializedName("checkOut")
    String checkOut;
    @Expose
    @SerializedName("room")
    int room;
    /**
     * Line items; bindView iterates over this list, so it must not be null when the row is bound.
     */
    @Expose
    @SerializedName("details")
    List<DetailsBean> details;
    @Expose
    @SerializedName("days")
    int days;
    @Expose
    @SerializedName("storeId")
    long storeId;
    /**
     * ModeType.GOODS is passed to ListItem. The parameter order differs from the field order:
     * storeId comes before details.
     */
    public CompletedHotelItem(int id,String billNo,OrderHotelType state,String checkIn,String checkOut,int room,long storeId,List<DetailsBean> details,int days){
        super(ModeType.GOODS);
        this.id=id;
        this.billNo=billNo;
        this.state=state;
        this.checkIn=checkIn;
        this.checkOut=checkOut;
        this.room=room;
        this.storeId=storeId;
        this.details=details;
        this.days=days;
    }
    @Override
    public View createView(final Context context, final LayoutInflater inflater, final ViewGroup parent) {
        return inflater.inflate(R.layout.comon_consumption_item, parent, false);
    }

    @Override
    public void bindView(final Context context, final LayoutInflater inflater, final View view) {
        // The holder must already be stored in the view's tag under view_tag_viewholder.
        final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.state.setText("已完成");
        if (this.billNo != null) {
            viewHolder.nameCode.setText(this.billNo);
        } else {
            // Fields are reset to empty rather than left alone, so a reused row view doesn't keep
            // another order's text.
            viewHolder.nameCode.setText("");
        }
        if (String.valueOf(this.room) != null) {
            viewHolder.rooms.setText(room+" 间");
        }
        if (this.checkIn != null && this.checkOut!=null) {
            // Example: with checkIn A, checkOut B and days 3, the text is "A (入住) - B (到期)  共3天".
            viewHolder.contents.setText(this.checkIn+" (入住)"+" - "+this.checkOut+" (到期)"+"  共"+days+"天");
        } else {
            viewHolder.contents.setText("");
        }
        // Title and image are reset first; then each detail with a name or photo overwrites them,
        // so the last such detail wins. With an empty list, both stay blank.
        viewHolder.title.setText("");
        viewHolder.img.loadImageUrl(true, "", ImageType.STORE);
        for (DetailsBean db : details){
            final String name = db.name;
            final String photo=db.photo;
            if (name != null) {
                viewHolder.title.setText(name);
            }
            if (photo!= null) {
                viewHolder.img.loadImageUrl(true,photo, ImageType.STORE);
            }
        }
        // The row container is the click target; onClick matches its common_item id.
        viewHolder.item.setOnClickListener(this);

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_item:
                // Opens the confirm screen keyed by the order id.
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(this.id));
                break;
        }
    }
    /**
     * Holds the row's views; findViews binds the annotated fields from the inflated layout.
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
        public void findViews(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
