package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
	void onActivityResult2(FormItem model, Intent data, int resultCode);
}
