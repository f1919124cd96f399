/*
 * Lists the stored albums and acts on a tap according to how the screen was opened. With a capture
 * type it records a photo or video into the tapped album; in move mode it returns the tapped
 * album's name to the caller; otherwise it opens the album's contents for a result. Albums are
 * read from DBAdapter with their covers resolved, then sorted before the adapter is built, so
 * selectedIndex always points into the sorted list. A tap sets selectedIndex, selectedAlbumName
 * and albumId, which onActivityResult and saveMedia read later to store the capture and refresh
 * that row.
 */
package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.AlbumListAdapter;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.model.AlbumList_model;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.FileUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AlbumListActivity extends BaseActivity {

    @BindView(R.id.list_albums_select) public ListView list_album_show;

    public DBAdapter dbAdapter;
    public AlbumListAdapter albumAdapter;
    public ArrayList<AlbumList_model> albums = new ArrayList<>();

    /**
     * True when the intent carries Is_Move; a tap then hands the album name back instead of
     * opening the album or capturing.
     */
    public boolean isMove;
    public String selectedAlbumName;
    /**
     * Database id of the tapped album, which a capture is inserted into; it is kept in and
     * restored from the saved state.
     */
    public int albumId = 0;
    /**
     * Absolute path of the file the camera app is told to write; null until startCapture builds
     * one.
     */
    public String capturePath;
    /**
     * "Video" or "Image" from the capture_what extra, or null when no capture was requested; with
     * any other value startCapture launches nothing.
     */
    public String captureType;
    /**
     * Name of the album the items are being moved from; in move mode a tap on this same album is
     * refused.
     */
    public String editAlbumName = null;
    /**
     * Row in albums that waits for a refresh after the album view or a capture returns; -1 means
     * none, and each refresh resets it to -1.
     */
    public int selectedIndex = -1;
    /**
     * Set when the intent carries inimport, whatever its value; Back then also restarts
     * TabsFragment.
     */
    public boolean openedFromImport;
    @BindView(R.id.toolbar_select) public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_list;
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public void onAfterLayout() {

    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared on every result, pairing with the true value set in startCapture before the
        // camera opens.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting,false);

        FileUtil.logDebug("image path.............", "" + capturePath);
        // Captures (101 video, 102 photo) are saved in both branches, whether or not data came
        // back; only the branch with data shows toasts for cancels and for other request codes.
        if (data != null) {

            if (requestCode == 4) {

                // Request 4 is the album view opened by a tap; when a row is still pending, its
                // count and cover are reloaded from the database so changes made there show in the
                // list.
                if (selectedIndex != -1) {
                    dbAdapter.open();
                    FileUtil.logDebug("EEEEEEEEEE","HHHHHHHH");
                    int count = dbAdapter.getAlbumCountByName(selectedAlbumName);
                    AlbumList_model album = albums.get(selectedIndex);

                    loadCoverInfo(selectedAlbumName, album);
                    // The row's position field holds the album's stored count, here as in
                    // loadAlbums and saveMedia.
                    album.setPosition(count);
                    Log.e("cover", String.valueOf(album.getCoverPath()));
                    albums.set(selectedIndex, album);
                    albumAdapter.notifyDataSetChanged();
                    selectedIndex = -1;
                    dbAdapter.closeDatabase();
                }
            }
            else {
                if (requestCode == 101) {
                    if (resultCode != RESULT_CANCELED) {
                        saveMedia(albumId, capturePath, MediaType.VIDEO);
                    }
                    else {
                        Toast.makeText(this, R.string.capture, Toast.LENGTH_SHORT).show();
                    }
                }
                else if (requestCode == 102) {
                    if (resultCode != RESULT_CANCELED) {
                        saveMedia(albumId, capturePath, MediaType.PHOTO);
                    }
                    else {
                        Toast.makeText(this, R.string.capture, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Any other request code with data: a cancel shows cancel_video, and any other
                    // result shows fail.
                    if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, R.string.cancel_video, Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(this, R.string.fail, Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
        else {
            // Without data, a cancelled capture is dropped without a toast and other request codes
            // are ignored.
            if (resultCode != RESULT_CANCELED) {
                if (requestCode == 101) {
                    saveMedia(albumId, capturePath, MediaType.VIDEO);
                }
                else if (requestCode == 102) {
                    saveMedia(albumId, capturePath, MediaType.PHOTO);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default Back handling, a list opened from an import also restarts TabsFragment
        // with openF2 set.
        if (openedFromImport) {
            Intent intent = new Intent(this, TabsFragment.class);
            intent.putExtra("openF2",true);
            finish();
            startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (getIntent().hasExtra("inimport")) {
            openedFromImport = true;
        }
        else {
            openedFromImport = false;
        }
        captureType = getIntent().hasExtra("capture_what") ? getIntent().getStringExtra("capture_what") : null;
        isMove = getIntent().getBooleanExtra("Is_Move", false);
        editAlbumName = getIntent().getStringExtra("album_name_edit");
        // A capture result can reach a recreated screen, so the capture's path and album come back
        // with it.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capture_path");
            albumId = savedInstanceState.getInt("album_id");
            selectedAlbumName = savedInstanceState.getString("selected_album_name");
        }

        FileUtil.logDebug("isComimgfromMove..", String.valueOf(isMove));

        dbAdapter = new DBAdapter(this);

        // Albums are loaded before sorting and before the adapter is built, so the shown list and
        // the stored indices follow the same order.
        loadAlbums();

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back_icon);

        // The sort key is the path field, which loadAlbums fills from NM, compared without case:
        // "beach", "Cats", "dogs" stay in that order.
        Collections.sort(albums, new Comparator<AlbumList_model>() {
            @Override
            public int compare(AlbumList_model e1, AlbumList_model e2) {
                return e1.getPath().compareToIgnoreCase(e2.getPath());
            }
        });

        albumAdapter = new AlbumListAdapter(this, albums);
        list_album_show.setAdapter(albumAdapter);

        list_album_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {

                // Index and name are stored before branching because onActivityResult and
                // saveMedia read them after the launched screen returns.
                selectedIndex = position;
                selectedAlbumName = albums.get(position).getPath();

                FileUtil.logDebug("album_name.pp.", selectedAlbumName);

                dbAdapter.open();
                // The id is looked up by name on every tap, and the database is closed again at
                // once; saveMedia later inserts into this id.
                albumId = dbAdapter.getAlbumIdByName(selectedAlbumName);
                dbAdapter.closeDatabase();

                // A capture type takes priority over move mode, and move mode over opening the
                // album.
                if (captureType != null) {
                    startCapture(selectedAlbumName);
                }
                else if (isMove) {
                    if (editAlbumName.equals(selectedAlbumName)) {
                        Toast.makeText(AlbumListActivity.this, R.string.another_album, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent resultIntent = new Intent();
                        FileUtil.logDebug("current_album_namev", selectedAlbumName);
                        // The caller gets the chosen album under current_alm_name, and the screen
                        // closes with RESULT_OK.
                        resultIntent.putExtra("current_alm_name", selectedAlbumName);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                }
                else {
                    try {

                        setCurrentAlbum(selectedAlbumName);
                        Intent in = new Intent();
                        in.putExtra("current_album_name", selectedAlbumName);
                        // An implicit intent with a custom action opens the album contents, and
                        // request 4 triggers the row refresh on return; if the start throws, the
                        // exception is only printed.
                        in.setAction("com.example.vaultdev.photovault.Fifth");

                        startActivityForResult(in, 4);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedIndex is not saved, so after recreation a capture is still stored but no row is
        // refreshed.
        outState.putString("capture_path", capturePath);
        outState.putInt("album_id", albumId);
        outState.putString("selected_album_name", selectedAlbumName);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume_list","Album");
    }

    /**
     * Sets album's type and cover path from the album's active image, looked up by name and then
     * by id. The loop overwrites both values on each row, so the last row wins, and any MT value
     * other than PHOTO counts as VIDEO. The method opens and closes the database itself.
     */
    public void loadCoverInfo(String albumName, AlbumList_model album) {
        MediaType type = null;
        String coverPath = null;

        dbAdapter.open();
        int albumId = dbAdapter.getAlbumIdByName(albumName);
        Cursor cursorCover = dbAdapter.getActiveImage(albumId);

        FileUtil.logDebug("count of cursor", String.valueOf(cursorCover.getCount()));
        if (cursorCover.getCount() > 0) {
            cursorCover.moveToFirst();
            do {
                type = (cursorCover.getString(cursorCover
                        .getColumnIndex("MT")).equals("PHOTO")) ? MediaType.PHOTO : MediaType.VIDEO;
                coverPath = cursorCover.getString(cursorCover.getColumnIndex("NFP"));
            } while (cursorCover.moveToNext());
            cursorCover.close();

        }
        else {
            // With no active image, the cursor from getFirstImageAndMarkActive is used instead;
            // when that is null or empty, type and cover path stay null and the album gets nulls.
            cursorCover.close();
            cursorCover = dbAdapter.getFirstImageAndMarkActive(albumId);
            if (cursorCover != null && cursorCover.getCount() > 0) {
                cursorCover.moveToFirst();
                do {
                    type = (cursorCover.getString(cursorCover
                            .getColumnIndex("MT")).equals("PHOTO")) ? MediaType.PHOTO : MediaType.VIDEO;
                    coverPath = cursorCover.getString(cursorCover.getColumnIndex("NFP"));
                } while (cursorCover.moveToNext());
                cursorCover.close();
            }
        }
        album.setType(type);
        album.setCoverPath(coverPath);
        dbAdapter.closeDatabase();

    }


    /**
     * Appends one model per album row to albums without clearing the list first, so a second call
     * would add every album again. Columns map as follows: NM to path, PW to name, ALO to video
     * count, ISAE to photo count, ISPW to count, ALBID to cover id and CN to position.
     */
    public void loadAlbums() {
        dbAdapter.open();
        AlbumList_model albumList_item;
        Cursor cursor = dbAdapter.getAllAlbums();
        FileUtil.logDebug("Size...", String.valueOf(cursor.getCount()));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                albumList_item = new AlbumList_model();

                albumList_item.setPath(cursor.getString(cursor
                        .getColumnIndex("NM")));
                albumList_item.setName(cursor.getString(cursor
                        .getColumnIndex("PW")));
                albumList_item.setVideoCount(cursor
                        .getInt(cursor.getColumnIndex("ALO")));
                albumList_item.setPhotoCount(cursor
                        .getInt(cursor.getColumnIndex("ISAE")));
                albumList_item.setCount(cursor
                        .getInt(cursor.getColumnIndex("ISPW")));
                albumList_item.setCoverId(cursor
                        .getInt(cursor.getColumnIndex("ALBID")));
                albumList_item.setPosition(cursor
                        .getInt(cursor.getColumnIndex("CN")));

                // The cover is looked up with the NM value, the same value the rest of the screen
                // passes as the album name.
                loadCoverInfo(cursor.getString(cursor.getColumnIndex("NM")), albumList_item);
                albums.add(albumList_item);
            } while (cursor.moveToNext());

        }

        // An empty cursor adds nothing and leaves albums as it was.
        cursor.close();
        dbAdapter.closeDatabase();
    }


    /**
     * Makes albumName the album that taps, captures and imports go to, and makes sure its hidden
     * folder exists before the import or capture screen opens.
     */
    public void setCurrentAlbum(String albumName) {
        selectedAlbumName = albumName;
        createHiddenFolder(albumName);
    }

    /**
     * Asks for the camera and storage permissions a capture needs. True only when all are already
     * granted; otherwise they are requested and the user taps the album again once granted.
     */
    public boolean checkPermissions() {
        return AppController.getInstance().checkAndRequestPermissions(this, 2451, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Creates a new cache file path for the tapped album and launches the camera for a video
     * (request 101) or photo (request 102), with EXTRA_OUTPUT pointing at that file. The inSetting
     * flag is set first and capturePath is cleared, so a denied permission or unknown captureType
     * leaves no stale path. Files are named from the current time in milliseconds, as <external
     * cache>/<millis>_photoVaultImage.jpg.
     */
    public void startCapture(String albumName) {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting,true);
        capturePath = null;
        setCurrentAlbum(albumName);

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        if (checkPermissions()) {
            File photoOrVideoFile;
            if (captureType == null) {
                return;
            }
            Intent videoIntent;
            if (captureType.equals("Video")) {
                photoOrVideoFile = new File(getExternalCacheDir() + "/" + timestamp.getTime() + "_photoVaultVideo.mp4");
                capturePath = getExternalCacheDir() + "/" + timestamp.getTime() + "_photoVaultVideo.mp4";
                videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                Uri videoUri;
                // Above API 22 for video (above API 23 for photos, below) the file is passed as a
                // content URI from the FileProvider, whose authority must match the one declared
                // for the app or getUriForFile throws; older versions get a plain file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    videoUri = FileProvider.getUriForFile(this, "com.dalsafen.photovault.provider",
                            photoOrVideoFile);
                }
                else {
                    videoUri = Uri.fromFile(photoOrVideoFile);
                }
                videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                startActivityForResult(videoIntent, 101);
            }
            else if (captureType.equals("Image")) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoOrVideoFile = new File(getExternalCacheDir() + "/" + timestamp.getTime() + "_photoVaultImage.jpg");
                capturePath = getExternalCacheDir() + "/" + timestamp.getTime() + "_photoVaultImage.jpg";
                Uri imageUri;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    imageUri = FileProvider.getUriForFile(this, "com.dalsafen.photovault.provider",
                            photoOrVideoFile);
                }
                else {
                    imageUri = Uri.fromFile(photoOrVideoFile);
                }
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 102);
            }
        }
    }

    /**
     * Saves one captured file into the album albumId and bumps the album's stored count by one.
     */
    public void saveMedia(int albumId, String capturePath, MediaType type) {

        FileUtil.logDebug("INSIDEEEEE", capturePath);
        // Works on the path passed in, not on the field.
        File capturedFile = new File(capturePath);

        dbAdapter.open();

            try {
                FileUtil.logDebug("album name", "" + editAlbumName);
                // The count is looked up by selectedAlbumName, while the insert below uses
                // albumId; both come from the same tap. A stored count of 4 becomes 5 in the
                // database and in the tapped row's position.
                int count = dbAdapter.getAlbumCountByName(selectedAlbumName);
                boolean update = dbAdapter.updateAlbumCount(++count,selectedAlbumName);
                FileUtil.logDebug("saved count",update+"");
                // Only a successful update refreshes the pending row and clears selectedIndex.
                if (update) {
                    if (selectedIndex != -1) {
                        AlbumList_model album = albums.get(selectedIndex);
                        album.setPosition(count);
                        albums.set(selectedIndex, album);
                        albumAdapter.notifyDataSetChanged();
                        selectedIndex = -1;
                    }
                }
            }
            catch (Exception e) {
                // A failing count update is logged, and the insert still runs.
                FileUtil.logDebug("error",e.getMessage());
                e.printStackTrace();
            }

        // File.length returns 0 for a missing file, so a capture the camera never wrote is still
        // inserted with size 0.
        long size = capturedFile.length();
        int idxPath = capturePath.length();
        // The name is everything after the last slash: .../cache/<millis>_photoVaultImage.jpg
        // gives <millis>_photoVaultImage.jpg, and a path without a slash is kept whole.
        String fileName = capturePath.substring(capturePath.lastIndexOf("/") + 1, idxPath);
        try {
            // The first image of an album without an active cover becomes the active one
            if (dbAdapter.getActiveImagePath(albumId) != null) {
                dbAdapter.insertImage(albumId, fileName, capturePath, size,type.toString(), 1,capturePath, 0);
            }
            else {
                dbAdapter.insertImage(albumId, fileName, capturePath, size, type.toString(), 1,capturePath, 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed whether or not the insert throws.
            dbAdapter.closeDatabase();
        }

    }
}
