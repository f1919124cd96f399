/*
 * Listens for broadcasts, logs each one, and sets the isShutPressed preference to true only when
 * the action is the system shutdown.
 */
package com.dalsafen.photovault.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsafen.photovault.preferences.PhotoVaultPref;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        FileUtil.logDebug("Shuts down","here");

       if(intent.getAction().equals(Intent.ACTION_SHUTDOWN))
       {
           System.out.println("Shuts down here shut down");
           PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isShutPressed,true);
       }
    }
}
