/*
 * Models one goods entry under a titled group as a list row. It holds a name, a count, a price
 * kept as a long, and the group title, and shows them in a two-text row. The holder's findViews
 * looks up and styles the views once, and bindView fills them with this item's values. The four
 * data fields cross process boundaries through Parcelable in a fixed order, while the click
 * listener is kept only in memory.
 */
package com.ralderia.merchant.android.release.addGoods;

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

public class GoodsChildItem extends ListItem implements Parcelable,Serializable {

	private String name;

	private long num;

	private long price;
	private String parentTitle;

	/**
	 * Not written to the parcel, so an item rebuilt from a Parcel has a null listener until
	 * setOnClickListener is called.
	 */
	View.OnClickListener onClickListener;

	public GoodsChildItem(String parentTitle, String name, long num, long price,
	                      View.OnClickListener onClickListener) {
		super(ModeType.GOODS);
		this.parentTitle = parentTitle;
		this.name = name;
		this.num = num;
		this.price = price;
		this.onClickListener=onClickListener;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: name, num, price,
	 * parentTitle. Changing either side alone misreads every later field.
	 */
	protected GoodsChildItem(Parcel in) {
		super(ModeType.GOODS);
		name = in.readString();
		num = in.readLong();
		price = in.readLong();
		parentTitle = in.readString();
	}

	public static final Creator<GoodsChildItem> CREATOR = new Creator<GoodsChildItem>() {
		@Override
		public GoodsChildItem createFromParcel(Parcel in) {
			return new GoodsChildItem(in);
		}

		@Override
		public GoodsChildItem[] newArray(int size) {
			return new GoodsChildItem[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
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

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		// The holder is cast from the view_tag_viewholder tag, so the view must carry a
		// GoodsChildViewHolder there. The name is shown with its count, e.g. name "Tea" and num 2
		// give "Tea(2)". The price goes through StringUtil.formatPrice after a "￥" sign.
		GoodsChildViewHolder holderView = (GoodsChildViewHolder) view.getTag(R.id.view_tag_viewholder);
		holderView.nameView.setText(name+"("+num+")");
		holderView.priceView.setText("￥"+ StringUtil.formatPrice(price));
		// Tagging the clickable layout with this item lets the shared listener recover the tapped
		// entry through getTag(R.id.view_tag1). The whole row view also carries it under view_tag.
		holderView.itemLayout.setTag(R.id.view_tag1, this);
		holderView.itemLayout.setOnClickListener(onClickListener);
		view.setTag(R.id.view_tag, this);
	}

	@Override
	public ListItem.BaseViewHolder createViewHolder() {
		return new GoodsChildViewHolder();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static class GoodsChildViewHolder extends ListItem.BaseViewHolder {
		TextView nameView;
		TextView priceView;
		RelativeLayout itemLayout;

		@Override
		public void findViews(View convertView) {
			itemLayout = ((RelativeLayout) convertView.findViewById(R.id.add_goods_item));
			nameView=(TextView) convertView.findViewById(R.id.common_tv);
			priceView=(TextView) convertView.findViewById(R.id.common_right_tv);
			// Text size and hint color are set once here, so bindView only changes text. The row
			// height is then replaced with DensityUtil3.dip2px of 156, and the cast requires
			// AbsListView.LayoutParams.
			nameView.setTextSize(12f);
			nameView.setTextColor(convertView.getResources().getColor(R.color.color_tv_hint));
			priceView.setTextSize(12f);
			priceView.setTextColor(convertView.getResources().getColor(R.color.color_tv_hint));
			((AbsListView.LayoutParams)convertView.getLayoutParams()).height= DensityUtil3.dip2px(convertView.getContext(),156);

		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(num);
		dest.writeLong(price);
		dest.writeString(parentTitle);

	}

	public String getParentTitle() {
		return parentTitle;
	}

	public void setParentTitle(String parentTitle) {
		this.parentTitle = parentTitle;
	}

}
