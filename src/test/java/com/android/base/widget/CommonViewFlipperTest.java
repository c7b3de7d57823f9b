/*
 * Robolectric tests for CommonViewFlipper, run on its horizontal subclass inside a live activity.
 * flipper(n) fills the flipper with n blank TextViews, and touch builds single-pointer events
 * stamped at time zero. The first test checks that stopFlipping after a fling in auto mode holds
 * the page: four seconds on the main looper must not advance it. The second checks that a
 * cancelled gesture leaves no stale start point behind.
 */
package com.android.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The swipeable flipper of slide panels: flings, auto flipping and touches it hands to its parent. */
@RunWith(RobolectricTestRunner.class)
public class CommonViewFlipperTest {

    private static CommonViewFlipper flipper(int pages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonViewFlipper flipper = new CommonViewFlipperH(activity);
        for (int i = 0; i < pages; i++) {
            flipper.addView(new TextView(activity));
        }
        activity.setContentView(flipper);
        return flipper;
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void aStopAfterAFlingInAutoModeStaysStopped() {
        CommonViewFlipper flipper = flipper(3);
        flipper.setAutoStart(true);
        // A leftward fling from x 300 to 100, at velocity -1000, moves from page 0 to page 1.
        flipper.onFling(touch(MotionEvent.ACTION_DOWN, 300, 100), touch(MotionEvent.ACTION_MOVE, 100, 100), -1000, 0);
        assertEquals(1, flipper.getDisplayedChild());

        flipper.stopFlipping();
        // Four seconds of main-looper time give any pending automatic flip the chance to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, flipper.getDisplayedChild());
        assertFalse(flipper.isFlipping());
    }

    @Test
    public void aGestureTheParentCancelsLeavesNoStartPointBehind() {
        CommonViewFlipper flipper = flipper(2);
        // A move with no preceding down is still consumed by the flipper.
        assertTrue(flipper.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100)));
        // a vertical drag goes to the parent, which cancels the gesture here
        assertFalse(flipper.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 300)));
        flipper.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 100, 300));

        // the next gesture starts where it starts, not at the cancelled one's point
        assertTrue(flipper.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 500)));
    }
}
