package com.dalsafen.photovault;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dalsafen.photovault.preferences.PhotoVaultPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Base of the job tests: each test is a fresh install (Robolectric gives each test a new
 * application, but the app's static singletons outlive it, as they would not a process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() {
        PhotoVaultPref.instance = null;
        PhotoVaultPref.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the screen that the app's manifest resolves for this intent (action or class). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            String name = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity started last. */
    public static <T extends Activity> T next(Activity from) {
        return open(Shadows.shadowOf(from).getNextStartedActivity());
    }
}
