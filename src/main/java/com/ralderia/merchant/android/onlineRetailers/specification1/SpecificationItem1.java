/*
 * Holds one product specification (a name, a price and a count) and renders it as a list row
 * through the ListItem hooks createView, createViewHolder and bindView. It can travel as a
 * Parcelable or as a Serializable; the parcel carries only the three values, in a fixed order. The
 * click listener is not written to the parcel, so a copy rebuilt from a parcel has no listener
 * until setOnClickListener is called. The fragment makes that call on every list refresh.
 */
package com.ralderia.merchant.android.onlineRetailers.specification1;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.StringUtil;

public class SpecificationItem1 extends ListItem implements Parcelable,Serializable {


    public String name;

    public long price;

    public long num;

    View.OnClickListener onClickListener;

    public SpecificationItem1( String name, long price,long num) {
        super(ModeType.GOODS);
        this.name = name;
        this.price = price;
        this.num = num;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one side without
     * the other shifts every value.
     */
    protected SpecificationItem1(Parcel in) {
        super(ModeType.GOODS);
        name = in.readString();
        price = in.readLong();
        num = in.readLong();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;

    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.release_add_goods_item, parent, false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Expects the holder to be stored under view_tag_viewholder before binding. Shows the name
     * with the count in brackets, for example "Red (5)", and shows the price from
     * StringUtil.formatPrice after a fullwidth yen sign. Tagging the item layout with this item
     * lets the fragment's row-click handler find which entry was tapped.
     */
    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {

        SpecificationItemViewHolder holder = (SpecificationItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.nameText.setText(name+" ("+num+")");
        holder.priceText.setText("\uffe5"+ StringUtil.formatPrice(price));

        holder.itemLayout.setTag(R.id.view_tag1, this);
        holder.itemLayout.setOnClickListener(onClickListener);
        view.setTag(R.id.view_tag,this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SpecificationItemViewHolder();
    }

    public static class SpecificationItemViewHolder extends ListItem.BaseViewHolder {

        TextView nameText;
        TextView priceText;

        RelativeLayout itemLayout;
        @Override
        public void findViews(View view) {

            itemLayout = (RelativeLayout) view.findViewById(R.id.add_goods_item);
            nameText = (TextView) view.findViewById(R.id.common_tv);
            priceText = (TextView) view.findViewById(R.id.common_right_tv);


            // The cast assumes the row sits directly in an AbsListView such as ListView. The
            // height is fixed at 156 design px.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
            params.height = DensityUtil3.dp2px(view.getContext(), 156);
        }
    }

    /**
     * Rebuilds each item through the Parcel constructor, so restored items also get the GOODS mode
     * type.
     */
    public static final Creator<SpecificationItem1> CREATOR = new Creator<SpecificationItem1>() {
        @Override
        public SpecificationItem1 createFromParcel(Parcel in) {
            return new SpecificationItem1(in);
        }

        @Override
        public SpecificationItem1[] newArray(int size) {
            return new SpecificationItem1[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(price);
        dest.writeLong(num);
    }
}
