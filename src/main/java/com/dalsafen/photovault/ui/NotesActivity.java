package com.dalsafen.photovault.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

/**
 * The notes screen (action Thirteen, opened from the settings' notes row). The user writes one
 * note, which is kept in PhotoVaultPref and shown again when the screen reopens. BaseActivity puts
 * it behind the PIN lock like every other screen.
 */
public class NotesActivity extends BaseActivity {

    public static final String NOTE_KEY = "note";
    public EditText noteText;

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
        return R.layout.activity_notes;
    }

    @Override
    public void onAfterLayout() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notes_title);
        noteText = findViewById(R.id.note_text);
        noteText.setText(PhotoVaultPref.getInstance().getString(NOTE_KEY));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, so the note is kept however the screen is left (back, home or
        // the PIN screen coming up over it).
        PhotoVaultPref.getInstance().putString(NOTE_KEY, noteText.getText().toString());
    }
}
