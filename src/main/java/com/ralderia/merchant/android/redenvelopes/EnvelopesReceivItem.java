/*
 * One claim record of a red envelope. Gson fills it from the exposed avatar, nickname, time and
 * money fields, and it is drawn as one list row. createView inflates the row layout.
 * createViewHolder supplies the holder, whose findViews binds its views through ButterKnife.
 * bindView takes that holder from the view's view_tag_viewholder tag and fills it from this
 * record.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.bumptech.glide.Glide;
import unnamed.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.StringUtil;

public class EnvelopesReceivItem extends ListItem {


	@Override
	public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.common_envelops_item,parent,false);
	}

	@Expose
	@SerializedName("avatar")
	String avatar;

	@Expose
	@SerializedName("nickname")
	String nickname;

	/**
	 * Claim time, formatted by DateUtil.formatDateTimeMillis; a value of 0 or less shows blank.
	 */
	@Expose
	@SerializedName("time")
	long time;

	/**
	 * Amount held as a long and formatted by StringUtil.formatMoney; a value of 0 or less shows
	 * blank.
	 */
	@Expose
	@SerializedName("money")
	long money;
	@Override
	public void bindView(Context context, LayoutInflater inflater, View view) {
		super.bindView(context, inflater, view);
		EnvelopesReceivViewHolder holder= (EnvelopesReceivViewHolder) view.getTag(R.id.view_tag_viewholder);
		// A null, zero or negative value clears that view, and a null avatar shows the default
		// icon, so a recycled row shows no text or image from an earlier record.
		if (avatar!=null){
			holder.img.loadImageUrl(true,avatar, ImageType.STORE);
		} else {
			// Glide.clear cancels any image load still pending on this recycled view, so it cannot
			// replace the default icon later.
			Glide.clear(holder.img);
			holder.img.setImageResource(R.drawable.com_icon_redbao_small);
		}
		if (nickname!=null){
			holder.title.setText(nickname);
		} else {
			holder.title.setText("");
		}
		if (money>0){
			holder.money.setText(StringUtil.formatMoney(money));
		} else {
			holder.money.setText("");
		}

		if (time>0){
			holder.time.setText(DateUtil.formatDateTimeMillis(time));
		} else {
			holder.time.setText("");
		}
		// Forces the avatar to a 72 design px square, converted to pixels for this view's context.
		ViewGroup.LayoutParams params = holder.img.getLayoutParams();
		params.width = params.height = DensityUtil3.dpToPx(view.getContext(), 72);
	}

	@Override
	public BaseViewHolder createViewHolder() {
		return new EnvelopesReceivViewHolder();
	}

	/**
	 * Passes null to the ListItem constructor; Gson creates instances when it parses the records.
	 */
	protected EnvelopesReceivItem() {
		super(null);
	}

	public static class EnvelopesReceivViewHolder extends BaseViewHolder {




		@BindView(R.id.img)
		CommonRoundImageView img;

		@BindView(R.id.money)
		CommonTextView money;

		@BindView(R.id.title)
		CommonTextView title;

		@BindView(R.id.time)
		CommonTextView time;

		@BindView(R.id.item)
		RelativeLayout item;
		@Override
		public void findViews(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
