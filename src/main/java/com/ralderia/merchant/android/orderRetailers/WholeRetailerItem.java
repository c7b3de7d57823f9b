/*
 * Draws one product row of an order in the retailer lists and opens the order detail page when it
 * is tapped. The fragments build it with the order's state, its acceptWay and a flag set only on
 * the order's last product. bindView uses these to choose whether the details text or the button
 * is visible and which view listens for taps. onClick passes storeId, which the fragments fill
 * with the order id, to OrderDetailOnlineDeliveryFragment.
 */
package com.ralderia.merchant.android.orderRetailers;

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
import com.bumptech.glide.Glide;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineDeliveryFragment;
import com.ralderia.merchant.android.pay.OrderHotelType;

import unnamed.ListItem;
import unnamed.StringUtil;

public class WholeRetailerItem extends ListItem implements  View.OnClickListener{

    /**
     * Filled by the fragments with the order id, and passed as-is to the detail page arguments.
     */
    private long storeId;
    private String  title;
    private String  imageUrl;
    private long  price;
    private int  quantity;
    /**
     * True only for the last product of an order; it decides whether that row shows the details
     * text or the button.
     */
    private boolean showDetails;
    private OrderHotelType orderState;
    /**
     * Selects the row layout for NOT_USE orders: 0 makes the whole row tappable, and 1 uses the
     * button instead.
     */
    private int acceptWay;
    /**
     * The show, hotelStyle, storeIds and type arguments are stored in showDetails, orderState,
     * storeId and acceptWay.
     */
    public WholeRetailerItem( String  title,String  imageUrl,long  price,int  quantity,boolean show,OrderHotelType hotelStyle,long  storeIds,int type) {

        super(ModeType.STORE);
        this.title=title;
        this.imageUrl=imageUrl;
        this.price=price;
        this.quantity=quantity;
        this.showDetails=show;
        this.orderState=hotelStyle;
        this.storeId=storeIds;
        this.acceptWay=type;
    }

    @Override public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.common_wholeretailers_item, parent, false);
    }
    @Override public void bindView(
            Context context, LayoutInflater inflater, View root) {
        super.bindView(context, inflater, root);

        // The holder is read from the root's view tag under view_tag_viewholder, so this depends
        // on that tag being set on root before binding.
        final ItemViewHolder viewHolder =
                (ItemViewHolder) root.getTag(R.id.view_tag_viewholder);


        // Shows extras only on the last product row. For example, a NOT_USE order with two
        // products and acceptWay 1 gets no button on the first row and a visible, tappable button
        // on the second, and neither row is clickable as a whole. Other acceptWay values, and
        // states with no case here, leave visibility and listeners as they were on the reused
        // view.
        switch(orderState){
            case NOT_USE:
                if(acceptWay==0){
                    viewHolder.btn.setVisibility(View.GONE);
                    viewHolder.details.setVisibility(View.GONE);
                    if(showDetails==true){
                        viewHolder.details.setVisibility(View.VISIBLE);
                    }
                    viewHolder.item.setOnClickListener(this);

                }else if(acceptWay==1) {
                    viewHolder.btn.setVisibility(View.GONE);
                    viewHolder.details.setVisibility(View.GONE);
                    if(showDetails==true){
                        viewHolder.btn.setVisibility(View.VISIBLE);
                    }
                    viewHolder.btn.setOnClickListener(this);
                    viewHolder.item.setClickable(false);
                }

                break;
            case FINISH:
                viewHolder.btn.setVisibility(View.GONE);
                viewHolder.details.setVisibility(View.GONE);
                if(showDetails==true){
                    viewHolder.details.setVisibility(View.VISIBLE);
                }
                viewHolder.item.setOnClickListener(this);
                break;
            //待评价
            case COMMENT:
                viewHolder.btn.setVisibility(View.GONE);
                viewHolder.details.setVisibility(View.GONE);
                if(showDetails==true){
                    viewHolder.details.setVisibility(View.VISIBLE);
                }
                viewHolder.item.setOnClickListener(this);
                break;

        }

        // A quantity of 0 or less, a null title, and a price of 0 or less clear whatever the
        // recycled view already showed; a null image shows the default goods picture.
        if(quantity>0){
            viewHolder.number.setText(quantity+"");
        }else{
            viewHolder.number.setText("");
        }

        if(imageUrl!=null){
            viewHolder.img.loadImageUrl(true,imageUrl, ImageType.STORE_ROUND);
        }else{
            Glide.clear(viewHolder.img);
            viewHolder.img.setImageResource(R.drawable.goods_default);
        }

        if(title!=null){
            viewHolder.title.setText(title);
        }else{
            viewHolder.title.setText("");
        }

        if(price>0){
            viewHolder.money.setText("￥"+ StringUtil.formatMoney(price));
        }else{
            viewHolder.money.setText("");
        }

    }






    /**
     * Supplies the holder type that bindView later reads back from the root's tag.
     */
    @Override public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }


    /**
     * Both the row and the button open the same order detail page, built from storeId; taps on any
     * other id are ignored.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.common_lin:
                BaseFragmentActivity.startFragment(v.getContext(),
                        OrderDetailOnlineDeliveryFragment.class,
                        OrderDetailOnlineDeliveryFragment.newArguments(storeId));

                break;

            case R.id.consum_btn:
                BaseFragmentActivity.startFragment(v.getContext(),
                        OrderDetailOnlineDeliveryFragment.class,
                        OrderDetailOnlineDeliveryFragment.newArguments(storeId));
                break;
        }

    }


    /**
     * findViews fills the annotated fields through ButterKnife.bind, which uses the matching
     * _ViewBinding class.
     */
    public static  class  ItemViewHolder  extends  BaseViewHolder {
        @BindView(R.id.consum_imgText) CommonRoundImageView img;
        @BindView(R.id.consum_titleText)CommonTextView title;
        @BindView(R.id.nhumberText) CommonTextView number;
        @BindView(R.id.moneyText) CommonTextView money;
        @BindView(R.id.consum_details)CommonTextView details;
        @BindView(R.id.consum_btn)CommonTextView btn;
        @BindView(R.id.common_lin)LinearLayout item;

        @Override   public void findViews(View root) {
            ButterKnife.bind(this, root);
        }
    }




}
