/*
 * Turns incoming push payloads into reactions on the merchant side: sounds, event bus posts,
 * bringing the app forward, and custom-layout system notifications whose tap is routed as a
 * broadcast to NotificationReceiver. onUnregistered parses the JSON. It then either builds a full
 * notification or, when the title or content is missing, only runs buildIntent for its side
 * effects. A full notification goes through showNotification, fillRemoteViews,
 * applyNotificationStyle, setClickIntent and sendNotification in that order. buildIntent calls
 * playPushSound first, so each handled push triggers the type's sound and events once, whether or
 * not a notification is shown. Of the two builders passed between the helpers, exactly one is
 * non-null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.android.base.R;
import com.android.base.user.UserInfo;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.CommonPush;
import com.ralderia.merchant.android.MyApp;
import com.ralderia.merchant.android.PushType;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageFragment;
import com.ralderia.merchant.android.notice.SystemNoticeFragment;
import com.ralderia.merchant.android.receiver.NotificationReceiver;
import com.ralderia.merchant.android.spreadManage.SpreadManageFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushNotifier implements PushCallback {
    /**
     * Application object used as the context for system services, resources and intents, and as
     * the source of the top activity.
     */
    private MyApp app;

    public PushNotifier(MyApp app) {
        this.app = app;
    }

    /**
     * 检查App是否处于前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (topActivity.getPackageName().startsWith(Constants.MAIN_PACKAGE_NAME)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRegistered(String registrationId) {
        // 如果是已经登录的会话，那么才进行提示
        if (!StringUtil.isEmpty(UserInfo.findToken(app))) {
            showLoginHint(registrationId, 1);
        }
    }

    @Override
    public void onUnregistered(String json) {
        Log.e("vvvv", " data  data  data  data  === " + json);
        try {
            CommonPush commonPush = JSON.parseObject(json, CommonPush.class);
            // A parse error is caught below; a null parse result or an unknown type number ends
            // handling silently.
            if (commonPush == null) {
                return;
            }
            PushType type = PushType.valueOfInt(commonPush.getType());
            if (type == null) {
                return;
            }
            // A visible notification needs both a title and content; otherwise buildIntent runs
            // only for its sound, events and bring-to-front side effects, and the intent it
            // returns is discarded.
            if (!StringUtil.isEmpty(commonPush.getTitle()) && !StringUtil.isEmpty(commonPush.getContent())) {
                Log.e("vvvv", " notificationJson  notificationJson  notificationJson  notificationJson    ");
                showNotification(type, commonPush);
            } else {
                Log.e("vvvv", " notificationJson  notificationJson  notificationJson  notificationJson  null null null");
                buildIntent(type, commonPush);
            }

        } catch (Throwable e) {
            Log.e("vvvv", "", e);
        }
    }

    //播放声音
    private void playRawSound(Context context, int resId) {
        try {
            // A new MediaPlayer is created for each call, so sounds from overlapping pushes play
            // at the same time; each player releases itself when playback completes.
            MediaPlayer mFinishMedia = new MediaPlayer();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            try {
                mFinishMedia.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed as soon as setDataSource has returned.
                afd.close();
                if (!mFinishMedia.isPlaying()) {
                    mFinishMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mFinishMedia.prepare();
                    mFinishMedia.start();
                }
            } catch (Exception e) {
                // Any failure after the player exists is handled here by releasing the player and
                // closing the descriptor; a failure before that, such as a null context from
                // getTopActivity, reaches the outer catch and is only printed.
                mFinishMedia.release();
                afd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 10009 and grows by one for each posted notification, so each push gets its own id
     * and does not replace the previous one; the same value also serves as the PendingIntent
     * request code.
     */
    private static int notificationId = 10009;

    NotificationManager notificationManager;
    /**
     * Must match the channel created in showNotification and set in setClickIntent;
     * NotificationColorHelper uses the same literal.
     */
    String channelId = "my_ralderia_channel_01";
    /**
     * 通道名称
     */
    String channelName = "示例商家";


    /**
     * The order matters: the views are filled first, then the builder is chosen and styled, then
     * it gets its click intent, and finally the notification is built and posted.
     */
    public void showNotification(PushType type, CommonPush pushObj) {

        notificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteViews = new RemoteViews(app.getPackageName(), R.layout.notification_data);

        // 构建基础布局，将title,content显示上去，样式根据设备的黑白背景动态调整
        fillRemoteViews(remoteViews, pushObj);
        NotificationCompat.Builder mNotificationCompatBuilder = null;
        Notification.Builder mNotificationBuilder = null;
        // On Android 8.0 and above the platform builder is used, and the channel is created here
        // with low importance; creating it again with the same id does not add a second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Android SDK 26版本
            Log.e("vvvv", "mNotificationBuilder mNotificationBuilder  mNotificationBuilder  mNotificationBuilder 8.0 8.0  8.0");
            //1、创建渠道，NotificationManager.IMPORTANCE_LOW是重要性
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);


            //2、创建notification构建类
            mNotificationBuilder = new Notification.Builder(app);
        } else {
            Log.e("vvvv", "mNotificationCompatBuilder mNotificationCompatBuilder  mNotificationCompatBuilder  mNotificationCompatBuilder");
            // Below 8.0 the compat builder takes the channel id up front, and versions without
            // channels ignore it.
            mNotificationCompatBuilder = new NotificationCompat.Builder(app, channelId);

        }

        Log.e("vvvv", "remoteViews remoteViews  remoteViews  remoteViews == " + remoteViews.toString());

        //  将布局应用到消息栏上
        applyNotificationStyle(mNotificationCompatBuilder, mNotificationBuilder, remoteViews);

        // 在这里构建intent，并设置到mNotificationBuilder去
        setClickIntent(mNotificationCompatBuilder, mNotificationBuilder, type, pushObj);


        sendNotification(mNotificationCompatBuilder, mNotificationBuilder);
    }

    /**
     * Fetches the manager itself, so it also works when called outside showNotification; the
     * compat builder is used if both are passed, and if neither is passed nothing is posted and
     * the id does not advance.
     */
    public void sendNotification(NotificationCompat.Builder mNotificationCompatBuilder, Notification.Builder mNotificationBuilder) {

        notificationManager = (NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        if (mNotificationCompatBuilder != null) {
            notification = mNotificationCompatBuilder.build();
        } else if (mNotificationBuilder != null) {
            notification = mNotificationBuilder.build();
        }

        if (notification != null) {
            notificationManager.notify(notificationId, notification);
            // The id advances only after notify, so the request code used earlier in
            // setClickIntent matches the id of the posted notification.
            notificationId++;
        }
    }

    private void setClickIntent(android.support.v4.app.NotificationCompat.Builder mNotificationCompatBuilder, Notification.Builder mNotificationBuilder, PushType type, CommonPush pushObj) {
        // Runs buildIntent, so the sound and the type-specific side effects fire here for pushes
        // that get a notification.
        Intent intent = buildIntent(type, pushObj);
        Log.e("vvvv", "setNotionIntent   intent   intent  intent intent == " + intent);

        if (intent != null) {
            Log.e("vvvv", "setNotionIntent   intent   intent  intent intent ! = null");
            // A broadcast to NotificationReceiver; PendingIntent matching ignores extras, so using
            // the upcoming notification id as the request code keeps FLAG_UPDATE_CURRENT from
            // overwriting the extras of earlier notifications.
            PendingIntent contentIntent = PendingIntent.getBroadcast(app, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // 设置通知内容的点击事件
            if (mNotificationCompatBuilder != null) {
                mNotificationCompatBuilder.setContentIntent(contentIntent);
                mNotificationCompatBuilder.setAutoCancel(true);
            } else if (mNotificationBuilder != null) {
                mNotificationBuilder.setContentIntent(contentIntent);
                mNotificationBuilder.setAutoCancel(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationBuilder.setChannelId(channelId);
                }

            }

        } else {
            // 设置通知内容的点击可以取消该通知
            Log.e("vvvv", "setNotionIntent   intent   intent  intent intent != null");

            if (mNotificationCompatBuilder != null) {
                mNotificationCompatBuilder.setAutoCancel(true);
            } else if (mNotificationBuilder != null) {
                mNotificationBuilder.setAutoCancel(true);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    mNotificationBuilder.setChannelId(channelId);
                }
            }


        }
    }

    /**
     * 构建一个统一的动作
     */
    private Intent buildJumpIntent(Class targetClass, Bundle args, String fragmentTag, Object event) {
        // Explicit broadcast intent carrying the fragment tag, the target class (stored as a
        // Serializable extra) and the argument bundle.
        Intent intent = new Intent(app, NotificationReceiver.class);
        intent.putExtra("fragment_tag", fragmentTag);
        intent.putExtra("jump_target", targetClass);
        intent.putExtra("data_bundle", args);
        // A non-null event is posted immediately, when the intent is built, rather than when the
        // notification is tapped.
        if (event != null) {
            postEvent(event);
        }
        return intent;
    }

    private void showLoginHint(String content, int age) {
    }

    /*
    * 构建Intent，通用消息
    */
    private Intent buildIntent(PushType type, CommonPush commonPush) {
        // The sound plays before the type mapping, even for types that produce no intent.
        playPushSound(type, commonPush);

        Intent intent = null;
        try {

            commonPush.getExtradata();

            // Only these three types produce a tap target; every other type returns null and gets
            // a notification without a content intent.
            switch (type) {
                case SYSTEM_NOTICE:
                    intent = buildJumpIntent(SystemNoticeFragment.class, null, null, null);
                    break;
                case PROMOTION:
                    //跳转到推广界面
                    intent = buildJumpIntent(SpreadManageFragment.class, null, null, null);
                    break;
                case COLLECTION:
                    //跳转到财务管理
                    intent = buildJumpIntent(FinancialManageFragment.class, null, null, null);
                    break;
                default:
                    break;

            }

            // 按推送类型的序号分派后续动作
            int ordinal = type.ordinal();
            // Dispatching by ordinal ties this behaviour to the declaration order of PushType:
            // inserting or reordering constants changes which types post PushEvent (ordinal 9) or
            // bring the app to the front (ordinal 3).
            switch (ordinal) {
                case 9:
                    postEvent(new PushEvent());
                    break;
                case 3:
                    bringAppToFront();
                    break;
                default:
                    break;
            }

        } catch (Throwable e) {
            // After an exception, intent keeps whatever value it had at the throw, possibly null.
            Log.e("pushJson", "Error while parsing push message json. " + e, e);
        }
        return intent;
    }

    /**
     * 播放声音
     */
    private void playPushSound(PushType type, CommonPush commonPush) {
        // Maps each type that has a sound to a raw resource played on the current top activity;
        // STORE_AUDIT reuses the system notice sound, and other types stay silent. Exceptions
        // inside the switch are swallowed.
        if (type == null) {
            return;
        }
        commonPush.getExtradata();
        try {

            switch (type) {
                case NEW_ORDER:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.new_order);
                    break;
                case ORDER_CONFIRM:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.order_confirm_success);
                    break;
                case ORDER_REFUND:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.order_return);
                    break;
                case SYSTEM_NOTICE:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.system_notice);
                    break;
                case PROMOTION:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.spread_promotion);
                    break;
                case COLLECTION:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.collection);
                    break;
                case STORE_AUDIT:
                    playRawSound(app.getTopActivity(), com.ralderia.merchant.android.R.raw.system_notice);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    private void postEvent(Object event) {
        // Posts to the process-wide default EventBus, so delivery reaches whichever subscribers
        // are registered at that moment.
        EventBus.getDefault().post(event);
    }

    /**
     * 指定的消息样式
     */
    private void applyNotificationStyle(NotificationCompat.Builder mNotificationCompatBuilder, Notification.Builder mNotificationBuilder, RemoteViews remoteViews) {
        // Sets the ticker, the same RemoteViews as both the collapsed and the expanded content,
        // the launcher icon and default vibration on whichever builder is non-null.
        if (mNotificationCompatBuilder != null) {
            mNotificationCompatBuilder.setTicker("示例商家");
            mNotificationCompatBuilder.setContent(remoteViews);
            mNotificationCompatBuilder.setCustomBigContentView(remoteViews);
            mNotificationCompatBuilder.setSmallIcon(com.ralderia.merchant.android.R.drawable.ic_launcher);
            mNotificationCompatBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (mNotificationBuilder != null) {
            mNotificationBuilder.setTicker("示例商家");
            mNotificationBuilder.setContent(remoteViews);
            // The platform builder has setCustomBigContentView only from API 24, hence the guard.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mNotificationBuilder.setCustomBigContentView(remoteViews);
            }
            mNotificationBuilder.setSmallIcon(com.ralderia.merchant.android.R.drawable.ic_launcher);
            mNotificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
    }


    private void fillRemoteViews(RemoteViews remoteViews, CommonPush commonPush) {
        // White text for a dark background and black otherwise; the check runs again for each
        // notification.
        boolean isDarkBg = NotificationColorHelper.isDarkBackground(app);
        remoteViews.setTextColor(R.id.notification_title, isDarkBg ? Color.WHITE : Color.BLACK);
        remoteViews.setTextColor(R.id.notification_time, isDarkBg ? Color.WHITE : Color.BLACK);
        remoteViews.setTextColor(R.id.notification_content, isDarkBg ? Color.WHITE : Color.BLACK);

        int fontSizeTitle = 16;
        int fontSizeTime = 14;
        int fontSizeContent = 14;
        // Sizes are in sp, so they scale with the user's font setting: 16 for the title and 14 for
        // the time and content.
        remoteViews.setTextViewTextSize(R.id.notification_title, TypedValue.COMPLEX_UNIT_SP, fontSizeTitle);
        remoteViews.setTextViewTextSize(R.id.notification_time, TypedValue.COMPLEX_UNIT_SP, fontSizeTime);
        remoteViews.setTextViewTextSize(R.id.notification_content, TypedValue.COMPLEX_UNIT_SP, fontSizeContent);

        remoteViews.setImageViewResource(R.id.notification_icon, com.ralderia.merchant.android.R.drawable.ic_launcher);
        remoteViews.setTextViewText(R.id.notification_title, commonPush.getTitle());
        // The time shown is when the notification was built, not when the push was sent.
        remoteViews.setTextViewText(R.id.notification_time, DateFormatter.currentTime());
        remoteViews.setTextViewText(R.id.notification_content, commonPush.getContent());
    }

    /**
     * 将App带到前台
     */
    @SuppressLint("MissingPermission")
    public void bringAppToFront() {
        // Scans up to 100 running tasks and moves to the front the first one whose top activity's
        // package equals the main package exactly; if none matches, it starts the app through
        // launchApp.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> allTasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : allTasks) {
            if (task.topActivity.getPackageName().equals(Constants.MAIN_PACKAGE_NAME)) {
                am.moveTaskToFront(task.id, 0);
                return;
            }
        }

        launchApp();
    }

    /**
     * 如果App不在后台，那么需要通过此方法来拉起应用
     */
    public void launchApp() {
        try {
            // 无论何种情况，都要带向主Activity
            Intent start = app.getPackageManager().getLaunchIntentForPackage(Constants.MAIN_PACKAGE_NAME);
            app.startActivity(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
