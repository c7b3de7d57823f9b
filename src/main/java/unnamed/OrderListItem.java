/*
 * A list row for one order that holds an image URL, title, order number and amount, and writes
 * them into a cached view holder each time the row is bound. createView inflates the row layout
 * and createViewHolder supplies the holder type. bindView expects that holder to be stored on the
 * view under the view-holder tag. Each field is reset whether or not it has a value, so a reused
 * row never shows data from an earlier order. When details are shown, tapping that label opens the
 * order detail screen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.bumptech.glide.Glide;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailFragment;

public class OrderListItem extends ListItem implements View.OnClickListener {

    private String imageUrl;
    private String title;
    private String orderNumber;
    private String money;
    private boolean hideDetails=false;


    public OrderListItem(String title,String orderNumber, String money, String imageUrl, boolean hideDetails) {
        super(ModeType.GOODS);
        this.title=title;
        this.orderNumber = orderNumber;
        this.money = money;
        this.imageUrl = imageUrl;
        this.hideDetails = hideDetails;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_penpayment_item, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        // bindView depends on a holder already stored on the view under this tag.
        OrderViewHolder holder = (OrderViewHolder) view.getTag(R.id.view_tag_viewholder);

        // The top area of the shared row layout is hidden for every order row.
        holder.contentTop.setVisibility(View.GONE);
        // A null or empty field clears the text or shows the layout's default picture.
        if(imageUrl!=null&&imageUrl.length()>0)
            holder.headImage.loadImageUrl(true,imageUrl, ImageType.STORE_ROUND);
        else {
            // Clearing Glide's request stops an image still loading for a reused row from
            // replacing the default picture.
            Glide.clear(holder.headImage);
            holder.headImage.setImageResource(R.drawable.goods_default);
        }

        if(title!=null&&title.length()>0)
            holder.titleText.setText(title);
        else
            holder.titleText.setText("");

        if (orderNumber != null)
            holder.numberText.setText("" +  orderNumber);
        else
            holder.numberText.setText("");


        if (money != null)
            holder.moneyText.setText("￥" +StringUtil.formatPriceText(money));
        else
            holder.moneyText.setText("");

        // A fixed label; the order number itself goes into numberText.
        holder.nameText.setText("订单编号 ");

        // Both branches set the visibility so a reused row does not keep the state of a previous
        // order.
        if(hideDetails)
            holder.detailsText.setVisibility(View.GONE);
        else {
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.detailsText.setTextColor(context.getResources().getColor(R.color.color_bule));
            // The click listener is attached only when the details label is visible.
            holder.detailsText.setOnClickListener(this);
        }

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new OrderViewHolder();
    }



    @Override
    public void onClick(View v) {

        // Only the details label leads to navigation; clicks on other ids are ignored.
        if (v.getId() == R.id.stayuse_details)
            BaseFragmentActivity.startFragment(v.getContext(), OrderDetailFragment.class);
    }


    /**
     * Caches the row's views; findViews must run before bindView uses them.
     */
    public static class OrderViewHolder extends ListItem.BaseViewHolder{



        RelativeLayout contentTop;

        CommonRoundImageView headImage;
        TextView nameText;
        TextView stateText;
        TextView titleText;
        TextView numberText;
        TextView moneyText;
        TextView detailsText;

        @Override
        public void findViews(View v) {

            contentTop = (RelativeLayout) v.findViewById(R.id.item_content_top);
            headImage = (CommonRoundImageView) v.findViewById(R.id.userhead_img);
            nameText = (TextView) v.findViewById(R.id.stayuse_name);
            stateText = (TextView) v.findViewById(R.id.stayuse_state);
            titleText=(TextView) v.findViewById(R.id.stayuse_title);
            numberText = (TextView) v.findViewById(R.id.stayuse_number);
            moneyText = (TextView) v.findViewById(R.id.stayuse_money);
            detailsText = (TextView) v.findViewById(R.id.stayuse_details);
        }
    }

}
