/*
 * One bank card entry. Gson fills it from the card-list JSON, and it also acts as a list row that
 * inflates and binds its own layout. bindView shows a background image, the last four digits, and
 * a bank name and logo looked up through BankType. A tap anywhere on the row opens
 * DetailsBankFragment with this item as its argument. The Parcelable methods carry all five
 * fields, including once and one_day, which the row itself never shows.
 */
package com.ralderia.merchant.android.bankCard;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.StringUtil;

public class AddOtherItem extends ListItem implements   Parcelable, View.OnClickListener, Serializable {

    @Expose
    @SerializedName(value = "bankCard")
    String bankCard;

    @Expose
    @SerializedName(value = "background")
    String background;

    /**
     * Defaults to 0 (BankType.DEFAULT) when the JSON leaves the key out, because the no-arg
     * constructor runs this initializer.
     */
    @Expose
    @SerializedName(value = "bankType")
    int bankType = 0;

    @Expose
    @SerializedName(value = "once")
    String once;

    /**
     * Neither once nor one_day is shown by bindView; they are only stored, parcelled and exposed
     * by getters.
     */
    @Expose
    @SerializedName(value = "one_day")
    String one_day;


    /**
     * No-arg constructor used when Gson builds items from JSON; both constructors pass
     * ModeType.CHAT.
     */
    public AddOtherItem() {
        super(ModeType.CHAT);

    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.common_allbankcards_item, parent, false);
    }

    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View view) {
        super.bindView(context, layoutInflater, view);
        // The holder comes from the view tag R.id.view_tag_viewholder, and its type must be
        // ViewHolder, which createViewHolder returns.
        ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.bankBgImage.loadImageUrl(false, background);
        // Fixed label: every card is shown with this same type text, whatever its bankType.
        viewHolder.bankTypeView.setText("储蓄卡");
        // Only the last four characters are shown; for example, "6222020200112233" shows "2233". A
        // null, empty or shorter number leaves the text view empty.
        viewHolder.bankCodeView.setText("");
        if (!StringUtil.isEmpty(bankCard)) {
            if (bankCard.length() >= 4) {
                viewHolder.bankCodeView.setText(bankCard.substring(bankCard.length() - 4, bankCard.length()));
            }
        }

        // Both the inner layout and the whole row use this item as their listener, so either tap
        // opens the details screen.
        viewHolder.bankRelaLayout.setOnClickListener(this);

        // Unknown codes fall back to DEFAULT: bankType 3 gives GONGSHANG's name and logo, while 42
        // gives DEFAULT's.
        BankType bankT = BankType.thisValueOf(bankType);
        bankT=bankT==null?BankType.DEFAULT:bankT;
        viewHolder.bankTitleView.setText(bankT.getMsg());
        viewHolder.bankLogoImage.setImageResource(bankT.getDrawableId());

        view.setOnClickListener(this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Builds items through the Parcel constructor, which reads fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<AddOtherItem> CREATOR = new Parcelable.Creator<AddOtherItem>() {
        @Override
        public AddOtherItem createFromParcel(Parcel in) {
            return new AddOtherItem(in);
        }

        @Override
        public AddOtherItem[] newArray(int size) {
            return new AddOtherItem[size];
        }
    };
    public static class ViewHolder extends BaseViewHolder {

        RelativeLayout bankRelaLayout;
        CommonRoundImageView bankBgImage;
        CircleImageView bankLogoImage;
        TextView bankTitleView;
        TextView bankTypeView;
        TextView bankCodeView;

        @Override
        public void findViews(View rootView) {
            bankRelaLayout = (RelativeLayout) rootView.findViewById(R.id.rela_bank);
            // The cast requires rela_bank's parent in common_allbankcards_item to be a
            // LinearLayout. Its height is then fixed at scaleSize(427).
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bankRelaLayout.getLayoutParams();
            layoutParams.height= DensityUtil3.scaleSize(rootView.getContext(),427);

            bankBgImage = (CommonRoundImageView) rootView.findViewById(R.id.image_bg);
            bankLogoImage = (CircleImageView) rootView.findViewById(R.id.bank_img);
            ViewGroup.LayoutParams layoutParamsbankLogo = bankLogoImage.getLayoutParams();
            // Makes the logo square, with width and height both scaleSize(114).
            layoutParamsbankLogo.width = layoutParamsbankLogo.height =  DensityUtil3.scaleSize(rootView.getContext(),114);
            bankTitleView = (TextView) rootView.findViewById(R.id.bank_title);
            bankTypeView = (TextView) rootView.findViewById(R.id.bank_type);
            bankCodeView = (TextView) rootView.findViewById(R.id.bank_code);
        }
    }


    @Override
    public void onClick(View view) {
        // Opens the details screen with this item as its argument, which is why the class
        // implements Parcelable and Serializable.
        BaseFragmentActivity.startFragment(view.getContext(), DetailsBankFragment.class, DetailsBankFragment.createArguments(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (background, bankType, bankCard, once, one_day) must match the read
        // order in AddOtherItem(Parcel); a mismatch would put values into the wrong fields.
        dest.writeString(this.background);
        dest.writeInt(this.bankType);
        dest.writeString(this.bankCard);
        dest.writeString(this.once);
        dest.writeString(this.one_day);
    }

    public AddOtherItem(Parcel in) {
        super(ModeType.CHAT);

        this.background = in.readString();
        this.bankType = in.readInt();
        this.bankCard = in.readString();
        this.once = in.readString();
        this.one_day = in.readString();
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getBankType() {
        return bankType;
    }

    public void setBankType(int bankType) {
        this.bankType = bankType;
    }

    public String getOnce() {
        return once;
    }

    public void setOnce(String once) {
        this.once = once;
    }

    public String getOne_day() {
        return one_day;
    }

    public void setOne_day(String one_day) {
        this.one_day = one_day;
    }
}
