/*
 * Models one wallet transaction row, filled from the bill list JSON, and can also serve as the
 * month header at the top of that list. bindView picks the mode from typeYes. With "-0" it hides
 * the transaction layout and builds the month label, arrow and income/withdrawal totals into
 * lin_addrules; with any other value it fills the time, type name and signed, colored amount. Taps
 * on the header's label or arrow come back through onToolBarMenuClick with the id douwn and go to
 * the TimeSelectListener set by the list fragment. The eleven JSON fields travel through a Parcel
 * in a fixed order.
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

import java.io.Serializable;
import java.util.Arrays;

import unnamed.HorizontalGroupItem;
import unnamed.ToolBarTextItem;
import unnamed.VerticalLinearModel;
import unnamed.ImageViewModel;
import unnamed.DateUtil2;
import unnamed.DensityUtil3;
import unnamed.ListItem;
import unnamed.ToolBarMenuListener;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.StringUtil;

/*明细*/
public class YDListItemModel extends ListItem implements View.OnClickListener, Parcelable, Serializable, ToolBarMenuListener {

    /**
     * These are the JSON keys of the bill list, all kept as strings. price and createTime are
     * parsed as numbers in bindView.
     */
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("memberId")
    String memberId;
    @Expose
    @SerializedName("isMerchant")
    String isMerchant;
    @Expose
    @SerializedName("typeNo")
    String typeNo = "0";
    @Expose
    @SerializedName("type")
    String type;
    @Expose
    @SerializedName("price")
    String price;
    @Expose
    @SerializedName("typeAvatar")
    String typeAvatar;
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

    /**
     * Receives clicks on the iv_menu view, which onClick forwards. Set through setOnClickListener.
     */
    View.OnClickListener onClickListener;

    /**
     * Header marker: "-0" switches bindView to the month header layout, and the default "0" gives
     * a normal transaction row.
     */
    String typeYes = "0";
    /**
     * Header-only values. income and expenditure are shown after the currency sign, and time is
     * the month start in milliseconds used by getTimes.
     */
    String income;
    String expenditure;
    long time;
    /**
     * Menu id given to the header's month label and arrow; onToolBarMenuClick compares against it.
     */
    final int douwn = 0x422;

    public YDListItemModel() {
        super(ModeType.GOODS);
    }


