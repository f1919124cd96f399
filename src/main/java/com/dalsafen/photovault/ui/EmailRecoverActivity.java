/*
 * Screen for storing a recovery email in PhotoVaultPref. onCreate prefills the field from the
 * stored value, and the done button checks the typed address against emailPattern, stores it and
 * closes the screen. The back key is intercepted: with an empty field it shows an error and stays,
 * and otherwise it checks the stored value before either leaving or showing a toast.
 */
package com.dalsafen.photovault.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.FileUtil;

public class EmailRecoverActivity extends BaseActivity {

    @BindView(R.id.edit_email)
    public EditText email_text;
    @BindView(R.id.btn_done)
    public Button btnDone;
    @BindView(R.id.toolbar_email)
    public Toolbar toolbar;

    public String email;
    public String emailPattern;

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        // No toolbar back arrow, so the screen is left through the guarded onBackPressed or the
        // done button.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    public void onBackPressed() {
        try {
            email = email_text.getText().toString();
            // The field is read afresh on each press; an empty field only gets an error, so the
            // screen stays open.
            if (email == null || email.equals("")) {
                email_text.setError(getString(R.string.enter_email));
            } else {
                if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail) != "")
                    super.onBackPressed();
                else
                    Toast.makeText(this, R.string.press_do, Toast.LENGTH_SHORT).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setupToolbar();
            emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

            if (PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail) != "") {
                email_text.setText(PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail));
            } else {
                email_text.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAfterLayout() {

    }

    @OnClick(R.id.btn_done)
    public void buttonDoneClick() {
        try {
            email = email_text.getText().toString();
            if (email == null || email.equals("")) {
                email_text.setError(getString(R.string.enter_email));
            } else {
                // Only a matching address is saved; the preference write happens before the toast
                // and finish.
                if (email.matches(emailPattern)) {

                    FileUtil.logDebug("Matches", email);
                    PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverEmail, email);
                    Toast.makeText(EmailRecoverActivity.this, "Email Id has been successfully saved.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    email_text.setError(getString(R.string.email_invalid));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setupToolbar() {
        try {
            toolbar.setTitle("Set E-mail");

            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
