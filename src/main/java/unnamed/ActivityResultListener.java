/*
 * Callback through which a form item starts an activity for a result.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
	void startActivityForItem(FormItem model, Intent data, int requestCode);
}
