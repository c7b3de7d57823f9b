/*
 * Tests push handling end to end. push() hands a JSON message to the push SDK and checks that the
 * app's intent service was started. It then runs that service by hand, so the service posts
 * exactly one notification, and records every media source played along the way. shown() inflates
 * the notification's views to read their texts. tap() fires its content intent and drains the main
 * looper. One test pushes a collection message while the app runs: it checks the sound, the
 * player's release and the finance screen. The other taps a promotion after the app was closed,
 * which leads through splash and home to the promotion screen.
 */
package com.ralderia.merchant.android.receiver;

import static com.ralderia.merchant.android.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.FrameLayout;

import com.android.base.push.getui.DemoIntentService;
import com.igexin.sdk.PushManager;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.SplashActivity;
import com.ralderia.merchant.android.home.HomeActivity1;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageFragment;
import com.ralderia.merchant.android.spreadManage.SpreadManageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.OrderApi;

/** Push alerts: the Getui stand-in delivers a message, the app sounds and notifies, a tap opens its screen. */
public class PushAlertTest extends BackendTestCase {

    /**
     * The application context, used for system services and as the parent context when the
     * notification's views are inflated.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every data source a media player was given, in order; the provider installed in push()
     * appends to it.
     */
    private final List<DataSource> played = new ArrayList<>();

    /** Delivers the message through Getui's service and returns the notification it posted. */
    private Notification push(String json) {
        // the host: sounds are told apart by where they lie in the apk; each one played is kept
        DataSource.setFileDescriptorTransform((fd, offset) -> "at" + offset);
        // The provider is asked once for each source a player loads. The 1000 ms duration it
        // reports lets playback complete when the looper is advanced by that much.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // The SDK is not expected to post anything itself; the next lines check that it started
        // the intent service instead.
        PushManager.getInstance().deliver(app, json);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), started.getComponent().getClassName());
        // The service must be created and given a start command (flags 0, start id 1) before it
        // handles the message and posts the notification.
        Robolectric.buildService(DemoIntentService.class, started).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One message must give exactly one notification; none, or a duplicate, fails here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /** The texts the notification shows. */
    private List<String> shown(Notification notification) {
        // contentView is a RemoteViews, so apply() inflates it into a throwaway FrameLayout whose
        // TextViews can then be read.
        return AppTestSupport.texts(notification.contentView.apply(app, new FrameLayout(app)));
    }

    /** The user taps the notification: its broadcast goes to the receiver it names. */
    private void tap(Notification notification) throws Exception {
        // Sending the PendingIntent only queues the broadcast; the receiver runs when the main
        // looper is idled on the next line.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCollectionPushSoundsReleasesItsPlayerAndItsTapOpensFinanceInTheRunningApp() throws Exception {
        AppTestSupport.signIn(server, "13800000171");
        server.home.seedStore("13800000171", "老街火锅", OrderApi.MEAL);
        HomeActivity1 home = AppTestSupport.startHome();
        // the system's task list: the home screen on top of the app's task
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity1.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created player's shadow is kept so its state can be checked after playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A type 20 message is the one this test expects to play the collection sound and lead to
        // finance.
        Notification notification = push("{\"type\":20,\"title\":\"收款通知\",\"content\":\"顾客付款88元\"}");
        assertTrue(shown(notification).containsAll(Arrays.asList("收款通知", "顾客付款88元")));
        AssetFileDescriptor sound = app.getResources().openRawResourceFd(R.raw.collection);
        // push() turned each file descriptor into "at" plus its offset, so the raw collection
        // sound is told apart from other sounds in the apk by its offset; exactly that one source
        // must have played.
        assertEquals(Collections.singletonList(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength())), played);
        // Advancing by the reported 1000 ms finishes playback; END is the state a MediaPlayer
        // reaches after release().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        tap(notification);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Finance opens inside a host activity that names the fragment in its tag_fragment_name
        // extra.
        assertEquals(FinancialManageFragment.class.getCanonicalName(), opened.getStringExtra("tag_fragment_name"));
    }

    @Test
    public void aPromotionTappedWhileTheAppIsClosedStartsItAndOpensPromotion() throws Exception {
        // the app ran once and was closed: its first screen registered the push service
        AppTestSupport.launch().pause().stop().destroy();
        // The launch's own started activities are cleared, so the next started activity is the one
        // caused by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Notification notification = push("{\"type\":30,\"title\":\"推广通知\",\"content\":\"您的推广已开始\"}");
        assertTrue(shown(notification).contains("推广通知"));

        tap(notification);
        // With no running task reported, the tap starts the splash screen rather than the screen
        // itself.
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Permissions are granted before the splash is set up, so it goes on to start home;
        // waitForNext returns that intent.
        AppTestSupport.grantPermissions();
        Intent home = waitForNext(Robolectric.buildActivity(SplashActivity.class, splash).setup().get());
        HomeActivity1 started = Robolectric.buildActivity(HomeActivity1.class, home).setup().get();
        // the promotion screen, and the login above it (no one is logged in)
        List<String> opened = new ArrayList<>();
        // Drains every activity home started, in the order they were started.
        for (Intent next; (next = shadowOf(started).getNextStartedActivity()) != null; ) {
            opened.add(next.getStringExtra("tag_fragment_name"));
        }
        // Login is started first and the promotion screen second.
        assertEquals(Arrays.asList(LoginSMSFragment.class.getCanonicalName(),
                SpreadManageFragment.class.getCanonicalName()), opened);
    }
}
