/*
 * Wraps two preference stores: a private file named "PhotoVaultPref", reached through a singleton
 * that init must create first, and the app's default shared preferences, reached through the
 * static methods. The public static strings are the key names passed to the getters and putters.
 * Every write goes through an editor and apply, so the in-memory value changes at once and the
 * disk write happens asynchronously.
 */
package com.dalsafen.photovault.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalsafen.photovault.util.AppController;

public class PhotoVaultPref {

    /**
     * Stays null until init runs; until then getInstance only logs a message and returns null, so
     * instance methods called earlier throw a NullPointerException.
     */
    public static PhotoVaultPref instance;
    /**
     * The stored key is the string value, not the field name; for example isShutPressed is stored
     * under "isshutPressed".
     */
    public static String alreadyRated = "alreadyRated";
    public static String isShutPressed = "isshutPressed";
    public static String isDialogShowing = "Is_Dialog_Showing";
    public static String isAgree = "isagree";
    public static String pinNumber = "pinnum";
    public static String inSetting = "insetting";
    public static String isLock = "islock";
    public static String isAppWentToBg = "isAppWentToBg";
    public static String shouldGoToBg = "shudgotobg";
    public static String isWindowFocused = "isWindowFocused";
    public static String isBackPressed = "isBackPressed";
    public static String isSdCardMounted = "isSDcardmounted";
    public static String secondSdCard = "secondsdcard";
    public static String isOnTabFragment = "isOnTabFragment";
    public static String appToBeRestarted = "apptobeRestart";
    public static String defaultPath = "defaultpath";
    public static String fingerDetect = "fingerdetect";
    public static String recoverPass = "recover_pass";
    public static String recoverEmail = "recover_email";
    public static String uriExt = "uri_ext";
    public static String uriInput = "uri_input";
    public static String installReferrer = "InstallReferrer";
    public static String purchaseToken = "PurchaseToken";
    public static String appPkgAlreadyRemoved = "AppPkgAlreadyRemoved";
    public static String imageQuality = "imagequality";
    public static String isPause = "ispause";
    public SharedPreferences preferences;

    /**
     * Reads the default preferences, not the private file, so putBoolean(installReferrer, true) on
     * the instance writes a different entry that this method never sees.
     */
    public static boolean isInstallReferrer() {
        return getDefaultPreferences(AppController.getInstance()).getBoolean(installReferrer, false);
    }

    public static void setInstallReferrer(boolean value) {
        getDefaultPreferences(AppController.getInstance()).edit().putBoolean(installReferrer, value).apply();
    }

    /**
     * Returns null before init has been called.
     */
    public static PhotoVaultPref getInstance() {
        if (instance == null) {
            Log.d(PhotoVaultPref.class.getName(),
                    "Photo Vault preference not initialize yet. Call PhotoVaultPref.init() to initialize it.");
        }
        return instance;
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * keyResId is a string resource id whose text is used as the key. A null uri stores null, which
     * removes the key.
     */
    public static void saveUri(int keyResId, Uri uri, Context context) {
        SharedPreferences preferences;
        SharedPreferences.Editor editor;

        preferences = getDefaultPreferences(context);
        editor = preferences.edit();
        editor.putString(context.getString(keyResId), uri == null ? null : uri.toString());
        editor.apply();
    }

    /**
     * Later calls do nothing, so only the first Context passed is used to open the private file.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new PhotoVaultPref();
            instance.preferences = context.getSharedPreferences("PhotoVaultPref", Context.MODE_PRIVATE);
        }
    }
    /**
     * Besides the constants, it holds the literal "userId"; secondSdCard, isOnTabFragment,
     * installReferrer, purchaseToken and appPkgAlreadyRemoved are not in it.
     */
    public String[] allKeys = {alreadyRated, isShutPressed, "userId", isAgree, defaultPath, imageQuality, fingerDetect, recoverPass, recoverEmail, uriExt, uriInput, isPause, inSetting, isLock, isAppWentToBg, isWindowFocused, isBackPressed, pinNumber, isSdCardMounted, appToBeRestarted, shouldGoToBg, isDialogShowing};

    /**
     * A missing key reads as true here and in isAllowed, but as false in isSet; on a fresh install
     * isEnabled(isLock) is true while isSet(isLock) is false.
     */
    public boolean isEnabled(String key) {
        return preferences.getBoolean(key, true);
    }

    public boolean isSet(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean isAllowed(String key) {
        return preferences.getBoolean(key, true);
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public String getString(String key) {
        // Starts as the empty string, so both a missing key and a failed read return "".
        String value = "";
        try {
            // SharedPreferences.getString throws ClassCastException when the key holds a
            // non-string value; the catch turns that into "".
            value = preferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getStringOrFilesDir(Context context, String key) {
        // The files-directory path is only the fallback for an absent key; a stored value, even an
        // empty one, is returned as is.
        return preferences.getString(key, context.getFilesDir().toString());
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
