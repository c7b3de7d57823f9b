package com.ralderia.merchant.android.myBusiness;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.shown;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The my-business hub, opened as the home header opens it, and closing the store for a rest. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheStoreAndClosesItForARest() {
        AppTestSupport.openStore(server, "13900000050");
        Activity activity = AppTestSupport.open(MyBusinessFragment.class, null);
        TextView state = activity.findViewById(R.id.tv_title);
        waitFor(() -> "营业中".equals(state.getText().toString()));
        assertTrue(shown(activity, "老街火锅"));
        assertTrue(shown(activity, "门店信息"));

        activity.findViewById(R.id.tv_title_right).performClick();
        inPopup("休息").performClick();
        waitFor(() -> "休息中".equals(state.getText().toString()));

        Activity again = AppTestSupport.open(MyBusinessFragment.class, null);
        TextView stateAgain = again.findViewById(R.id.tv_title);
        waitFor(() -> "休息中".equals(stateAgain.getText().toString()));
    }
}
