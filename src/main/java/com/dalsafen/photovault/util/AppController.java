package com.dalsafen.photovault.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.GalleryAplication;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application class. GalleryAplication's onCreate sets up the image loader; this one then
 * makes the instance available, initialises PhotoVaultPref with it and arms the lock for this run.
 */
public class AppController extends GalleryAplication {
    public static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PhotoVaultPref.init(this);
        // A new run (a process start) shows the PIN over the albums again, however the last run ended:
        // after a shutdown or the PIN screen's double Back (shouldGoToBg "1") BaseActivity.onStart's
        // path for that one-shot flag shows it, else TabsFragment's first creation.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isOnTabFragment, PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isShutPressed)
                || PhotoVaultPref.getInstance().getString(PhotoVaultPref.shouldGoToBg).equals("1"));
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, true);
    }

    /**
     * True when every permission is already granted. Otherwise the missing ones are requested
     * with requestCode, the answer arrives in the activity's onRequestPermissionsResult, and
     * false is returned.
     */
    public boolean checkAndRequestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * An empty result, as after a cancelled request, counts as not granted.
     */
    public static boolean allPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * For a permission refused for good: only the app's settings page can grant it, so the dialog
     * offers to open it.
     */
    public void showPermissionSettingsDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.storage_permission_denied))
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
