package com.android.base;

/**
 * The environment the app runs in. It is sent to the server in the "ym-app-model" header and
 * handed to the push, map and statistics SDKs.
 */
public enum AppMode {
    RELEASE("release");

    private final String serverModel;

    AppMode(String serverModel) {
        this.serverModel = serverModel;
    }

    /**
     * The value the server expects for this mode.
     */
    public String getServerModel() {
        return serverModel;
    }
}
