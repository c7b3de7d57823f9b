/*
 * A list row for a published red envelope. createView inflates common_envelops_item,
 * createViewHolder supplies an EnvelopesHolder whose findViews binds views through ButterKnife,
 * and bindView fills the money, time and a fixed title from the Gson-mapped fields. Tapping the
 * row opens EnvelopesDetailsFragment with this item's id, which that fragment uses to fetch the
 * full details.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import unnamed.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

public class EnvelopesItem extends ListItem implements View.OnClickListener, Serializable {
    protected EnvelopesItem() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.common_envelops_item, viewGroup, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        super.bindView(context, layoutInflater, view);
        // Needs an EnvelopesHolder stored under R.id.view_tag_viewholder; any other tag object
        // makes this cast throw.
        EnvelopesHolder holder = (EnvelopesHolder) view.getTag(R.id.view_tag_viewholder);
        // Zero or negative money and time are not formatted; those text views are cleared instead.
        if (money > 0) {
            holder.money.setText(StringUtil.formatMoney(money));
        } else {
            holder.money.setText("");
        }
        if (scheduledTime > 0) {
            holder.time.setText(DateUtil.formatDateTimeMillis(scheduledTime));
        } else {
            holder.time.setText("");
        }
        holder.title.setText("发布红包");
        // The item itself is the listener, so onClick reads the id of the item that was bound last
        // to this view.
        holder.item.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new EnvelopesHolder();
    }

    @Override
    public void onClick(View v) {
        // Only R.id.item is handled, and any other view id does nothing.
        switch (v.getId()) {
            case R.id.item:
                BaseFragmentActivity.startFragment(v.getContext(), EnvelopesDetailsFragment.class, EnvelopesDetailsFragment.newArguments(id));
                break;
        }
    }

    /**
     * These field names must match the assignments in EnvelopesItem$EnvelopesHolder_ViewBinding.
     */
    public static class EnvelopesHolder extends BaseViewHolder {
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

    @Expose
    @SerializedName("amount")
    int amount;
    /**
     * Becomes the "Id" argument that EnvelopesDetailsFragment puts in its request path.
     */
    @Expose
    @SerializedName("id")
    int id;
    @Expose
    @SerializedName("money")
    long money;
    @Expose
    @SerializedName("scheduledTime")
    long scheduledTime;
}
