/*
 * Main tabbed activity: the tab bar swaps an albums, import or settings fragment into one
 * viewpager container, and the menu offers album creation and settings. Once Utils.getPhotoCount
 * reaches 2 with no stored purchase token, adding an album goes through a purchase dialog.
 * pendingAlbum and the BillingListener callback onPurchaseUpdated then open CreateAlbum after a
 * token is stored. Back shows an exit dialog that sets the shared ApplicationState.userExited
 * flag, which onResume reads to decide whether to ask for the PIN. onCreate ends by starting
 * GetVersionCode, which reads the Play Store version off the main thread and may show the update
 * dialog.
 */
package com.dalsafen.photovault.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.fragments.AlbumContainer;
import com.dalsafen.photovault.fragments.ImportFragment;
import com.dalsafen.photovault.fragments.SettingFragment;
import com.dalsafen.photovault.gallery.Utils;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.ApplicationState;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.MyExceptionHandler;

import org.jsoup.Jsoup;

public class TabsFragment extends BaseActivity implements BaseActivity.BillingListener {

    public Toolbar toolbar;
    /**
     * Taken from the "openF2" intent extra; when true, onCreate selects the import tab.
     */
    public boolean openF2;
    /**
     * Last position passed to showTab; it stays 0 until a tab is selected.
     */
    public int tabIndex = 0;
    public boolean flag = false;
    /**
     * Read by onPurchaseUpdated. It is set a second after Upgrade is pressed in the purchase
     * dialog and cleared whenever that dialog is cancelled, so a purchase begun elsewhere does not
     * open CreateAlbum.
     */
    public boolean pendingAlbum = false;
    public Boolean exitFlag = false;

    public void showExitDialog() {
        FileUtil.logDebug("EXITTTT", String.valueOf(exitFlag));
      // The dialog cannot be closed by back or an outside touch, so it closes only through Yes or
      // No.
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TabsFragment.this);
      alertDialogBuilder.setMessage("Are you sure, you want to exit from application?")
          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

              PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
              dialog.dismiss();
              // A static flag that onResume reads, so that coming back after this exit asks for
              // the PIN.
              ApplicationState.userExited = true;
              // Calls BaseActivity's back handling directly; calling this class's onBackPressed
              // would only show this dialog again.
              TabsFragment.super.onBackPressed();
            }
          })

          .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();

            }
          }).setCancelable(false).create().show();

    }


  /**
   * Reads the version published on the Play Store page and offers an update when it is newer.
   */
  public class GetVersionCode extends AsyncTask<Void, String, String> {
    public Activity activity;

    public GetVersionCode(Activity activity) {
      this.activity = activity;
    }

    @Override
    public String doInBackground(Void... voids) {

      String newVersion = null;
      try {
        // Any failure ends in the catch and leaves newVersion null, which onPostExecute treats as
        // no version. Failures include no connection, the 30000 ms timeout, and the selector
        // matching nothing so that first() gives null.
        newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "&hl=en")
            .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
            .referrer("http://www.google.com").get()
            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first()
            .ownText();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return newVersion;
    }

    @Override
    public void onPostExecute(String onlineVersion) {
      super.onPostExecute(onlineVersion);
      // A null or empty result means no version could be read, so no dialog is shown; nor is one
      // once the user has left this screen.
      if (onlineVersion != null && !onlineVersion.isEmpty() && !activity.isFinishing() && !activity.isDestroyed()) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pInfo = null;
        try {
          pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        String oldVersion = pInfo.versionName;
        // If either version contains "varies with device" in any letter case, nothing is compared
        // and no dialog appears.
        if (!oldVersion.toLowerCase().contains("varies with device") && !onlineVersion.toLowerCase().contains("varies with device")) {
          // The dotted parts are compared in turn as numbers, a missing part counting as 0. For
          // example, installed "1.2.9" and online "1.2.10" differ first at 9 < 10, so the update
          // dialog appears. Text other than dotted numbers has no number to compare.
          String[] oldParts = oldVersion.split("\\.");
          String[] onlineParts = onlineVersion.split("\\.");
          Log.e("Old Version", oldVersion);
          Log.e("onlineVersion Version", onlineVersion);
          // Both versions must be runs of digits joined by dots, or the loop never runs. For
          // example, "2.0" against "2.0.0" compares 2=2, then 0=0, then a missing 0 against 0, so
          // no part differs and no dialog appears.
          boolean numeric = oldVersion.matches("\\d+(\\.\\d+)*") && onlineVersion.matches("\\d+(\\.\\d+)*");
          for (int i = 0; numeric && i < Math.max(oldParts.length, onlineParts.length); i++) {
            long oldPart = i < oldParts.length ? Long.parseLong(oldParts[i]) : 0;
            long onlinePart = i < onlineParts.length ? Long.parseLong(onlineParts[i]) : 0;
            if (oldPart != onlinePart) {
              if (oldPart < onlinePart) {
                TabsFragment.this.showUpdateDialog();
              }
              // Only the first differing part decides. Installed "1.3" against online "1.2.9"
              // differs first at 3 > 2, so the loop stops without a dialog.
              break;
            }
          }
        }
      }
    }
  }

  public void showPurchaseDialog() {
    // Uses the platform AlertDialog with the Material light alert theme, unlike the AppCompat
    // dialogs elsewhere in this class.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TabsFragment.this, android.R.style.Theme_Material_Light_Dialog_Alert);
    builder.setTitle(getResources().getString(R.string.inapppurchasetitle));
    builder.setMessage(getResources().getString(R.string.inapppurchasemessage, getString(R.string.app_name)));
    builder.setIcon(R.mipmap.ic_launcher);
    // Cancelable, so back or an outside touch also runs the cancel listener and clears
    // pendingAlbum.
    builder.setCancelable(true);
    builder.setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Registers this activity so that onPurchaseUpdated can open CreateAlbum once the purchase
        // flow ends.
        setBillingListener(TabsFragment.this);
        billingHandler.startPurchase();
        // Set after the cancel listener has cleared the flag
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            pendingAlbum = true;
          }
        }, 1000);
      }
    });
    builder.setNeutralButton(getString(R.string.nothanks), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss() runs the cancel listener, so pendingAlbum ends up false.
        dialog.cancel();
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        pendingAlbum=false;
      }
    });
    builder.show();

  }


    public void showUpdateDialog() {
        AlertDialog.Builder updatebuilder = new AlertDialog.Builder(this);
        updatebuilder.setTitle(getString(R.string.youAreNotUpdatedTitle));
        updatebuilder.setMessage(getString(R.string.youAreNotUpdatedMessage));
        updatebuilder.setIcon(R.mipmap.ic_launcher);
        // Not cancelable, so only Update or Not now closes it.
        updatebuilder.setCancelable(false);
        updatebuilder.setPositiveButton(R.string.update_version, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Opens this package's store listing through a market URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.cancel();
            }
        });
        updatebuilder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        updatebuilder.show();
    }


    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tabs;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Every back press, whether from the key or the toolbar navigation icon, goes through the
        // exit dialog.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onpause_tabs_5", "onCreate");
        // Replaces the default uncaught-exception handler for every thread of the process with one
        // built from the application context and this activity's class.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(
                getApplicationContext(), this.getClass()));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Album");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabsFragment.this.onBackPressed();
            }
        });
        // getExtras() is checked first because it is null when the intent carries no extras.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("openF2")) {
            openF2 = getIntent().getExtras().getBoolean("openF2");
        }

        LockManager<CustomPinActivity> lockManager = LockManager.getInstance();
        // Registers CustomPinActivity with the lollipin LockManager as the PIN screen for this
        // activity.
        lockManager.enableAppLock(TabsFragment.this, CustomPinActivity.class);

        // Fills the container before any tab is selected; selecting a tab later replaces it.
        addAlbumContainer();
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Registered before the openF2 selection below, so selecting tab 1 there reaches showTab.
        // Reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Back from the album picker opened by the import screen returns to that screen.
        if (openF2) {
            // Expects the tabs layout to hold at least two tabs.
            tabLayout.getTabAt(1).select();
        }
        // Started last; its result arrives on the main thread in onPostExecute after onCreate has
        // returned.
        new GetVersionCode(this).execute();
    }

    /**
     * The import tab asks for its permissions through this activity, so the answer is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewpager);
        // Only the import fragment gets the result; if another tab is showing, the result stops
        // here.
        if (fragment instanceof ImportFragment) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Places the tab's fragment in the viewpager container: the albums, the import screen or the
     * settings.
     */
    public final void showTab(int index) {
        tabIndex = index;
        // Any index other than 1 or 2, including 0, shows the albums. Each call builds a new
        // fragment instance, so the previous fragment's state is not carried over.
        Fragment fragment = index == 1 ? new ImportFragment() : index == 2 ? new SettingFragment() : new AlbumContainer();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpager, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Places a new AlbumContainer in the viewpager container each time it is called, in place of
     * any fragment that a recreated activity restored there.
     */
    public final void addAlbumContainer() {
        AlbumContainer albumContainer = new AlbumContainer();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpager, albumContainer);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the add and settings items and hides save and cancel, which come from the same
        // menu resource.
        getMenuInflater().inflate(R.menu.menu, menu);

        setTitle("Albums");
        menu.findItem(R.id.add_album).setVisible(true);
        menu.findItem(R.id._setting).setVisible(true);
        menu.findItem(R.id.save_album).setVisible(false);
        menu.findItem(R.id.cancel).setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onpause_tabs_2", "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.add_album:
                Log.e("tabsfrag_add_album", "add_album");
                // For example, a count of 2 with no stored token shows the purchase dialog. A
                // count of 1, or any count once a token is stored, opens CreateAlbum directly.
                if (Utils.getPhotoCount(TabsFragment.this) >= 2 && TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
                    showPurchaseDialog();
                } else {
                    openCreateAlbum();
                }
                return true;
            case R.id._setting:
                Log.e("tabsfrag_setting", "setting");
                // The settings menu item opens SettingActivity, which is separate from the
                // settings tab fragment.
                Intent i = new Intent(this, SettingActivity.class);
                startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ApplicationState.activityPaused();
        Log.e("onpause_tabs_0", "onpause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e("onpause_tabs_3", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onpause_tabs_4", "onResume");
        ApplicationState.activityResumed();
        // userExited is set by the exit dialog's Yes. It is consumed here and reset, so later
        // resumes skip the PIN check.
        if (ApplicationState.userExited) {
            handleReturnAfterExit();
            ApplicationState.userExited = false;
        } else {
            // On an ordinary resume, both preference flags are cleared.
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("onpause_tabs_1", "onStop");
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cleared when the user leaves the activity, as the exit dialog's Yes also does.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
    }

    @Override
    public void onAfterLayout() {
        // Registers this activity as the billing listener once layout is done, so purchase updates
        // reach onPurchaseUpdated even if the purchase dialog was never opened.
        setBillingListener(this);
    }

    @Override
    public void onPurchaseUpdated() {
        // Needs both a pending album request and a stored purchase token; an update without a
        // token does nothing.
        if (pendingAlbum && !TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))){
            openCreateAlbum();
        }
    }

    /**
     * Asks for the PIN again when the user comes back after leaving through the exit dialog.
     */
    public final void handleReturnAfterExit() {
        if (PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock)) {
            showLockScreen();
        }
    }

    public final void openCreateAlbum() {
        // Set to true before CreateAlbum starts; the exit dialog and onUserLeaveHint set it back
        // to false.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
        Intent i = new Intent(TabsFragment.this, CreateAlbum.class);
        // Uses request code 1; onActivityResult here only forwards the result to BaseActivity.
        startActivityForResult(i, 1);
    }
}
