/*
 * Runs the main settings screen, whose methods each take a View and launch another screen:
 * passcode change, premium upgrade, notes, about, privacy page, store listing and share. Before
 * navigating, several of these set or clear the shared inSetting and isAppWentToBg flags in
 * PhotoVaultPref. An empty purchaseToken means not premium: in that case the premium card is shown
 * and a banner ad is loaded, and with a token both are hidden.
 */
package com.dalsafen.photovault.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.CustomPinActivity;

public class SettingActivity extends BaseActivity {
    /**
     * Shown when no purchase token is stored and hidden when one is; updated in onCreate and again
     * on every resume.
     */
    public CardView cardGetPremium;

    public void ChangePasscode(View v) {
        Intent intent = new Intent(this, CustomPinActivity.class);
        // Type 4 together with comingfromsetings selects the passcode-change mode in
        // CustomPinActivity; inSetting is set only after the screen has been started.
        intent.putExtra("type", 4);
        intent.putExtra("comingfromsetings", true);
        startActivity(intent);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
    }

    public void GetPremium(View v) {
        // Both flags are cleared before the upgrade screen opens.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg,false);


        Intent intent = new Intent(this, UpgradetoPremium.class);
        startActivity(intent);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back clears the same two flags as GetPremium, after the default handling.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg,false);


    }

    //add notes activity
    public void addNoted(View view) {
        // Only inSetting is cleared here; isAppWentToBg is left as it is.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        Intent intent = new Intent();
        intent.setAction("com.example.appdev.photovault.Thirteen");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // cardGetPremium has to be assigned before updateAdVisibility runs below, because that
        // method sets its visibility.
        cardGetPremium = findViewById(R.id.cardGetPremium);

        setTitle(getResources().getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        // The navigation icon goes through onBackPressed, so the preference flags are cleared the
        // same way as with the Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateAdVisibility();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the card is refreshed on resume; the banner's state is decided once, in onCreate.
        if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
            cardGetPremium.setVisibility(View.GONE);
        } else {
            cardGetPremium.setVisibility(View.VISIBLE);
        }
    }

    public void openPrivacy(View view) {

        String url = "https://www.vendor.example/privacy-policy?utm_source=keepphoto&utm_medium=fromapp";
        // ACTION_VIEW with an https URI hands the page to whatever app handles web links.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void Rateme(View view) {

        try {
            // ActivityNotFoundException is raised when no installed app can open the store link.
            Intent openAppStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen.photovault"));
            startActivity(openAppStore);
        } catch (ActivityNotFoundException anfe) {
            Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen.photovault"));
            startActivity(openPlayStore);
        }

    }

    public void openAbout(View view) {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg,false);


        Intent intent = new Intent();
        // The about screen is reached through its action string alone.
        intent.setAction("com.example.appdev.photovault.Twelth");
        startActivity(intent);
    }

    @Override
    public void onAfterLayout() {

    }

    public void shareApp(View view) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen.photovault");
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The store URI is appended to the message text, so the recipient gets a clickable link.
        String shareBody = "Check out this app for Android: Keep Photos Secret- The easiest way to keep your private photos and videos safe from others. Available on Play Store " + uri;

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        sharingIntent.setType("text/plain");
        // The chooser shows the list of apps each time, even if the user has a default for
        // text/plain.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * TextUtils.isEmpty treats both null and "" as no purchase, so the card is shown and an ad is
     * requested; with a token the banner container and the card are both hidden.
     */
    public final void updateAdVisibility(){
        AdView adView = findViewById(R.id.banner_bottom);
        if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
            adView.setVisibility(View.GONE);
            cardGetPremium.setVisibility(View.GONE);
        } else {
            cardGetPremium.setVisibility(View.VISIBLE);
            loadBannerAd(adView);
        }
    }
    /**
     * A new AdView is built each time and replaces all children of the banner container, so
     * repeated calls leave one ad rather than a stack of them. Its size comes from
     * Constants.getAdSize and its unit id from the banner_id string. The listener makes the inner
     * view visible once an ad has loaded; the other callbacks only log.
     */
    public final void loadBannerAd(AdView banner) {
        AdView adView = new AdView(this);

        adView.setAdSize(Constants.getAdSize(this));
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        banner.removeAllViews();
        banner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("onAdLoaded","onAdLoaded  ");
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("onAdClicked","onAdClicked");
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("onAdClosed","onAdClosed  ");
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

}
