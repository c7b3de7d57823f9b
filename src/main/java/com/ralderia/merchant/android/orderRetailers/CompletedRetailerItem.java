/*
 * Serves two roles. Gson fills the annotated fields from each order in the order list reply, and
 * an instance made with the three-argument constructor is that order's header row in the list. As
 * a row, it inflates common_completed_item and shows the bill number and a state label. The
 * label's text and color depend on the state and, for NOT_USE, also on the acceptance way. The
 * fragments copy billNo, state and acceptWay from each parsed order into a new instance, because
 * bindView reads only the fields the constructor sets.
 */
package com.ralderia.merchant.android.orderRetailers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;

public class CompletedRetailerItem extends ListItem implements Serializable {

  /**
   * Set only by the constructor and read by bindView. The JSON fields below are separate from
   * these.
   */
  private String billNos;
  private OrderHotelType states;
  private int acceptWays;
  /**
   * acceptWay values compared in bindView. Only NOT_USE orders look at them.
   */
  private static final int SELF_TAKING= 0;
  private static final int DELIVERY= 1;

  public CompletedRetailerItem(String billNo, OrderHotelType state,int acceptWay) {
    super(ModeType.GOODS);
    this.billNos = billNo;
    this.states = state;
    this.acceptWays =acceptWay;
  }

  /**
   * Filled by Gson from the reply. The fragments pass id on to the detail rows; storeId is not
   * read by the shown code.
   */
  @Expose@SerializedName("id") int id;
  @Expose@SerializedName("billNo") String billNo;
  @Expose@SerializedName("state")OrderHotelType state;
  @Expose@SerializedName("storeId")int storeId;
  @Expose@SerializedName("details")List<DetailsBean> details;
  @Expose@SerializedName("acceptWay")int acceptWay;

  @Override public View createView(Context context, LayoutInflater inflater,
      ViewGroup parent) {
    return inflater.inflate(R.layout.common_completed_item, parent, false);
  }

  @Override public void bindView(Context context, LayoutInflater inflater,
      View view) {
    super.bindView(context, inflater, view);
    final ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);

    // FINISH and COMMENT use the same hint color with different text. Any other state, or a
    // NOT_USE order whose acceptWays is neither 0 nor 1, leaves the label's text and color as they
    // were.
    switch (states) {
      case NOT_USE:
        if (acceptWays ==SELF_TAKING) {
          viewHolder.state.setText("待领取");
          viewHolder.state.setTextColor(view.getResources().getColor(R.color.color_bule));
        } else if (acceptWays ==DELIVERY) {
          viewHolder.state.setText("待发货");
          viewHolder.state.setTextColor(view.getResources().getColor(R.color.common_shop_red));
        }

        break;
      case FINISH:
        viewHolder.state.setText("已完成");
        viewHolder.state.setTextColor(view.getResources().getColor(R.color.color_tv_hint));
        break;
      case COMMENT:
        viewHolder.state.setText("已取消");
        viewHolder.state.setTextColor(view.getResources().getColor(R.color.color_tv_hint));
        break;
    }

    // A null bill number leaves the name view as it was.
    if (billNos!= null) {
      viewHolder.name.setText("订单编号 " + billNos);
    }
  }

  @Override public BaseViewHolder createViewHolder() {
    return new ItemViewHolder();
  }

  public static class ItemViewHolder extends BaseViewHolder {
    @BindView(R.id.stayuse_name) CommonTextView name;
    @BindView(R.id.stayuse_state) CommonTextView state;

    @Override public void findViews(final View convertView) {
      ButterKnife.bind(this, convertView);
    }
  }

  /**
   * One product line of an order as parsed from the reply. The fragments turn each one into a
   * CompletedRetailerBonItem row.
   */
  public static class DetailsBean implements Serializable{

    @Expose@SerializedName("name") String name;
    @Expose@SerializedName("photo")String photo;
    @Expose@SerializedName("price")long price;
    @Expose@SerializedName("amount")int amount;


    @Override
    public String toString() {
      return "DetailsBean{" +
          "name='" + name + '\'' +
          ", photo='" + photo + '\'' +
          ", price='" + price + '\'' +
          ", amount='" + amount + '\'' +
          '}';
    }
  }
}
