/*
 * Checks that choosing a location range from the envelope form's 位置 row fences the store and hands
 * the range back to the form. The device location is set through the "amap.location" system
 * property, and the @After hook clears it again. The test opens the form, taps the row and takes
 * the map screen it starts for a result. It then taps the seek bar and watches the fence client's
 * broadcasts through lastFenceEvent. Finally it confirms and passes the result back to the form.
 */
package com.ralderia.merchant.android.geofence;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.amap.api.fence.GeoFenceClient;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.redEnvelope.RedEnvelopeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The envelope's location range, chosen on the map from the envelope form's 位置 row. */
public class AMapGeoFenceFragmentTest extends BackendTestCase {

    @After
    public void forgetLocation() {
        // Cleared after each test so later tests in the same JVM do not start with this device
        // location.
        System.clearProperty("amap.location");
    }

    @Test
    public void theChosenRangeIsFencedAroundTheStoreAndReturnsToTheForm() {
        AppTestSupport.openStore(server, "13900000160");
        // The device is about 1.5 km north of the store (32.99, 112.53).
        System.setProperty("amap.location", "33.0035,112.53");
        Activity form = AppTestSupport.open(RedEnvelopeFragment.class, null);
        AppTestSupport.tapRow(form, "位置");
        Activity map = AppTestSupport.nextForResult(form);
        waitFor(() -> shows(map, "2km"));
        // At first the device lies outside the fence with custom id "102", so the last broadcast
        // for it is an exit.
        assertEquals(GeoFenceClient.GEOFENCE_OUT, lastFenceEvent("102"));

        SeekBar seekBar = map.findViewById(R.id.seekbar);
        // A down and an up at the same point make a tap at 35% of the track, not a drag.
        touch(seekBar, MotionEvent.ACTION_DOWN, 0.35f);
        touch(seekBar, MotionEvent.ACTION_UP, 0.35f);
        assertEquals(33, seekBar.getProgress());
        // The fence event comes by broadcast after the range changes, so the test waits until the
        // last event for "102" turns into an entry.
        waitFor(() -> lastFenceEvent("102") == GeoFenceClient.GEOFENCE_IN);

        AppTestSupport.click(map, "确定");
        AppTestSupport.returnResult(form, map);
        assertEquals("2km", AppTestSupport.text(form, "2km").getText().toString());
    }

    /** A finger on the seek bar at this share of its width. */
    private static void touch(SeekBar seekBar, int action, float share) {
        // The x position is the left padding plus share times the track width, where the track is
        // the width minus both paddings; for example, width 400 with paddings of 16 and share 0.35
        // gives 16 + 0.35 × 368 = 144.8.
        float x = seekBar.getPaddingLeft() + share * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, y is the vertical middle, and the meta state
        // is 0.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, seekBar.getHeight() / 2f, 0));
    }

    /** What the fence client broadcast last for the fence with this custom id: in, out, or 0. */
    private static int lastFenceEvent(String customId) {
        // Stays 0 when no broadcast matches, or when a match carries no status extra.
        int event = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcasts are scanned in the order they were sent and each match overwrites event,
        // so the latest status for this id wins.
        for (Intent intent : sent) {
            if ("com.amap.geofence".equals(intent.getAction())
                    && customId.equals(intent.getStringExtra(GeoFenceClient.BUNDLE_KEY_CUSTOMID))) {
                event = intent.getIntExtra(GeoFenceClient.BUNDLE_KEY_FENCESTATUS, 0);
            }
        }
        return event;
    }
}
