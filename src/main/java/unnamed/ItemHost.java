package unnamed;

import android.app.Activity;

/**
 * The screen a form item is bound for; items use it to reach the activity.
 */
public interface ItemHost {

    Activity getActivity();
}
