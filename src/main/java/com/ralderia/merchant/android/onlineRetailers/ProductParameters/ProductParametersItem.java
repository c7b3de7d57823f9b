/*
 * Holds one title/content parameter row and draws it into the item_product_parameters layout. It
 * can be written to and read from a Parcel, and it also implements Java serialization.
 * createViewHolder supplies the holder whose views bindView fills. bindView reads that holder from
 * the view's view_tag_viewholder tag, so the holder must already be attached to the view there.
 */
package com.ralderia.merchant.android.onlineRetailers.ProductParameters;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;

public class ProductParametersItem extends ListItem implements Parcelable, View.OnClickListener, Serializable {

    /**
     * Rebuilds items through the Parcel constructor, which reads the two strings in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<ProductParametersItem> CREATOR = new Creator<ProductParametersItem>() {

        public ProductParametersItem createFromParcel(Parcel paramParcel) {
            return new ProductParametersItem(paramParcel);
        }

        public ProductParametersItem[] newArray(int paramInt) {
            return new ProductParametersItem[paramInt];
        }

    };
    private String title;
    private String content;

    /**
     * Passes ModeType.GOODS to ListItem, as the Parcel constructor does; the no-argument
     * constructor passes ModeType.CHAT instead.
     */
    public ProductParametersItem(String title, String content) {
        super(ModeType.GOODS);
        this.title = title;
        this.content = content;
    }

    public ProductParametersItem() {
        super(ModeType.CHAT);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads title and then content; this order must match writeToParcel, or the two fields come
     * back swapped.
     */
    protected ProductParametersItem(Parcel in) {
        super(ModeType.GOODS);
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.item_product_parameters, root, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The cast expects the holder stored under this tag to be the ProductParametersViewHolder
        // that createViewHolder returns.
        ProductParametersViewHolder holder = (ProductParametersViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.titleView.setText(this.title);
        holder.contentView.setText(this.content);

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ProductParametersViewHolder();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes title before content; keep this order matched with the Parcel constructor.
        parcel.writeString(this.title);
        parcel.writeString(this.content);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the row's layout and its two text views, found by id in findViews, for bindView to
     * fill.
     */
    public static class ProductParametersViewHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        CommonTextView titleView;
        CommonTextView contentView;

        @Override
        public void findViews(View itemView) {
            itemLayout = itemView.findViewById(R.id.item_product_parameters);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

}
