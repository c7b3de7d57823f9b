/*
 * A clickable text link built on TextItem that wraps its text width. When tapped, it either
 * finishes the given activity or opens a target fragment from it. Finishing takes precedence over
 * navigation when both are configured.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;

public class LinkTextItem extends TextItem implements View.OnClickListener {

    private Activity activity;

    private Class<? extends BaseFragment> targetFragment;

    /**
     * When true, a click finishes the activity instead of opening the target.
     */
    private boolean finishOnClick = false;

    public LinkTextItem(Activity activity, String text, int colorResid, Class<? extends BaseFragment> target) {
        super(text);
        this.activity = activity;
        // The color resource id goes into the inherited textColor field before the parent builds
        // the view.
        this.textColor = colorResid;
        this.targetFragment = target;
    }

    public LinkTextItem setFinishOnClick(boolean finishOnClick) {
        this.finishOnClick = finishOnClick;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext fieldListener) {

        // This relies on the parent returning a CommonTextView that already has layout params.
        CommonTextView textView = (CommonTextView) super.createAndBindView(resources, inflater, parent, fieldListener);
        //全包住
        textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textView.setOnClickListener(this);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Without an activity, clicks do nothing; a null target with finishOnClick false also does
        // nothing.
        if (activity == null) {
            return;
        }

        if (finishOnClick) {
            activity.finish();
        } else if (targetFragment != null) {
            BaseFragmentActivity.startFragment(activity, targetFragment);
        }
    }
}
