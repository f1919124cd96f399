package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.SplashScreen;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The app's start: util.StartActivity launched as the launcher does. Also the README's start command. */
public class StartTest extends AppTest {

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

    @Test
    public void agreedUserReachesTheAlbumsBehindThePin() {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree, true);
        Activity activity = launch();
        assertEquals(TabsFragment.class, activity.getClass());
        Intent lock = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsafen.photovault.util.CustomPinActivity", lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("type", -1));
    }
}
