/*
 * Screen that creates a new album or edits an existing one, chosen by the "is_edit" intent extra
 * read in onCreate. onCreate reads the passed album model and list position, swaps the heading and
 * which of the two buttons is visible, and prefills the fields in edit mode. Both buttons and the
 * toolbar save item funnel into submitAlbum, which validates the name and password pair and then
 * calls saveAlbum to write through DBAdapter. Edit mode hands the saved model back to the caller
 * as an activity result, while create mode opens TabsFragment instead. dbAdapter is created at the
 * end of onCreate, so submitAlbum and saveAlbum work only after that.
 */
package com.dalsafen.photovault.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.model.AlbumList_model;
import com.dalsafen.photovault.util.FileUtil;

public class CreateAlbum extends BaseActivity {

    @BindView(R.id.pasword_edittext)
    public EditText passowrd;
    @BindView(R.id.confirm_asword_edittext)
    public EditText cnfrm_passowrd;
    @BindView(R.id.albumName_editText)
    public EditText name;
    @BindView(R.id.create_album_btn)
    public Button create_btn;
    @BindView(R.id.save_album_btn)
    public Button edit_btn;
    @BindView(R.id.toolbar_create)
    public Toolbar toolbar;
    @BindView(R.id.heading)
    public TextView title;

    /**
     * Set once in onCreate; it chooses update or insert in saveAlbum, decides whether the
     * duplicate-name check runs, and picks how submitAlbum ends.
     */
    public boolean isEditMode = false;
    public String albumName, albumPassword, confirmPassword;
    public int albumPosition = 0;
    /**
     * Album passed in through the "Array_item_current" extra; populateFields and the update path
     * of saveAlbum read it only in edit mode, where it must not be null.
     */
    public com.dalsafen.photovault.model.AlbumList_model albumModel = null;

    public DBAdapter dbAdapter = null;

    public View initialFocus = getCurrentFocus();


    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_album;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the toolbar title and installs the toolbar as the action bar before the branch
        // below sets the title for the chosen mode.
        setupToolbar();

        albumModel = (com.dalsafen.photovault.model.AlbumList_model) getIntent().getSerializableExtra("Array_item_current");
        // Defaults to 0 when the extra is absent; it is used only to send the position back with
        // the edit result in submitAlbum.
        albumPosition = getIntent().getIntExtra("position", 0);
        isEditMode = getIntent().getBooleanExtra("is_edit", false);

        if (isEditMode) {
            toolbar.setTitle("Edit Album");
            title.setText("Edit Album");

            populateFields();
            edit_btn.setVisibility(View.VISIBLE);
            create_btn.setVisibility(View.GONE);

        } else {
            toolbar.setTitle("New Album");
            title.setText("Create Album");

            create_btn.setVisibility(View.VISIBLE);
            edit_btn.setVisibility(View.GONE);

        }

