/*
 * A titled comment-rating bar whose left and right segments share their row in proportion to two
 * weights. The weights are set on the inflated views before the view is added to parent.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class PercentCommentItem extends FormItem {

    private String title;


    private long leftWeight;
    private long rightWeight;

    public PercentCommentItem(String title, long leftWeight, long rightWeight) {
        this.title = title;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext host) {
        View v = inflater.inflate(R.layout.view_comment_percent, parent, false);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(title);
        TextView leftTV = (TextView) v.findViewById(R.id.percent_left);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTV.getLayoutParams();
        // The weights are proportional; for example, 3 and 1 give the left segment three quarters
        // of the row. The long value is narrowed into the float weight field.
        layoutParams.weight = leftWeight;
        TextView rightTV = (TextView) v.findViewById(R.id.percent_right);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rightTV.getLayoutParams();
        layoutParams1.weight = rightWeight;
        parent.addView(v);
        return v;
    }
}
