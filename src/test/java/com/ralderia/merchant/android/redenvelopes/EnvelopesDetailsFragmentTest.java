/*
 * Seeds an envelope with two receipts and opens its detail screen by id. The screen must show the
 * receipt count and the total. Its receivers page must list both names with their share, each time
 * laid out below its name. Its content page must show the description, count, range and the open
 * sex and age filters.
 */
package com.ralderia.merchant.android.redenvelopes;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.RedPacketApi;

/** One envelope, opened as its row in the envelope list opens it: who received, and its content. */
public class EnvelopesDetailsFragmentTest extends BackendTestCase {

    @Test
    public void showsTheReceiversAndTheContentOfTheEnvelope() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000151");
        // 10000 cents for 4 envelopes with a 2 km range: it shows as 100.00, "4 个" and "2km"
        // below.
        RedPacketApi.Envelope envelope = server.redPackets.addEnvelope(merchant, "开业大吉，到店有礼", 10000, 4, 2);
        server.redPackets.receive(envelope, "张三");
        server.redPackets.receive(envelope, "李四");

        Activity detail = AppTestSupport.open(EnvelopesDetailsFragment.class, EnvelopesDetailsFragment.newArguments(envelope.id));
        // Two of four received, so the count reads 领取2/4个 once loaded.
        waitFor(() -> shows(detail, "领取2/4个"));
        assertTrue(shows(detail, "100.00"));

        click(detail, "红包领取");
        Activity receivers = AppTestSupport.nextStarted(detail);
        waitFor(() -> shows(receivers, "李四"));
        assertTrue(shows(receivers, "张三"));
        // 10000 cents split evenly over 4 gives 2500 cents, shown as 25.00.
        assertTrue(shows(receivers, "25.00"));
        // The receiver's time shows under the name, not over it
        View name = AppTestSupport.text(receivers, "李四");
        View time = ((View) name.getParent()).findViewById(R.id.time);
        // The name's bottom must not lie below the time's top; on failure, the message shows both
        // values.
        assertTrue(name.getBottom() + " > " + time.getTop(), name.getBottom() <= time.getTop());

        click(detail, "红包内容");
        Activity content = AppTestSupport.nextStarted(detail);
        assertTrue(shows(content, "开业大吉，到店有礼"));
        assertTrue(shows(content, "4 个"));
        assertTrue(shows(content, "2km"));
        assertTrue(shows(content, "不限性别"));
        assertTrue(shows(content, "全部年龄"));
    }
}
