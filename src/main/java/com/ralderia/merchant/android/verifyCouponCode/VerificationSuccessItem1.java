/*
 * Models one verified order row: Gson fills the order fields from JSON, the list adapter inflates
 * and binds the row, and a tap opens the matching order detail screen. createView inflates the
 * layout and createViewHolder supplies the holder, whose findViews binds the views. bindView
 * writes title, count, price and photo into the holder and registers the item as the click handler
 * of the common_item row. onClick hands template, state and id to the static openOrder, which
 * VerifyhistoryFragment also calls with its own arguments. template stays 0 unless setTemplate is
 * called before a tap.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailConsumption;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailHotelFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineFinishFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineRetailerFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineancelFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailReturnFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelChecknFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelConfirmFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderlHotelCancelFragment;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;
import unnamed.StringUtil;

public class VerificationSuccessItem1 extends ListItem implements View.OnClickListener, Serializable {
    @Expose
    @SerializedName("details")
    List<VerificationSuccessItem.DetailsBean> details;
    /**
     * Consumed quantity; bindView shows it only when above zero.
     */
    @Expose
    @SerializedName("amount")
    long amount;
    @Expose
    @SerializedName("userId")
    int userId;
    @Expose
    @SerializedName("state")
    OrderHotelType state;
    @Expose
    @SerializedName("goodsPhoto")
    String goodsPhoto;
    @Expose
    @SerializedName("orderName")
    String goodsName;
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("storeId")
    int storeId;
    /**
     * Paid price; bindView shows it behind a ¥ sign only when above zero.
     */
    @Expose
    @SerializedName("payment")
    long payment;
    /**
     * template chooses the screen family in onClick: 0, 1 for hotel, 2 and 3 for online retail
     * (NORMAL, MARKET). Any other value makes a tap open nothing. It has no JSON key, so it is set
     * only through setTemplate.
     */
    private long template;
    private String url;
    View.OnClickListener onClickListener;

    /**
     * One detail entry as Gson reads it; every value, amount and total included, is kept as a
     * string.
     */
    public static class DetailsBean implements Serializable {
        @Expose
        @SerializedName("photo")
        String photo;
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("amount")
        String amount;
        @Expose
        @SerializedName("total")
        String total;
    }

    /**
     * Builds a row in GOODS mode from the given values; state, template, userId and storeId keep
     * their defaults of null or 0.
     */
    protected VerificationSuccessItem1(int id, long payment, String goodsName, long amount, String goodsPhoto) {
        super(ModeType.GOODS);
        this.id = id;
        this.payment = payment;
        this.goodsName = goodsName;
        this.amount = amount;
        this.goodsPhoto = goodsPhoto;

    }

    public void setTemplate(long template) {
        this.template = template;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached and the parent only supplies
        // layout params.
        return inflater.inflate(R.layout.common_penpayment_item, parent, false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        super.bindView(context, inflater, convertView);
        // The cast needs the tag under view_tag_viewholder to hold a
        // VerificationSuccessViewHolder, the type createViewHolder returns.
        VerificationSuccessViewHolder vh = (VerificationSuccessViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        vh.relativeLayout.setVisibility(View.GONE);//顶部

        vh.userhead_img.loadImageUrl(true, goodsPhoto, ImageType.STORE);//图片
        // Title, count and price are written only when present and positive. Otherwise the view
        // is cleared.
        if (!StringUtil.isEmpty(goodsName)) {//标题
            vh.stayuse_title.setText(goodsName);
        } else {
            vh.stayuse_title.setText("");
        }
        if (amount > 0) {//消费数量
            // Example: amount 3 shows "3", and amount 0 or below shows nothing. The else branches
            // matter because a reused convertView would otherwise keep the previous row's text.
            vh.stayuse_number.setText("" + amount);
        } else {
            vh.stayuse_number.setText("");
        }
        if (payment > 0) {//消费金额
            // The price text is the ¥ sign followed by formatPrice's result; a payment of zero or
            // below clears it.
            vh.stayuse_money.setText("￥" + StringUtil.formatPrice(payment));
        } else {
            vh.stayuse_money.setText("");
        }
        vh.stayuse_details.setVisibility(View.VISIBLE);//详情
        vh.stayuse_details.setTextColor(context.getResources().getColor(R.color.color_bule));
        // The item itself is the listener for the row, so onClick has to filter by view id.
        vh.item.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new VerificationSuccessViewHolder();
    }

    @Override
    public void onClick(View v) {
        // Only the common_item layout gets this handler.
        if (v.getId() == R.id.common_item) {
            // template and state are read at tap time, so a later setTemplate changes where later
            // taps go.
            openOrder(v.getContext(), template, state, id);
        }
    }

    /**
     * Opens the order's detail screen. Each template maps states to its own screens. A state a
     * template does not list, such as REFUND under 1 or 2, opens nothing. state holds one value, so
     * at most one branch runs.
     */
    public static void openOrder(Context context, long template, OrderHotelType state, int id) {
        // Example: template 0 with FINISH opens OrderDetailFragment, and with REFUND it opens
        // OrderDetailReturnFragment.
        if (template == 0) {
            if (state == OrderHotelType.NOT_USE) {
                BaseFragmentActivity.startFragment(context, OrderDetailConsumption.class,
                        OrderDetailConsumption.newArguments(id));
            }
            if (state == OrderHotelType.FINISH) {
                BaseFragmentActivity.startFragment(context, OrderDetailFragment.class,
                        OrderDetailFragment.newArguments(id));
            }
            if (state == OrderHotelType.REFUND) {
                BaseFragmentActivity.startFragment(context, OrderDetailReturnFragment.class,
                        OrderDetailReturnFragment.newArguments(id));
            }
        }
        // Example: template 1 with NON_CONFIRM opens OrderHotelChecknFragment built from
        // newArguments(id); the other three hotel screens take createArguments(id) instead.
        if (template == 1) {  //酒店
            if (state == OrderHotelType.NOT_USE) {
                BaseFragmentActivity.startFragment(context, OrderHotelConfirmFragment.class,
                        OrderHotelConfirmFragment.createArguments(id));
            }
            if (state == OrderHotelType.NON_CONFIRM) {
                BaseFragmentActivity.startFragment(context, OrderHotelChecknFragment.class,
                        OrderHotelChecknFragment.newArguments(id));
            }
            if (state == OrderHotelType.FINISH) {
                BaseFragmentActivity.startFragment(context, OrderDetailHotelFragment.class,
                        OrderDetailHotelFragment.createArguments(id));
            }
            if (state == OrderHotelType.COMMENT) {
                BaseFragmentActivity.startFragment(context, OrderlHotelCancelFragment.class,
                        OrderlHotelCancelFragment.createArguments(id));
            }
        }
        // Templates 2 and 3 share the same three screens. Example: template 3 with COMMENT opens
        // OrderDetailOnlineancelFragment.
        if (template == 2 || template == 3) {  //线上零售、商超
            if (state == OrderHotelType.NOT_USE) {
                BaseFragmentActivity.startFragment(context, OrderDetailOnlineRetailerFragment.class,
                        OrderDetailOnlineRetailerFragment.newArguments(id));
            } else if (state == OrderHotelType.FINISH) {
                BaseFragmentActivity.startFragment(context, OrderDetailOnlineFinishFragment.class,
                        OrderDetailOnlineFinishFragment.newArguments(id));
            } else if (state == OrderHotelType.COMMENT) {
                BaseFragmentActivity.startFragment(context, OrderDetailOnlineancelFragment.class,
                        OrderDetailOnlineancelFragment.newArguments(id));
            }
        }
    }

    /**
     * Holds the row's views. ButterKnife fills the annotated fields in findViews, and each id here
     * must match the one the binding class looks up.
     */
    public static class VerificationSuccessViewHolder extends BaseViewHolder {
        @BindView(R.id.userhead_img)
        CommonRoundImageView userhead_img;
        @BindView(R.id.stayuse_name) TextView stayuse_name;
        @BindView(R.id.stayuse_state) TextView stayuse_state;
        @BindView(R.id.stayuse_title) TextView stayuse_title;
        @BindView(R.id.stayuse_number) TextView stayuse_number;
        @BindView(R.id.stayuse_money) TextView stayuse_money;
        @BindView(R.id.stayuse_details) TextView stayuse_details;
        @BindView(R.id.item_content_top)
        RelativeLayout relativeLayout;
        @BindView(R.id.common_item)
        LinearLayout item;


        @Override
        public void findViews(View view) {
            // Binding needs the inflated row, and any annotated id missing from it makes bind
            // throw.
            ButterKnife.bind(this, view);
        }
    }
}
