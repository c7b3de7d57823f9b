package com.ralderia.merchant.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.login.LoginResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import unnamed.LoginEvent;

/** What the app's tests share: the backend stand-in, opening screens as the app does, and waits. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the backend stand-in and points the app at it; call before the app starts (@BeforeClass). */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("merchant.baseUrl", server.baseUrl());
        return server;
    }

    /** Signs a merchant in on the stand-in and keeps its session in the app, as a login does. */
    public static BackendServer.Merchant signIn(BackendServer server, String phone) {
        BackendServer.Merchant merchant = server.signIn(phone);
        LoginResult result = new LoginResult();
        result.token = merchant.token;
        result.userId = String.valueOf(merchant.userId);
        result.loginSuccess(RuntimeEnvironment.getApplication(), new LoginEvent());
        return merchant;
    }

    /** Opens a fragment the way the app does: BaseFragmentActivity with the fragment's class name. */
    public static Activity open(Class<? extends BaseFragment> fragment, Bundle args) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(app, fragment, args)).setup().get();
    }

    /** The activity the last startActivity call asked for, started. */
    public static Activity nextStarted(Activity from) {
        return Robolectric.buildActivity(BaseFragmentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static List<EditText> inputs(Activity activity) {
        List<EditText> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), EditText.class, found);
        return found;
    }

    /** The first shown TextView whose text is exactly this. */
    public static TextView text(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, found);
        for (TextView view : found) {
            if (text.equals(view.getText().toString()) && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive from OkHttp's threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until this toast is the latest one. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Loads the stand-in's config into Constants (PWD_KEY, WX_APP_ID…) the way the app does at start:
     * SplashActivity with its permissions granted, until /app/getConfigInfoTwo has been applied.
     */
    public static void loadConfig() {
        Constants.PWD_KEY = null;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(splash.get().permissions);
        splash.setup();
        waitFor(() -> Constants.PWD_KEY != null);
        splash.pause().stop().destroy();
    }

    /** Waits until a shown TextView reads exactly this (e.g. a row built from an HTTP answer), and returns it. */
    public static TextView waitForText(Activity activity, String text) {
        waitFor(() -> shows(activity, text));
        return text(activity, text);
    }

    /** Whether a shown TextView's text is exactly this; for waitFor. */
    public static boolean shows(Activity activity, String text) {
        try {
            return text(activity, text) != null;
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /** Clicks the tab titled so; its page, a fragment of this class, once the page has a view. */
    public static <T extends android.app.Fragment> T tab(Activity activity, String title, Class<T> page) {
        text(activity, title).performClick();
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    return found.add(page.cast(fragment));
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The texts of the TextViews under the view, in layout order; a list's every row, shown or not. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getAdapter() != null) {
            android.widget.ListAdapter rows = ((android.widget.ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                texts.addAll(texts(rows.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view tagged with this action id (R.id.view_tag): a toolbar action, a linked image. */
    public static View tagged(Activity activity, int actionId) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.class, views);
        for (View view : views) {
            if (Integer.valueOf(actionId).equals(view.getTag(com.ralderia.merchant.android.R.id.view_tag))) {
                return view;
            }
        }
        throw new AssertionError("no view tagged " + actionId);
    }
}
