/*
 * Models one row of a fans list in one of two shapes chosen by constructor: a summary row typed
 * GOODS with a title and a newly-added count, or a per-day row typed STORE with a date and a
 * number. createView, createViewHolder and bindView each branch on getType in the same way.
 * bindView casts the holder stored under view_tag_viewholder to the class that createViewHolder
 * returned, so the three branches must change together. Summary rows pass taps on the title to an
 * outside listener, while day rows open FansDayFragment through onClick.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.analysis.FansDayFragment;

/**
 * @see：粉丝列表View
 */
public class FansItem extends ListItem implements View.OnClickListener {
    private String title;
    private int count;
    private String date;
    private int number;
    private String shopId;
    /**
     * Passed along with the joined shop and date to FansDayFragment. setTime can replace it after
     * construction, and onClick reads the latest value.
     */
    private long time;
    View.OnClickListener clickListener;

    public String getDate() {
        return date;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Summary row: the position argument is kept as count and shown as the newly added figure,
     * e.g. position 3 renders 新增 3. shopId, date and time stay unset in this mode.
     */
    public FansItem(String title, int position, View.OnClickListener clickListener) {
        super(ModeType.GOODS);
        this.title = title;
        this.count = position;
        this.clickListener = clickListener;
    }

    /**
     * Day row: number is the figure shown next to the date, and shopId, date and time feed the
     * arguments built in onClick.
     */
    public FansItem(String shopId, int number, String date, long time) {
        super(ModeType.STORE);
        this.shopId = shopId;
        this.date = date;
        this.number = number;
        this.time = time;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (getType().equals(ModeType.GOODS)) {
            return inflater.inflate(R.layout.common_fans_top_item, parent, false);
        } else {
            return inflater.inflate(R.layout.common_fans_date_item, parent, false);
        }
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        if (getType().equals(ModeType.GOODS)) {
            FansTopHolder holder = (FansTopHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.titleView.setText(getTitle());
            holder.newlyView.setText("新增 " + getCount());
            // Only the title view takes the outside listener; the rest of the summary row gets no
            // click handler here.
            holder.titleView.setOnClickListener(clickListener);
        } else {
            FansDateHolder holder = (FansDateHolder) view.getTag(com.lzy.ninegrid.R.id.view_tag_viewholder);
            holder.dateView.setText(getDate());
            // Appending an empty string turns the int into text; setText with a bare int would be
            // read as a string resource id.
            holder.numberView.setText(getNumber() + "");
            // Only day rows route row taps to onClick, which is the mode where shopId, date and
            // time are set.
            view.setOnClickListener(this);
        }
    }

    @Override
    public BaseViewHolder createViewHolder() {
        if (getType().equals(ModeType.GOODS)) {
            return new FansTopHolder();
        } else {
            return new FansDateHolder();
        }
    }

    @Override
    public void onClick(View v) {
        // Joins shopId and date through DateFormatUtil.joinAfterMonth, adds time to build the
        // fragment arguments, then starts FansDayFragment from the tapped view's context.
        BaseFragmentActivity.startFragment(v.getContext(), FansDayFragment.class,
                FansDayFragment.createArgs(DateFormatUtil.joinAfterMonth(shopId, date), time));
    }

    public static class FansTopHolder extends BaseViewHolder {
        TextView titleView, logoView, newlyView, numberView;
        LinearLayout itemLayout;

        @Override
        public void findViews(View baseView) {
            titleView = baseView.findViewById(R.id.fans_date);
            logoView = baseView.findViewById(R.id.fans_logo);
            newlyView = baseView.findViewById(R.id.fans_newly);
            numberView = baseView.findViewById(R.id.fans_number);
            itemLayout = baseView.findViewById(R.id.item_fans_top);
        }
    }

    public static class FansDateHolder extends BaseViewHolder {
        TextView dateView, numberView;

        @Override
        public void findViews(View baseView) {
            dateView = baseView.findViewById(R.id.fans_time);
            numberView = baseView.findViewById(R.id.fans_numberdate);
        }
    }
}
