package unnamed;

import android.app.Activity;

/**
 * An action stored on a view's view_tag_model tag; BaseFragment runs it with its activity when
 * the view is clicked.
 */
public interface ActivityClickAction {
    void run(Activity activity);
}
