// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves; written from the app's calls.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Getui push SDK's PushManager (no registry serves the SDK). It reaches no push
 * server: it keeps the alias bound to this client, which a run can read through getAlias(), and the
 * app's message service, to which deliver() hands a pass-through message as the push server would.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String alias;

    private Class<? extends GTIntentService> intentService;

    private int nextTaskId = 1;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The SDK would start its push service here; the stand-in has none to start.
     */
    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    /**
     * The service the messages go to.
     */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        this.intentService = intentServiceClass;
    }

    /**
     * Delivers a pass-through message (its payload as UTF-8) as the push server would: starts the
     * registered message service with it; the intent started, or null while no service is registered.
     */
    public synchronized Intent deliver(Context context, String payload) {
        if (intentService == null) {
            return null;
        }
        Intent intent = new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_TASK_ID, "task" + nextTaskId++)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        context.startService(intent);
        return intent;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /**
     * Unbinds only the alias that is bound; answers whether it was.
     */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (this.alias == null || !this.alias.equals(alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /**
     * A receipt for a pass-through message; there is no server to send it to, so it is not sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /**
     * The alias bound now, or null when none is.
     */
    public synchronized String getAlias() {
        return alias;
    }
}
