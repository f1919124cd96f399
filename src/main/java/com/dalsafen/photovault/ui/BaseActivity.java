/*
 * Shared base for the app's screens: it sets up the layout, view binding, toolbar, system bar
 * colours and the PIN lock, and tracks the app's lifecycle through boolean flags kept in the
 * PhotoVaultPref singleton. onStop calls appEnteredBackground to mark the app as gone to the
 * background. The next onStart, onRestart, or onCreate of the tabs screen reads isAppWentToBg and
 * isLock and starts CustomPinActivity. The flags isWindowFocused, isBackPressed, isDialogShowing,
 * inSetting, isShutPressed and shouldGoToBg adjust that decision. Each onResume shows or hides the
 * upgrade banner and bottom banner ad depending on whether a purchase token is stored, and billing
 * results from BillingHandler refresh the same views.
 */
package com.dalsafen.photovault.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.GalleryImagesShow;
import com.dalsafen.photovault.gallery.GalleryListing;
import com.dalsafen.photovault.gallery.Utils;
import com.dalsafen.photovault.model.AdNagHelper;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.BillingHandler;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.dalsafen.photovault.util.Density;
import com.dalsafen.photovault.util.MyExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BillingHandler.BillingHandlerCallBack {

    public static final String TAG = "com.dalsafen.photovault.ui.BaseActivity";
    /**
     * Set by launchBillingFlow when the purchase screen opens with an OK response.
     * appEnteredBackground reads it so the stop caused by that screen does not set the lock, then
     * resets it, so it covers a single stop.
     */
    public static boolean billingResultOk;
    /**
     * Container found by R.id.banner_bottom on the first loadBannerAd call; if the layout lacks
     * it, it stays null and each later call searches again.
     */
    public AdView bannerAd = null;
    /**
     * Set by createHiddenFolder to the subfolder it made or found.
     */
    public File hiddenFolder = null;
    /**
     * Notified from refreshPremiumState whenever the purchase state is re-read.
     */
    public BillingListener billingListener;
    public BillingHandler billingHandler;
    /**
     * Looked up lazily by updateUpgradeBanner; null on screens whose layout has no
     * R.id.appupdatetopro.
     */
    public View upgradeBanner;
    /**
     * Loaded in onCreate with fill-after set; started on the banner's app icon.
     */
    public Animation rotateAnimation;

    // Flags the app as gone to background (so the lock shows on return) unless the window
    // still had focus or a purchase flow was just launched.
    public static void appEnteredBackground() {
        Log.w("appdidenterback", "applicationdidenterbackground");
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isWindowFocused) || billingResultOk) {
            Log.e("inside ", "5");
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);
        } else {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, true);
            Log.e("inside ", "4");
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, true);
        }
        billingResultOk = false;
    }

    /**
     * Lets the view hierarchy handle the touch first, then hides the soft keyboard when a finger
     * lifts at coordinates outside the focused EditText's rectangle from getEditTextBounds; the
     * dispatch result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ret = super.dispatchTouchEvent(event);

        View view = getCurrentFocus();
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (view instanceof EditText) {
            if (event.getAction() == MotionEvent.ACTION_UP && !getEditTextBounds((EditText) view).contains(x, y)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }

        return ret;
    }

    /**
     * Consumes the background flag: it is cleared before isLock is checked, so one return from the
     * background opens the lock at most once, and not at all when isLock is not allowed.
     */
    public final void appWillEnterForeground() {
        Log.w("applicationWill", "applicationWillEnterForeground");

        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg)) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);
            Log.e("outside ", "3");
            if (!PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock)) {
                return;
            }
            Log.e("base_2", "base");
            showLockScreen();
            Log.e("outside ", "4");
        }
    }

    /**
     * Read in onCreate for the status bar colour and the up arrow, and in onOptionsItemSelected to
     * decide whether home acts as back.
     */
    public abstract boolean isToolbarEnabled();

    /**
     * Starts CustomPinActivity above the current screen with the integer extra "type" set to 4.
     */
    public void showLockScreen() {
        Log.w("displayLock", "displayLock");

        Intent intent = new Intent(this, CustomPinActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    /**
     * Builds the field's rectangle in screen coordinates; a field at (40, 300) that is 200 wide
     * and 50 high gives left 40, top 300, right 240, bottom 350.
     */
    public Rect getEditTextBounds(EditText edittext) {
        Rect bounds = new Rect();
        int[] location = new int[2];

        edittext.getLocationOnScreen(location);
        bounds.left = location[0];
        bounds.top = location[1];
        bounds.right = bounds.left + edittext.getWidth();
        bounds.bottom = location[1] + edittext.getHeight();

        return bounds;
    }

    public boolean hasCamera() {
        return this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * When true, onCreateOptionsMenu inflates R.menu.menu into the action bar.
     */
    public abstract boolean shouldShowBackButton();

    /**
     * Returning 0 skips setContentView, so the toolbar lookup in onCreate finds nothing.
     */
    public abstract int getLayoutId();

    /**
     * Every screen except TabsFragment sets isBackPressed before leaving, so onWindowFocusChanged
     * treats the focus loss that follows as navigation rather than the app leaving.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof TabsFragment) {
            Log.e("inside ", "2");
        } else {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isBackPressed, true);
            Log.e("inside ", "3");
        }
        Log.e(TAG, "onBackPressed " + PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isBackPressed) + getLocalClassName());

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("base_0", PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg) + " --- base --- " + PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock));
        // Records whether this onCreate already opened the lock; the flag-clearing step below uses
        // it.
        boolean lockShown = false;
        // Only the tabs screen checks the lock on creation, and only while isOnTabFragment is
        // unset; the flag is set first, so later creations do not open it again.
        if (this instanceof TabsFragment) {
            Log.e("tab_fragment", "tab_fragment");

            if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isOnTabFragment)) {
                PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isOnTabFragment, true);
                System.out.println("Sam2" + PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isOnTabFragment));
                if (PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock)) {
                    Log.e("base_0", "base_0");
                    showLockScreen();
                    lockShown = true;
                }
            }
        }

        // Clearing this after creation keeps onStart, which runs next, from showing the lock a
        // second time for the same return. A screen the system recreated on a return from the
        // background keeps it when the lock was not shown above, so onStart shows it.
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg) && (savedInstanceState == null || lockShown)) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);
        }

        Log.e("BaseActivty", "BaseActivty onCreate Called");

        // Every screen takes the billing handler through BillingHandler.getInstance.
        billingHandler = BillingHandler.getInstance(this);

        // This replaces the process-wide default handler on every onCreate; it holds the
        // application, so no finished activity stays reachable through it.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(getApplicationContext(), this.getClass()));
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding follows setContentView so the annotated views exist when ButterKnife looks them
        // up.
        ButterKnife.bind(this);
        // Registers CustomPinActivity as the lock screen with the lollipin LockManager.
        LockManager.getInstance().enableAppLock(this, CustomPinActivity.class);
        // Only when Density.isEnabled() returns true are the navigation bar, task description and,
        // on toolbar screens, the status bar coloured with colorPrimary.
        if (Density.isEnabled()) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), getResources().getColor(R.color.colorPrimary)));
            if (isToolbarEnabled()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        // Fill-after keeps the icon at the animation's final transform once it ends, instead of
        // snapping back.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        rotateAnimation.setFillAfter(true);
        // A layout with R.id.toolbar gets it as the action bar; the up arrow appears only when
        // isToolbarEnabled() is true.
        if (findViewById(R.id.toolbar) != null) {
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shouldShowBackButton()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item is always consumed with true, so on screens with the toolbar disabled the up
     * arrow does nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isToolbarEnabled()) {
                    onBackPressed();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs before onStart when a stopped screen comes back and clears isAppWentToBg itself, so the
     * onStart that follows shows a second lock only if isShutPressed or shouldGoToBg set the flag
     * again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg)) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);
            if (PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock)) {
                Log.e("base_3", "base");
                showLockScreen();
            }
        }
    }

    /**
     * Re-reading the purchase state on every resume hides the banners on return once a purchase
     * has been stored elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUpgradeBanner();
        loadBannerAd();
    }

    /**
     * All flag handling runs before super.onStart, so the lock activity is started before this
     * screen finishes starting.
     */
    @Override
    public void onStart() {
        Log.e(TAG, "onStart isAppWentToBg " + PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg));
        Log.e("value", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting)));
        Log.e("lock", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isLock)));
        Log.e("Sd", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isSdCardMounted)));

        Log.e("outside ", "0");
        // One-shot request: forces the background and lock flags, leaves the settings state, then
        // clears itself so the next start is unaffected.
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isShutPressed)) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, true);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, true);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isShutPressed, false);
        }

        Log.e("onshut isAppWentToBg ", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg)));
        Log.e("value", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting)));
        Log.e("lock", String.valueOf(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isLock)));

        // A stored "1" forces a background return once and is reset to "0". Unlike isShutPressed
        // it does not set isLock, so the lock opens only if isLock is already allowed.
        if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.shouldGoToBg).equals("1")) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, true);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
            PhotoVaultPref.getInstance().putString(PhotoVaultPref.shouldGoToBg, "0");
            Log.e("outside ", "1");
        }
        // While inSetting is set, the foreground handling is skipped entirely, so no lock opens.
        if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting)) {
            Log.e("outside ", "2");
            appWillEnterForeground();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop ");
        Log.e("inside ", "6");

        // An open dialog, the settings flow or a configuration change (the screen is recreated at
        // once) exempts this stop from the background handling. The dialog flag is then cleared,
        // so it covers only one stop.
        if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isDialogShowing) && !PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting) && !isChangingConfigurations()) {
            appEnteredBackground();
        }
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isDialogShowing, false);
    }

    /**
     * The stored focus state is what appEnteredBackground reads at the next stop; a screen that
     * stops while still focused is not marked as gone to the background.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isWindowFocused, hasFocus);
        Log.e("inside ", "0");
        // A back press followed by a focus loss consumes isBackPressed and records focus as still
        // held. That keeps the stop from the back navigation from setting the lock.
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isBackPressed) && !hasFocus) {
            Log.e("inside ", "1");
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isBackPressed, false);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isWindowFocused, true);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the base directory from getStringOrFilesDir for defaultPath and creates it with its
     * parents if missing. It then creates the single subfolder name, so a base of /x/y and name A
     * gives /x/y/A, and always ensures a .nomedia file inside it.
     */
    public void createHiddenFolder(String name) {
        File folder = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(this, PhotoVaultPref.defaultPath));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        hiddenFolder = new File(folder.getAbsolutePath() + "/" + name);
        if (!hiddenFolder.exists()) {
            try {
                hiddenFolder.mkdir();
            } catch (Exception e) {
                try {
                    Log.e("ERROR5555", e.getMessage());
                } catch (Exception ex) {
                    Log.e("ERROR", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        } else {
            Log.e("ALREADY CREATED", hiddenFolder.getAbsolutePath());
        }
        // Runs whether the folder was just made or already existed; the result is only logged.
        Log.e(">nomedia is created", String.valueOf(createNoMediaFile(hiddenFolder.getAbsolutePath())));
    }

    /**
     * On the first call it finds the container and either hides it when a purchase token exists or
     * fills it with a fresh AdView and requests an ad. On later calls, with the container already
     * held, it only hides it once a token exists and never reloads.
     */
    public void loadBannerAd() {
        if (bannerAd != null) {
            if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
                bannerAd.setVisibility(View.GONE);
            }
        } else {
            bannerAd = findViewById(R.id.banner_bottom);
            final AdView adView = new AdView(this);
            adView.setAdSize(Constants.getAdSize(this));
            adView.setAdUnitId(getResources().getString(R.string.banner_id));
            if (bannerAd != null) {
                if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
                    bannerAd.setVisibility(View.GONE);
                } else {
                    // Clearing the container first means it holds only the newly created ad view.
                    bannerAd.removeAllViews();
                    bannerAd.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("onAdClosed", "onAdClosed  ");
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("onAdLoaded", "onAdLoaded  ");
                            // The ad view becomes visible only after an ad has loaded.
                            adView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Log.e("onAdClicked", "onAdClicked");
                        }
                    });
                }
            }
        }
    }

    /**
     * Called by BillingHandler through the callback registered in setBillingListener.
     */
    @Override
    public void onBillingRefresh() {
        refreshPremiumState();
    }

    public void updateUpgradeBanner() {
        if (upgradeBanner == null) {
            upgradeBanner = findViewById(R.id.appupdatetopro);
        }
        if (upgradeBanner != null) {
            if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
                upgradeBanner.setVisibility(View.GONE);
                // On the two gallery screens a stored purchase also hides the whole R.id.rootView
                // block.
                if (this instanceof GalleryImagesShow || this instanceof GalleryListing) {
                    findViewById(R.id.rootView).setVisibility(View.GONE);
                }
            } else {
                upgradeBanner.setVisibility(View.VISIBLE);
                // The subclass hook runs each time the banner is made visible, after the
                // visibility change.
                onAfterLayout();
                final ImageView appIcon = upgradeBanner.findViewById(R.id.app_icon);

                upgradeBanner.findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(BaseActivity.this, UpgradetoPremium.class));
                    }
                });
                upgradeBanner.findViewById(R.id.mainContent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(BaseActivity.this, UpgradetoPremium.class));
                    }
                });

                // Gallery screens show the first entry of the ad nag list in place of the upgrade
                // banner. Its close button brings the banner back and starts the icon rotation,
                // while an empty list hides the nag layout and leaves the banner showing.
                if (this instanceof GalleryImagesShow || this instanceof GalleryListing) {
                    final RelativeLayout layout = findViewById(R.id.appinstalllayout);
                    final List<AdNagHelper> adNags = Utils.getAdNagList(this);
                    if (adNags.size() == 0) {
                        layout.setVisibility(View.GONE);
                    } else {
                        upgradeBanner.setVisibility(View.GONE);
                        appIcon.clearAnimation();
                        layout.setVisibility(View.VISIBLE);

                        ((ImageView) findViewById(R.id.app_icon)).setImageResource(adNags.get(0).getIconRes());
                        ((TextView) findViewById(R.id.title)).setText(adNags.get(0).getTitle());
                        ((TextView) findViewById(R.id.desc)).setText(adNags.get(0).getMessage());
                        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the store page for the first entry's package, the same
                                // entry whose icon and text are shown.
                                Utils.openPlayStore(BaseActivity.this, adNags.get(0).getPackageName());
                            }
                        });
                        findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                upgradeBanner.setVisibility(View.VISIBLE);
                                layout.setVisibility(View.GONE);
                                appIcon.startAnimation(rotateAnimation);
                            }
                        });
                    }
                } else {
                    // Non-gallery screens start the icon rotation straight away.
                    appIcon.startAnimation(rotateAnimation);
                }
            }
        }
    }

    public abstract void onAfterLayout();

    /**
     * An OK response marks billingResultOk so the stop caused by the purchase UI does not lock the
     * app. ITEM_ALREADY_OWNED re-reads the stored purchases, refreshes the premium views when any
     * exist, and passes the purchases back to handlePurchases with false.
     */
    @Override
    public void launchBillingFlow(BillingClient billingClient, BillingFlowParams billingParams) {
        BillingResult responseCode = billingClient.launchBillingFlow(this, billingParams);
        Log.w("responseCode1", "responseCode1 " + responseCode.getResponseCode());
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
            billingResultOk = true;

        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            List<Purchase> purchasesList = billingHandler.getPurchases();
            if (purchasesList != null && purchasesList.size() > 0) {
                refreshPremiumState();
            }
            if (purchasesList != null) {
                for (Purchase purchase : purchasesList) {
                    Log.w("getSku", "getSku" + purchase.g());
                    Log.w("getPackageName", "getPackageName" + purchase.b());
                    Log.w("getPurchaseTime", "getPurchaseTime" + purchase.d());
                    refreshPremiumState();
                }
            }
            billingHandler.handlePurchases(billingHandler.getPurchases(), false);
        }
    }

    /**
     * Registers this activity as the handler's callback, so billing refreshes and flow launches
     * come back to it.
     */
    public void setBillingListener(BillingListener listener) {
        this.billingListener = listener;
        this.billingHandler.setCallBack(this);
    }

    /**
     * Uses the same rule as the other banner code: an empty purchase token shows the upgrade
     * banner, any token hides it. It then notifies the listener and lets loadBannerAd hide the ad
     * container.
     */
    public void refreshPremiumState() {
        if (upgradeBanner != null) {
            upgradeBanner.setVisibility(
                    TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken)) ? View.VISIBLE : View.GONE
            );
        }
        if (billingListener != null) {
            billingListener.onPurchaseUpdated();
        }
        loadBannerAd();
    }

    /**
     * An existing file returns true without being touched; otherwise a single zero byte is
     * written, with the stream closed by try-with-resources. Any exception on the way returns
     * false.
     */
    public boolean createNoMediaFile(String path) {
        try {
            File file = new File(path, ".nomedia");
            if (file.exists()) {
                Log.e("TAG", ".no media appears to exist already, returning without writing a new file");
                return true;
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(0);
            }
            return true;
        } catch (Exception e) {
            Log.e("TAG", "error writing file");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Implemented by screens that need to react when refreshPremiumState re-reads the purchase
     * state.
     */
    public interface BillingListener {
        void onPurchaseUpdated();
    }
}
