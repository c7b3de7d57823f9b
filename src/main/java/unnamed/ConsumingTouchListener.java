/*
 * Touch listener that returns true for every event, so the view it is set on swallows all touches.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class ConsumingTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;// consuming touch event
	}

}