    /**
     * Set only on the header row. It opens the month picker when the header's label or arrow is
     * tapped.
     */
    TimeSelectListener timedata;

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }

    public void setTimedata(TimeSelectListener timedata) {
        this.timedata = timedata;
    }

    /**
     * Parcels unpacked through this CREATOR come back as BUDRecordListManage objects rather than
     * as this class.
     */
    public static final Creator<BUDRecordListManage> CREATOR = new Creator<BUDRecordListManage>() {
        @Override
        public BUDRecordListManage createFromParcel(Parcel in) {
            return new BUDRecordListManage(in);
        }

        @Override
        public BUDRecordListManage[] newArray(int size) {
            return new BUDRecordListManage[size];
        }
    };

    protected YDListItemModel(Parcel in) {
        // Reads the strings in exactly the order writeToParcel writes them. Changing one order
        // without the other shifts every later field.
        this();
        id = in.readString();
        memberId = in.readString();
        isMerchant = in.readString();
        typeNo = in.readString();
        type = in.readString();
        price = in.readString();
        typeAvatar = in.readString();
        createTime = in.readString();
        channel = in.readString();
        content = in.readString();
        storeId = in.readString();
    }

    public static class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_logo)
        CircleImageView ivLogo;
        @BindView(R.id.jl_time)
        CommonTextView jlTime;
        @BindView(R.id.type_name)
        CommonTextView typeName;
        @BindView(R.id.price)
        CommonTextView price;
        @BindView(R.id.item_spread)
        LinearLayout linearLayout;
        @BindView(R.id.order_type)
        CommonTextView orderType;
        @BindView(R.id.lin_addrules)
        LinearLayout lin_addrules;//顶部分类

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //子布局时间选择
    @Override
    public void onToolBarMenuClick(int id, View item) {
        // Reacts only to the douwn id, and only if a listener was set. The time argument passed is
        // always empty.
        if (id == douwn) {
            if (timedata != null) {
                timedata.onTimeSelected("");
            }
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the row is not added to viewGroup here.
        return inflater.inflate(R.layout.item_record, viewGroup, false);
    }

    public YDListItemModel setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder was stored on the view under view_tag_viewholder, and its class must match
        // this cast.
        BUDRecordListManage.ItemViewHolder holder = (BUDRecordListManage.ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        if (typeYes.equals("-0")) {
            // Header mode: the transaction layout is hidden, and lin_addrules gets the header
            // content and this model as its click handler.
            holder.linearLayout.setVisibility(View.GONE);//隐藏

            holder.lin_addrules.setOnClickListener(this);
            Activity context2 = (Activity) context;
            Resources resources1 = context2.getResources();
            // 60 dp converted to pixels sizes the arrow and sets the header's left padding and
            // gaps. Half of it is the top margin of the totals line.
            int padding2 = DensityUtil3.dpToPx(context2, 60);
            ImageViewModel arrowIcon = (ImageViewModel) new ImageViewModel(R.drawable.arrow_down_black)
                    .setMenuId(douwn)
                    .setHeight(padding2)
                    .setWidth(padding2)
                    .setMarginLeft(10);
            contentLayout(padding2, resources1, context2, holder.lin_addrules);
        } else {
            holder.lin_addrules.setVisibility(View.GONE);
            holder.linearLayout.setVisibility(View.VISIBLE);
            // An empty createTime shows nothing. Otherwise it is read as milliseconds and
            // formatted, and a non-numeric value throws NumberFormatException.
            holder.jlTime.setText(StringUtil.isEmpty(createTime) ? "" : DateUtil2.formatMillis(Long.parseLong(createTime), "yyyy/MM/dd HH:mm:ss"));
            holder.ivLogo.setVisibility(View.GONE);
            String reward = "", haoDou = "0";
            // Every minus sign is removed before parsing, so the shown sign comes only from type.
            // An empty price shows "0".
            if (!StringUtil.isEmpty(price)) {
                haoDou = StringUtil.formatAmount(Long.parseLong(price.replace("-", "")));
            }
            // A null or empty type becomes "-1" and is stored back in the field. It matches no
            // case, so the default branch clears the type name and reward stays empty.
            type = StringUtil.isEmpty(type) ? "-1" : type;
            // Types 1 to 4 are spending and get a minus; types 11 to 14 are income and stay
            // unsigned. For example, type "11" with price "300" shows 收红包 and formatAmount(300)
            // without a sign.
            switch (type) {
                case "1":
                    reward = "-" + haoDou;
                    holder.typeName.setText("发红包");
                    break;
                case "2":
                    reward = "-" + haoDou;
                    holder.typeName.setText("提现");
                    break;
                case "3":
                    reward = "-" + haoDou;
                    holder.typeName.setText("购物");
                    break;
                case "4":
                    reward = "-" + haoDou;
                    holder.typeName.setText("优豆转余额");
                    break;
                case "11":
                    reward = "" + haoDou;
                    holder.typeName.setText("收红包");
                    break;
                case "12":
                    reward = "" + haoDou;
                    holder.typeName.setText("推广收入");
                    break;
                case "13":
                    reward = "" + haoDou;
                    holder.typeName.setText("充值");
                    break;
                case "14":
                    reward = "" + haoDou;
                    holder.typeName.setText("退款");
                    break;
                default:
                    holder.typeName.setText("");
            }
            holder.price.setText(reward);
            // The sign chooses the color: spending shows in black_text, while income and the empty
            // default show in tab_color_true.
            if (reward.startsWith("-")) {
                holder.price.setTextColor(context.getResources().getColor(R.color.black_text));
            } else {
                holder.price.setTextColor(context.getResources().getColor(R.color.tab_color_true));
            }


        }
    }

    //顶部分类
    private
    void contentLayout(int padding2, Resources resources, Activity activity, ViewGroup viewGroup) {
        // Builds the header: a bold yyyy/MM month label and a down arrow, both carrying the menu
        // id douwn, then a line with income after 收入 ￥ and expenditure after 提现 ￥.
        ModelListContainer container = new ModelListContainer(
                Arrays.asList(
                        new VerticalLinearModel[]{
                                new VerticalLinearModel(
                                        Arrays.asList(
                                                new FormItem[]{
                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ToolBarTextItem(getTimes())
                                                                                        .setBold(true)
                                                                                        .setTextSize(13)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setTextColor(R.color.black_text)
                                                                                        .setMenuId(douwn)
                                                                                        .setSingleLine(true).setMarginLeft(15),
                                                                                new ImageViewModel(R.drawable.arrow_down_black)
                                                                                        .setMenuId(douwn)
                                                                                        .setHeight(padding2)
                                                                                        .setWidth(padding2)
                                                                                        .setMarginLeft(10)
                                                                        }
                                                                )).setGravity(Gravity.CENTER_VERTICAL)
                                                                .setPaddingLeft(padding2),
                                                        new HorizontalGroupItem(
                                                                Arrays.asList(
                                                                        new FormItem[]{
                                                                                new ToolBarTextItem("收入 ￥" + income)
                                                                                        .setTextSize(11)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setTextColor(R.color.color_tv_hint)
                                                                                        .setBold(true).setMarginLeft(15),
                                                                                new ToolBarTextItem("提现 ￥" + expenditure)
                                                                                        .setTextSize(11)
                                                                                        .setBackgroundColor(R.color.transparent)
                                                                                        .setTextColor(R.color.color_tv_hint)
                                                                                        .setMarginLeft(padding2)
                                                                        }
                                                                )).setGravity(Gravity.CENTER_VERTICAL)
                                                                .setPaddingLeft(padding2)
                                                                .setMarginTop(padding2 / 2)
                                                }
                                        )
                                ).setGravity(Gravity.CENTER_VERTICAL)
                        }
                )
        );
        // This model is the bind listener, so menu clicks on the label or arrow reach
        // onToolBarMenuClick.
        FormItem.BindContext bindContext = new FormItem.BindContext();
        bindContext.setListener(this);
        // Made visible here because the transaction branch of bindView hides this same view.
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setOnClickListener(this);
        container.createAndBindView(
                resources,
                LayoutInflater.from(activity),
                viewGroup,
                bindContext
        );
    }

    private String getTimes() {
        return DateUtil2.formatMillis(time, "yyyy/MM");
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new BUDRecordListManage.ItemViewHolder();
    }


    @Override
    public void onClick(View view) {
        // Only iv_menu clicks do anything, and only when setOnClickListener supplied a listener.
        // item_spread clicks are ignored.
        int viewId = view.getId();
        if (viewId == R.id.item_spread) {

        } else if (viewId == R.id.iv_menu) {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven JSON fields in the order the Parcel constructor reads them. typeYes,
        // income, expenditure, time and the listeners are not written.
        dest.writeString(id);
        dest.writeString(memberId);
        dest.writeString(isMerchant);
        dest.writeString(typeNo);
        dest.writeString(type);
        dest.writeString(price);
        dest.writeString(typeAvatar);
        dest.writeString(createTime);
        dest.writeString(channel);
        dest.writeString(content);
        dest.writeString(storeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
