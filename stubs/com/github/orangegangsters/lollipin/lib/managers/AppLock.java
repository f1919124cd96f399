package com.github.orangegangsters.lollipin.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for lollipin's AppLock, the object LockManager.getAppLock() returns (the library is
 * not served). setPasscode(String) stores the passcode (null clears it),
 * setFingerprintAuthEnabled(boolean) turns fingerprint unlocking on or off. The passcode is kept as a SHA-256 hash in preferences of its own; a value
 * set before any context is known is kept until the PIN screen or enableAppLock attaches one.
 */
public class AppLock {

    static final String PREFS_NAME = "lollipin_app_lock";
    static final String KEY_PASSCODE = "passcode";
    static final String KEY_FINGERPRINT = "fingerprint_auth_enabled";

    private Context context;
    private boolean passcodePending;
    private String pendingPasscode;
    private Boolean pendingFingerprint;

    /** The latest context wins, so a new Application (a new process or test) is followed. */
    synchronized void attach(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (passcodePending) {
            passcodePending = false;
            setPasscode(pendingPasscode);
            pendingPasscode = null;
        }
        if (pendingFingerprint != null) {
            setFingerprintAuthEnabled(pendingFingerprint);
            pendingFingerprint = null;
        }
    }

    /** Stores the passcode; null clears it. */
    public synchronized void setPasscode(String passcode) {
        if (context == null) {
            passcodePending = true;
            pendingPasscode = passcode;
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (passcode == null) {
            editor.remove(KEY_PASSCODE);
        } else {
            editor.putString(KEY_PASSCODE, hash(passcode));
        }
        editor.apply();
    }

    /** Turns fingerprint unlocking on or off. */
    public synchronized void setFingerprintAuthEnabled(boolean enabled) {
        if (context == null) {
            pendingFingerprint = enabled;
            return;
        }
        prefs().edit().putBoolean(KEY_FINGERPRINT, enabled).apply();
    }

    synchronized boolean isPasscodeSet() {
        if (context == null) {
            return passcodePending && pendingPasscode != null;
        }
        return prefs().contains(KEY_PASSCODE);
    }

    /** True when a passcode is stored and the typed code is that passcode. */
    synchronized boolean checkPasscode(String typed) {
        if (typed == null) {
            return false;
        }
        String stored;
        if (context == null) {
            stored = passcodePending && pendingPasscode != null ? hash(pendingPasscode) : null;
        } else {
            stored = prefs().getString(KEY_PASSCODE, null);
        }
        return stored != null && stored.equals(hash(typed));
    }

    synchronized boolean isFingerprintAuthEnabled() {
        if (context == null) {
            return pendingFingerprint != null && pendingFingerprint;
        }
        return prefs().getBoolean(KEY_FINGERPRINT, false);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
