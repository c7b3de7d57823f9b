package com.ralderia.merchant.android.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.base.BaseApp;
import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.SplashActivity;
import com.ralderia.merchant.android.home.HomeActivity1;

import java.util.List;

import unnamed.PushNotifier;

/**
 * Handles notification taps. If HomeActivity1 (the home screen) is running, the tap jumps straight to the target,
 * first bringing the task forward when the app is in the background. Otherwise SplashActivity
 * starts with the same extras, in a new task (a receiver is no activity), and hands them to the home
 * screen.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (BaseApp.isActivityRunning(ctx, HomeActivity1.class)) {
            if (PushNotifier.isAppForeground(ctx)) {
                jumpToTarget(ctx, intent);
                return;
            }

            // app is in the background: bring its task to the front before jumping
            android.app.ActivityManager am = (android.app.ActivityManager) ctx.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            // Only the first 100 tasks are checked. If none has its top activity in
            // MAIN_PACKAGE_NAME, the tap falls through to the splash screen.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo runningTaskInfo : tasks) {
                if (Constants.MAIN_PACKAGE_NAME.equals(runningTaskInfo.topActivity.getPackageName())) {
                    am.moveTaskToFront(runningTaskInfo.id, 0);
                    jumpToTarget(ctx, intent);
                    return;
                }
            }
        }
        startSplash(ctx, intent);
    }

    private void startSplash(Context ctx, Intent intent) {
        // All errors are swallowed so a bad intent cannot crash the receiver.
        try {
            Intent mainIntent = new Intent(ctx, SplashActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtras(intent);
            ctx.startActivity(mainIntent);
        } catch (Throwable e) {
        }
    }

    private void jumpToTarget(Context ctx, Intent intent) {
        try {
            // The "jump_target" extra holds a Class. Without it, nothing is opened.
            Class<?> clazz = (Class<?>) intent.getSerializableExtra("jump_target");

            if (clazz == null) {
                return;
            }

            if (HomeActivity1.class.getCanonicalName().equals(clazz.getCanonicalName())) {
                Intent mainIntent = new Intent(ctx, HomeActivity1.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mainIntent.putExtras(intent);
                ctx.startActivity(mainIntent);
            } else {
                // A receiver's Context is usually not an Activity. Starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                if (ctx instanceof Activity) {
                    BaseFragmentActivity.startFragment(ctx, clazz.asSubclass(BaseFragment.class), intent.getBundleExtra("data_bundle"));
                } else {
                    Intent jumpIntent = new Intent(ctx, BaseFragmentActivity.class);
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The fragment is passed by its canonical class name, with "data_bundle"
                    // forwarded as extra data.
                    jumpIntent.putExtra("tag_fragment_name", clazz.getCanonicalName());
                    jumpIntent.putExtra("tag_extra_data", intent.getBundleExtra("data_bundle"));
                    ctx.startActivity(jumpIntent);
                }
            }
        } catch (Throwable e) {
        }
    }
}
