/*
 * Tests the settings area and the screens reached from it: the target of each settings row, the
 * passcode switches, the about screen, notes kept behind the PIN, the gallery's promotion card and
 * the rate dialog after imports. Screens are opened from their intents, and start and target
 * resolve an intent to its activity class through the manifest, so each action string is shown to
 * reach the right screen. resetStatics clears billing and dialog statics and sets isAgree before
 * each test. Several checks store a purchaseToken, then pause and resume a screen to see it hide
 * its upgrade offers.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.AboutActivity;
import com.dalsafen.photovault.ui.AlbumInside;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.ui.EmailRecoverActivity;
import com.dalsafen.photovault.ui.NotesActivity;
import com.dalsafen.photovault.ui.PasscodeSettingActivity;
import com.dalsafen.photovault.ui.SettingActivity;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.ui.UpgradetoPremium;
import com.dalsafen.photovault.util.BillingHandler;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.dalsafen.photovault.util.FileUtil;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Settings, passcode settings, about, notes, banners and the rate dialog. */
public class SettingsTest extends AppTest {

    @Before
    public void resetStatics() {
        BillingHandler.instance = null;
        BillingClient.clearTestPurchases();
        BaseActivity.billingResultOk = false;
        Constants.purchaseDialogShown = false;
        // rateDialog is a static field. Clearing it keeps a dialog from an earlier test from being
        // returned by importWithRate.
        FileUtil.rateDialog = null;
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree, true);
    }

    /** Builds (created, started, resumed) the screen the manifest resolves for the intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) {
        // The cast is unchecked: if the caller's T differs from the resolved class, a
        // ClassCastException appears at the first use of the activity.
        return Robolectric.buildActivity((Class<T>) target(intent), intent).setup();
    }

    /** Clicks and idles: ButterKnife takes no click until its posted re-enable has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike PinScreenTest.press, this idles once after the last digit, so work the pad posts has
     * run before assertions.
     */
    static void type(Activity pad, String pin) {
        for (char digit : pin.toCharArray()) {
            pad.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns and removes the next started intent. It is null when nothing was started, which the
     * tests use to show that nothing opened.
     */
    static Intent nextIntent(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * For an intent no manifest entry matches, resolveActivity gives null, which surfaces here as
     * NullPointerException. A name that cannot be loaded becomes an AssertionError.
     */
    static Class<? extends Activity> target(Intent intent) {
        try {
            return Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        TabsFragment albums = open(new Intent("com.example.vaultdev.photovault.Second"));
        // Drops what the tabs screen started while opening, so the next intent is the one from the
        // settings menu item.
        shadowOf(albums).clearNextStartedActivities();
        shadowOf(albums).clickMenuItem(R.id._setting);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, nextIntent(albums)).setup();
        SettingActivity settings = controller.get();

        // Change passcode: the PIN screen unlocks first (a wrong PIN is refused), then passcode settings
        click(settings, R.id.passcode_layout);
        // The passcode row opens the PIN screen in unlock mode and marks inSetting before doing
        // so.
        Intent lock = nextIntent(settings);
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        assertTrue(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting));
        CustomPinActivity pad = open(lock);
        // The passcode is set after the pad has opened, through the library's static lockManager.
        AppLockActivity.lockManager.getAppLock().setPasscode("1234");
        // A wrong PIN starts nothing; the right one leads to passcode settings.
        type(pad, "1111");
        assertNull(nextIntent(pad));
        type(pad, "1234");
        assertEquals(PasscodeSettingActivity.class, target(nextIntent(pad)));

        click(settings, R.id.get_premium);
        // The premium row names UpgradetoPremium explicitly, while notes and about are reached
        // through manifest actions.
        assertEquals(UpgradetoPremium.class.getName(), nextIntent(settings).getComponent().getClassName());
        click(settings, R.id.note_layout);
        assertEquals(NotesActivity.class, target(nextIntent(settings)));
        click(settings, R.id.layout_about);
        assertEquals(AboutActivity.class, target(nextIntent(settings)));
        click(settings, R.id.privacy_layout);
        // For the privacy row, only the presence of privacy-policy in the URL is checked.
        Intent privacy = nextIntent(settings);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacy-policy"));
        click(settings, R.id.rate_layout);
        // The rate row opens the web store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.dalsafen.photovault", nextIntent(settings).getDataString());
        click(settings, R.id.share_layout);
        // Share wraps an ACTION_SEND in a chooser, and the shared text ends with this app's store
        // path.
        Intent chooser = nextIntent(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalsafen.photovault"));

        // Banners: the premium card and one AdView in banner_bottom, until a purchase token is kept
        AdView banner = settings.findViewById(R.id.banner_bottom);
        // Before any token, the card is visible and banner_bottom holds exactly one child AdView.
        assertEquals(View.VISIBLE, settings.cardGetPremium.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Storing a token, then pause and resume, hides both the card and the banner.
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.purchaseToken, "token");
        controller.pause().resume();
        assertEquals(View.GONE, settings.cardGetPremium.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void passcodeSettingsSwitchesAndPinChange() {
        // Hardware is reported, but no fingerprint is enrolled yet.
        FingerprintManager fingerprints = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(true);
        // a normal permission: the device grants it at install, as the manifest asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        Intent intent = new Intent("com.example.janedoe.photovault.Tenth");
        PasscodeSettingActivity noFinger = open(intent);
        // With no enrolled fingerprint the fingerprint row is hidden.
        assertEquals(View.GONE, noFinger.touch_layout.getVisibility());
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(1);
        PasscodeSettingActivity screen = open(intent);
        assertEquals(View.VISIBLE, screen.touch_layout.getVisibility());

        // fingerprint: off at once; on only after OK (Cancel turns the switch back off)
        screen.touch_switch.performClick();
        assertFalse(PhotoVaultPref.getInstance().isEnabled(PhotoVaultPref.fingerDetect));
        screen.touch_switch.performClick();
        // The next click asks for confirmation; the negative action turns the switch back off and
        // keeps fingerDetect disabled.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(screen.touch_switch.isChecked());
        assertFalse(PhotoVaultPref.getInstance().isEnabled(PhotoVaultPref.fingerDetect));
        // Confirming with the positive action keeps the switch checked and sets fingerDetect.
        screen.touch_switch.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.touch_switch.isChecked());
        assertTrue(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.fingerDetect));

        // recovery: "true" opens the e-mail screen while no address is kept; "false" when off
        screen.pass_switch.performClick();
        assertEquals("true", PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass));
        assertEquals(EmailRecoverActivity.class, target(nextIntent(screen)));
        screen.pass_switch.performClick();
        assertEquals("false", PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass));
        // Once an address is saved, turning recovery on again opens nothing.
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverEmail, "me@example.com");
        screen.pass_switch.performClick();
        assertEquals("true", PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass));
        assertNull(nextIntent(screen));

        // change passcode: the PIN screen sets a new one (type 0); only an OK answer says so
        click(screen, R.id.passcode_change_layout);
        // The change row starts the PIN screen for a result in set mode.
        Intent change = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(0, change.getIntExtra("type", -1));
        // A cancelled result shows no toast; only RESULT_OK shows pin_change.
        shadowOf(screen).receiveResult(change, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(screen).receiveResult(change, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.pin_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionYearAndUserType() {
        // The about screen is reached through its manifest action.
        ActivityController<AboutActivity> controller = start(new Intent("com.example.appdev.photovault.Twelth"));
        AboutActivity about = controller.get();
        assertEquals("Version: 5.1.1.69", about.versionno.getText().toString());
        assertTrue(about.copyright.getText().toString().contains(" " + Calendar.getInstance().get(Calendar.YEAR) + " "));
        // Without a token the user is free and the upgrade button is shown.
        assertEquals("Free user :", about.userType.getText().toString());
        assertEquals(View.VISIBLE, about.upgradeto_premium.getVisibility());
        click(about, R.id.upgradeto_premium);
        assertEquals(UpgradetoPremium.class.getName(), nextIntent(about).getComponent().getClassName());

        // A token, then pause and resume, switches the text to registered and hides the button.
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.purchaseToken, "token");
        controller.pause().resume();
        assertEquals("Registered user", about.userType.getText().toString());
        assertEquals(View.GONE, about.upgradeto_premium.getVisibility());
    }

    @Test
    public void notesAreKeptBehindThePin() {
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, R.id.note_layout);
        ActivityController<NotesActivity> controller = start(nextIntent(settings));
        EditText note = controller.get().noteText;
        assertEquals("", note.getText().toString());
        note.setText("Buy milk");
        // Stop and restart without destroy: on resume the notes screen starts the PIN screen in
        // unlock mode.
        controller.pause().stop();
        controller.restart().start().resume();
        Intent lock = nextIntent(controller.get());
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        // The note typed before stopping is kept after destroy, and a new screen reached by a
        // different action string shows it.
        controller.pause().stop().destroy();

        ActivityController<NotesActivity> again = start(new Intent("com.example.author.photovault.Thirteen"));
        assertEquals("Buy milk", again.get().noteText.getText().toString());
        // Clearing and destroying saves the empty note, which a third instance reads back.
        again.get().noteText.setText("");
        again.pause().stop().destroy();
        assertEquals("", SettingsTest.<NotesActivity>start(new Intent("com.example.appdev.photovault.Thirteen")).get().noteText.getText().toString());
    }

    /** A screen of another app that shows this scheme's VIEW intents (store app or browser). */
    static void handles(String pkg, String scheme) {
        // Makes an activity in the given package that handles VIEW for the scheme.
        // CATEGORY_DEFAULT is needed, since startActivity adds it to implicit intents before
        // matching.
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void galleryCardReplacesTheUpgradeBanner() {
        Intent gallery = new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "My Album");
        Activity screen = open(gallery);
        // From here, startActivity throws when no activity handles an intent, so the install click
        // must find a handler. It is turned back off before later screens open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A browser for https exists from the start; the store app for market: is added later.
        handles("com.android.chrome", "https");
        View card = screen.findViewById(R.id.appinstalllayout);
        View banner = screen.findViewById(R.id.appupdatetopro);
        // On first open the install card is shown and the upgrade banner hidden.
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("Locker for Whats Chat App", ((TextView) card.findViewById(R.id.title)).getText().toString());

        // install: the store app's market: page first; without a store app, the web page
        click(screen, R.id.install);
        // With only a browser, install opens the https store page. After a market: handler is
        // registered, the same click opens the market: page instead; both carry a referrer
        // parameter.
        assertTrue(nextIntent(screen).getDataString().startsWith("https://play.google.com/store/apps/details?id=com.dalsafen.lockerforwhatsapp&referrer="));
        handles("com.android.vending", "market");
        click(screen, R.id.install);
        assertTrue(nextIntent(screen).getDataString().startsWith("market://details?id=com.dalsafen.lockerforwhatsapp&referrer="));

        // close: the upgrade banner comes back, and opens the premium screen
        click(screen, R.id.icon_close);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        click(screen, R.id.upgrade);
        assertEquals(UpgradetoPremium.class.getName(), nextIntent(screen).getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // once the companion app is installed, only the banner; with a purchase token, neither
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.dalsafen.lockerforwhatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        Activity installed = open(gallery);
        assertEquals(View.GONE, installed.findViewById(R.id.appinstalllayout).getVisibility());
        assertEquals(View.VISIBLE, installed.findViewById(R.id.appupdatetopro).getVisibility());
        // With a token, the banner and the whole rootView are hidden too.
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.purchaseToken, "token");
        Activity premium = open(gallery);
        assertEquals(View.GONE, premium.findViewById(R.id.appupdatetopro).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.rootView).getVisibility());
    }

    /** Imports from the gallery into the open album; the gallery answers that the rate dialog may follow. */
    static Dialog importWithRate(ActivityController<AlbumInside> album) throws InterruptedException {
        // The fab opens a dialog whose positive action starts the gallery for a result.
        click(album.get(), R.id.fab);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent gallery = shadowOf(album.get()).getNextStartedActivityForResult().intent;
        // Paused before the result and resumed after, the order the platform uses when a started
        // activity returns.
        album.pause();
        shadowOf(album.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("show_rate", true));
        album.resume();
        // the album reloads on a loader thread; the dialog follows its load
        for (int i = 0; i < 500 && album.get().getSupportLoaderManager().hasRunningLoaders(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null both when no dialog was made and when an earlier dialog is no longer
        // showing.
        return FileUtil.rateDialog != null && FileUtil.rateDialog.isShowing() ? FileUtil.rateDialog : null;
    }

    @Test
    public void rateDialogAfterAnImportOnceADay() throws InterruptedException {
        // Storage permissions are granted so the album opens and imports without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the albums list has made the database before a user opens an album
        new DBAdapter(RuntimeEnvironment.getApplication()).open().closeDatabase();
        // The album screen is opened by its action with the album name extra.
        ActivityController<AlbumInside> album = start(new Intent("com.example.vaultdev.photovault.Seventh")
                .putExtra("current_albumname", "My Album"));
        // the first import only starts the 24-hour delay
        assertNull(importWithRate(album));
        // The stored value is an epoch time in milliseconds. More than 86,000,000 ms ahead is just
        // under the 86,400,000 ms of 24 hours, leaving slack for the time the test itself takes.
        long delay = PhotoVaultPref.getInstance().getLong("rateusdelay");
        assertTrue(delay > System.currentTimeMillis() + 86_000_000L);

        // once it has passed: "later" closes, and it is not shown again within 24 hours
        PhotoVaultPref.getInstance().putLong("rateusdelay", System.currentTimeMillis() - 1);
        Dialog rate = importWithRate(album);
        // Later closes the dialog and pushes the delay ahead again, so the very next import shows
        // none.
        rate.findViewById(R.id.btn_later).performClick();
        assertFalse(rate.isShowing());
        assertNull(importWithRate(album));

        // "rate" keeps alreadyRated and opens the store page
        PhotoVaultPref.getInstance().putLong("rateusdelay", System.currentTimeMillis() - 1);
        rate = importWithRate(album);
        // Rate closes the dialog, sets alreadyRated and opens this app's market: page.
        rate.findViewById(R.id.btn_rate_us).performClick();
        assertFalse(rate.isShowing());
        assertTrue(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.alreadyRated));
        assertEquals("market://details?id=com.dalsafen.photovault", nextIntent(album.get()).getDataString());
    }
}
