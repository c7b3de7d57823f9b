/*
 * One row of the bean transaction list, parsed from JSON by Gson and passed between screens as a
 * Parcelable. The Parcelable form carries only the eleven JSON fields, written and read in the
 * same order; mode, income, expense and time are not parceled. bindView draws one of two forms on
 * the shared item_record layout. With mode "-0" it hides the record part and fills lin_addrules
 * with a month header built from time, income and expense. Otherwise it hides the header and shows
 * the record's date, avatar, type label and signed amount. Header taps, through onClick or through
 * menuId in onToolBarMenuClick, go to the Callback given to setCallback.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.util.Arrays;

import unnamed.DateUtil2;
import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.HorizontalGroupItem;
import unnamed.ImageViewModel;
import unnamed.ListItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;
import unnamed.ToolBarMenuListener;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;

public class BUDRecordListManage extends ListItem implements Parcelable, android.view.View.OnClickListener, ToolBarMenuListener {
    @Expose
    @SerializedName("id")
    String itemId;
    @Expose
    @SerializedName("memberId")
    String memberId;
    @Expose
    @SerializedName("isMerchant")
    String merchantFlag;
    /**
     * Stays "0" when the JSON lacks this key, because Gson builds items through the public no-arg
     * constructor.
     */
    @Expose
    @SerializedName("typeNo")
    String typeNo = "0";
    /**
     * Selects both the label and the sign of the amount in bindView's switch.
     */
    @Expose
    @SerializedName("type")
    String typeCode;
    /**
     * Whole-number amount as text; bindView strips any minus sign and parses the rest with
     * Long.parseLong.
     */
    @Expose
    @SerializedName("price")
    String price;
    @Expose
    @SerializedName("typeAvatar")
    String typeAvatar;
    /**
     * Parsed with Long.parseLong and shown through DateUtil2.formatMillis; an empty value shows a
     * blank date.
     */
    @Expose
    @SerializedName("createTime")
    String createTime;
    @Expose
    @SerializedName("channel")
    String channel;
    @Expose
    @SerializedName("content")
    String content;
    @Expose
    @SerializedName("storeId")
    String storeId;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public BUDRecordListManage() {
        super(ModeType.GOODS);
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. The call to this() first
     * sets the GOODS mode type.
     */
    protected BUDRecordListManage(Parcel in) {
        this();
        itemId = in.readString();
        memberId = in.readString();
        merchantFlag = in.readString();
        typeNo = in.readString();
        typeCode = in.readString();
        price = in.readString();
        typeAvatar = in.readString();
        createTime = in.readString();
        channel = in.readString();
        content = in.readString();
        storeId = in.readString();
    }

    // "-0" turns this item into the month header row instead of a record row
    String mode = "0";
    /**
     * Shown after "￥" in the header line exactly as stored, without parsing.
     */
    String income, expense;
    /**
     * Formatted as "yyyy/MM" for the header's month label.
     */
    long time;

    /**
     * Given to the month text and the arrow in the header, so that only their clicks pass the
     * check in onToolBarMenuClick.
     */
    final int menuId = 1058;
    View.OnClickListener menuClickListener;
    Callback callback;


    /**
     * Only clicks carrying menuId reach the callback, always with an empty tag.
     */
    @Override
    public void onToolBarMenuClick(int menuItemId, View menuItemView) {
        if(menuItemId==menuId)
        callback.onAction("");
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_record, parent, false);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void bindView(Context context, LayoutInflater inflater, View itemView) {
        // Reads the holder from the view's tag under view_tag_viewholder, so the view passed in
        // must already have its holder stored there.
        ItemViewHolder holder = (ItemViewHolder) itemView.getTag(R.id.view_tag_viewholder);
        // Each branch sets the visibility of both containers, so a view last bound in the other
        // form shows only the part that belongs to this form.
        if (mode.equals("-0")) {
            holder.linearLayout.setVisibility(View.GONE);
            holder.lin_addrules.setOnClickListener(this);
            Activity activity = (Activity) context;
            Resources resources = activity.getResources();
            // 60 dp in pixels. It sizes the arrow, sets the left padding and the gap before the
            // expense text, and half of it is the top margin of the income line.
            int padding = DensityUtil3.dp2px(activity, 60);
            ImageViewModel arrowItem = (ImageViewModel) new ImageViewModel(R.drawable.arrow_down_black).setTagId(menuId).setWidth(padding).setHeight(padding).setMarginLeft(10);
            // The header has two rows: the month text with a down arrow, then the income and
            // expense totals.
            ModelListContainer modelContainer = new ModelListContainer(Arrays.asList(
                    new VerticalLinearModel(
                            Arrays.asList(
                                    new HorizontalGroupItem(Arrays.asList(new ToolBarTextItem(DateUtil2.formatMillis(time, "yyyy/MM")).setWrapContent(true).setTextSize(13).setMenuId(menuId).setBackgroundRes(R.color.transparent).setTextColor(R.color.black_text).setBold(true).setMarginLeft(15),
                                            new ImageViewModel(R.drawable.arrow_down_black).setTagId(menuId).setWidth(padding).setHeight(padding).setMarginLeft(10)))
                                            .setGravity(Gravity.CENTER_VERTICAL)
                                            .setPaddingLeft(padding),
                                    new HorizontalGroupItem(
                                            Arrays.asList(new ToolBarTextItem("收入 ￥" + income).setTextSize(11).setBackgroundRes(R.color.transparent).setTextColor(R.color.color_tv_hint).setWrapContent(true).setMarginLeft(15),
                                                    new ToolBarTextItem("支出 ￥" + expense).setTextSize(11).setBackgroundRes(R.color.transparent).setTextColor(R.color.color_tv_hint).setMarginLeft(padding))).setGravity(Gravity.CENTER_VERTICAL)
                                            .setPaddingLeft(padding)
                                            .setMarginTop(padding / 2)))
                                    .setGravity(Gravity.CENTER_VERTICAL)
            ));


            FormItem.BindContext bindContext = new FormItem.BindContext();
            // Routes clicks on the header models back to this item's onToolBarMenuClick.
            bindContext.setListener(this);
            holder.lin_addrules.setVisibility(View.VISIBLE);
            holder.lin_addrules.setOnClickListener(this);
            modelContainer.createAndBindView(resources,
                    LayoutInflater.from(activity), holder.lin_addrules,
                    bindContext);

        } else {
            holder.lin_addrules.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            holder.jlTime.setText(StringUtil.isEmpty(createTime)?"": DateUtil2.formatMillis(Long.parseLong(createTime), "yyyy/MM/dd HH:mm:ss"));
            holder.ivLogo.loadImageUrl(true, typeAvatar);
            // The amount shows "0" when price is empty.
            String priceCal = "0";
            if (!StringUtil.isEmpty(price)) {
                // Every minus sign is removed, so the sign comes from typeCode alone: a price of
                // "-1500" with typeCode "2" becomes 1500, is formatted, and is shown with a
                // leading "-".
                long priceLong = Long.parseLong(price.replace("-", ""));
                priceCal = StringUtil.formatAmount(priceLong);
            }
            String priceResult = "";
            // An empty code is replaced in the field itself by "-1", which falls to the default
            // case.
            if (StringUtil.isEmpty(typeCode)) {
                typeCode = "-1";
            }
            // Codes 1 to 4 are outgoing and get a "-" prefix; codes 11 to 14 are incoming and stay
            // unsigned. Any other code leaves both the label and the amount empty.
            switch (typeCode) {
                case "1":
                    priceResult = "-" + priceCal;
                    holder.typeName.setText("发红包");
                    break;
                case "2":
                    priceResult = "-" + priceCal;
                    holder.typeName.setText("提现");
                    break;
                case "3":
                    priceResult = "-" + priceCal;
                    holder.typeName.setText("购物");

                    break;
                case "4":
                    priceResult = "-" + priceCal;
                    holder.typeName.setText("优豆转余额");
                    break;

                case "11":
                    priceResult = "" + priceCal;
                    holder.typeName.setText("收红包");

                    break;
                case "12":
                    priceResult = "" + priceCal;
                    holder.typeName.setText("推广收入");
                    break;

                case "13":
                    priceResult = "" + priceCal;
                    holder.typeName.setText("充值");
                    break;

                case "14":
                    priceResult = "" + priceCal;
                    holder.typeName.setText("退款");
                    break;
                default:
                    holder.typeName.setText("");

                    break;
            }
            holder.price.setText(priceResult);
            // Outgoing amounts, which start with "-", use black_text. Incoming or empty amounts
            // use tab_color_true.
            if (StringUtil.isEmpty(priceResult) || !priceResult.startsWith("-"))
                holder.price.setTextColor(context.getResources().getColor(R.color.tab_color_true));
            else
                holder.price.setTextColor(context.getResources().getColor(R.color.black_text));
        }
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    /**
     * An iv_menu tap is forwarded only if menuClickListener is set. A tap on item_spread does
     * nothing. A tap on the header container calls the callback, as the menuId path does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_menu:
                if (menuClickListener != null)
                    menuClickListener.onClick(v);
                break;
            case R.id.item_spread:

                break;
            case R.id.lin_addrules:
                callback.onAction("");
                break;
        }
    }

    /**
     * Notified when the month header is tapped; both tap paths pass an empty string.
     */
    public interface Callback {
        void onAction(String methodTag);
    }

    /**
     * findViews binds the annotated fields through ButterKnife, which fills them from the row view
     * by these ids.
     */
    public static class ItemViewHolder extends ListItem.BaseViewHolder {
        @BindView(R.id.iv_logo)
        CircleImageView ivLogo;
        @BindView(R.id.type_name)
        CommonTextView typeName;
        @BindView(R.id.jl_time)
        CommonTextView jlTime;
        @BindView(R.id.price)
        CommonTextView price;
        @BindView(R.id.item_spread)
        LinearLayout linearLayout;
        @BindView(R.id.order_type)
        CommonTextView orderType;
        @BindView(R.id.lin_addrules)
        LinearLayout lin_addrules;

        @Override
        public void findViews(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor; changing one side alone would shift every
     * later string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(memberId);
        dest.writeString(merchantFlag);
        dest.writeString(typeNo);
        dest.writeString(typeCode);
        dest.writeString(price);
        dest.writeString(typeAvatar);
        dest.writeString(createTime);
        dest.writeString(channel);
        dest.writeString(content);
        dest.writeString(storeId);
    }

    /**
     * Also used by BudRecirdModel to rebuild its typed list of records.
     */
    public static final Parcelable.Creator<BUDRecordListManage> CREATOR = new Creator<BUDRecordListManage>() {

        @Override
        public BUDRecordListManage createFromParcel(Parcel source) {
            return new BUDRecordListManage(source);
        }

        @Override
        public BUDRecordListManage[] newArray(int size) {
            return new BUDRecordListManage[size];
        }
    };

}
