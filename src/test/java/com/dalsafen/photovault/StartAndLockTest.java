/*
 * Robolectric tests that drive the app's entry screens and its lock rules through real activity
 * lifecycles on a paused main looper. Small helpers read the shared preference singleton and
 * resource strings, resolve started intents, and use idle to advance the looper clock so delayed
 * posts such as the splash timer and the back-press window fire at exact times. Before each test
 * resetLock puts the lock library into a known state, and billingResultOk is cleared before and
 * after each test so the flag cannot carry into another test. Several tests stop a screen without
 * window focus and then read preference flags to learn whether the app counted as left.
 * assertLockShown then checks that returning raised exactly one unlock PIN screen.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.android.billingclient.api.BillingFlowParams;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.fragments.TutorialMainActivity;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.ui.EmailRecoverActivity;
import com.dalsafen.photovault.ui.SplashScreen;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.BillingHandler;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.Consumer;

/** Splash, tutorial, auto-lock and the recovery e-mail screen (launch: StartTest). */
public class StartAndLockTest extends AppTest {

    /**
     * Each call returns the shared instance, so flags the app writes during a test can be read
     * here and set here for the app to see.
     */
    static PhotoVaultPref pref() {
        return PhotoVaultPref.getInstance();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Advances the main looper's clock and runs whatever came due, so posted delays fire at a
     * known moment; idle(0) runs only work that is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Resolves through the package manager rather than reading the component, so it also works for
     * intents that name only an action; an intent no activity handles makes resolveActivity return
     * null and this line throw.
     */
    static String screenOf(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** Asserts that the PIN screen was started to unlock (type 4), and only once. */
    static void assertLockShown(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so the second call below sees
        // only a further start, which must not exist.
        Intent lock = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Before
    public void resetLock() {
        // These static fields live as long as the JVM, so a PIN typed in one test would otherwise
        // still count in the next.
        AppLockActivity.oldPinCode = "";
        AppLockActivity.pinCode = "";
        AppLockActivity.passcodeSet = false;
        BaseActivity.billingResultOk = false;
        // The lock is re-enabled with CustomPinActivity as its screen and then has its passcode
        // cleared, so each test starts with the lock on but holding no PIN.
        LockManager.getInstance().enableAppLock(RuntimeEnvironment.getApplication(), CustomPinActivity.class);
        LockManager.getInstance().getAppLock().setPasscode(null);
    }

    @After
    public void clearBilling() {
        BaseActivity.billingResultOk = false;
    }

    @Test
    public void splashShowsTheCopyrightYearThenOpensTheTutorialAfterThreeSeconds() {
        SplashScreen splash = open(new Intent("com.example.vaultdev.photovault.First"));
        assertEquals(str(R.string.copyright_about) + " " + Calendar.getInstance().get(Calendar.YEAR) + " "
                + str(R.string.copyright_about1), splash.copyrights.getText().toString());
        // At 2900 ms nothing has started yet; the next 100 ms reach 3000 ms, where the tutorial
        // start must appear.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(TutorialMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashCancelsTheTutorial() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent("com.example.vaultdev.photovault.First")).setup();
        idle(1000);
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // The activity is destroyed and the looper is then run past the 3000 ms mark, so the test
        // shows the delayed start was cancelled and not merely postponed.
        splash.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void tutorialSetsThePinOffersRecoveryAndAgreeingOpensTheAlbumsBehindThatPin() {
        TutorialMainActivity tutorial = open(new Intent(RuntimeEnvironment.getApplication(), TutorialMainActivity.class));
        idle(0);
        assertEquals(4, tutorial.dotLayout.getChildCount());
        assertEquals(0, tutorial.viewPager.getCurrentItem());
        tutorial.findViewById(R.id.link).performClick();
        assertEquals(Uri.parse("https://www.vendor.example/terms-of-use/"), shadowOf(tutorial).getNextStartedActivity().getData());

        tutorial.findViewById(R.id.letsgo).performClick();
        assertEquals(1, tutorial.viewPager.getCurrentItem());
        tutorial.findViewById(R.id.setPass).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(tutorial).getNextStartedActivityForResult();
        // The set-PIN tap starts the PIN screen for a result with request code 11, type 0 and
        // fromTutorial true; the test feeds that result back by hand further down.
        assertEquals(11, forResult.requestCode);
        assertEquals(0, forResult.intent.getIntExtra("type", -1));
        assertTrue(forResult.intent.getBooleanExtra("fromTutorial", false));
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, forResult.intent).setup().get();
        // The same four digits entered twice complete the setting, which finishes the pad and
        // stores the PIN in preferences.
        PinScreenTest.press(pin, "1234");
        PinScreenTest.press(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals("1234", pref().getString(PhotoVaultPref.pinNumber));
        // Not yet agreed: the PIN waits in the preferences, the lock holds none.
        CustomPinActivity unlock = PinScreenTest.pinScreen(PinScreenTest.pinIntent(4));
        PinScreenTest.press(unlock, "1234");
        assertFalse(unlock.isFinishing());
        // RESULT_OK is delivered to the tutorial, and idling 2000 ms lets its delayed page turn
        // run, moving the pager to page 2.
        shadowOf(tutorial).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        idle(2000);
        assertEquals(2, tutorial.viewPager.getCurrentItem());

        tutorial.findViewById(R.id.next_forgot).performClick();
        MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.title_dialog), help.getTitleView().getText().toString());
        // The positive button starts the recovery e-mail screen, closes the dialog and moves the
        // pager to the last page, 3.
        help.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(EmailRecoverActivity.class.getName(), screenOf(shadowOf(tutorial).getNextStartedActivity()));
        assertFalse(help.isShowing());
        assertEquals(3, tutorial.viewPager.getCurrentItem());

        tutorial.findViewById(R.id.agree).performClick();
        // Agreeing sets isAgree, clears inSetting, starts TabsFragment and finishes the tutorial.
        assertTrue(pref().isSet(PhotoVaultPref.isAgree));
        assertFalse(pref().isSet(PhotoVaultPref.inSetting));
        assertEquals(TabsFragment.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void tutorialLeavesOnlyOnASecondBackPressWithinThreeSeconds() {
        TutorialMainActivity tutorial = open(new Intent(RuntimeEnvironment.getApplication(), TutorialMainActivity.class));
        tutorial.onBackPressed();
        assertEquals(str(R.string.back_text), ShadowToast.getTextOfLatestToast());
        assertFalse(tutorial.isFinishing());
        // After 3000 ms the first press no longer counts, so the next press only starts a new
        // window; the third press, 2900 ms after that, falls inside it and finishes.
        idle(3000);
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());
        idle(2900);
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void leavingTheAppWithoutFocusLocksItOnReturn() {
        ActivityController<EmailRecoverActivity> screen =
                Robolectric.buildActivity(EmailRecoverActivity.class, new Intent("com.example.appdev.photovault.Eleventh")).setup();
        // The app reads focus loss followed by pause and stop as going to the background, and it
        // sets both isAppWentToBg and isLock.
        screen.windowFocusChanged(false).pause().stop();
        assertTrue(pref().isSet(PhotoVaultPref.isAppWentToBg));
        assertTrue(pref().isSet(PhotoVaultPref.isLock));
        // Coming back through restart, start and resume must raise exactly one unlock screen.
        screen.restart().start().resume();
        assertLockShown(screen.get());
    }

    @Test
    public void leavingTheAppLocksItOnReturnAlsoWhenTheSystemRecreatedTheScreen() {
        Intent intent = new Intent("com.example.appdev.photovault.Eleventh");
        ActivityController<EmailRecoverActivity> screen = Robolectric.buildActivity(EmailRecoverActivity.class, intent).setup();
        Bundle state = new Bundle();
        // The state is saved before destroy and handed to a brand-new instance's setup, so the
        // lock must still be shown although the first activity object is gone.
        screen.windowFocusChanged(false).pause().saveInstanceState(state).stop().destroy();
        assertLockShown(Robolectric.buildActivity(EmailRecoverActivity.class, intent).setup(state).get());
    }

    /** Stops the screen after the given step without window focus; true when that counts as leaving. */
    static boolean leavesApp(Consumer<EmailRecoverActivity> step) {
        // The flag is cleared first so the result reflects only this screen's stop.
        pref().putBoolean(PhotoVaultPref.isAppWentToBg, false);
        ActivityController<EmailRecoverActivity> screen =
                Robolectric.buildActivity(EmailRecoverActivity.class, new Intent("com.example.appdev.photovault.Eleventh")).setup();
        // The step runs after setup and before focus is lost, so any flag it sets is already in
        // place when the screen stops.
        step.accept(screen.get());
        screen.windowFocusChanged(false).pause().stop();
        return pref().isSet(PhotoVaultPref.isAppWentToBg);
    }

    @Test
    public void backPressDialogSettingsAndBillingFlowAreNotLeaving() {
        // With an address stored, the screen's back press finishes the screen instead of only
        // showing a toast, as the last step needs.
        pref().putString(PhotoVaultPref.recoverEmail, "someone@example.com");
        // This is the baseline: with no step the stop counts as leaving, so each false below comes
        // from its own step.
        assertTrue(leavesApp(screen -> { }));
        assertFalse(leavesApp(screen -> pref().putBoolean(PhotoVaultPref.isDialogShowing, true)));
        // The dialog's exemption is used up by that stop.
        assertFalse(pref().isSet(PhotoVaultPref.isDialogShowing));
        assertFalse(leavesApp(screen -> pref().putBoolean(PhotoVaultPref.inSetting, true)));
        // inSetting is reset by hand so it cannot also excuse the billing and back-press steps.
        pref().putBoolean(PhotoVaultPref.inSetting, false);
        // the upgrade buttons' flow, which the billing stand-in opens (OK) and the user leaves unpaid
        assertFalse(leavesApp(screen -> screen.launchBillingFlow(screen.billingHandler.billingClient,
                BillingFlowParams.newBuilder().setSku(BillingHandler.PREMIUM_SKU).build())));
        // The flow ended without a purchase, so billingResultOk stays false.
        assertFalse(BaseActivity.billingResultOk);
        // A back press leaves the screen, not the app.
        assertFalse(leavesApp(screen -> screen.onBackPressed()));
    }

    @Test
    public void aShutdownLocksTheNextStartEvenInSettings() {
        // The broadcast is handed to registered receivers through the looper, so idle(0) runs them
        // before isShutPressed is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle(0);
        assertTrue(pref().isSet(PhotoVaultPref.isShutPressed));
        // With inSetting set, the test shows that a pending shutdown still locks; opening the
        // screen then uses up isShutPressed.
        pref().putBoolean(PhotoVaultPref.inSetting, true);
        EmailRecoverActivity screen = open(new Intent("com.example.appdev.photovault.Eleventh"));
        assertLockShown(screen);
        assertFalse(pref().isSet(PhotoVaultPref.isShutPressed));
    }

    /** Taps Done; ButterKnife takes the next tap only once the main looper has run. */
    static void done(EmailRecoverActivity screen) {
        screen.btnDone.performClick();
        idle(0);
    }

    @Test
    public void recoveryEmailScreenRefusesEmptyAndInvalidAddressesAndSavesAValidOne() {
        EmailRecoverActivity screen = open(new Intent("com.example.developer.photovault.Eleventh"));
        screen.email_text.setText("someone@example.com");
        screen.onBackPressed();
        // With text typed but no address saved, a back press only shows a toast and keeps the
        // screen open.
        assertEquals(str(R.string.press_do), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.email_text.setText("");
        done(screen);
        // Empty input gets the enter_email error and "abc" gets email_invalid; neither saves
        // anything or finishes the screen.
        assertEquals(str(R.string.enter_email), screen.email_text.getError().toString());
        screen.email_text.setText("abc");
        done(screen);
        assertEquals(str(R.string.email_invalid), screen.email_text.getError().toString());
        assertEquals("", pref().getString(PhotoVaultPref.recoverEmail));
        assertFalse(screen.isFinishing());
        // a domain with a hyphen, a digit, capitals and several parts
        screen.email_text.setText("some.one@Mail-2.Example.co.uk");
        done(screen);
        assertEquals("some.one@Mail-2.Example.co.uk", pref().getString(PhotoVaultPref.recoverEmail));
        assertTrue(screen.isFinishing());

        // A new screen fills in the saved address, and with an address saved a back press finishes
        // it.
        EmailRecoverActivity again = open(new Intent("com.example.appdev.photovault.Eleventh"));
        assertEquals("some.one@Mail-2.Example.co.uk", again.email_text.getText().toString());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
