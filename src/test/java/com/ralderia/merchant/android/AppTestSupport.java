package com.ralderia.merchant.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.login.LoginResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.backend.BackendServer;
import standin.zimg.ZimgServer;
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

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity, created and resumed. */
    public static ActivityController<SplashActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /** Grants every permission the manifest asks for, as a user who allowed them before. */
    public static void grantPermissions() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager().getPackageInfo(
                    app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from the launcher, permissions granted, until the home screen is up. */
    public static com.ralderia.merchant.android.home.HomeActivity1 startHome() {
        grantPermissions();
        Intent home = waitForNext(launch().get());
        return Robolectric.buildActivity(com.ralderia.merchant.android.home.HomeActivity1.class, home).setup().get();
    }

    /** Waits for the activity to start the next one and returns its intent (not yet started). */
    public static Intent waitForNext(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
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

    static <T extends View> void collect(View view, Class<T> type, List<T> found) {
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

    /**
     * A finger dragged over the list's pull-to-refresh layout, at the list's end or top: up
     * (dy < 0) loads more, down (dy > 0) refreshes.
     */
    public static void pull(android.widget.ListView list, float dy) {
        list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = (View) list.getParent();
        drag(layout, layout.getWidth() / 2f, layout.getHeight() / 2f, dy);
    }

    /** A finger put down on the view at (x, y), moved by dy (a tenth of it first) and lifted. */
    public static void drag(View view, float x, float y, float dy) {
        long now = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, dy / 10, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, actions[i], x, y + moved[i], 0));
        }
    }

    // ---- the image server, pictures from a gallery, screens opened for a result, popups ----

    /** Starts the Zimg stand-in and points the app at it, as the config load sets the address. */
    public static ZimgServer startZimg() {
        ZimgServer zimg = ZimgServer.start(0);
        Constants.ZIMG_SERVERS = zimg.url();
        return zimg;
    }

    /** A new picture posted to the Zimg stand-in, as the app's uploads post one; its address. */
    public static String uploadPicture(ZimgServer zimg, int width, int height) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(zimg.url() + "/upload").openConnection();
            connection.setDoOutput(true);
            try (java.io.OutputStream out = connection.getOutputStream()) {
                out.write(java.nio.file.Files.readAllBytes(new File(picture(width, height)).toPath()));
            }
            try (java.io.InputStream in = connection.getInputStream()) {
                String answer = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return zimg.url() + "/" + answer.replaceAll(".*\"md5\":\"([0-9a-f]+)\".*", "$1");
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A JPEG picture in a new file, as a gallery holds one; its path. */
    public static String picture(int width, int height) {
        try {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    image.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
                }
            }
            File file = File.createTempFile("picture", ".jpg");
            file.deleteOnExit();
            ImageIO.write(image, "jpg", file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the image picker the last click opened with these files, as the picker returns them. */
    public static void pick(Activity activity, String... paths) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    /** The screen the last startActivityForResult asked for, started. */
    public static Activity nextForResult(Activity from) {
        return Robolectric.buildActivity(BaseFragmentActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Waits until the screen opened for a result has finished and hands its result back. */
    public static void returnResult(Activity from, Activity opened) {
        waitFor(opened::isFinishing);
        shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
    }

    /** Clicks the toolbar action (or any view) showing this text. */
    public static void click(Activity activity, String text) {
        text(activity, text).performClick();
    }

    /** The view showing this text in the popup window shown last. */
    public static TextView inPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<TextView> found = new ArrayList<>();
        collect(popup.getContentView(), TextView.class, found);
        for (TextView view : found) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("the popup shows no " + text);
    }

    /**
     * Signs the merchant in and gives it an approved store, filed with the form the store
     * application posts; the store's id.
     */
    public static long openStore(BackendServer server, String phone) {
        signIn(server, phone);
        String picture = "http://127.0.0.1:1/";
        return server.stores.openStore(phone, "{\"storeName\":\"老街火锅\",\"tel\":\"13912345678\","
                + "\"lat\":32.99,\"lng\":112.53,\"adcode\":\"411303\",\"cityCode\":\"0377\","
                + "\"storeAddress\":\"人民路1号\",\"typeId\":111,\"type\":3,"
                + "\"businessStart\":\"09:00:00\",\"businessEnd\":\"22:00:00\","
                + "\"decorationTime\":1546300800000,\"openingTime\":1548979200000,\"template\":\"0\","
                + "\"freeService\":[\"1\",\"2\"],\"storePhoto\":\"" + picture + "logo#64_48\","
                + "\"storeBackground\":\"" + picture + "bg#64_48\","
                + "\"businessLicense\":{\"licenseManagerName\":\"张三\",\"licenseCompanyName\":\"老街餐饮有限公司\","
                + "\"licenseRegisterCode\":\"410000000000001\",\"licenseAddress\":\"南阳市人民路1号\","
                + "\"licenseLongTerm\":true,\"licenseUrl\":\"" + picture + "licence#64_48\"},"
                + "\"idCard\":{\"realName\":\"李四\",\"idNum\":\"411303199001010010\","
                + "\"idCardFront\":\"" + picture + "front#64_48\",\"idCardReverse\":\"" + picture + "back#64_48\"},"
                + "\"operateLicense\":{\"olManagerName\":\"张三\",\"olCompanyName\":\"老街餐饮有限公司\","
                + "\"olSerialNo\":\"JY14113030000001\",\"olAddress\":\"南阳市人民路1号\",\"longTermEffective\":true,"
                + "\"url\":\"" + picture + "permit#64_48\",\"socialCreditCode\":\"91411303MA000000X1\"},"
                + "\"otherLicenses\":[\"" + picture + "other#64_48\"],"
                + "\"managerName\":\"王五\",\"managerEmail\":\"wang@example.com\",\"managerMobile\":\"13912345679\"}");
    }

    /** Taps the row showing this text: the nearest view around it that takes clicks. */
    public static void tapRow(Activity activity, String text) {
        View view = text(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The input in the form row titled so. */
    public static EditText field(Activity activity, String title) {
        return (EditText) row(text(activity, title), EditText.class);
    }

    /** The nearest view of this kind in the rows around the given view. */
    public static View row(View view, Class<? extends View> kind) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            List<View> found = new ArrayList<>();
            collect((View) v.getParent(), View.class, found);
            for (View candidate : found) {
                if (kind.isInstance(candidate)) {
                    return candidate;
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " near " + view);
    }

    /** The views with this id, in layout order. */
    public static List<View> withId(Activity activity, int id) {
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), View.class, all);
        List<View> found = new ArrayList<>();
        for (View view : all) {
            if (view.getId() == id) {
                found.add(view);
            }
        }
        return found;
    }

    /** The content of the popup window shown last. */
    public static ViewGroup popup() {
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Creates an entry through the bottom bar's name dialog (AddClassificationPopup): types it and saves. */
    public static void createFromBottomBar(Activity activity, String name) {
        activity.findViewById(R.id.main_bottom).performClick();
        ((EditText) popup().findViewById(R.id.et_input)).setText(name);
        popup().findViewById(R.id.tv_save).performClick();
    }

    /** Types the digits on the pay-password keypad shown last (PasswordKeyboard, PayKeyboard). */
    public static void typePassword(String digits) {
        waitFor(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing()
                    && shown.getContentView().findViewById(com.ralderia.merchant.android.R.id.gv_datas) != null;
        });
        android.widget.GridView keys = popup().findViewById(com.ralderia.merchant.android.R.id.gv_datas);
        for (char digit : digits.toCharArray()) {
            ViewGroup key = (ViewGroup) keys.getAdapter().getView(digit == '0' ? 10 : digit - '1', null, keys);
            (key.getChildAt(0).hasOnClickListeners() ? key.getChildAt(0) : key).performClick();
        }
    }

    /**
     * Whether the text shows on screen against what lies behind it: the screen drawn with it differs
     * from the screen drawn with the text clear, and the background (the colour most of its box shows
     * then) has a luminance contrast of at least 2.5:1 with its colour (the test runs with native graphics).
     */
    public static boolean readable(TextView view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // drawing moves what slides (a pager's page, a panel) on, until the text stays in place
        int[] at = {-1, -1}, was;
        android.graphics.Bitmap with;
        do {
            was = at.clone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            with = screen(view.getRootView());
            view.getLocationInWindow(at);
        } while (!Arrays.equals(at, was));
        android.content.res.ColorStateList colors = view.getTextColors();
        view.setTextColor(android.graphics.Color.TRANSPARENT);
        android.graphics.Bitmap without = screen(view.getRootView());
        view.setTextColor(colors);
        int color = view.getCurrentTextColor(), shown = 0, background = 0;
        java.util.Map<Integer, Integer> behind = new java.util.HashMap<>();
        for (int y = at[1] + view.getTotalPaddingTop(); y < at[1] + view.getHeight() - view.getTotalPaddingBottom(); y++) {
            for (int x = at[0] + view.getTotalPaddingLeft(); x < at[0] + view.getWidth() - view.getTotalPaddingRight(); x++) {
                int pixel = without.getPixel(x, y);
                if (with.getPixel(x, y) != pixel) {
                    shown++;
                }
                if (behind.merge(pixel, 1, Integer::sum) > behind.getOrDefault(background, 0)) {
                    background = pixel;
                }
            }
        }
        double lighter = Math.max(luminance(background), luminance(color)), darker = Math.min(luminance(background), luminance(color));
        return shown > 0 && (lighter + 0.05) / (darker + 0.05) >= 2.5;
    }

    private static android.graphics.Bitmap screen(View root) {
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(screen));
        return screen;
    }

    private static double luminance(int color) {
        return android.graphics.Color.luminance(color | 0xFF000000);
    }
}