        dbAdapter = new DBAdapter(this);
    }

    @Override
    public void onAfterLayout() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.save_album) {
            submitAlbum();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        MenuItem add = menu.findItem(R.id.add_album);
        add.setVisible(false);

        MenuItem save = menu.findItem(R.id.save_album);
        save.setVisible(true);

        MenuItem cancel = menu.findItem(R.id.cancel);
        cancel.setVisible(false);


        return true;
    }


    public void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

    }


    /**
     * Writes the album and returns a model describing it even when the database call fails,
     * because every exception is logged and swallowed. In the returned model, count holds the
     * password flag, name holds the password and path holds the album name, the same mapping
     * populateFields reads back. The database is opened here and closed in finally on every path.
     */
    public AlbumList_model saveAlbum(AlbumList_model albummodel, String albumname, String password) {

        AlbumList_model savedModel = new AlbumList_model();
        // Example: password "abc" gives flag 1, while "" gives 0.
        int isPasswordSet = 0;
        try {
            dbAdapter.open();

            // 1 when the album is protected by a password
            if (!password.isEmpty()) {
                isPasswordSet = 1;
            } else {
                isPasswordSet = 0;
            }


            if (isEditMode == true) {
                FileUtil.logDebug("ID", String.valueOf(albummodel.getCoverId()));
                boolean isupdated = false;
                try {
                    // An empty password is passed to updateAlbum as null; the flag computed above
                    // already says 0 for it.
                    if (TextUtils.isEmpty(password))
                        password = null;

                    isupdated = dbAdapter.updateAlbum(albummodel.getCoverId(), albumname, password, isPasswordSet);


                } catch (Exception e) {
                    FileUtil.logDebug("error", e.getMessage());
                }
                FileUtil.logDebug("update......", String.valueOf(isupdated));
            } else {
                try {
                    // A new album is inserted with the raw password, which may be empty, plus the
                    // fixed values 1, 0, 0 for the remaining arguments.
                    dbAdapter.insertAlbum(albumname, password, isPasswordSet, 1, 0, 0);

                } catch (Exception e) {
                    FileUtil.logDebug("error", e.getMessage());
                }


            }
            FileUtil.logDebug("Size of table...", String.valueOf(dbAdapter.countRows("Album_details")));

            savedModel.setCount(isPasswordSet);
            savedModel.setName(password);
            savedModel.setPhotoCount(1);
            savedModel.setPath(albumname);


            // Only creation shows a toast; an edit reports back through the activity result
            // instead.
            if (!isEditMode) {
                Toast.makeText(this, "Album created : " + albumname, Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbAdapter.closeDatabase();

        }


        return savedModel;
    }


    @OnClick(R.id.create_album_btn)
    public void createAlbum() {
        submitAlbum();
    }

    /**
     * Checks run in order, and each failure sets an error on its field and returns: empty name,
     * then (create mode only) a name already in use, then a password with an empty confirmation,
     * then any mismatch. Inputs are trimmed first, so " a " and "a" count as the same name.
     */
    public void submitAlbum() {

        albumPassword = passowrd.getText().toString().trim();
        confirmPassword = cnfrm_passowrd.getText().toString().trim();
        albumName = name.getText().toString().trim();

        if (TextUtils.isEmpty(albumName)) {
            name.requestFocus();

            name.setError("Please fill the details");
            return;
        }
        if (!isEditMode) {
            // reject a name that another album already uses
            dbAdapter.open();
            Cursor c = dbAdapter.getAlbums();
            FileUtil.logDebug("size of column data", String.valueOf(c.getCount()));
            if (c.moveToFirst()) {
                FileUtil.logDebug("size of column data", c.getString(1));
                do {

                    String name_retrieved = c.getString(c.getColumnIndex("NM"));
                    // The comparison is exact and case sensitive, so "Trips" does not block
                    // "trips"; the cursor and database are closed on both the early return and the
                    // normal path.
                    if (name_retrieved.equals(albumName)) {
                        name.setText("");
                        name.setError(getString(R.string.same_name));
                        c.close();
                        dbAdapter.closeDatabase();
                        return;
                    }
                } while (c.moveToNext());
            }
            c.close();
            dbAdapter.closeDatabase();
        }


        // Example: password "abc" with an empty confirmation stops here, while both fields empty
        // passes on and saves an album without a password.
        if (!TextUtils.isEmpty(albumPassword) && TextUtils.isEmpty(confirmPassword)) {
            cnfrm_passowrd.setError(getString(R.string.pass_cnfrm));
            return;
        }

        // Also catches an empty password with a non-empty confirmation, since "" does not equal
        // "x".
        if (albumPassword.equals(confirmPassword) != true) {
            cnfrm_passowrd.setError(getString(R.string.pass_mismatch));
            cnfrm_passowrd.setText("");
            return;

        } else {

            if (isEditMode == true) {

                Intent intent = new Intent();
                // The caller receives the model built by saveAlbum, together with the original
                // position read in onCreate.
                intent.putExtra("model", saveAlbum(albumModel, albumName, albumPassword));
                intent.putExtra("is_edit", isEditMode);
                intent.putExtra("position", albumPosition);

                setResult(RESULT_OK, intent);
            } else {
                saveAlbum(albumModel, albumName, albumPassword);
                // Creation opens TabsFragment as a new activity rather than returning a result.
                Intent i = new Intent(this, TabsFragment.class);
                startActivity(i);




            }

            // Reached only after a save in either mode; every validation failure returned earlier
            // and left the screen open.
            finish();
        }
    }


    @OnClick(R.id.save_album_btn)
    public void saveEditAlbum() {
        submitAlbum();
    }

    /**
     * Needs albumModel to be set and is only called from onCreate in edit mode. A stored password
     * fills both password fields, so resubmitting it unchanged passes the match check; the cursor
     * is placed at the end of the name.
     */
    public void populateFields() {

        if (albumModel.getName() != null && !albumModel.getName().isEmpty()) {
            albumPassword = albumModel.getName();
            passowrd.setText(albumPassword);
            cnfrm_passowrd.setText(albumPassword);
        } else {
            passowrd.setText("");
            cnfrm_passowrd.setText("");
        }
        name.setText(albumModel.getPath());
        name.setSelection(name.getText().length());

    }

}
