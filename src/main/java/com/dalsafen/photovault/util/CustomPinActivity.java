/*
 * Customizes the inherited PIN lock screen. It shows or hides fingerprint support from a stored
 * preference, saves the entered PIN on success, and offers PIN recovery by email. On success it
 * may open another screen when launched from settings, roll the PIN back when the agreement flag
 * is unset, or relaunch the app when a restart flag is set. Recovery runs through
 * showForgotDialog, showAcceptDialog, sendRecoveryEmail and buildEmailUrl, then EmailAsync, which
 * makes an HTTPS request off the main thread and reports the outcome in a toast. Back presses use
 * a two-press exit within a two-second window.
 */
package com.dalsafen.photovault.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class CustomPinActivity extends AppLockActivity {

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true exits the app.
     */
    public boolean exitPending = false;
    /**
     * Read from an intent extra in onCreate and reset to false once onPinSuccess has tried to open
     * the follow-up screen, so that step fires at most once per instance.
     */
    public boolean comingFromSettings;
    public boolean fromTutorial;

    @Override
    public void initLayoutForFingerprint() {
        // The superclass sets up the fingerprint views first, and the visibility set below then
        // overrides its choice based only on the stored preference.
        super.initLayoutForFingerprint();

        boolean fingerprintEnabled = PhotoVaultPref.getInstance().isEnabled(PhotoVaultPref.fingerDetect);
        FileUtil.logDebug("valuyeeeee", String.valueOf(fingerprintEnabled));
        if (fingerprintEnabled) {
            this.fingerprintImageView.setVisibility(View.VISIBLE);
        } else {
            this.fingerprintImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPinSuccess(int type) {
        // Marks the app as unlocked and stores the accepted code as the current PIN; the agreement
        // check below may replace it again.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.pinNumber, pinCode);
        if (comingFromSettings) {
            // The next screen is opened by an implicit action, and any failure to resolve it is
            // caught and logged so unlocking still completes.
            try {
                Intent settings = new Intent();
                settings.setAction("com.example.janedoe.photovault.Tenth");
                startActivity(settings);

            } catch (Exception ex) {

                ex.printStackTrace();

            }

            comingFromSettings = false;

        }
        // Without the agreement flag the new PIN is not kept: the stored PIN reverts to
        // oldPinCode, and both the lock manager's passcode and the local PIN state are cleared.
        if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAgree)) {
            PhotoVaultPref.getInstance().putString(PhotoVaultPref.pinNumber, oldPinCode);

            setPinCode("");
            oldPinCode = "";
            lockManager.getAppLock().setPasscode(null);
            lockType = 0;
            passcodeSet = false;
        }
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.appToBeRestarted)) {
            // The restart flag is cleared before relaunching so a later successful unlock does not
            // relaunch again.
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.appToBeRestarted, false);
            // Relaunch the app from its launcher activity in a fresh task
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addCategory(Intent.CATEGORY_HOME);
            // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to
            // discard the current back stack.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);

        }
    }



    @Override
    public void showForgotDialog() {
        // The recovery option is stored as text, so the dialog appears only when the stored value
        // is exactly "true"; any other text shows the toast instead.
        if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass).equals("true")) {
            showAcceptDialog();
        } else {
            Toast.makeText(this, R.string.forget_not, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    /**
     * The dialog cannot be cancelled from outside, so the user must choose: accept sends the email
     * and decline only dismisses it.
     */
    public void showAcceptDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.activity_dialog_title)
                .content(R.string.activity_dialog_body)
                .positiveText(R.string.activity_dialog_accept)
                .negativeText(R.string.activity_dialog_decline)
                .cancelable(false)
                .negativeColorRes(R.color.light_blue_500)
                .positiveColorRes(R.color.light_blue_500).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                sendRecoveryEmail(CustomPinActivity.this);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        }).show();
    }

    /**
     * Reads the stored recovery address and the current PIN, checks connectivity before building
     * anything, and starts EmailAsync only when buildEmailUrl returned a URL. The offline toast
     * appends the address.
     */
    public void sendRecoveryEmail(Context context) {

        String email = PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail);
        if (!Utils.isNetworkConnected(context)) {
            Toast.makeText(CustomPinActivity.this, getString(R.string.internet_error) + " " + email, Toast.LENGTH_SHORT).show();
            return;
        }
        EmailAsync emailAsync = new EmailAsync(context, email);
        String pass = PhotoVaultPref.getInstance().getString(PhotoVaultPref.pinNumber);
        String url = buildEmailUrl(email, pass);
        if (url != null) {
            emailAsync.execute(url);
        }
    }

    /**
     * Returns null and shows a toast when either value is empty; otherwise it appends both values
     * as encoded query parameters.
     */
    public String buildEmailUrl(String email, String pass) {
        StringBuilder urlBuilder = new StringBuilder();
        String url = "";
        if (email.equals("") || pass.equals("")) {
            Toast.makeText(CustomPinActivity.this, R.string.send_email, Toast.LENGTH_SHORT).show();
            url = null;
        } else {

            urlBuilder.append("https://nl.vendor.example/sendy/api_to_send_android_keep_photos_secret_mail.php");
            urlBuilder.append("?email=" + encodeQueryParam(email));
            urlBuilder.append("&passowrd=" + encodeQueryParam(pass));
            url = urlBuilder.toString();

        }
        return url;
    }

    /**
     * Every Java platform must support UTF-8, so the checked exception cannot occur in practice
     * and is rethrown unchecked.
     */
    private static String encodeQueryParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; it keeps only the context passed
     * in and the address used in the success message.
     */
    public static class EmailAsync extends AsyncTask<String, String, String> {

        public Context context;
        public ProgressDialog progressDialog;
        public String email;

        public EmailAsync(Context context, String email) {
            this.context = context;
            this.email = email;
            // The dialog is built here, shown in onPreExecute and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(context, R.style.StyledDialog);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
        }

        @Override
        public String doInBackground(String... params) {

            HttpsURLConnection connection = null;
            StringBuilder result = new StringBuilder();
            // Any failure, including an HTTP error status that makes getInputStream throw, is
            // caught and logged, and whatever text was read so far is returned, possibly empty.
            try {
                URL url = new URL(params[0]);

                connection = (HttpsURLConnection) url.openConnection();
                InputStream in = connection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                // Reads one character at a time in the platform default charset until read()
                // returns -1 at the end of the stream.
                int data = reader.read();
                while (data != -1) {
                    int next = reader.read();
                    char current = (char) data;
                    result.append(current);
                    data = next;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and failure paths, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Toast toast;
            try {
                // Success is judged only by whether the response text contains "success"; an empty
                // result from a failed request shows the generic error toast.
                if (result.toString().contains("success")) {
                    toast = Toast.makeText(context, context.getResources().getString(R.string.email_txt_sucess) + " " + email, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, context.getResources().getString(R.string.went_univer), Toast.LENGTH_SHORT);
                }
                toast.show();

            } catch (Exception e) {
                Toast.makeText(context, context.getResources().getString(R.string.went_univer), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog stays visible for the
            // whole request.
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    @Override
    public void onPinFailure(int attempts) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false when the launching intent lacks the extra, and the keys must
        // match the spelling callers use.
        this.comingFromSettings = getIntent().getBooleanExtra("comingfromsetings", false);
        this.fromTutorial = getIntent().getBooleanExtra("fromTutorial", false);
        FileUtil.logDebug("fromsettngs", String.valueOf(this.comingFromSettings));
    }

    /**
     * The first press shows a hint and sets exitPending. A second press within 2000 ms records the
     * background state, marks the app locked when lockType is 0, moves the task back, finishes the
     * activity and ends the process after 100 ms.
     */
    public final void handleBackPress() {

        FileUtil.logDebug(TAG, "BACKPRESSED 1");

        if (exitPending) {
            PhotoVaultPref.getInstance().putString(PhotoVaultPref.shouldGoToBg, "1");
            if (lockType == 0) {

                PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, true);

            }

            moveTaskToBack(true);
            finish();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The short delay lets the main looper process queued work from finish()
                    // before System.exit ends the process.
                    System.exit(0);
                }
            }, 100);

        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            exitPending = true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void initLayout(Intent intent) {
        super.initLayout(intent);
        // When the agreement flag is unset and lockType is 4, the screen closes right after the
        // inherited layout setup.
        if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAgree)) {
            if (lockType == 4) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        // Fingerprint auth is synced with the preference on every resume and before
        // super.onResume(), so a change made elsewhere applies when this screen returns.
        boolean fingerprintEnabled = PhotoVaultPref.getInstance().isEnabled(PhotoVaultPref.fingerDetect);
        if (!fingerprintEnabled) {
            lockManager.getAppLock().setFingerprintAuthEnabled(false);
        } else {
            lockManager.getAppLock().setFingerprintAuthEnabled(true);
        }
        super.onResume();
    }
}
