/*
 * Row model for one specification entry of name and price, which can travel as a Parcelable or as
 * a Serializable. The Parcel constructor reads the name and then the price, matching the order
 * writeToParcel writes them, and CREATOR rebuilds items through it. bindView shows the name and
 * the price formatted by StringUtil.formatPrice after a ￥ sign, and tags both the row layout and
 * the whole view with this item; the holder fixes each row's height.
 */
package com.ralderia.merchant.android.onlineRetailers.specification;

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

public class SpecificationItem extends ListItem implements Parcelable , Serializable{
    /**
     * Only name and price are read, so an item rebuilt from a parcel has no click listener until
     * one is set.
     */
    protected SpecificationItem(Parcel in) {
        super(ModeType.GOODS);
        name  = in.readString();
        price = in.readLong();
    }

    public static final Creator<SpecificationItem> CREATOR = new Creator<SpecificationItem>() {
        @Override
        public SpecificationItem createFromParcel(Parcel in) {
            return new SpecificationItem(in);
        }

        @Override
        public SpecificationItem[] newArray(int size) {
            return new SpecificationItem[size];
        }
    };
    /**
     * Public and also reachable through getters; SpecficationFragment matches entries on both
     * fields.
     */
    public String name;
    public long price;

    public SpecificationItem(String name, long price){
        super(ModeType.GOODS);
        this.name = name;
        this.price = price;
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

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.release_add_goods_item,parent,false);
    }

    /**
     * Not transient, so Java serialization of an item also writes this listener, which then has to
     * be serializable or null.
     */
    View.OnClickListener onClickListener;
    public void setOnClickListener(
            View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        SpecificationItemViewHolder viewholder = (SpecificationItemViewHolder) view.getTag(R.id.view_tag_viewholder);

        viewholder.nameView.setText(name);
        viewholder.priceView.setText("￥"+ StringUtil.formatPrice(price));
        // The row layout carries the item under view_tag1 for the click handler, and the whole
        // view carries it under view_tag.
        viewholder.rootLayout.setTag(R.id.view_tag1,this);
        viewholder.rootLayout.setOnClickListener(onClickListener);
        view.setTag(R.id.view_tag,this);

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SpecificationItemViewHolder();
    }

    public static class SpecificationItemViewHolder extends BaseViewHolder {
        RelativeLayout rootLayout;
        TextView nameView;
        TextView priceView;

        @Override
        public void findViews(View root) {
            rootLayout = (RelativeLayout) root.findViewById(R.id.add_goods_item);
            nameView = (TextView) root.findViewById(R.id.common_tv);
            priceView = (TextView) root.findViewById(R.id.common_right_tv);

            // The cast holds only while the parent given to createView is an AbsListView.
            // Inflating with that parent attaches params the AbsListView generates. Each row is
            // fixed at 156 design px high.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            AbsListView.LayoutParams gridParams = (AbsListView.LayoutParams) params;
            int height = DensityUtil3.dip2px(root.getContext(), 156);
            // The params object is edited in place rather than set again.
            gridParams.height = height;
        }
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay name then price to match the Parcel constructor.
        dest.writeString(name);
        dest.writeLong(price);
    }
}
