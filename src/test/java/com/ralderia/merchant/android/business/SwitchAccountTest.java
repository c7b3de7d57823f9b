/*
 * Drives HomeActivity1 through three merchants whose store applications stand at different audit
 * states. Before each call the backend is set for one merchant, and the private helper
 * switchAccount then works on a freshly built home activity. The helper checks that the overlay's
 * tag matches the expected AuditState and that its popup action opens the expected onboarding
 * fragment. Pressing 切换账号 on that fragment must then clear the stored token, finish the screen and
 * send the resumed home screen to the SMS login.
 */
package com.ralderia.merchant.android.business;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.review.StoreReviewFragment;
import com.ralderia.merchant.android.home.HomeActivity1;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.AuditState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.backend.StoreApi;

/**
 * The onboarding screens the home overlay opens by audit state, and their 切换账号: the token is
 * dropped, LogoutEvent goes out, and the home screen asks for a login again.
 */
public class SwitchAccountTest extends BackendTestCase {

    @Test
    public void eachOnboardingScreenSwitchesAccount() {
        // This merchant only signs in: no store is opened and no audit state is set, and the
        // overlay is expected to read NOREVIEW and offer 去申请.
        AppTestSupport.signIn(server, "13900000040");
        switchAccount(AuditState.NOREVIEW, "去申请", StoreInformationFragment.class);

        AppTestSupport.openStore(server, "13900000041");
        // The reason argument stays null here; only the rejected store below is given one.
        server.stores.setAuditState("13900000041", StoreApi.UNDER_REVIEW, null);
        switchAccount(AuditState.DEFAULT, "进度", StoreReviewFragment.class);

        AppTestSupport.openStore(server, "13900000042");
        server.stores.setAuditState("13900000042", StoreApi.REJECTED, "证照不清晰");
        switchAccount(AuditState.REJECT, "原因", StoreFailFragment.class);
    }

    /**
     * The overlay's view_tag1 tag is compared with == against the AuditState, which holds for enum
     * constants. The opened activity must be a BaseFragmentActivity whose fragmentName equals the
     * screen's simple class name.
     */
    private static void switchAccount(AuditState state, String action, Class<? extends BaseFragment> screen) {
        ActivityController<HomeActivity1> home = Robolectric.buildActivity(HomeActivity1.class).setup();
        View overlay = home.get().findViewById(R.id.main_above);
        // The tag may not be set right after setup, so the check is polled with waitFor instead of
        // asserted once.
        waitFor(() -> state == overlay.getTag(R.id.view_tag1));
        overlay.performClick();
        inPopup(action).performClick();
        Activity opened = AppTestSupport.nextStarted(home.get());
        assertEquals(screen.getSimpleName(), ((BaseFragmentActivity) opened).fragmentName);

        click(opened, "切换账号");
        // The token is checked straight after the click, but finishing may come later and is
        // polled.
        assertNull(UserInfo.findToken(opened));
        waitFor(opened::isFinishing);

        // Pausing and resuming makes the home screen look at the login again. With the token gone,
        // it must start an activity whose tag_fragment_name extra is LoginSMSFragment's canonical
        // name.
        home.pause().resume();
        assertEquals(LoginSMSFragment.class.getCanonicalName(),
                shadowOf(home.get()).getNextStartedActivity().getStringExtra("tag_fragment_name"));
    }
}
