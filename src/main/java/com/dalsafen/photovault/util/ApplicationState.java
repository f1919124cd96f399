package com.dalsafen.photovault.util;

/**
 * Process-wide state of the app's screens. userExited is set when the user leaves through the exit
 * dialog and is read and cleared by the albums screen on its next resume. The launch and
 * pause/resume notices have no reader in the app, so they keep nothing.
 */
public class ApplicationState {
    public static boolean userExited = false;

    public static void onAppLaunched() {
    }

    public static void activityPaused() {
    }

    public static void activityResumed() {
    }
}
