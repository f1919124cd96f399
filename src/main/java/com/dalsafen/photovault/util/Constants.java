package com.dalsafen.photovault.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.ui.UpgradetoPremium;
import com.google.android.gms.ads.AdSize;

public class Constants {
    /**
     * Turns on the debug toasts and logs that the screens guard with it.
     */
    public static final boolean DEBUG = false;
    /**
     * Set once the purchase dialog has been offered, so it is offered at most once per process.
     */
    public static boolean purchaseDialogShown = false;

    public static AdSize getAdSize(Activity activity) {
        return AdSize.BANNER;
    }

    /**
     * Offers the upgrade; Upgrade opens the premium screen, No thanks only closes the dialog.
     */
    public static void showPurchaseDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle(activity.getString(R.string.inapppurchasetitle));
        builder.setMessage(activity.getString(R.string.inapppurchasemessage, activity.getString(R.string.app_name)));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getString(R.string.upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                activity.startActivity(new Intent(activity, UpgradetoPremium.class));
            }
        });
        builder.setNeutralButton(activity.getString(R.string.nothanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The user keeps the free version: the purchase dialog is not offered again in this process.
     */
    public static void continueTrial(Activity activity) {
        purchaseDialogShown = true;
    }

    /**
     * Called when media have come back from the gallery into an album. The rate dialog that
     * follows an import is shown by the album screen itself, so nothing more is done here.
     */
    public static void onMediaImported(Activity activity) {
    }
}
