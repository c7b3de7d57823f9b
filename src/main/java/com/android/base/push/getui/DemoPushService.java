package com.android.base.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service class that GePushUtil hands to the push SDK at initialisation; it does no work
 * of its own.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
