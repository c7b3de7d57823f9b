/*
 * Models a titled goods group as a list row that owns its child goods items and can turn them into
 * a plain map. The row binds its title and routes clicks on the add icon and on the content area
 * to one external listener, tagging each view with this group. The title and children travel by
 * Parcel, and getMap builds a name/goods structure from the current children.
 */
package com.ralderia.merchant.android.release.addGoods;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil3;
import unnamed.ListItem;

public class GoodsItem extends ListItem implements Parcelable,View.OnClickListener,Serializable {
	private String title;
	private View.OnClickListener onClickListener;
	/**
	 * Starts empty and is returned and replaced by reference through getItems and setItems, so
	 * callers work on the group's live list.
	 */
	private List<GoodsChildItem> items=new ArrayList<>();

	public GoodsItem(String name, View.OnClickListener onClickListener) {
		super(ModeType.STORE);
		this.title = name;
		this.onClickListener = onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.item_product_classification, parent, false);
	}

	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		GoodsItemViewHolder holderView = (GoodsItemViewHolder) view.getTag(R.id.view_tag_viewholder);
		holderView.titleView.setText(title);
		// The icon and the content area carry this group under different tag keys, view_tag1 and
		// view_tag2, so the one listener can tell which was clicked by the key that holds the
		// item.
		holderView.iconView.setTag(R.id.view_tag1, this);
		holderView.iconView.setOnClickListener(onClickListener);
		holderView.contentLayout.setTag(R.id.view_tag2, this);
		holderView.contentLayout.setOnClickListener(onClickListener);
	}

	@Override
	public ListItem.BaseViewHolder createViewHolder() {
		return new GoodsItemViewHolder();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reads the title and then the child list, matching writeToParcel. readList appends into the
	 * preset empty list, using this class's loader to rebuild the GoodsChildItem entries. The
	 * listener is not restored.
	 */
	protected GoodsItem(Parcel in) {
		super(ModeType.STORE);
		this.title = in.readString();
		in.readList(items, getClass().getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeList(items);

	}

	public static final Creator<GoodsItem> CREATOR = new Creator<GoodsItem>() {
		@Override
		public GoodsItem createFromParcel(Parcel in) {
			return new GoodsItem(in);
		}

		@Override
		public GoodsItem[] newArray(int size) {
			return new GoodsItem[size];
		}
	};

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<GoodsChildItem> getItems() {
		return items;
	}

	public void setItems(List<GoodsChildItem> items) {
		this.items = items;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	//生成可以解析的数据集
	public HashMap<String, Object> getMap(){
		// Null or empty children yield an empty map with no "name" key. Otherwise, title "Drinks"
		// with one child ("Tea", 2, 800) gives {name=Drinks, goods=[{name=Tea, amount=2,
		// price=800}]}, with the numbers boxed as Long.
		HashMap<String, Object> hashMap = new HashMap<>();
		List<Map<String,Object>> goods=new ArrayList<>();
		if(items!=null&&items.size()>0){
			hashMap.put("name",title);
			for (GoodsChildItem item:items) {
				Map<String,Object> map=new HashMap<>();
				map.put("name",item.getName());
				map.put("amount",item.getNum());
				map.put("price",item.getPrice());
				goods.add(map);
			}
			hashMap.put("goods",goods);
		}
		return hashMap;
	}

	public static class GoodsItemViewHolder extends ListItem.BaseViewHolder {
		CommonTextView titleView;
		LinearLayout contentLayout;
		CommonImageView iconView;

		@Override
		public void findViews(View convertView) {
			iconView = ((CommonImageView) convertView.findViewById(R.id.tv_pic));
			iconView.setImageResource(R.drawable.com_icon_add_small_blue);
			titleView = (CommonTextView) convertView.findViewById(R.id.tv_name);
			titleView.setTextSize(14f);
			contentLayout =(LinearLayout) convertView.findViewById(R.id.item_content);
			ViewGroup.LayoutParams titleParent=titleView.getLayoutParams();
			// Width and height are both set to the same 156 design px value.
			titleParent.width=titleParent.height= DensityUtil3.dip2px(convertView.getContext(),156);
			// Applies the same dip2px conversion of 3 as padding on all four sides of the add
			// icon.
			iconView.setPadding(DensityUtil3.dip2px(convertView.getContext(),3),DensityUtil3.dip2px(convertView.getContext(),3),DensityUtil3.dip2px(convertView.getContext(),3),DensityUtil3.dip2px(convertView.getContext(),3));
		}


	}
}
