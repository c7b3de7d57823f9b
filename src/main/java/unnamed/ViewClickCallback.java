/*
 * Callback interface that hands the clicked View to its single method.
 */
package unnamed;

import android.view.View;

public interface ViewClickCallback {

    void onViewClick(View view);
}
