/*
 * One hotel order awaiting confirmation, used both as the Gson model for an entry in the list
 * response and as the row that draws it. createView inflates the layout with a button. bindView
 * fills the row only when state is NOT_USE: it sets the red status label, shows the button, hides
 * the details view and then calls addData for the order's text and image. Any other state leaves
 * the view unchanged. onClick opens the order confirm screen for this id, and bindView registers
 * this item as the button's listener.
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

public class ConfirmHotelItem extends ListItem implements View.OnClickListener ,Serializable{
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
     * Checked in bindView; only NOT_USE causes the row to be filled.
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
     * Line items; addData iterates over this list, so it must not be null when a NOT_USE row is
     * bound.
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
     * ModeType.GOODS is passed to ListItem; the parameter order puts storeId before details,
     * unlike the fields.
     */
    public ConfirmHotelItem(int id,String billNo,OrderHotelType state,String checkIn,String checkOut,int room,long storeId,List<DetailsBean> details,int days){
        super(ModeType.GOODS);
        this.id=id;
        this.billNo=billNo;
        this.state=state;
        this.checkIn=checkIn;
        this.checkOut=checkOut;
        this.room=room;
        this.details=details;
        this.days=days;
        this.storeId=storeId;
    }
    @Override
    public View createView(final Context context, final LayoutInflater inflater, final ViewGroup parent) {
        return inflater.inflate(R.layout.comon_consumption_btn_item, parent, false);
    }

    @Override
    public void bindView(final Context context, final LayoutInflater inflater, final View view) {
        // The holder must already be stored in the view's tag under view_tag_viewholder.
        final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        if(state== OrderHotelType.NOT_USE){
            viewHolder.stateText.setText("待确认");
            // The colour is read from the view's resources, so it follows the current theme and
            // configuration.
            viewHolder.stateText.setTextColor(view.getResources().getColor(R.color.common_shop_red));
            viewHolder.btn.setVisibility(View.VISIBLE);
            viewHolder.details.setVisibility(View.GONE);
            addData(viewHolder);
            // Only the button gets this listener here, so the click reaches onClick's consum_btn
            // case.
            viewHolder.btn.setOnClickListener(this);
        }
    }

    private void addData(ItemViewHolder viewHolder) {
        // A null billNo or stay date leaves the earlier text in place; these fields are not reset
        // to empty.
        if (this.billNo != null) {
            viewHolder.code.setText(this.billNo);
        }
        if (String.valueOf(this.room) != null) {
            viewHolder.roomSize.setText(room+" 间");
        }
        if (this.checkIn != null && this.checkOut!=null) {
            // Example: with checkIn A, checkOut B and days 2, the text is "A (入住) - B (到期)  共2天".
            viewHolder.contentText.setText(this.checkIn+" (入住)"+" - "+this.checkOut+" (到期)"+"  共"+days+"天");
        }
        // Title and image are reset first; then each detail with a name or photo overwrites them,
        // so the last one wins. An empty list leaves both blank.
        viewHolder.titleText.setText("");
        viewHolder.imgText.loadImageUrl(true, "", ImageType.STORE);
        for (DetailsBean db : this.details){
            final String name = db.name;
            final String photo=db.photo;
            if (name != null) {
                viewHolder.titleText.setText(name);
            }
            if (photo!= null) {
                viewHolder.imgText.loadImageUrl(true,photo,ImageType.STORE);
            }
        }
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both ids open the same confirm screen, keyed by the order id.
            case R.id.consum_btn:
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(this.id));
                break;
            case R.id.common_lin:
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(this.id));
                break;

        }
    }
    /**
     * Holds the row's views; findViews binds the annotated fields from the inflated layout.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.consum_code)
        CommonTextView code;
        @BindView(R.id.consum_stateText)
        CommonTextView stateText;
        @BindView(R.id.consum_imgText)
        CommonRoundImageView imgText;
        @BindView(R.id.consum_titleText)
        CommonTextView titleText;
        @BindView(R.id.contentText)
        CommonTextView contentText;
        @BindView(R.id.roomSize)
        CommonTextView roomSize;
        @BindView(R.id.consum_btn)
        CommonTextView btn;
        @BindView(R.id.consum_details)
        CommonTextView details;
        @BindView(R.id.common_lin)
        LinearLayout item;
        @Override
        public void findViews(final View view) {
            ButterKnife.bind(this, view);
        }
    }
}
