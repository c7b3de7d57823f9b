/*
 * Seeds two envelopes and checks that the list shows each total in yuan. Tapping the second
 * envelope's row must open its detail, with no receipts yet and its pay order shown.
 */
package com.ralderia.merchant.android.redenvelopes;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.RedPacketApi;

/** The merchant's envelopes, opened as the home screen's red-envelope icon opens them. */
public class EnvelopesManageFragmentTest extends BackendTestCase {

    @Test
    public void listsTheEnvelopesWithTheirMoneyAndARowOpensItsDetail() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000150");
        server.redPackets.addEnvelope(merchant, "开业大吉", 10000, 10, 2);
        // 5050 cents shows as 50.50, and that text is what locates its row.
        RedPacketApi.Envelope second = server.redPackets.addEnvelope(merchant, "周末特惠", 5050, 5, 0);

        Activity list = AppTestSupport.open(EnvelopesManageFragment.class, null);
        waitFor(() -> shows(list, "100.00"));
        assertTrue(shows(list, "50.50"));

        AppTestSupport.tapRow(list, "50.50");
        Activity detail = AppTestSupport.nextStarted(list);
        // The detail reads 0 received of the 5 envelopes.
        waitFor(() -> shows(detail, "领取0/5个"));
        assertTrue(shows(detail, second.payOrder));
    }
}
