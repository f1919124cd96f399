/*
 * Exercises the PIN screen in set mode (type 0) and unlock mode (type 4), pressing keys by view
 * tag and reading outcomes from preferences, started intents and toasts. Every AsyncTask is
 * captured into backgroundWork without running. The recovery mail is checked by reflecting into
 * the queued task for its URL parameter and then calling onPostExecute by hand. resetLock clears
 * the lock library's static PIN fields and passcode before each test, since statics survive from
 * one test to the next in the same JVM. Each test sets only the preference values its case needs.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.EmailRecoverActivity;
import com.dalsafen.photovault.ui.PasscodeSettingActivity;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The PIN screen (util.CustomPinActivity over the lollipin stand-in), and its recovery
 * e-mail up to the network boundary. Never idle the main looper after a second back press here:
 * the screen then calls System.exit(0) 100 ms later.
 */
public class PinScreenTest extends AppTest {

    /** Background work handed to AsyncTasks: kept, never run (it would go to the vendor's server). */
    final List<Runnable> backgroundWork = new ArrayList<>();

    static PhotoVaultPref pref() {
        return PhotoVaultPref.getInstance();
    }

    /**
     * Resolves a string resource against the application, so a toast can be compared with its
     * localized text.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Each character must be the tag of a key view. For a character with no tag, findViewWithTag
     * returns null and the click throws NullPointerException.
     */
    static void press(Activity pad, String keys) {
        for (char key : keys.toCharArray()) {
            pad.getWindow().getDecorView().findViewWithTag(String.valueOf(key)).performClick();
        }
    }

    /**
     * setup runs create, start and resume before the activity is returned.
     */
    static CustomPinActivity pinScreen(Intent intent) {
        return Robolectric.buildActivity(CustomPinActivity.class, intent).setup().get();
    }

