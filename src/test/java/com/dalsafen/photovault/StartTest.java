/*
 * Tests the app's cold start the way the launcher does it: StartActivity is built, the screen it
 * starts is opened through next, and that screen's visible texts are printed and checked. newRun
 * imitates a killed process by nulling the singletons and the lock library's static PIN fields and
 * then calling the Application's onCreate again. agreeWithPinAndLeave takes a new user through the
 * tutorial to the albums with PIN 1234 and leaves with Home. The later tests start new runs after
 * that and check that the albums open behind an unlock screen that accepts only 1234.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.fragments.TutorialMainActivity;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.SplashScreen;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.dalsafen.photovault.util.StartActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The app's start: util.StartActivity launched as the launcher does. Also the README's start command. */
public class StartTest extends AppTest {

    /**
     * Walks the views depth-first and adds the text of each shown, non-empty TextView to out in
     * layout order; buttons count too, being TextViews. It returns out so that callers can use the
     * result directly.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Launches StartActivity, then the screen it starts; prints that screen and its texts. */
    static Activity launch() {
        Activity activity = next(Robolectric.buildActivity(StartActivity.class).setup().get());
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        return activity;
    }

    @Test
    public void freshInstallShowsTheSplashWithThisYear() {
        Activity activity = launch();
        assertEquals(SplashScreen.class, activity.getClass());
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<>()).toString().contains(year));
    }

    /** A new run, as after the process was killed: fresh statics, then the Application's onCreate. */
    static void newRun() {
        // Nulling the instances makes the next access build fresh singletons, as after a process
        // restart; stored preference values are not cleared here.
        PhotoVaultPref.instance = null;
        AppController.instance = null;
        AppLockActivity.oldPinCode = "";
        AppLockActivity.pinCode = "";
        AppLockActivity.passcodeSet = false;
        // onCreate runs the Application's setup again against the same preference storage.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** A new user sets the PIN 1234 in the tutorial and agrees, uses the albums, then leaves with Home. */
    static void agreeWithPinAndLeave() {
        newRun();
        TutorialMainActivity tutorial = open(new Intent(RuntimeEnvironment.getApplication(), TutorialMainActivity.class));
        StartAndLockTest.idle(0);
        tutorial.findViewById(R.id.letsgo).performClick();
        tutorial.findViewById(R.id.setPass).performClick();
        // getNextStartedActivity also returns an intent started for a result, and that same intent
        // is later passed back as the result.
        Intent setPin = Shadows.shadowOf(tutorial).getNextStartedActivity();
        CustomPinActivity pad = Robolectric.buildActivity(CustomPinActivity.class, setPin).setup().get();
        PinScreenTest.press(pad, "1234");
        PinScreenTest.press(pad, "1234");
        Shadows.shadowOf(tutorial).receiveResult(setPin, Activity.RESULT_OK, null);
        // Idling 2000 ms lets the tutorial move past the PIN page before the forgot button is
        // tapped.
        StartAndLockTest.idle(2000);
        tutorial.findViewById(R.id.next_forgot).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Shadows.shadowOf(tutorial).getNextStartedActivity(); // the recovery e-mail screen, left empty
        tutorial.findViewById(R.id.agree).performClick();
        // the run in which the user agreed opens the albums without asking again; Home leaves them
        ActivityController<TabsFragment> albums = Robolectric.buildActivity(TabsFragment.class,
                Shadows.shadowOf(tutorial).getNextStartedActivity()).setup();
        // Nothing is queued from the albums, so the run in which the user agreed asks for no PIN.
        assertNull(Shadows.shadowOf(albums.get()).getNextStartedActivity());
        // userLeaving, then focus loss, pause and stop, is how a Home press is imitated.
        albums.userLeaving().windowFocusChanged(false).pause().stop();
    }

    @Test
    public void agreedUserReachesTheAlbumsBehindThePinOnEveryNewRun() {
        agreeWithPinAndLeave();
        newRun();
        unlocksWithTheStoredPinOnly(launch());
    }

    @Test
    public void theFirstRunAfterAShutdownAsksForThePinOnce() {
        agreeWithPinAndLeave();
        newRun(); // the app was not running at shutdown: the receiver starts a run of its own
        // The shutdown in this separate run sets the flag, and the run launched after it uses the
        // flag up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        StartAndLockTest.idle(0);
        newRun();
        Activity activity = launch();
        unlocksWithTheStoredPinOnly(activity);
        // Nothing further is started after unlocking, so the PIN is asked for once and not twice.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFirstRunAfterTheLockScreensDoubleBackAsksForThePinOnce() {
        agreeWithPinAndLeave();
        newRun();
        Intent lock = Shadows.shadowOf(launch()).getNextStartedActivity();
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, lock).setup().get();
        // Two back presses on the lock screen finish it.
        pin.onBackPressed();
        pin.onBackPressed(); // the process ends 100 ms later; the looper is not idled, a new run follows
        assertTrue(pin.isFinishing());
        newRun();
        Activity activity = launch();
        unlocksWithTheStoredPinOnly(activity);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    static void unlocksWithTheStoredPinOnly(Activity activity) {
        // The launch lands on TabsFragment itself, which has queued the unlock intent.
        assertEquals(TabsFragment.class, activity.getClass());
        Intent lock = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
        CustomPinActivity pin = Robolectric.buildActivity(CustomPinActivity.class, lock).setup().get();
        // A wrong PIN leaves the pad open, and only 1234 finishes it.
        PinScreenTest.press(pin, "4321");
        assertFalse(pin.isFinishing());
        PinScreenTest.press(pin, "1234");
        assertTrue(pin.isFinishing());
    }
}
