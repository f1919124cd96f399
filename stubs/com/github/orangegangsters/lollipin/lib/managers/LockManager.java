package com.github.orangegangsters.lollipin.lib.managers;

import android.content.Context;

/**
 * Stand-in for lollipin's LockManager (the library is not served): the one process-wide holder
 * of the app lock; getAppLock() gives the AppLock that stores the passcode and the fingerprint switch.
 * The app's own activities decide when the PIN screen (the class passed to enableAppLock) shows,
 * so enableAppLock only ties the lock to the app's context, whose preferences keep the passcode.
 */
public class LockManager<T extends AppLockActivity> {

    private static LockManager<?> instance;

    private final AppLock appLock = new AppLock();

    @SuppressWarnings("unchecked")
    public static synchronized <T extends AppLockActivity> LockManager<T> getInstance() {
        if (instance == null) {
            instance = new LockManager<T>();
        }
        return (LockManager<T>) instance;
    }

    public void enableAppLock(Context context, Class<? extends T> activityClass) {
        appLock.attach(context);
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
