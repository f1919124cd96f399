/*
 * Decides which screen opens first: when the isAgree preference is unset, it sets inSetting and
 * starts the First action, and otherwise it starts the Second action. In both cases it then
 * finishes itself. NEW_TASK with CLEAR_TASK clears the existing task so the chosen screen becomes
 * its root, and NO_ANIMATION suppresses the transition.
 */
package com.dalsafen.photovault.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalsafen.photovault.preferences.PhotoVaultPref;

public class StartActivity extends AppCompatActivity {



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

//This Class Only for deciding Which Class Will Start
        if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAgree)) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting,true);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("com.example.vaultdev.photovault.First");
            startActivity(intent);
            finish();
        } else {
            if(!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAgree))
            {
                return;
            }
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("com.example.vaultdev.photovault.Second");
            startActivity(intent);
            finish();
        }

        
    }


}
