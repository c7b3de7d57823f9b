/*
 * Creates a specification from the bottom bar of the specifications screen, which is opened with
 * no arguments, and checks that creating the same name again is refused with a toast.
 */
package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

/** Product specifications (产品规格): each one created from the bottom bar is listed, once. */
public class ProductSpecificationsFragmentTest extends BackendTestCase {

    @Test
    public void aCreatedSpecificationIsListedOnce() {
        Activity specifications = AppTestSupport.open(ProductSpecificationsFragment.class, null);
        AppTestSupport.createFromBottomBar(specifications, "颜色");
        waitFor(() -> shows(specifications, "颜色"));

        // A second 颜色 is refused with 不能相同哦 instead of being listed twice.
        AppTestSupport.createFromBottomBar(specifications, "颜色");
        waitForToast("不能相同哦");
    }
}
