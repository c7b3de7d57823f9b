/*
 * Checks the fans list that opens for store 601. Thirteen fans are seeded with follow times spread
 * over past days. The test checks that the first page holds the 10 most recent followers, newest
 * first, that load-more appends the other three, and that refresh goes back to one page.
 */
package com.ralderia.merchant.android.management;

import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/** The fans list, opened as the home screen's 粉丝管理 tile opens it (with the store's id). */
public class FansFragmentTest extends BackendTestCase {

    @Test
    public void fansAreListedNewestFirstAndLoadingMoreAddsTheNextPage() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000121");
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 12; i++) {
            AnalysisApi.Person fan = server.analysis.person("粉丝" + i, AnalysisApi.MAN);
            fan.intro = "喜欢火锅" + i;
            // Fan i followed (13 - i) days ago, so fan 12 is one day ago and fan 1 twelve days
            // ago, and names sort newest first from 12 downwards.
            server.analysis.addFan(merchant, 601, now - (13 - i) * 24L * 60 * 60 * 1000, fan);
        }
        // Recorded last, followed first: listed last.
        server.analysis.addFan(merchant, 601, now - 20 * 24L * 60 * 60 * 1000, server.analysis.person("粉丝0", AnalysisApi.MAN));
        Bundle args = new Bundle();
        args.putLong("store_id", 601);
        Activity activity = AppTestSupport.open(FansFragment.class, args);
        FansFragment fans = (FansFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);

        // The first page of 10 runs from fan 12 down to fan 3.
        waitFor(() -> fanNames(activity).size() == 10);
        assertEquals("粉丝12", fanNames(activity).get(0));
        assertEquals("粉丝3", fanNames(activity).get(9));
        AppTestSupport.text(activity, "喜欢火锅12");

        // Load-more appends fans 2, 1 and 0; fan 0, followed 20 days ago, comes last.
        fans.onLoadMore(fans.refreshLayout);
        waitFor(() -> fanNames(activity).size() == 13);
        assertEquals("粉丝1", fanNames(activity).get(11));
        assertEquals("粉丝0", fanNames(activity).get(12));

        // Refresh reloads from the first page, so only 10 rows remain.
        fans.onRefresh(fans.refreshLayout);
        waitFor(() -> fanNames(activity).size() == 10);
    }

    private static List<String> fanNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (String text : texts(activity.getWindow().getDecorView())) {
            // Only bare 粉丝 followed by digits counts, which leaves out intro texts such as 喜欢火锅12.
            if (text.matches("粉丝\\d+")) {
                names.add(text);
            }
        }
        return names;
    }
}
