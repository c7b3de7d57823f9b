/*
 * A goods row for a list adapter, holding a name, a count and a long price. createView inflates
 * the row, the view holder caches its three views and fixes the row height, and bindView writes
 * the text and attaches the click listener. The three fields travel through Parcelable in a fixed
 * order. The click listener is not parceled and has to be set again on a restored item.
 */
package com.ralderia.merchant.android.release;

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

public class AddGoodsItem extends ListItem implements Parcelable , Serializable {

    public String name;
    public int num;
    public long price;

    public AddGoodsItem(String name, int num, long price) {
        super(ModeType.GOODS);
        this.name = name;
        this.num = num;
        this.price = price;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.release_add_goods_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        // The holder must already be stored under view_tag_viewholder on this view, because
        // bindView does not create one. The name shows as name(num), so "Tea" with 2 gives
        // "Tea(2)", and the price goes through StringUtil.formatPrice.
        GoodsItemViewHolder viewHolder = (GoodsItemViewHolder) convertView.getTag(R.id.view_tag_viewholder);

        viewHolder.nameView.setText(name + "(" + num + ")");
        viewHolder.priceView.setText("￥" + StringUtil.formatPrice(price));

        // A shared listener can read this item back from view_tag1 on the clicked layout. If no
        // listener was set, null is installed.
        viewHolder.itemLayout.setTag(R.id.view_tag1,this);
        viewHolder.itemLayout.setOnClickListener(onClickListener);
        convertView.setTag(R.id.view_tag,this);

    }

    View.OnClickListener onClickListener;
    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener =onClickListener;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new GoodsItemViewHolder();
    }

    public static class GoodsItemViewHolder extends BaseViewHolder {

        RelativeLayout itemLayout;
        TextView nameView;
        TextView priceView;

        @Override
        public void findViews(View item) {
            itemLayout = (RelativeLayout) item.findViewById(R.id.add_goods_item);
            nameView = (TextView) item.findViewById(R.id.common_tv);
            priceView = (TextView) item.findViewById(R.id.common_right_tv);

            // The cast holds because createView inflates with the list as parent and attachToRoot
            // false, which gives the root AbsListView.LayoutParams. The height is then forced to
            // 156dp in pixels.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) item.getLayoutParams();

            lp.height = DensityUtil3.dip2px(item.getContext(), 156);
        }
    }

    protected AddGoodsItem(Parcel in) {
        super(ModeType.GOODS);
        this.name = in.readString();
        this.num = in.readInt();
        this.price = in.readLong();
    }

    public static final Creator<AddGoodsItem> CREATOR = new Creator<AddGoodsItem>() {

        @Override
        public AddGoodsItem createFromParcel(Parcel source) {
            return new AddGoodsItem(source);
        }

        @Override
        public AddGoodsItem[] newArray(int size) {
            return new AddGoodsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, num, price must match the reads in the Parcel constructor.
        dest.writeString(name);
        dest.writeInt(num);
        dest.writeLong(price);
    }

}
