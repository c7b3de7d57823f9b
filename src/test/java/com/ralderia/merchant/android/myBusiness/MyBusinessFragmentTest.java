/*
 * Checks the my-business hub for a store opened by the seeded merchant. The first test reads the
 * open state from the title and closes the store through the title's right-hand menu. Reopening
 * the screen shows that the rest state was kept. The second test checks that the customer-service
 * row still reaches the dialler when the call permission is refused.
 */
package com.ralderia.merchant.android.myBusiness;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralderia.android.Constants;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

/** The my-business hub, opened as the home header opens it, and closing the store for a rest. */
public class MyBusinessFragmentTest extends BackendTestCase {

    @Test
    public void showsTheStoreAndClosesItForARest() {
        AppTestSupport.openStore(server, "13900000050");
        Activity activity = AppTestSupport.open(MyBusinessFragment.class, null);
        TextView state = activity.findViewById(R.id.tv_title);
        // The state comes from an asynchronous load, so the poll waits for the title to read 营业中.
        waitFor(() -> "营业中".equals(state.getText().toString()));
        assertTrue(shows(activity, "老街火锅"));
        assertTrue(shows(activity, "门店信息"));

        // The title's right-hand view opens a popup, and choosing 休息 switches the title to 休息中.
        activity.findViewById(R.id.tv_title_right).performClick();
        inPopup("休息").performClick();
        waitFor(() -> "休息中".equals(state.getText().toString()));

        // A fresh screen reads the state again, so 休息中 here shows the change was stored, not only
        // drawn.
        Activity again = AppTestSupport.open(MyBusinessFragment.class, null);
        TextView stateAgain = again.findViewById(R.id.tv_title);
        waitFor(() -> "休息中".equals(stateAgain.getText().toString()));
    }

    @Test
    public void customerServiceIsDialledEvenWithoutTheCallPermission() {
        AppTestSupport.openStore(server, "13900000051");
        Activity activity = AppTestSupport.open(MyBusinessFragment.class, null);
        waitFor(() -> shows(activity, "客服"));
        // ACTION_DIAL only shows the number: a user who refused CALL_PHONE still gets the dialler.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        tapRow(activity, "客服");
        // The tap must start a dial intent for the app's support number, as a tel: URI.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Constants.PHONE, dial.getDataString());
    }
}
