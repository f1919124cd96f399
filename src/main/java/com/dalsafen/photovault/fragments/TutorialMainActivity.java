/*
 * Full-screen tutorial activity with four pages in a NoSwipeableViewPager and a row of dot
 * indicators. onCreate hides the title, logs which density resource flags are set, attaches
 * MyPagerAdapter and draws the dots with the first one selected. Through the Pager interface,
 * callers move forward by calling setPage. The back button needs a second press within three
 * seconds to close the activity.
 */
package com.dalsafen.photovault.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.MyPagerAdapter;
import com.dalsafen.photovault.interfaces.Pager;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.NoSwipeableViewPager;

public class TutorialMainActivity extends FragmentActivity implements Pager {

    public ViewPager viewPager;
    /**
     * Sets how many dot indicators are drawn.
     */
    public static final int totalPageCount = 4;
    public boolean resolutionLogged;
    /**
     * Set by the first back press and reset by a delayed task; while it is true, the next back
     * press finishes the activity.
     */
    public boolean exitPending = false;
    public ImageView[] dotViews;
    public LinearLayout dotLayout;

    public void setupDots() {

        dotLayout = findViewById(R.id.dot_rl);

        // Clearing first means a repeated call rebuilds the row instead of adding a second set of
        // dots.
        dotLayout.removeAllViews();
        dotViews = new ImageView[totalPageCount];

        for (int i = 0; i < totalPageCount; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            dotViews[i] = new ImageView(TutorialMainActivity.this);
            dotViews[i].setImageResource(R.drawable.default_dots);
            dotViews[i].setPadding(5, 0, 0, 0);
            // Gives the dots ids 0 to 3, matching their page index.
            dotViews[i].setId(i);

            // Only index 0 starts highlighted, to match setCurrentItem(0) in onCreate.
            if (i == 0) {
                dotViews[i].setImageResource(R.drawable.selected_dots);

            }
            dotLayout.addView(dotViews[i], params);
        }
    }

    public void logScreenResolution() {

        Resources resources = getResources();
        boolean isXxhdpi = resources.getBoolean(R.bool.is_xxhdpi);
        boolean isHdpi = resources.getBoolean(R.bool.is_hdpi);
        boolean isMdpi = resources.getBoolean(R.bool.is_mdpi);
        boolean isXhdpi = resources.getBoolean(R.bool.is_xhdpi);
        boolean isXxxhdpi = resources.getBoolean(R.bool.is_xxxhdpi);


        // resolutionLogged only gates the hdpi line; the other density flags below are logged
        // whatever its value is.
        if (resolutionLogged == true) {
        } else if (isHdpi) {
            FileUtil.logDebug("Resolution....", "hdpi");

        }

        if (isXxhdpi) {
            FileUtil.logDebug("Resolution....", "is_xxhdpi");
        }
        if (isMdpi) {
            FileUtil.logDebug("Resolution....", "is_mdpi");
        }
        if (isXhdpi) {
            FileUtil.logDebug("Resolution....", "is_xhdpi");
        }
        if (isXxxhdpi) {
            FileUtil.logDebug("Resolution....", "is_xxxhdpi");
        }
    }


    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            Toast.makeText(this, R.string.back_text, Toast.LENGTH_SHORT).show();
            exitPending = true;
            // Clears the flag after 3000 ms, so two presses 4 seconds apart each just show the
            // toast.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);

        logScreenResolution();

        MyPagerAdapter mMyPagerAdapter = new MyPagerAdapter(TutorialMainActivity.this);

        // The layout view must really be a NoSwipeableViewPager, or this cast throws.
        viewPager = (NoSwipeableViewPager) findViewById(R.id.Pager);

        viewPager.setAdapter(mMyPagerAdapter);
        viewPager.setCurrentItem(0);

        setupDots();

    }

    @Override
    public void setPage(int num) {
        // Moves one page past num with smooth scrolling, so setPage(1) shows page 2; ViewPager
        // clamps an index past the last page to page 3.
        viewPager.setCurrentItem(num + 1, true);
    }

}
