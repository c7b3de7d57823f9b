/*
 * Represents a bank card row in a card-choice list. Gson fills in the card number and the bank
 * type code, and bindView shows the bank's name and logo from BankType plus the card's last four
 * digits. A click marks the row selected and reports the item through ItemClickListener.
 * ItemViewHolder holds the row's views, which ButterKnife binds in findViews. getDisplayText
 * builds the same label as bindView for use outside the list.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou.bankPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.bankCard.BankType;

import unnamed.ListItem;
import unnamed.StringUtil;

public class BankItem extends ListItem implements View.OnClickListener {
    @Expose
    @SerializedName(value = "bankCard")
    String cardNumber;
    /**
     * This numeric code is looked up with BankType.thisValueOf. A code with no match falls back to
     * BankType.DEFAULT, both here and in getDisplayText.
     */
    @Expose
    @SerializedName(value = "bankType")
    int bankType = 0;
    /**
     * Stays null until setListener is called. A click then only changes the selected state.
     */
    ItemClickListener listener;

    public BankItem() {
        super(ModeType.ADDRESS);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_withdraw_bank_choose, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View targetView) {
        // This expects the holder stored under view_tag_viewholder by whatever created the row; a
        // view without it would fail on the first holder access.
        ItemViewHolder holder = (ItemViewHolder) targetView.getTag(R.id.view_tag_viewholder);
        BankType bankType1 = BankType.thisValueOf(bankType);
        if (bankType1 == null) {
            bankType1 = BankType.DEFAULT;
        }
        String cardNum;
        // For "6222020012345678" the suffix is "5678", giving "<bank name>(5678)". A null, empty
        // or shorter-than-four number gives an empty suffix, so only the bank name is shown.
        if (!StringUtil.isEmpty(cardNumber) && cardNumber.length() >= 4) {
            cardNum = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        } else {
            cardNum = "";
        }
        holder.tvName.setText(bankType1.getMsg() + (StringUtil.isEmpty(cardNum) ? "" : ("(" + cardNum + ")")));
        holder.ivLogo.setImageResource(bankType1.getDrawableId());
        // Storing the item under view_tag lets code holding only the row view get back to this
        // item.
        targetView.setTag(R.id.view_tag, this);
        targetView.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    /**
     * The click casts the row view to LinearLayout, so the item layout's root must be a
     * LinearLayout or a ClassCastException is thrown. Selection is set before the listener is
     * told.
     */
    @Override
    public void onClick(View v) {
        ((LinearLayout) v).setSelected(true);
        if (listener != null) {
            listener.onItemClick(v, this);
        }
    }

    /**
     * Repeats bindView's label rules, so a change to the label format has to be made in both
     * places.
     */
    public String getDisplayText() {
        BankType bankType1 = BankType.thisValueOf(bankType);
        if (bankType1 == null) {
            bankType1 = BankType.DEFAULT;
        }
        String cardNum;
        if (!StringUtil.isEmpty(cardNumber) && cardNumber.length() >= 4) {
            cardNum = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        } else {
            cardNum = "";
        }
        return bankType1.getMsg() + (StringUtil.isEmpty(cardNum) ? "" : ("(" + cardNum + ")"));
    }

    public String getBankCard() {
        return cardNumber;
    }

    public static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_logo)
        CommonRoundImageView ivLogo;
        @BindView(R.id.tv_name)
        CommonTextView tvName;
        @BindView(R.id.iv_check)
        CommonRoundImageView ivCheck;

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, ListItem item);
    }
}
