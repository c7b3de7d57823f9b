/*
 * Opens the login, about and FAQ screens and clicks the link or row that leads to a web page. It
 * then checks the URL that the next started activity's WebView loaded against the backend's base
 * URL. loadedUrl finds that WebView by a depth-first walk of the decor view and reads
 * Robolectric's record of the last URL it loaded.
 */
package com.ralderia.merchant.android;

import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.myBusiness.problem.CommonproblemFragment1;

import org.junit.Test;

/**
 * The web pages: the agreement and privacy links on the login screen, the about pages (the login
 * screen's footer "关于我们") and the FAQ (MyBusinessFragment's "常见问题"), each shown in WebFragment.
 */
public class WebPagesTest extends BackendTestCase {

    /** The URL the web view of this (WebFragment) screen loaded. */
    private static String loadedUrl(Activity activity) {
        return shadowOf(find(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * The search is depth-first with children in index order. The instanceof test in the loop
     * condition stops at leaves, and null means no WebView lies at or below this view.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theLoginScreenOpensTheAgreementPrivacyAndAboutPages() {
        Activity login = AppTestSupport.open(LoginSMSFragment.class, null);
        text(login, "《用户协议》").performClick();
        assertEquals(server.baseUrl() + "/app/about?type=17", loadedUrl(nextStarted(login)));
        text(login, "《隐私政策》").performClick();
        assertEquals(server.baseUrl() + "/app/about?type=10", loadedUrl(nextStarted(login)));

        text(login, "关于我们").performClick();
        // This is the about screen; its 关于星商 label is clicked through its parent, the row.
        Activity about = nextStarted(login);
        ((View) text(about, "关于星商").getParent()).performClick();
        assertEquals(server.baseUrl() + "/app/about?type=5", loadedUrl(nextStarted(about)));
    }

    @Test
    public void theFaqListsTheQuestionsAndOpensTheirPages() {
        // addProblem returns the id that the page's URL ends with.
        String id = server.account.addProblem("账户与密码", "忘记登录密码怎么办", "<p>在登录页点“忘记密码”，用短信验证码重设。</p>");
        Activity faq = AppTestSupport.open(CommonproblemFragment1.class, null);
        // The category heading shows first; then the question row, two parents above its label, is
        // clicked.
        waitForText(faq, "账户与密码");
        ((View) waitForText(faq, "忘记登录密码怎么办").getParent().getParent()).performClick();
        assertEquals(server.baseUrl() + "/app/problem/" + id, loadedUrl(nextStarted(faq)));
    }
}
