/*
 * Settings screen whose rows each open something: a web page, another app screen, the Play Store
 * listing, a share chooser, the PIN screen or the premium upgrade. Views and clicks are wired
 * through ButterKnife, so the @BindView fields are filled and the @OnClick methods become
 * reachable only after onCreateView has bound them. Before starting the notes screen or the
 * passcode screen, the fragment writes the shared inSetting preference. Whether the premium row
 * shows depends on a stored purchase token, and it is checked again on every resume.
 */
package com.dalsafen.photovault.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.UpgradetoPremium;
import com.dalsafen.photovault.util.CustomPinActivity;

public class SettingFragment extends Fragment {
    @BindView(R.id.note_layout)
    public LinearLayout note_layout;

    @BindView(R.id.show_log_layout)
    public LinearLayout showLog_layout;

    @BindView(R.id.rate_layout)
    public LinearLayout rate_layout;

    @BindView(R.id.share_layout)
    public LinearLayout share_layout;

    @BindView(R.id.passcode_layout)
    public LinearLayout passcode_layout;

    @BindView(R.id.layout_about)
    public LinearLayout abt_layout;

    @BindView(R.id.get_premium)
    public LinearLayout get_premium;

    /**
     * Holds the inflated fragment_setting layout returned to the framework.
     */
    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills the @BindView fields and attaches the @OnClick handlers, so nothing below may
        // touch them before this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from UpgradetoPremium re-reads the token. A null or
        // empty token shows the premium row; any stored token hides it with GONE, which also frees
        // its layout space.
        get_premium.setVisibility(TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken)) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.privacy_layout)
    public void privacy_click() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/privacy-policy?utm_source=keepphoto&utm_medium=fromapp"));
        startActivity(intent);
    }

    @OnClick(R.id.note_layout)
    public void note_click() {
        // Clears inSetting before leaving, the reverse of passcode_click, which sets it to true.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        Intent intent = new Intent();
        // An implicit intent with a custom action only, so which activity opens depends on the
        // manifest intent filters, not on this class.
        intent.setAction("com.example.author.photovault.Thirteen");
        startActivity(intent);
    }

    @OnClick(R.id.layout_about)
    public void onAboutClick() {
        Intent intent = new Intent();
        intent.setAction("com.example.author.photovault.Twelth");
        startActivity(intent);
    }

    @OnClick(R.id.rate_layout)
    public void onRateClick() {
        try {
            // Builds the store listing address by appending the package name to the details URL.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + "com.dalsafen.photovault"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + "com.dalsafen.photovault"));
            startActivity(intent);
        }
    }

    @OnClick(R.id.share_layout)
    public void onShareClick() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The listing link is joined into the body as text through the Uri's string form.
        String Body = "Check out this app for Android: Keep Photos Secret- The easiest way to keep your private photos and videos safe from others. Available on Play Store " + Uri.parse("https://play.google.com/store/apps/details?id=com.dalsafen.photovault");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Body);
        sharingIntent.setType("text/plain");
        // Wrapping the intent in a chooser makes the user pick a target app each time.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @OnClick(R.id.passcode_layout)
    public void passcode_click() {
        Intent intent = new Intent(getActivity(), CustomPinActivity.class);
        // Extras read by CustomPinActivity: type 4 and comingfromsetings set to true.
        intent.putExtra("type", 4);
        intent.putExtra("comingfromsetings", true);
        startActivity(intent);
        // Written after startActivity; note_click resets the same flag to false.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
    }

    @OnClick(R.id.get_premium)
    public void getPremium() {
        Intent intent = new Intent(getActivity(), UpgradetoPremium.class);
        startActivity(intent);
    }
}
