package com.dalsafen.photovault.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar_about)
    public Toolbar toolbar;
    @BindView(R.id.userType)
    public TextView userType;
    @BindView(R.id.upgradeto_premium)
    public TextView upgradeto_premium;

    @BindView(R.id.copyright)
    public TextView copyright;
    @BindView(R.id.versionno)
    public TextView versionno;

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
        return R.layout.activity_about;
    }

    @Override
    public void onAfterLayout() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar field must be bound by this point; its title is set before it becomes the
        // support action bar.
        setupToolbar();
        versionno.setText("Version: 5.1.1.69");

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The current calendar year is placed between two string resources, separated by single
        // spaces.
        String copyrightText = getResources().getString(R.string.copyright_about) + " " + year + " " + getResources().getString(R.string.copyright_about1);

        copyright.setText(copyrightText);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A stored purchase token marks a registered (premium) user
        userType.setText(!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))?"Registered user":"Free user :");
        // Uses the same check as the label above, and TextUtils.isEmpty treats a null token as
        // empty. A missing or empty token therefore shows "Free user :" with the link visible,
        // while any stored token hides the link.
        upgradeto_premium.setVisibility(!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.upgradeto_premium)
    public void upgradeToPremium() {

        Intent upgradePremium = new Intent(this, UpgradetoPremium.class);
        startActivity(upgradePremium);

    }

    public void setupToolbar() {
        toolbar.setTitle("About Us");
        setSupportActionBar(toolbar);
    }
}
