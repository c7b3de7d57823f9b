/*
 * A list row for one product line of an order. It inflates common_bon_retailer and fills the
 * image, name, amount, price and details label from the values given to its constructor. Tapping
 * the row opens the order detail screen. CancRetailerFragment and CompletedRetailerFragment create
 * one row per detail and pass the parent order's state and id, so every row of an order opens the
 * same detail screen. The row object is itself the click listener, so a tap uses the state and id
 * of the row most recently bound to that view.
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

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

public class CompletedRetailerBonItem extends ListItem implements View.OnClickListener, Serializable {
  private String name;
  private String photo;
  private long price;
  private int amount;
  private OrderHotelType state;
  /**
   * Holds the parent order's id as passed by the fragments. onClick hands it to
   * OrderDetailOnlineDeliveryFragment.newArguments.
   */
  private long storeId;
  private boolean isdisplay;

  public CompletedRetailerBonItem(String name, String photo, long price, int amount,
      boolean isdisplay, OrderHotelType state, long storeId) {
    super(ModeType.STORE);
    this.name = name;
    this.photo = photo;
    this.price = price;
    this.amount = amount;
    this.isdisplay = isdisplay;
    this.state = state;
    this.storeId = storeId;
  }

  @Override public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
    return inflater.inflate(R.layout.common_bon_retailer, parent, false);
  }

  @Override public void bindView(Context context, LayoutInflater inflater, View view) {
    super.bindView(context, inflater, view);
    // The cast assumes the view's tag under view_tag_viewholder holds this class's ItemViewHolder,
    // the kind createViewHolder makes.
    final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);

    // An amount of 0 or less, a null name, or a price of 0 or less clears that view; a null
    // photo shows the default goods picture.
    if (amount > 0) {
      // Appending "" turns the int into text, so 3 becomes "3". setText(int) would instead treat
      // the number as a resource id.
      viewHolder.number.setText(amount + "");
    } else {
      viewHolder.number.setText("");
    }
    if (photo != null) {
      viewHolder.img.loadImageUrl(true, photo, ImageType.STORE_ROUND);
    } else {
      // Clearing any pending Glide load on this view keeps an image requested for a recycled row
      // from arriving later and replacing the default picture.
      Glide.clear(viewHolder.img);
      viewHolder.img.setImageResource(R.drawable.goods_default);
    }
    if (name != null) {
      viewHolder.title.setText(name);
    } else {
      viewHolder.title.setText("");
    }
    if (price > 0) {
      viewHolder.money.setText("￥" + StringUtil.formatMoney(price));
    } else {
      viewHolder.money.setText("");
    }
    // INVISIBLE keeps the label's space. Otherwise it is set back to VISIBLE. Only the last
    // detail of an order has isdisplay false.
    if (isdisplay) {
      viewHolder.details.setVisibility(View.INVISIBLE);
    } else {
      viewHolder.details.setVisibility(View.VISIBLE);
    }
    // Set again on every bind, so a recycled view sends its clicks to the row it now shows.
    viewHolder.item.setOnClickListener(this);
  }

  @Override public BaseViewHolder createViewHolder() {
    return new ItemViewHolder();
  }

  @Override public void onClick(final View v) {
    final int id = v.getId();
    // Only FINISH and COMMENT orders open the detail screen. Taps on rows in any other state do
    // nothing.
    if (id == R.id.retaile_lin) {
      if (state == OrderHotelType.FINISH) {
        BaseFragmentActivity.startFragment(v.getContext(),
            OrderDetailOnlineDeliveryFragment.class,
            OrderDetailOnlineDeliveryFragment.newArguments(storeId));
      }
      if (state == OrderHotelType.COMMENT) {
        BaseFragmentActivity.startFragment(v.getContext(),
            OrderDetailOnlineDeliveryFragment.class,
            OrderDetailOnlineDeliveryFragment.newArguments(storeId));
      }
    }
  }

  public static class ItemViewHolder extends BaseViewHolder {
    @BindView(R.id.userhead_img) CommonRoundImageView img;
    @BindView(R.id.stayuse_title) CommonTextView title;
    @BindView(R.id.stayuse_number) CommonTextView number;
    @BindView(R.id.stayuse_money) CommonTextView money;
    @BindView(R.id.stayuse_details) CommonTextView details;
    @BindView(R.id.retaile_lin) LinearLayout item;

    @Override public void findViews(final View convertView) {
      // Fills the six @BindView fields from convertView by their ids.
      ButterKnife.bind(this, convertView);
    }
  }
}
