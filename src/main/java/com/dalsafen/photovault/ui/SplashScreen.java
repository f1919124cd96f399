package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.fragments.TutorialMainActivity;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.ApplicationState;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.Utils;

import java.util.Calendar;

public class SplashScreen extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches; results for any other code go to the
     * superclass.
     */
    private static final int PERMISSION_ALL = 2466;
    /**
     * Set just before opening the app's system settings page, and read in onResume to tell a
     * return from that page apart from other resumes.
     */
    public boolean openedSettingsForPermission = false;
    /**
     * When true, the next resume that finds the permission still missing skips showing the dialog;
     * that resume then resets it to false, so only one resume is skipped.
     */
    public boolean suppressPermissionDialog = false;
    /**
     * Shown from onResume while the permission is missing, and dismissed there once it has been
     * granted from settings; every use checks it for null first.
     */
    public AlertDialog permissionDialog;
    /**
     * Set true in onCreate, and false when Back is pressed or the action bar is hidden.
     */
    public boolean splashActive = true;
    @BindView(R.id.copyrights)
    public TextView copyrights;

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splashscreen;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        splashActive = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int year =  Calendar.getInstance().get(Calendar.YEAR);
        String copyrighData= getResources().getString(R.string.copyright_about)+" "+year+" "+getResources().getString(R.string.copyright_about1) ;
        copyrights.setText(copyrighData);
        splashActive = true;
        // The referrer is fetched only while PhotoVaultPref reports that none has been recorded.
        if (!PhotoVaultPref.isInstallReferrer()) {
            Utils.fetchInstallReferrer(SplashScreen.this);
        }
        launchTutorial();
        // Marks the app as in settings during the splash, set after the tutorial launch has been
        // scheduled.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
        ApplicationState.onAppLaunched();

    }

    /**
     * Every touch restarts the 3000 ms hide countdown; returning false leaves the event for the
     * view's own handling.
     */
    public final View.OnTouchListener splashTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scheduleHideActionBar(3000);
            return false;
        }
    };

    public final Runnable showActionBarTask = new Runnable() {
        @Override
        public void run() {
            // getSupportActionBar can be null because the toolbar is disabled for this screen, so
            // each access is guarded.
            ActionBar ab = getSupportActionBar();

            if (ab != null) {
                ab.show();
            }
        }
    };

    public final Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            hideActionBar();
        }
    };
    public final Handler uiHandler = new Handler();

    public final void scheduleHideActionBar(int delayMillis) {
        // Removing before posting keeps at most one pending hide, and each call moves the deadline
        // to delayMillis from now.
        uiHandler.removeCallbacks(hideActionBarTask);
        uiHandler.postDelayed(hideActionBarTask, delayMillis);
    }

    public final void hideActionBar() {
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.hide();
        }

        splashActive = false;
        // A pending show task is dropped so it cannot bring the bar back after it has been hidden.
        uiHandler.removeCallbacks(showActionBarTask);
    }

    public final void launchTutorial() {
        // uiHandler's removeCallbacks drops only the given task, so it does not cancel this launch;
        // onDestroy drops it with the rest. finish() takes the splash off the back stack.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, TutorialMainActivity.class);
                // CLEAR_TOP removes the activities above an existing tutorial instance instead of
                // stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // When all the results are grants the tutorial is scheduled again. When a denial comes
        // with no rationale to show, the app's settings page opens and the splash finishes;
        // otherwise only a toast appears.
        if (requestCode == PERMISSION_ALL) {
            //We need only storage permission granted
            if (AppController.allPermissionsGranted(grantResults)) {
                //Permission granted successfully so we can proceed.
                launchTutorial();
            } else {
                //Permission denied, check if any permission is denied permanently.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //"Don't ask again" was selected, so open the app settings.
                    openedSettingsForPermission = true;
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // The "package:" URI opens the details page for this app's own package.
                    i.setData(Uri.parse("package:" + getPackageName()));
                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back
                    // stack and the recent-apps list once the user leaves it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    startActivity(i);
                    finish();
                } else {
                    //Rationale can still be shown, so only notify the user.
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The toast appears only in debug builds, where Constants.DEBUG is true.
        if (Constants.DEBUG)
            Toast.makeText(this, "Application onRestart", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The 500 ms launch goes through a new Handler rather than uiHandler, so onDestroy's
            // clearing of uiHandler does not cancel it.
            if (openedSettingsForPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchTutorial();
                    }
                }, 500);

                //Permission was granted from settings, so dismiss the permission dialog.
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }

                // Cleared so that later resumes do not schedule the tutorial again.
                openedSettingsForPermission = false;
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //Permission still not granted, so show the rationale dialog.
                if (permissionDialog != null && !permissionDialog.isShowing() && !suppressPermissionDialog) {
                    permissionDialog.show();
                }

                // Reset on every resume that finds the permission missing, whether or not the
                // dialog was shown.
                suppressPermissionDialog = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on uiHandler, including the
        // delayed tutorial launch and the hide task, so nothing runs against the destroyed
        // activity.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAfterLayout() {

    }
}
