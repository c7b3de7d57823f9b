/*
 * Checks the finance overview screen. It seeds the wallet's balance and beans on the server, then
 * checks that both show and can be read. It also checks that 帮助服务 starts a screen whose WebView
 * loads the help URL on the server. webView finds that WebView by searching the new screen's view
 * tree.
 */
package com.ralderia.merchant.android.financialManage;

import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The finance overview, opened as the home screen's 财务管理 tile opens it: the balance and the
 * beans the stand-in holds, and 帮助服务 opening the help page.
 */
public class FinancialManageFragmentTest extends BackendTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheBalanceAndBeansAndOpensTheHelpPage() {
        String phone = "13900001101";
        AppTestSupport.signIn(server, phone);
        // The balance is kept in hundredths: 125050 shows as 1250.5, with no trailing zero.
        server.finance.wallet(phone).remainder = 125050;
        // Beans are kept in hundredths too: 3300 shows as 33.
        server.finance.wallet(phone).ymBean = 3300;

        Activity finance = AppTestSupport.open(FinancialManageFragment.class, null);
        waitForText(finance, "1250.5");
        waitForText(finance, "33");
        assertTrue(AppTestSupport.readable(AppTestSupport.text(finance, "1250.5")));
        assertTrue(AppTestSupport.readable(AppTestSupport.text(finance, "充值")));

        AppTestSupport.click(finance, "帮助服务");
        Activity help = nextStarted(finance);
        // The help page's WebView is found from the new screen's decor view, and it must have
        // loaded the help address on the server.
        assertEquals(server.baseUrl() + "/app/about?type=18",
                shadowOf(webView(help.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null; views that
     * are not groups skip the loop.
     */
    static WebView webView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
