/*
 * Runs the passcode settings screen: a fingerprint-unlock switch, a passcode-recovery switch, a
 * row to change the passcode and a row for the recovery email. onCreate restores both switches
 * from PhotoVaultPref and attaches the change listener only afterwards, so later toggles are
 * written back to the same preferences. While the screen is resumed it sets the shared inSetting
 * flag to true, and it clears the flag on Back or when the user leaves the app. Turning the
 * fingerprint switch on stores nothing by itself; the preference is written only from the
 * confirmation dialog.
 */
package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.CustomPinActivity;
import com.dalsafen.photovault.util.FileUtil;

public class PasscodeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set once in onCreate; when it is false the whole fingerprint row is hidden.
     */
    public boolean fingerprintAvailable;
    /**
     * These fields are filled by PasscodeSettingActivity_ViewBinding and must be bound by the time
     * super.onCreate returns, because onCreate uses them straight after it.
     */
    @BindView(R.id.passcode_change_layout)
    public LinearLayout pascode_layout;
    @BindView(R.id.switch_enable_touch)
    public SwitchCompat touch_switch;
    @BindView(R.id.switch_enable_pass)
    public SwitchCompat pass_switch;
    @BindView(R.id.toolbar_pass_setting)
    public Toolbar toolbar;
    @BindView(R.id.touch_layout)
    public LinearLayout touch_layout;
    @BindView(R.id.recover_email_layout)
    public LinearLayout email_layout;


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
        return R.layout.activity_passcode_setting;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 151 is the request code passed by passcode_change_click, so only a successful passcode
        // change shows the toast.
        if (Activity.RESULT_OK == resultCode && requestCode == 151) {
            Toast.makeText(this, R.string.pin_change, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // inSetting is cleared after the default Back handling has run.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The same listener serves both switches, so the view id tells them apart.
        switch (buttonView.getId()) {
            case R.id.switch_enable_touch:
                // Switching on asks for confirmation first, and fingerDetect is stored as true
                // only by onFingerprintConfirmed; switching off writes false at once.
                if (isChecked) {
                    Log.i("switch_compat2", "" + isChecked);
                    showFingerprintDialog();
                } else {
                    PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.fingerDetect, false);
                }
                break;
            case R.id.switch_enable_pass:
                if (isChecked) {
                    Log.i("switch_compat2", "" + isChecked);
                    // Recovery is stored as the strings "true" and "false", not as a boolean, and
                    // onCreate reads it back by comparing with "true".
                    PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverPass, "true");
                    // When no recovery email has been saved yet, enabling recovery sends the user
                    // straight to the screen registered for this action string.
                    if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail).equals("")) {
                        Intent intent = new Intent();
                        intent.setAction("com.example.appdev.photovault.Eleventh");
                        startActivity(intent);
                    }


                } else {
                    PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverPass, "false");
                }

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Boolean result is unboxed into the primitive field.
        fingerprintAvailable = checkFingerprintAvailable();
        FileUtil.logDebug("Fingeerrsssss", String.valueOf(fingerprintAvailable));

        if (fingerprintAvailable) {
            touch_layout.setVisibility(View.VISIBLE);
        } else {
            touch_layout.setVisibility(View.GONE);
        }
        setupToolbar();
        // Any stored value other than "true", including an unset one, leaves the switch off.
        if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass).equals("true")) {
            pass_switch.setChecked(true);
        } else {
            pass_switch.setChecked(false);
        }
        if (PhotoVaultPref.getInstance().isEnabled(PhotoVaultPref.fingerDetect)) {
            touch_switch.setChecked(true);
        } else {
            touch_switch.setChecked(false);
        }
        // Listeners are attached only after the restore, so the setChecked calls above neither
        // open the fingerprint dialog nor rewrite the preferences.
        touch_switch.setOnCheckedChangeListener(this);
        pass_switch.setOnCheckedChangeListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so returning from the passcode or email screen marks the app as in
        // settings again.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);

    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);

    }

    /**
     * Type 0 asks CustomPinActivity for a passcode change, and its result comes back to
     * onActivityResult under request code 151.
     */
    @OnClick(R.id.passcode_change_layout)
        //click on change passcode
    public void passcode_change_click() {
        Intent intent = new Intent(this, CustomPinActivity.class);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 151);
    }


    @OnClick(R.id.recover_email_layout)
    public void emailLayoutClick() {
        Intent intent = new Intent();
        intent.setAction("com.example.appdev.photovault.Eleventh");
        startActivity(intent);

    }


    /**
     * The switch is usually already checked here, and setChecked with an unchanged value fires no
     * listener, so onCheckedChanged is not entered again.
     */
    private void onFingerprintConfirmed(MaterialDialog dialog, DialogAction which) {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.fingerDetect, true);
        touch_switch.setChecked(true);
    }

    /**
     * setChecked(false) also fires onCheckedChanged with false, which writes fingerDetect false
     * too; the explicit write afterwards gives the same result.
     */
    private void onFingerprintCancelled(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        touch_switch.setChecked(false);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.fingerDetect, false);
    }

    /**
     * Returns true only on API 23 or newer when the service exists, USE_FINGERPRINT is granted,
     * hardware is present and at least one fingerprint is enrolled; the first check that fails
     * returns false, and the permission is checked before the hardware calls.
     */
    public Boolean checkFingerprintAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager == null) {
                return false;
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else if (!fingerprintManager.isHardwareDetected()) {
                return false;
            } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            } else {
                return true;
            }

        } else {
            return false;
        }

    }


    /**
     * Opens a confirmation dialog whose callbacks decide whether fingerDetect ends up stored as
     * true.
     */
    public void showFingerprintDialog() {

        // Confirm routes to onFingerprintConfirmed and cancel to onFingerprintCancelled; Back or
        // a tap outside turns the switch off, which writes fingerDetect false.
        new MaterialDialog.Builder(this)
                .title(R.string.touch_id)
                .content(R.string.sure_auth)

                .positiveText("Ok")
                .negativeText("Cancel")

                .onPositive((dialog, which) -> onFingerprintConfirmed(dialog, which))
                .onNegative((dialog, which) -> onFingerprintCancelled(dialog, which))
                .cancelListener(dialog -> touch_switch.setChecked(false))
                .show();
    }

    @Override
    public void onAfterLayout() {

    }

    public void setupToolbar() {
        // The toolbar becomes the action bar before the title is set, so the title shows in that
        // toolbar.
        setSupportActionBar(toolbar);
        PasscodeSettingActivity.this.setTitle("Passcode Settings");
    }

}
