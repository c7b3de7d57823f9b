package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;

import android.app.Activity;
import android.widget.EditText;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

/** Product specifications (产品规格): each one created from the bottom bar is listed, once. */
public class ProductSpecificationsFragmentTest extends BackendTestCase {

    @Test
    public void aCreatedSpecificationIsListedOnce() {
        Activity specifications = AppTestSupport.open(ProductSpecificationsFragment.class, null);
        create(specifications, "颜色");
        waitFor(() -> shows(specifications, "颜色"));

        create(specifications, "颜色");
        waitForToast("不能相同哦");
    }

    private static void create(Activity specifications, String title) {
        specifications.findViewById(R.id.main_bottom).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText(title);
        popup().findViewById(R.id.tv_save).performClick();
    }
}
