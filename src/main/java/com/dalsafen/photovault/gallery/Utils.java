/*
 * Static helpers around the gallery: a check for whether a package is installed, the list of
 * companion-app promotions to show, a count of album rows in the local database, and opening a
 * store listing.
 */
package com.dalsafen.photovault.gallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.model.AdNagHelper;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * The package counts as installed when getPackageInfo succeeds; NameNotFoundException is the
     * only not-installed signal.
     */
    public static boolean isAppInstalled(Context ctxt, String packageName) {
        PackageManager packageManager = ctxt.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<AdNagHelper> getAdNagList(Context context) {
        List<AdNagHelper> nagApps=new ArrayList<>();
        // A stored non-empty purchase token means no promotions, so an empty list is returned.
        if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
            return nagApps;
        }
        // The entry is added only if the package is absent and not named in the stored
        // removed-packages string, using a substring match on that string.
        if (!isAppInstalled(context,"com.dalsafen.lockerforwhatsapp") && !PhotoVaultPref.getInstance().getString(PhotoVaultPref.appPkgAlreadyRemoved).contains("com.dalsafen.lockerforwhatsapp")) {
            nagApps.add(new AdNagHelper("Locker for Whats Chat App", "Secure Private Chats/Groups", R.drawable.lfw, false, "com.dalsafen.lockerforwhatsapp"));
        }
        return nagApps;
    }

    public static int getPhotoCount(Context context) {
        DBAdapter dbAdapter = new DBAdapter(context);
        dbAdapter.open();
        int count = 0;
        // The result is the cursor's row count, and a null cursor leaves it at 0. The database is
        // opened and closed within each call.
        Cursor photoCursor = dbAdapter.getAllAlbums();
        if (photoCursor != null) {
            count = photoCursor.getCount();
            photoCursor.close();
        }
        dbAdapter.closeDatabase();
        return count;
    }

    public static void openPlayStore(Context context, String pkg) {
        try {
            // The market scheme is tried first; if no app handles it, the web listing opens
            // instead, and an exception from that second start is not caught here.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkg+"&referrer=utm_source%3Dandroid_app_keep_photos_secret_ads%26utm_medium%3Dinside_android_app%26utm_term%3Dkps%26utm_content%3Dkps_data%26utm_campaign%3Dandroid_app_keep_photos_secret_install_nag_ads%26anid%3Dadmob")));
        } catch ( ActivityNotFoundException activityNotFoundException) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkg+"&referrer=utm_source%3Dandroid_app_keep_photos_secret_ads%26utm_medium%3Dinside_android_app%26utm_term%3Dkps%26utm_content%3Dkps_data%26utm_campaign%3Dandroid_app_keep_photos_secret_install_nag_ads%26anid%3Dadmob")));
        }
    }
}
