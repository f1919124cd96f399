package com.dalsafen.photovault.util;

/**
 * Process-wide state of the app's screens. userExited is set when the user leaves through the exit
 * dialog and is read and cleared by the albums screen on its next resume.
 */
public class ApplicationState {
    public static boolean userExited = false;
    private static boolean launched = false;
    private static boolean activityVisible = false;

    public static void onAppLaunched() {
        launched = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static void activityResumed() {
        activityVisible = true;
    }
}
