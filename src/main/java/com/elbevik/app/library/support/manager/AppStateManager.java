package com.elbevik.app.library.support.manager;

/**
 * Whether the app has finished launching into a signed-in session: set when the start screen's
 * login completes, reset on logout.
 */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile boolean launched;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onLaunchComplete() {
        launched = true;
    }

    public void reset() {
        launched = false;
    }

    public boolean isLaunched() {
        return launched;
    }
}
