/*
 * Opens the store's service list for a freshly opened store and checks which services it shows:
 * the two free services the store chose are listed, and 宝宝椅 is not.
 */
package com.ralderia.merchant.android.serviceManage;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

/** The services the store offers, opened from the my-business hub (服务管理) with the store's id. */
public class ServiceManageFragmentTest extends BackendTestCase {

    @Test
    public void listsTheFreeServicesTheStoreChose() {
        long storeId = AppTestSupport.openStore(server, "13900000090");
        Activity activity = AppTestSupport.open(ServiceManageFragment.class, ServiceManageFragment.createArguments(storeId));
        // The first service is awaited because the list fills in after the backend replies; the
        // other two checks can then run at once.
        waitFor(() -> shows(activity, "免费停车"));
        assertTrue(shows(activity, "免费WiFi"));
        assertFalse(shows(activity, "宝宝椅"));
    }
}
