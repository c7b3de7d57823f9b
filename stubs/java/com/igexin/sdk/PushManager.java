// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves; written from the app's calls.
package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (no registry serves the SDK). It reaches no push
 * server and calls nothing back: it only keeps the alias bound to this client, which a run can
 * read through getAlias().
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String alias;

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
     * The SDK would deliver its messages to this service; the stand-in receives none.
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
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
