/*
 * Models one verified order as a grid row: Gson fills the fields from JSON, bindView writes them
 * into the holder's views, and a tap on the row opens an order detail screen. The screen depends
 * on template, which is set separately through setTemplate, and for templates 0 and 2 also on
 * state; every screen it opens receives storeId as its argument. createView inflates the row, and
 * bindView reads the nested holder back from the view's tag.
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
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineFinishFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineRetailerFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineancelFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailReturnFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelConfirmFragment;
import com.ralderia.merchant.android.pay.OrderHotelType;

import java.io.Serializable;
import java.util.List;

import unnamed.ListItem;
import unnamed.StringUtil;

public class VerificationSuccessItem extends ListItem implements View.OnClickListener,Serializable {


    /**
     * These fields are filled by Gson from JSON. goodsPhoto, goodsName, amount and payment are
     * shown on the row, while state, storeId and template decide what onClick opens.
     */
    @SerializedName("id")
    @Expose
    int id;
    @SerializedName("userId")
    @Expose
    int userId;
    @SerializedName("payment")
    @Expose
    long payment;
    @SerializedName("amount")
    @Expose
    int amount;
    @SerializedName("goodsName")
    @Expose
    String goodsName;
    @SerializedName("goodsPhoto")
    @Expose
    String goodsPhoto;
    @SerializedName("state")
    @Expose
    OrderHotelType state;
    @SerializedName("storeId")
    @Expose
    long storeId;
    @SerializedName("details")
    @Expose
    List<DetailsBean> details;


    /**
     * template is not part of the JSON and must be set with setTemplate before a tap; if it keeps
     * the default 0, the template-0 branch runs.
     */
    private long template;


    protected VerificationSuccessItem() {
        super(ModeType.GOODS);
        this.template = this.template;
    }
    public void setTemplate(long template) {
        this.template = template;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.common_penpayment_item, parent, false);
    }

    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        // The holder is read from the view_tag_viewholder tag, and createViewHolder decides its
        // type, which this cast depends on.
        VerificationSuccessViewHolder viewHolder = (VerificationSuccessViewHolder) view.getTag(R.id.view_tag_viewholder);

        // The top section of the row layout is always hidden for this item.
        viewHolder.relativeLayout.setVisibility(View.GONE);

        // Each view is written only when its value is present, meaning a non-empty string or an
        // amount or payment above 0; otherwise that view is left as it is.
        if (goodsPhoto != null && goodsPhoto.length() > 0) {
            viewHolder.userhead_img.loadImageUrl(true, goodsPhoto, ImageType.STORE_ROUND);
        }

        if (goodsName != null && goodsName.length() > 0) {
            viewHolder.stayuse_title.setText(goodsName);
        }

        if (amount > 0) {
            // amount + "" turns the int 3 into the text "3".
            viewHolder.stayuse_number.setText(amount + "");
        }
        if (payment > 0) {
            // payment is a long handed to StringUtil.formatPrice; the ￥ sign is added here.
            viewHolder.stayuse_money.setText("￥" + StringUtil.formatPrice(payment));
        }
        // The details text is always shown in color_bule, and the whole common_item row takes the
        // tap.
        viewHolder.stayuse_details.setVisibility(View.VISIBLE);
        viewHolder.stayuse_details.setTextColor(context.getResources().getColor(R.color.color_bule));
        viewHolder.item.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new VerificationSuccessViewHolder();
    }



    @Override
    public void onClick(View v) {
        // Only taps on common_item are handled. Template 0: NOT_USE opens OrderDetailConsumption,
        // FINISH opens OrderDetailFragment, REFUND opens OrderDetailReturnFragment. Template 1
        // opens OrderHotelConfirmFragment whatever the state. Template 2: NOT_USE, FINISH and
        // COMMENT open the three online screens. Any other template or state opens nothing; for
        // example, template 2 with REFUND does nothing.
        if (v.getId() == R.id.common_item) {
            if (template == 0){
                if (state == OrderHotelType.NOT_USE) {
                    //未使用
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailConsumption.class, OrderDetailConsumption.newArguments(storeId));
                }
                if (state == OrderHotelType.FINISH) {
                    //完成
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailFragment.class, OrderDetailFragment.newArguments(storeId));
                }
                if (state == OrderHotelType.REFUND) {
                    //退款
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailReturnFragment.class, OrderDetailReturnFragment.newArguments(storeId));
                }
            }else if (template == 1){
                //酒店为1
                BaseFragmentActivity.startFragment(v.getContext(), OrderHotelConfirmFragment.class, OrderHotelConfirmFragment.createArguments(storeId));
            }else if (template == 2){
                if (state == OrderHotelType.NOT_USE) {
                    //未使用
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailOnlineRetailerFragment.class, OrderDetailOnlineRetailerFragment.newArguments(storeId));
                }else if (state == OrderHotelType.FINISH) {
                    //完成
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailOnlineFinishFragment.class, OrderDetailOnlineFinishFragment.newArguments(storeId));
                }else if (state == OrderHotelType.COMMENT) {
                    BaseFragmentActivity.startFragment(v.getContext(), OrderDetailOnlineancelFragment.class, OrderDetailOnlineancelFragment.newArguments(storeId));
                }
            }


        }
    }

    /**
     * The fields are package-private so that the binding class in the same package can assign
     * them; findViews hands the row to ButterKnife, which runs that binding.
     */
    public static class VerificationSuccessViewHolder extends ListItem.BaseViewHolder {

        @BindView(R.id.item_content_top)
        RelativeLayout relativeLayout;
        @BindView(R.id.userhead_img)
        CommonRoundImageView userhead_img;
        @BindView(R.id.stayuse_name)
        TextView stayuse_name;
        @BindView(R.id.stayuse_state)
        TextView stayuse_state;
        @BindView(R.id.stayuse_title)
        TextView stayuse_title;
        @BindView(R.id.stayuse_number)
        TextView stayuse_number;
        @BindView(R.id.stayuse_money)
        TextView stayuse_money;
        @BindView(R.id.stayuse_details)
        TextView stayuse_details;
        @BindView(R.id.common_item)
        LinearLayout item;

        @Override
        public void findViews(View contentView) {
            ButterKnife.bind(this, contentView);
        }

    }



    /**
     * All four values, including total and amount, are read from the JSON as strings.
     */
    public static class DetailsBean implements Serializable{

        @SerializedName("name")
        @Expose
        String name;
        @SerializedName("total")
        @Expose
        String total;
        @SerializedName("photo")
        @Expose
        String photo;
        @SerializedName("amount")
        @Expose
        String amount;

    }
}