    /**
     * The type extra picks the mode: these tests use 0 to set a PIN and 4 to unlock.
     */
    static Intent pinIntent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), CustomPinActivity.class).putExtra("type", type);
    }

    @Before
    public void resetLock() {
        // The library keeps the entry in progress and its set flag in static fields, so they are
        // emptied explicitly.
        AppLockActivity.oldPinCode = "";
        AppLockActivity.pinCode = "";
        AppLockActivity.passcodeSet = false;
        // Re-enables the lock on the PIN screen and clears its passcode, so only tests that set
        // one have one.
        LockManager.getInstance().enableAppLock(RuntimeEnvironment.getApplication(), CustomPinActivity.class);
        LockManager.getInstance().getAppLock().setPasscode(null);
        // Work is appended to the list, never run, so nothing leaves the process.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
    }

    @After
    public void resetTasks() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void aPinSetTwiceUnlocksAndAnotherIsRefused() {
        pref().putBoolean(PhotoVaultPref.isAgree, true);
        CustomPinActivity set = pinScreen(pinIntent(0));
        // Two entries that differ (1234, then 1243) are not accepted: the screen stays open and
        // waits for a fresh pair.
        press(set, "1234");
        press(set, "1243");
        assertFalse(set.isFinishing());
        // A matching pair finishes with RESULT_OK and stores the digits as pinNumber.
        press(set, "1234");
        press(set, "1234");
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("1234", pref().getString(PhotoVaultPref.pinNumber));

        // With isLock on, type 4 checks entries against the stored pinNumber.
        pref().putBoolean(PhotoVaultPref.isLock, true);
        CustomPinActivity unlock = pinScreen(pinIntent(4));
        // A wrong PIN keeps the screen open and leaves isLock set.
        press(unlock, "4321");
        assertFalse(unlock.isFinishing());
        assertTrue(pref().isSet(PhotoVaultPref.isLock));
        // The right PIN clears isLock and finishes without starting another screen.
        press(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertFalse(pref().isSet(PhotoVaultPref.isLock));
        assertNull(shadowOf(unlock).getNextStartedActivity());
    }

    @Test
    public void fromSettingsTheRightPinOpensThePasscodeSettings() {
        pref().putBoolean(PhotoVaultPref.isAgree, true);
        // The passcode is set on the library's lock directly rather than through pinNumber.
        LockManager.getInstance().getAppLock().setPasscode("2580");
        // With the comingfromsetings extra, a correct PIN opens another screen instead of only
        // finishing.
        CustomPinActivity pin = pinScreen(pinIntent(4).putExtra("comingfromsetings", true));
        press(pin, "2581");
        // A wrong PIN starts nothing.
        assertNull(shadowOf(pin).getNextStartedActivity());
        press(pin, "2580");
        Intent settings = shadowOf(pin).getNextStartedActivity();
        // The manifest resolves the started intent to PasscodeSettingActivity.
        assertEquals(PasscodeSettingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(settings, 0).activityInfo.name);
    }

    @Test
    public void backTwiceLeavesAndTheNextStartLocks() {
        pref().putBoolean(PhotoVaultPref.isLock, false);
        CustomPinActivity pin = pinScreen(pinIntent(0));
        // The first back press only warns with a toast; the activity stays.
        pin.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
        // The second back press finishes, writes shouldGoToBg as "1" and sets isLock, so the next
        // screen opened must lock.
        pin.onBackPressed();
        assertTrue(pin.isFinishing());
        assertEquals("1", pref().getString(PhotoVaultPref.shouldGoToBg));
        assertTrue(pref().isSet(PhotoVaultPref.isLock));
        // The screen opened next starts the PIN screen in unlock mode and resets shouldGoToBg to
        // "0".
        EmailRecoverActivity next = open(new Intent("com.example.appdev.photovault.Eleventh"));
        Intent lock = shadowOf(next).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        assertEquals("0", pref().getString(PhotoVaultPref.shouldGoToBg));
    }

    @Test
    public void forgotSendsTheRecoveryMailOnlyWhenRecoveryIsOnAndOnline() throws Exception {
        // Recovery is not turned on, so tapping forgot only shows the forget_not toast.
        CustomPinActivity pin = pinScreen(pinIntent(4));
        pin.getWindow().getDecorView().findViewWithTag("forgot").performClick();
        assertEquals(str(R.string.forget_not), ShadowToast.getTextOfLatestToast());

        // recoverPass is kept as the string "true", and the PIN to send is read from pinNumber.
        pref().putString(PhotoVaultPref.recoverPass, "true");
        pref().putString(PhotoVaultPref.pinNumber, "1234");
        ConnectivityManager network = (ConnectivityManager) pin.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is what makes the device count as online.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // No address saved yet: nothing to send to.
        accept(pin);
        assertEquals(str(R.string.send_email), ShadowToast.getTextOfLatestToast());

        // Cleared first, so the emptiness check below covers only the tap made while offline.
        pref().putString(PhotoVaultPref.recoverEmail, "some.one@example.com");
        shadowOf(network).setActiveNetworkInfo(null);
        backgroundWork.clear();
        accept(pin);
        // Offline with an address saved: the toast appends the address to the internet_error text,
        // and no task is queued.
        assertEquals(str(R.string.internet_error) + " some.one@example.com", ShadowToast.getTextOfLatestToast());
        assertTrue(backgroundWork.isEmpty());

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        accept(pin);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Online: a progress dialog is showing and exactly one task has been queued.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertEquals(1, backgroundWork.size());
        CustomPinActivity.EmailAsync mail = (CustomPinActivity.EmailAsync) taskOf(backgroundWork.get(0));
        // The request URL ends with the address, its @ percent-encoded as %40, and the stored PIN
        // as query parameters.
        assertTrue(((String) paramsOf(mail)[0]).endsWith("?email=some.one%40example.com&passowrd=1234"));
        // Called on the test thread in place of the server's reply. A success status closes the
        // progress dialog and confirms the address in a toast.
        mail.onPostExecute("{\"status\":\"success\"}");
        assertFalse(progress.isShowing());
        assertEquals(str(R.string.email_txt_sucess) + " some.one@example.com", ShadowToast.getTextOfLatestToast());
        // An empty body gives the went_univer toast instead.
        mail.onPostExecute("");
        assertEquals(str(R.string.went_univer), ShadowToast.getTextOfLatestToast());
    }

    /** The AsyncTask whose background work this is (AsyncTask hands its executor a FutureTask of its own). */
    static AsyncTask<?, ?, ?> taskOf(Runnable work) throws ReflectiveOperationException {
        // Only the runnable's own declared fields are scanned, not superclass fields, and the
        // first field whose type is an AsyncTask wins.
        for (Field field : work.getClass().getDeclaredFields()) {
            if (AsyncTask.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return (AsyncTask<?, ?, ?>) field.get(work);
            }
        }
        // Reached when the work was queued by something other than an AsyncTask.
        throw new AssertionError("no AsyncTask behind " + work);
    }

    /** The parameters the task was executed with. */
    static Object[] paramsOf(AsyncTask<?, ?, ?> task) throws ReflectiveOperationException {
        // mWorker is read from AsyncTask itself. mParams is declared on the worker's superclass,
        // hence getSuperclass. If either name is absent, getDeclaredField throws
        // NoSuchFieldException.
        Field worker = AsyncTask.class.getDeclaredField("mWorker");
        worker.setAccessible(true);
        Object callable = worker.get(task);
        Field params = callable.getClass().getSuperclass().getDeclaredField("mParams");
        params.setAccessible(true);
        return (Object[]) params.get(callable);
    }

    /** Taps "forgot" and accepts the dialog that offers the recovery mail. */
    static void accept(CustomPinActivity pin) {
        // Each tap opens a new dialog. Checking the latest dialog's title keeps an earlier,
        // different dialog from being accepted by mistake.
        pin.getWindow().getDecorView().findViewWithTag("forgot").performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.activity_dialog_title), dialog.getTitleView().getText().toString());
        // The positive action is the accept that the next assertions rely on.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
