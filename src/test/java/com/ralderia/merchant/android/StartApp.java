package com.ralderia.merchant.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.zimg.ZimgServer;

/**
 * README's start command: the host's part of a device. Starts the backend and Zimg stand-ins, launches
 * the app from the manifest's launcher intent, allows the permissions it asks for, starts each
 * activity it asks for (pausing the one below, resuming it when the top one finishes), and after each
 * settled screen prints its text and writes target/screen-N.png. With the setting start.phone it logs
 * in on the SMS login screen as a person would: that phone, the code button, the code the stand-in
 * printed, the login button. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
public class StartApp {

    private static BackendServer server;
    private static ZimgServer zimg;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int screens;
    private ShadowActivity.PermissionsRequest allowed;

    @org.junit.BeforeClass
    public static void startStandIns() {
        server = BackendServer.start(Integer.getInteger("backend.port", 0));
        zimg = ZimgServer.start(Integer.getInteger("zimg.port", 0));
        server.account.setConfig("ZIMG_SERVERS", zimg.url());
        System.setProperty("merchant.baseUrl", server.baseUrl());
    }

    @org.junit.AfterClass
    public static void stopStandIns() {
        zimg.stop();
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        startActivity(launcher);
        Activity top = settle();
        String phone = System.getProperty("start.phone");
        if (phone == null || phone.isEmpty()) {
            return;
        }
        List<EditText> inputs = new ArrayList<>();
        AppTestSupport.collect(top.getWindow().getDecorView(), EditText.class, inputs);
        inputs.get(0).setText(phone);
        top.findViewById(R.id.tv_send).performClick();
        String code = null;
        for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            code = server.lastCode(phone, "5");
        }
        inputs.get(1).setText(code);
        top.findViewById(R.id.btn).performClick();
        settle();
    }

    /** Runs the main looper, starting and finishing activities, until nothing changes for 2 s; the top one. */
    private Activity settle() throws Exception {
        long quietSince = System.currentTimeMillis();
        String last = "";
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Activity top = stack.get(stack.size() - 1).get();
            ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
            asked = asked == allowed ? null : asked;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (asked != null) {
                // the system's permission dialog, where the user allows them all
                allowed = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            } else if (next != null && next.getComponent() != null) {
                startActivity(next);
            } else if (next != null && !next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                System.out.println("[start] the app asks the system for " + next);
            } else if (top.isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(stack.size() - 1).restart().resume();
            }
            String text = top.getClass().getSimpleName() + texts(top.getWindow().getDecorView());
            if (asked != null || next != null || !text.equals(last)) {
                last = text;
                quietSince = System.currentTimeMillis();
            }
        }
        Activity top = stack.get(stack.size() - 1).get();
        View root = top.getWindow().getDecorView();
        File png = new File("target/screen-" + ++screens + ".png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + screens + ": " + top.getClass().getSimpleName()
                + (top.getIntent().hasExtra("tag_fragment_name") ? " " + top.getIntent().getStringExtra("tag_fragment_name") : "")
                + "\n" + String.join("\n", texts(root)) + "\n[start] picture: " + png.getAbsolutePath());
        return top;
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The texts of the shown TextViews, in layout order. */
    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        AppTestSupport.collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
