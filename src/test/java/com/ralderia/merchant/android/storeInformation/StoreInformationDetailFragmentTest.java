/*
 * Drives the store-information screen against the test backend: a store is created for an owner
 * and only its id is handed to the screen, whose rows are then read by their titles. The test then
 * taps the ID-card row and reads the activity that row starts. Last, it clicks the support entry
 * with CALL_PHONE granted and checks that the entry starts a dial intent.
 */
package com.ralderia.merchant.android.storeInformation;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

/** The store's information, opened from the my-business hub with the store's id. */
public class StoreInformationDetailFragmentTest extends BackendTestCase {

    @Test
    public void showsTheStoreTheOwnersIdCardAndDialsSupport() {
        // The id the backend returned for the new store is the only thing the screen is given to
        // find the store, so the expected values below come from that store.
        long storeId = AppTestSupport.openStore(server, "13900000060");
        Activity activity = AppTestSupport.open(StoreInformationDetailFragment.class,
                StoreInformationDetailFragment.createArguments(storeId));
        // The screen loads asynchronously, so no row is read until the first title has appeared.
        waitFor(() -> shows(activity, "门店名称"));
        assertEquals("老街火锅", value(activity, "门店名称"));
        assertEquals("川味火锅", value(activity, "经营类型"));
        assertEquals("09:00:00--22:00:00", value(activity, "营业时间"));
        assertEquals("王五", value(activity, "经营人"));

        tapRow(activity, "身份证照");
        // nextStarted consumes the intent started by the row tap; the ID card loads on its own,
        // hence the second wait.
        Activity idCard = AppTestSupport.nextStarted(activity);
        waitFor(() -> shows(idCard, "李四"));
        assertTrue(shows(idCard, "411303199001010010"));

        // Granted at the splash, which asks for the app's permissions.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(activity, "客服");
        // getNextStartedActivity consumes the intent, so it must be the one started by the support
        // click; the expected action is a dial, which only fills in the number and places no call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /**
     * Finds the label by its title text, steps up to the label's parent row and reads that row's
     * common_center_tv. A value is found only when the title and the value share one direct
     * parent.
     */
    private static String value(Activity activity, String title) {
        return ((TextView) ((View) text(activity, title).getParent()).findViewById(R.id.common_center_tv)).getText().toString();
    }
}
