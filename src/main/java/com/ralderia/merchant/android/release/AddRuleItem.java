/*
 * A list row showing a title and content pair under ModeType.STORE. createView inflates the row,
 * the view holder looks up its title and content views, and bindView fills them in. Both strings
 * travel through Parcelable. The click listener is kept only in memory and is not parceled.
 */
package com.ralderia.merchant.android.release;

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

public class AddRuleItem extends ListItem implements Parcelable, Serializable {

    public String content;
    public String title;

    /**
     * Protected, so instances come from this package, subclasses or the Parcel CREATOR. The
     * arguments are taken as title first, then content.
     */
    protected AddRuleItem(String title, String content) {
        super(ModeType.STORE);
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.add_rule_item, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        RuleItemViewHolder viewHolder = (RuleItemViewHolder) convertView.getTag(R.id.view_tag_viewholder);

        // A null content clears the text view, so a recycled row does not keep whatever it showed
        // before.
        if (content != null) {
            viewHolder.contentView.setText(content);
        } else {
            viewHolder.contentView.setText("");
        }
        // The title is set as given, without the null handling the content gets.
        viewHolder.titleView.setText(title);
    }

    View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public BaseViewHolder createViewHolder() {
        return new RuleItemViewHolder();
    }


    /**
     * Reads content before title, matching writeToParcel and not the argument order of the other
     * constructor. Changing one order without the other swaps the two strings on restore.
     */
    protected AddRuleItem(Parcel in) {
        super(ModeType.STORE);
        this.content = in.readString();
        this.title = in.readString();
    }

    public static final Creator<AddRuleItem> CREATOR = new Creator<AddRuleItem>() {

        @Override
        public AddRuleItem createFromParcel(Parcel source) {
            return new AddRuleItem(source);
        }

        @Override
        public AddRuleItem[] newArray(int size) {
            return new AddRuleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(title);
    }


    public static class RuleItemViewHolder extends BaseViewHolder {


        CommonTextView titleView;
        CommonTextView contentView;
        LinearLayout container;

        @Override
        public void findViews(View item) {

            // These ids must exist in the add_rule_item layout inflated by createView. Otherwise
            // the casts leave null fields that bindView then dereferences.
            titleView = (CommonTextView) item.findViewById(R.id.title_content_tv);
            contentView = (CommonTextView) item.findViewById(R.id.content_tv);
            container = (LinearLayout) item.findViewById(R.id.lin_addrule);
        }
    }
}
