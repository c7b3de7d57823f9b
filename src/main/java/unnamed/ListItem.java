package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

/**
 * One row of a GridAdapter list. A row view is built in three steps: createView makes it, the
 * holder from createViewHolder finds its child views once and is kept under
 * R.id.view_tag_viewholder, and bindView fills it with this item's data. A recycled view only
 * goes through bindView again, so bindView must set every view it cares about.
 * <p>
 * The ModeType is the row's view type: only rows of the same type share recycled views, so an
 * item whose layout depends on its type picks the layout from getType().
 * <p>
 * A ListItem is also a FormItem, so it can be placed in a form container like any other item.
 */
public abstract class ListItem extends FormItem implements Serializable {

    /** Named modeType so it does not clash with a "type" field that Gson maps in a subclass. */
    private final ModeType modeType;

    public ListItem(ModeType type) {
        this.modeType = type;
    }

    public ModeType getType() {
        return modeType;
    }

    public abstract View createView(Context context, LayoutInflater inflater, ViewGroup parent);

    /**
     * Fills a view made by createView (maybe recycled from another item of the same type). The
     * holder, if any, is already under R.id.view_tag_viewholder. Nothing to do by default.
     */
    public void bindView(Context context, LayoutInflater inflater, View view) {
    }

    /**
     * The holder kept with each view of this item, or null for a row without one.
     */
    public BaseViewHolder createViewHolder() {
        return null;
    }

    /**
     * createView, then the holder finds the views and is stored as the view's holder tag.
     */
    View newView(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = createView(context, inflater, parent);
        BaseViewHolder holder = createViewHolder();
        if (holder != null) {
            holder.findViews(view);
            view.setTag(R.id.view_tag_viewholder, holder);
        }
        return view;
    }

    /**
     * As a form item the row is built, bound and added to the container, like the other form
     * items do.
     */
    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        Context context = container.getContext();
        View view = newView(context, inflater, container);
        bindView(context, inflater, view);
        container.addView(view);
        return view;
    }

    /**
     * Finds the child views of one row view once, when the view is created.
     */
    public static abstract class BaseViewHolder {
        public abstract void findViews(View itemView);
    }
}
