// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves; written from the app's calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService: the service the app extends to receive push
 * messages. PushManager starts it with a message (see PushManager.deliver); it hands the message to
 * onReceiveMessageData, as the SDK does, and stops.
 */
public abstract class GTIntentService extends Service {

    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";
    static final String EXTRA_TASK_ID = "com.igexin.sdk.taskid";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            String taskId = intent.getStringExtra(EXTRA_TASK_ID);
            onReceiveMessageData(this, new GTTransmitMessage(null, taskId, taskId,
                    intent.getByteArrayExtra(EXTRA_PAYLOAD), getPackageName(), null));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
