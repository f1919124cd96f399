/*
 * Lets the user manage one album's media in a selectable grid: pick items, then copy them to the
 * camera folder or a chosen directory, move them to another album, or delete them, and add new
 * items from an import screen or the camera. mediaObjects is the list the grid adapter shows. Each
 * footer action first gathers the selected entries into selectedItems, and an AsyncTask then works
 * through that list off the main thread, posting list removals back to the UI thread. Results from
 * other screens arrive in onActivityResult and are sorted by request code. Permission answers
 * resume in onRequestPermissionsResult by the code used when asking. Database work is bracketed by
 * dbAdapter.open and closeDatabase.
 */
package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.EditImageAdapter;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.ListenerCallback;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.DirectoryChooserActivity;
import com.dalsafen.photovault.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;

/**
 * The adapter is given this activity as its ListenerCallback, and onResult repaints the footer
 * actions from the value the adapter passes back.
 */
public class ImageEditActivity extends BaseActivity
        implements ListenerCallback {

    @BindView(R.id.gridview_edit_album)
    public GridView gridview_edit;

    /**
     * albumName comes from the launching intent and names both the album's database row and its
     * folder under getFilesDir. targetAlbumName is set only from the move picker's result and is
     * read by MoveFiles.
     */
    public String albumName, targetAlbumName;
    /**
     * The grid's backing list is held by the adapter, so entries are added and removed in place
     * and each change is followed by notifyDataSetChanged rather than a new list.
     */
    public ArrayList<MediaObject> mediaObjects;
    /**
     * Rebuilt from the selected flags at every footer action; the background tasks and their
     * progress messages read it for their whole run.
     */
    public ArrayList<MediaObject> selectedItems;
    /**
     * Positions in mediaObjects of the selected entries, in ascending order, filled by the move
     * and delete handlers.
     */
    public ArrayList<Integer> selectedIndexes;
    public EditImageAdapter editAdapter;
    public ArrayList<File> files = new ArrayList<>();
    public String chooserStartDir = null;

    @BindView(R.id.toolbar_edit_images)
    public Toolbar toolbar;
    @BindView(R.id.rel_noimage_edit)
    public RelativeLayout rel_empty;
    @BindView(R.id.btn_slct_all)
    public TextView btn_slct_all;
    @BindView(R.id.btn_import)
    public TextView btn_import;
    @BindView(R.id.btn_move)
    public TextView btn_move;
    @BindView(R.id.btn_delete_edit)
    public TextView btn_delete_edit;
    @BindView(R.id.img_select_al)
    public ImageView img_select_al;
    @BindView(R.id.img_import)
    public ImageView img_import;
    @BindView(R.id.img_move)
    public ImageView img_move;
    @BindView(R.id.img_delete)
    public ImageView img_delete;
    @BindView(R.id.import_layout)
    public LinearLayout import_layout;
    @BindView(R.id.delete_layout_edit)
    public LinearLayout delete_lauout;
    @BindView(R.id.footer_view_edit)
    public LinearLayout footer_layout;
    @BindView(R.id.move_layout)
    public LinearLayout move_layout;
    @BindView(R.id.selectall_layout)
    public LinearLayout selectall_layout;
    @BindView(R.id.fab_edit)
    public FloatingActionButton floating_but;
    /**
     * Holds the label chosen in showCaptureChooser, either Image or Video; launchCapture compares
     * it against those exact strings, so the dialog labels and the checks must match.
     */
    public String captureType = null;

    /**
     * True after Select All. It decides which branch the next tap on the select-all button takes,
     * and resetSelectionUi clears it.
     */
    public boolean allSelected;

    /**
     * Full path of the file the camera app is asked to write. launchCapture sets it,
     * onSaveInstanceState keeps it across recreation, and onImageCaptured or onVideoCaptured read
     * it.
     */
    public String capturePath = null;
    public DBAdapter dbAdapter;
    /**
     * Tree URI from the request-20 result, stored before the directory chooser for the SD copy
     * opens.
     */
    public Uri pickedUri = null;
    /**
     * Album id last looked up by name; insertMediaRecord and DeleteFiles both write it.
     */
    public int albumId = 0;

    /**
     * Set from the import screen's show_rate extra. When true and no rating is recorded, the
     * rating dialog is shown.
     */
    public boolean showRate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        // No back arrow is shown; leaving goes through onBackPressed, which picks the next screen.
        return false;
    }

    @Override
    public void onAfterLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupToolbar clears the title before installing the toolbar as the action bar, so the
        // album name is set only after it.
        setupToolbar();

        // One DBAdapter serves the activity and all its tasks; each user opens it before its own
        // work and closes it after.
        dbAdapter = new DBAdapter(this);

        // The cast requires that FileUtil.readImageList returns an ArrayList; any other List type
        // would fail here with ClassCastException.
        mediaObjects = (ArrayList<MediaObject>) FileUtil.readImageList(this);
        albumName = getIntent().getStringExtra("album_nme_edit");
        // A camera result can reach a recreated screen, so the capture's path comes back with it.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capture_path");
        }

        toolbar.setTitle(albumName);

        // Only the non-empty case changes visibility. With no items, the empty view and the footer
        // keep whatever the layout gives them.
        if (mediaObjects.size() > 0) {
            rel_empty.setVisibility(View.GONE);
            footer_layout.setVisibility(View.VISIBLE);

        }

        // Clears any selection flags the entries carry, so the grid starts with nothing chosen,
        // matching the inactive footer icons.
        for (int i = 0; i < mediaObjects.size(); i++) {
            mediaObjects.get(i).setSelected(false);

        }


        // The activity is passed as both the context and the ListenerCallback, so selection
        // changes in the grid come back through onResult.
        editAdapter = new EditImageAdapter(this, mediaObjects, this);
        gridview_edit.setAdapter(editAdapter);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a camera result that arrives after the activity was recreated would find
        // capturePath null.
        outState.putString("capture_path", capturePath);
    }

    public void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @OnClick(R.id.fab_edit)
    public void floating_btnClick() {
        // show the options
        showAddOptions();
    }

    @OnClick(R.id.import_layout)
    public void Onclickimport() {
        // export selected files
        selectedItems = new ArrayList<>();

        if (mediaObjects != null) {

            for (int i = 0; i < mediaObjects.size(); i++) {
                if (mediaObjects.get(i).isSelected()) {
                    selectedItems.add(mediaObjects.get(i));

                }
            }

        }
        // With nothing selected, a toast is shown and no dialog opens, so the export dialog only
        // appears with at least one item chosen.
        if (selectedItems.size() > 0) {

            showCameraExportDialog();

        } else {
            Toast.makeText(this, R.string.file_sel, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.move_layout)
    public void Onclickmove() {
        // move selected files
        selectedItems = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        ArrayList<MediaObject> mediaObjectArrayList = new ArrayList<>();

        if (mediaObjects != null) {

            for (int i = 0; i < mediaObjects.size(); i++) {
                if (mediaObjects.get(i).isSelected()) {
                    MediaObject obj = mediaObjects.get(i);
                    obj.setId(i);
                    mediaObjectArrayList.add(obj);
                    selectedIndexes.add(i);
                }
            }

            // MoveFiles rewrites the paths of the objects in selectedItems, and those objects are
            // the results of clone rather than the entries held in mediaObjects.
            for (MediaObject obj : mediaObjectArrayList) {
                selectedItems.add(obj.clone());
            }
        }
        if (selectedItems.size() > 0) {


            // The implicit action opens the album picker with Is_Move set. Its answer comes back
            // under request 111, with the target album name in current_alm_name.
            Intent i = new Intent();
            i.putExtra("Is_Move", true);
            i.putExtra("album_name_edit", albumName);
            i.setAction("com.example.devuser.photovault.Fourth");
            startActivityForResult(i, 111);


        } else {
            Toast.makeText(this, R.string.file_sel, Toast.LENGTH_SHORT).show();
        }


    }

    @OnClick(R.id.selectall_layout)
    public void Onclickselectall() {

        // Tapping while allSelected clears every item through the adapter and greys the other
        // three actions. Otherwise every item is selected and all four actions are lit.
        if (allSelected) {
            // to reset the color of view of selected images

            img_select_al.setImageResource(R.mipmap.select_all_image);
            btn_slct_all.setText("Select All");

            allSelected = false;
            editAdapter.selectAll(false);

            img_import.setImageResource(R.mipmap.import_icon);
            img_move.setImageResource(R.mipmap.move);
            img_delete.setImageResource(R.mipmap.delete);

            btn_slct_all.setTextColor(getResources().getColor(R.color.select_color));
            btn_import.setTextColor(getResources().getColor(R.color.unselect_color));
            btn_move.setTextColor(getResources().getColor(R.color.unselect_color));
            btn_delete_edit.setTextColor(getResources().getColor(R.color.unselect_color));


        } else if (!allSelected) {

            img_select_al.setImageResource(R.mipmap.select_none_image);
            btn_slct_all.setText("Select None");

            allSelected = true;

            editAdapter.selectAll(true);

            img_import.setImageResource(R.mipmap.import_active_icon);
            img_move.setImageResource(R.mipmap.move_active);
            img_delete.setImageResource(R.mipmap.delete_active);

            btn_slct_all.setTextColor(getResources().getColor(R.color.select_color));
            btn_import.setTextColor(getResources().getColor(R.color.select_color));
            btn_move.setTextColor(getResources().getColor(R.color.select_color));
            btn_delete_edit.setTextColor(getResources().getColor(R.color.select_color));


        }

    }

    @OnClick(R.id.delete_layout_edit)
    public void Onclickdelete() {
        // to delete the selected files
        selectedItems = new ArrayList<>();

        if (mediaObjects != null) {
            selectedIndexes = new ArrayList<>();
            for (int i = 0; i < mediaObjects.size(); i++) {
                if (mediaObjects.get(i).isSelected()) {
                    selectedItems.add(mediaObjects.get(i));
                    mediaObjects.get(i).setId(i);
                    selectedIndexes.add(i);
                }
            }

        }
        if (selectedItems.size() > 0) {

            showDeleteConfirm();


        } else {
            Toast.makeText(this, "Please select some Files", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any positive value lights the import, move and delete actions, and zero or less greys them.
     * Select All keeps its active colour in both cases.
     */
    @Override
    public void onResult(int pos) {
        if (pos > 0) {
            // to reset the color of view of selected images when we select at least one image
            img_import.setImageResource(R.mipmap.import_active_icon);
            img_move.setImageResource(R.mipmap.move_active);
            img_delete.setImageResource(R.mipmap.delete_active);

            btn_slct_all.setTextColor(getResources().getColor(R.color.select_color));
            btn_import.setTextColor(getResources().getColor(R.color.select_color));
            btn_move.setTextColor(getResources().getColor(R.color.select_color));
            btn_delete_edit.setTextColor(getResources().getColor(R.color.select_color));
        } else {
            img_import.setImageResource(R.mipmap.import_icon);
            img_move.setImageResource(R.mipmap.move);
            img_delete.setImageResource(R.mipmap.delete);

            btn_slct_all.setTextColor(getResources().getColor(R.color.select_color));
            btn_import.setTextColor(getResources().getColor(R.color.unselect_color));
            btn_move.setTextColor(getResources().getColor(R.color.unselect_color));
            btn_delete_edit.setTextColor(getResources().getColor(R.color.unselect_color));
        }

    }

    // A copy that wrote nothing throws, so the caller's failure path keeps the source.
    public final void copyFile(File src, File target) throws IOException {

        // The boolean from FileUtil.copyFile becomes an IOException whose message names the
        // target. The callers' ENOSPC and ENOENT checks look at the message, so this case falls to
        // their generic branch: for example, "Could not copy to /x/a.jpg" contains neither code.
        if (!FileUtil.copyFile(src, target, this)) {
            throw new IOException("Could not copy to " + target);
        }
    }

    // task to move images
    public class MoveFiles extends AsyncTask<String, Integer, String> {
        /**
         * Destination of the file being moved, replaced on each pass of the loop.
         */
        public File currentDestFile = null;

        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        public ProgressDialog progressDialog;

        @Override
        public String doInBackground(String... strings) {

            // The database stays open for the whole loop and the album count update; it is closed
            // once, at the end of the successful path.
            dbAdapter.open();
            // Looked up once by name, so every moved record is pointed at the same album id.
            int targetAlbumId = dbAdapter.getAlbumIdByName(targetAlbumName);

            int selectImageIndex = 0;
            for (int arrayPos = 0; arrayPos < selectedItems.size(); arrayPos++) {

                String fileName = null;
                // The file name is everything after the last slash. /x/Album/img_1.jpg gives
                // img_1.jpg, and a path with no slash gives the whole string, because lastIndexOf
                // returns -1 and the start becomes 0.
                int endIndex = selectedItems.get(arrayPos).getPath().length();
                fileName = selectedItems.get(arrayPos).getPath().substring(selectedItems.get(arrayPos).getPath().lastIndexOf("/") + 1, endIndex);
                File src = new File(selectedItems.get(arrayPos).getPath());
                try {

                    // The destination folder is the path from getStringOrFilesDir for the
                    // defaultPath preference, plus the target album name. mkdirs runs only when
                    // that folder is missing.
                    File folderPath = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(ImageEditActivity.this, PhotoVaultPref.defaultPath) + "/" + targetAlbumName + "/");
                    if (!folderPath.exists()) {
                        folderPath.mkdirs();
                    }
                    currentDestFile = new File(folderPath, fileName);
                    // Copy, then delete: the source is removed only after copyFile returns, so a
                    // failed copy leaves the original where it was.
                    copyFile(src, currentDestFile);
                    // The new absolute path is stored before the source is deleted, and
                    // updateMediaPath below reads it back from here.
                    selectedItems.get(arrayPos).setPath(currentDestFile.getAbsolutePath().toString());
                    src.delete();
                } catch (Exception ioe) {

                    FileUtil.logDebug("IOOOOOOO", ioe.getMessage());
                    ioe.printStackTrace();
                    // Every branch returns unsucess, which ends the loop at the first failure.
                    // Items already moved stay moved and their grid entries are already removed,
                    // and the album count update after the loop does not run.
                    if (ioe.getMessage().contains("ENOSPC")) {
                        // no space left on the device
                        return "unsucess";
                    } else if (ioe.getMessage().contains("ENOENT")) {
                        return "unsucess";
                    }
                    return "unsucess";

                }

                // Each earlier item has already been removed from mediaObjects, so the original
                // position is reduced by the loop index. With selected positions 2 and 5, the
                // first is removed at 2, and the second is then at 5 minus 1 = 4.
                selectImageIndex = selectedItems.get(arrayPos).getId() - arrayPos;

                // The old path is the source file's and the new one is read from the selectedItems
                // entry whose path was just set, so the record is moved from source to
                // destination.
                updateMediaPath(src.getPath(), selectedItems.get(arrayPos).getPath(), targetAlbumId);


                selectedItems.get(arrayPos).setPath(selectedItems.get(arrayPos).getPath());

                // The grid reads mediaObjects, so its entry goes on the UI thread (in order) and
                // the grid is told at once.
                final int movedIndex = selectImageIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mediaObjects.remove(movedIndex);
                        editAdapter.notifyDataSetChanged();
                    }
                });

                try {

                    // A short pause per file before reporting. publishProgress gets the zero-based
                    // position, so after the first of three files the message reads 0/3.
                    Thread.sleep(30);
                    publishProgress(arrayPos);
                } catch (Exception e) {

                    Log.i("makemachine", e.getMessage());
                }

            }
            try {

                // The target album's stored count is raised by the number of items moved; the
                // source album's count is not changed in this task.
                int count = dbAdapter.getAlbumCountByName(targetAlbumName);
                count = count + selectedItems.size();
                dbAdapter.updateAlbumCount(count, targetAlbumName);

            } catch (Exception ioe) {
                FileUtil.logDebug("error", ioe.getMessage());
                ioe.printStackTrace();
            }
            dbAdapter.closeDatabase();

            return "success";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed for both outcomes before the result is examined.
            progressDialog.dismiss();

            if (result != null) {
                if (result.equals("success")) {

                    editAdapter.notifyDataSetChanged();

                    // With the album emptied, the placeholder returns and the footer becomes
                    // INVISIBLE. addMediaItem and the import result check for INVISIBLE so they
                    // can reset the footer when items come back.
                    if (mediaObjects.size() == 0) {
                        rel_empty.setVisibility(View.VISIBLE);
                        footer_layout.setVisibility(View.INVISIBLE);
                    }


                    // If the source album still has items but getActiveImagePath returns null or
                    // empty for it, the first remaining item gets status 1, so the album has an
                    // active image again.
                    if (mediaObjects.size() > 0) {
                        dbAdapter.open();


                        Log.e("albummmmmmmmmmm", String.valueOf(albumName));
                        int albumID = dbAdapter.getAlbumIdByName(albumName);
                        Log.e("albodddddddddd", String.valueOf(albumID));
                        String albumThumb = dbAdapter.getActiveImagePath(albumID);
                        if (albumThumb != null) {
                            Log.e("path in edit move", albumThumb);
                        }

                        Log.e("albummmmm22222222", albumName);


                        if (TextUtils.isEmpty(albumThumb)) {

                            dbAdapter.setImageStatus(albumID, mediaObjects.get(0).getPath(), 1);
                        }
                        dbAdapter.closeDatabase();
                    }

                    int count = selectedItems.size();
                    String marked = getResources().getQuantityString(R.plurals.moved_mark, count);

                    Toast.makeText(ImageEditActivity.this, marked, Toast.LENGTH_SHORT).show();

                    // Clears the selection flags and returns the footer to its inactive look after
                    // a completed move.
                    resetSelectionUi();

                } else if (result.equals("unsucess")) {
                    Toast.makeText(ImageEditActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                }
            }

        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The spinner style does not draw bar values, so the text message is what shows
            // progress.
            progressDialog.setProgress(values[0]);
            progressDialog.setProgress(0);
            int count = selectedItems.size();

            String item = getResources().getQuantityString(R.plurals.move_item, count);

            progressDialog.setMessage(values[0] + "/" + count + " " + item);


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Max and message use the selection size read when the task starts.
            int count = selectedItems.size();
            progressDialog = new ProgressDialog(ImageEditActivity.this);
            String prog = getResources().getQuantityString(R.plurals.progg_title, count);

            progressDialog.setTitle(prog);

            progressDialog.setMax(count);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);

            String item = getResources().getQuantityString(R.plurals.move_item, count);

            progressDialog.setMessage("0/" + count + " " + item);

            progressDialog.show();


        }
    }

    /**
     * Delegates to moveImage with the old path, the new path and the target album id. A database
     * error is only logged, so the file move already done is kept even if the record is not
     * updated.
     */
    public void updateMediaPath(String oldPath, String newPath, int targetAlbumId) {
        try {
            dbAdapter.moveImage(oldPath, newPath, targetAlbumId);
        } catch (Exception ex) {
            FileUtil.logDebug("error", ex.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared on every result; launchCapture sets it to true before handing off to the camera.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);


        // With no data, move and import results end here with nothing done. Camera results can
        // still be handled, because the captured file is found through capturePath rather than
        // through the intent.
        if (data == null) {

            if (requestCode == 111) {

                return;
            } else if (requestCode == 225) {

                return;
            } else if (requestCode == 110) {

                // A video is only taken when the result is exactly RESULT_OK, while a photo below
                // is taken on any non-cancel code.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.capture_video, Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_OK) {
                    onVideoCaptured();
                }
            } else if (requestCode == 112) {
                // Any code other than RESULT_CANCELED counts as a photo taken.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.capture, Toast.LENGTH_SHORT).show();
                } else {
                    onImageCaptured();
                }
            }
        } else {

            // 1500 is the directory-chooser answer for a plain copy; the chosen path comes in
            // selected_dir and CopyToCamera copies into it.
            if (requestCode == 1500) {
                if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                    String dir = data.getStringExtra("selected_dir");
                    File file = new File(dir);

                    new CopyToCamera(file).execute();
                } else {
                    Toast.makeText(this, "nothing selected", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 20 && resultCode == RESULT_OK) {
                pickedUri = data.getData();
                FileUtil.handleTreeUriResult(requestCode, resultCode, data, this);
                openDirectoryChooser(1501);


            } else if (requestCode == 1501) {
                if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {
                    String dir = data.getStringExtra("selected_dir");
                    File file = new File(dir);

                    new CopyToSD(file).execute();
                } else {
                    Toast.makeText(this, "nothing selected", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 111) {
                // The move picker returns the target album name; when the name is missing, no task
                // starts.
                targetAlbumName = data.getStringExtra("current_alm_name");

                if (targetAlbumName != null) {
                    new MoveFiles().execute();
                }

            } else if (requestCode == 225) {
                // The list is read again through FileUtil.readImageList, and every entry in it is
                // appended, unselected, to mediaObjects.
                ArrayList<MediaObject> mediaObjectArrayList = (ArrayList<MediaObject>) FileUtil.readImageList(this);
                for (int pos = 0; pos < mediaObjectArrayList.size(); pos++) {
                    mediaObjectArrayList.get(pos).setSelected(false);
                    mediaObjects.add(mediaObjectArrayList.get(pos));
                }

                if (mediaObjects.size() > 0) {
                    // INVISIBLE is what the move and delete tasks set when the album emptied; in
                    // that case the selection UI is reset before the footer is shown again.
                    if (footer_layout.getVisibility() == View.INVISIBLE) {
                        resetSelectionUi();
                    }
                    rel_empty.setVisibility(View.GONE);
                    footer_layout.setVisibility(View.VISIBLE);
                }
                editAdapter.notifyDataSetChanged();

                // The rating dialog shows only when the import result asks for it and the
                // alreadyRated preference is not set.
                showRate = data.getBooleanExtra("show_rate", false);
                if (showRate) {
                    if (!PhotoVaultPref.getInstance().isSet(PhotoVaultPref.alreadyRated)) {
                        FileUtil.showRateDialog(this);
                    }
                }

            } else if (requestCode == 110) {

                // When data is present, a video is taken on any non-cancel code, the same as a
                // photo.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.capture_video, Toast.LENGTH_SHORT).show();
                } else {
                    onVideoCaptured();
                }
            } else if (requestCode == 112) {

                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.capture, Toast.LENGTH_SHORT).show();
                } else {

                    onImageCaptured();
                }
            } else {
                // Any other request code is judged by its result code. 200 starts DeleteFiles on
                // the current selectedItems, while cancel and other codes only show a message. The
                // success toast appears as the task starts, not when it finishes.
                if (resultCode == 200) {
                    // delete images and update current gridview
                    new DeleteFiles().execute();

                    Toast.makeText(this, "Image Delete Success!", Toast.LENGTH_SHORT).show();
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.cancel_video, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.fail, Toast.LENGTH_LONG).show();
                }

            }

        }
    }

    /**
     * Calls createHiddenFolder for the album first, then opens the import screen with the album
     * name; the result comes back under request 225.
     */
    public final void launchAlbumImport() {

        createHiddenFolder(albumName);

        Intent i = new Intent();
        i.putExtra("current_album_name", albumName);

        i.setAction("com.example.devuser.photovault.Fifth");
        startActivityForResult(i, 225);

    }

    /**
     * Copies the camera's output from capturePath into getFilesDir()/albumName under the same file
     * name, deletes the cache copy, records the file in the database and adds it to the grid. For
     * example, <cache>/12345_photoVaultImage.jpg becomes <files>/Album/12345_photoVaultImage.jpg.
     */
    public void onImageCaptured() {
        // capturePath must be set here; launchCapture or the restored instance state supplies it.
        File capturedFile = new File(capturePath);
        String fileName = null;
        int endIndex = capturePath.length();
        fileName = capturePath.substring(capturePath.lastIndexOf("/") + 1, endIndex);
        File folderpath = new File(getFilesDir() + "/" + albumName + "/");
        if (!folderpath.exists()) {
            folderpath.mkdirs();
        }
        File pathOfCapture = new File(folderpath, fileName);
        try {

            copyFile(capturedFile, pathOfCapture);
        } catch (Exception ioe) {

            FileUtil.logDebug("IOOOOOOO", ioe.getMessage());
            // Running out of space gets its own message and other failures get a generic one. In
            // both cases the source stays in the cache and nothing is recorded.
            if (ioe.getMessage().contains("ENOSPC")) {
                FileUtil.logDebug("ERROR", ioe.getMessage());
                Toast.makeText(this, R.string.no_spc, Toast.LENGTH_SHORT).show();
                return;

            } else {
                FileUtil.logDebug("ERROR", ioe.getMessage());
                Toast.makeText(this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // The cache file is removed only after a successful copy, and the database row is written
        // before the grid entry is added.
        capturedFile.delete();
        insertMediaRecord(pathOfCapture.getAbsolutePath(), MediaType.PHOTO);
        addMediaItem(pathOfCapture.getAbsolutePath(), MediaType.PHOTO);

    }

    /**
     * Same steps as onImageCaptured, with type VIDEO; here both failure branches show the same
     * generic message.
     */
    public final void onVideoCaptured() {
        File capturedFile = new File(capturePath);
        String fileName = null;
        int endIndex = capturePath.length();
        fileName = capturePath.substring(capturePath.lastIndexOf("/") + 1, endIndex);
        File folderpath = new File(getFilesDir() + "/" + albumName + "/");
        if (!folderpath.exists()) {
            folderpath.mkdirs();
        }
        File pathOfCapture = new File(folderpath, fileName);
        FileUtil.logDebug("INSIDE", "ONACTIB+");
        try {

            copyFile(capturedFile, pathOfCapture);
        } catch (Exception ioe) {
            FileUtil.logDebug("IOOOOOOO", ioe.getMessage());
            if (ioe.getMessage().contains("ENOSPC")) {

                FileUtil.logDebug("ERROR", ioe.getMessage());
                Toast.makeText(this, R.string.went_univer, Toast.LENGTH_SHORT).show();

                return;

            } else {
                FileUtil.logDebug("ERROR", ioe.getMessage());
                Toast.makeText(this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                return;
            }

        }
        capturedFile.delete();
        insertMediaRecord(pathOfCapture.getAbsolutePath(), MediaType.VIDEO);
        addMediaItem(pathOfCapture.getAbsolutePath(), MediaType.VIDEO);


    }

    /**
     * Builds a grid entry whose name and path are both the full path, appends it to mediaObjects
     * and refreshes the grid.
     */
    public void addMediaItem(String pth, MediaType type) {


        MediaObject mediaObject = new MediaObject();

        mediaObject.setType(type);

        mediaObject.setSelected(false);
        mediaObject.setName(pth);
        mediaObject.setPath(pth);
        mediaObjects.add(mediaObject);

        // After the add the size is at least 1, so the placeholder is hidden on every call. A
        // footer hidden by an emptied album gets its selection UI reset before it is shown again.
        if (mediaObjects.size() > 0) {
            rel_empty.setVisibility(View.GONE);
            if (footer_layout.getVisibility() == View.INVISIBLE) {
                resetSelectionUi();
            }
            footer_layout.setVisibility(View.VISIBLE);

        }
        editAdapter.notifyDataSetChanged();


    }

    public class CopyToCamera extends AsyncTask<String, Integer, String> {
        /**
         * Target folder given at construction: either DCIM/Camera from the export dialog or a
         * directory returned by the chooser.
         */
        public File dir;
        public ProgressDialog progressDialog;
        /**
         * Loop position, kept as a field of the task.
         */
        public int index;

        public CopyToCamera(File file) {
            this.dir = file;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // The target folder is created first if it is missing.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                for (index = 0; index < selectedItems.size(); index++) {
                    File file = null;
                    // The path is preferred; when it is null or empty, the name is used as the
                    // file location.
                    if (selectedItems.get(index).getPath() != null && !selectedItems.get(index).getPath().equals("")) {
                        file = new File(selectedItems.get(index).getPath());

                    } else {
                        file = new File(selectedItems.get(index).getName());
                    }
                    // The copy keeps the source's file name inside the target folder.
                    File newDestPath = new File(dir, file.getName());
                    copyFile(file, newDestPath);

                    // The media scanner broadcast asks the system to index the new file, so
                    // gallery apps can list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(newDestPath);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);

                    try {

                        // Only selections under 40 items pause 50 ms per file; larger selections
                        // run without pauses.
                        if (selectedItems.size() < 40) {
                            Thread.sleep(50);
                        }
                        publishProgress(index);
                    } catch (Exception ex) {

                        Log.i("makemachine", ex.getMessage());
                    }
                }

            } catch (Exception ioe) {

                FileUtil.logDebug("IOOOOOOO", ioe.getMessage());

                // Any failure stops the loop and returns UNSUCESS, and the files copied before it
                // remain in the target. The originals and the grid are not touched in either case.
                if (ioe.getMessage().contains("ENOSPC")) {


                    FileUtil.logDebug("MSG", ioe.getMessage());

                    return "UNSUCESS";


                } else if (ioe.getMessage().contains("ENOENT")) {
                    FileUtil.logDebug("MSG", ioe.getMessage());

                    return "UNSUCESS";

                }
                return "UNSUCESS";

            }
            return "Success";
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is dismissed before the result check. Success resets the selection UI,
            // while UNSUCESS leaves the selection as it was.
            progressDialog.dismiss();
            super.onPostExecute(s);
            int count = selectedItems.size();
            // The same move_camera plural text is used for the success toast whichever folder was
            // the target.
            String marked = getResources().getQuantityString(R.plurals.move_camera, count);
            if (s != null) {
                if (s.equals("Success")) {

                    Toast.makeText(ImageEditActivity.this, marked, Toast.LENGTH_SHORT).show();

                    resetSelectionUi();

                } else if (s.equals("UNSUCESS")) {
                    Toast.makeText(ImageEditActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();

                }
            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // publish progress
            //setting the current progress value
            progressDialog.setProgress(values[0]);

            //getting the total number of progress
            int count = selectedItems.size();

            String item = getResources().getQuantityString(R.plurals.item_save, count);
            progressDialog.setMessage(values[0] + "/" + count + " " + item);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            int count = selectedItems.size();

            progressDialog = new ProgressDialog(ImageEditActivity.this);

            progressDialog.setTitle(R.string.progg_title_copy);


            //setting the max value of progress
            progressDialog.setMax(count);
            //setting the style of the progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //making the progress dialog non-cancelable
            progressDialog.setCancelable(false);

            String item = getResources().getQuantityString(R.plurals.item_save, count);
            progressDialog.setMessage("0/" + selectedItems.size() + " " + item);


            progressDialog.show();
        }
    }

    public class CopyToSD extends AsyncTask<String, Integer, String> {
        /**
         * Directory picked under request 1501 after a tree URI was granted. The loop uses plain
         * File operations on it and does not read pickedUri.
         */
        public File dirOfSd;
        public ProgressDialog progressDialog;
        public int index;

        public CopyToSD(File file) {
            this.dirOfSd = file;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                if (!dirOfSd.exists()) {
                    dirOfSd.mkdirs();
                }

                // Same loop as CopyToCamera: path or name fallback, copy, media scan broadcast,
                // and a pause only for selections under 40.
                for (index = 0; index < selectedItems.size(); index++) {
                    File file = null;
                    if (selectedItems.get(index).getPath() != null && !selectedItems.get(index).getPath().equals("")) {
                        file = new File(selectedItems.get(index).getPath());

                    } else {
                        file = new File(selectedItems.get(index).getName());
                    }
                    File newDest = new File(dirOfSd, file.getName());
                    copyFile(file, newDest);

                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(newDest);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);

                    try {


                        if (selectedItems.size() < 40) {
                            Thread.sleep(50);
                        }

                        publishProgress(index);

                    } catch (Exception ex) {

                        Log.i("makemachine", ex.getMessage());
                    }
                }
            } catch (Exception e) {
                FileUtil.logDebug("IOOOOOOO", e.getMessage());

                // As in CopyToCamera, every failure returns UNSUCESS at once, and files already
                // copied stay in the target directory.
                if (e.getMessage().contains("ENOSPC")) {

                    FileUtil.logDebug("MSG", e.getMessage());

                    return "UNSUCESS";


                } else if (e.getMessage().contains("ENOENT")) {

                    FileUtil.logDebug("MSG", e.getMessage());
                    return "UNSUCESS";


                }
                return "UNSUCESS";
            }


            return "Success";
        }

        @Override
        public void onPostExecute(String s) {
            progressDialog.dismiss();
            super.onPostExecute(s);
            int count = selectedItems.size();
            String marked = getResources().getQuantityString(R.plurals.move_camera, count);
            if (s != null) {
                if (s.equals("Success")) {
                    Toast.makeText(ImageEditActivity.this, marked, Toast.LENGTH_SHORT).show();
                    // A successful copy leaves mediaObjects unchanged and only clears the
                    // selection.
                    resetSelectionUi();

                } else if (s.equals("UNSUCESS")) {
                    Toast.makeText(ImageEditActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();

                }
            }

        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // publish progress
            //setting the current progress value
            progressDialog.setProgress(values[0]);

            //getting the total number of progress
            int count = selectedItems.size();

            String item = getResources().getQuantityString(R.plurals.item_save, count);
            progressDialog.setMessage(values[0] + "/" + count + " " + item);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            int count = selectedItems.size();

            progressDialog = new ProgressDialog(ImageEditActivity.this);

            progressDialog.setTitle(R.string.progg_title_copy);


            //setting the max value of progress
            progressDialog.setMax(count);
            //setting the style of the progress bar
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //making the progress dialog non-cancelable
            progressDialog.setCancelable(false);

            String item = getResources().getQuantityString(R.plurals.item_save, count);
            progressDialog.setMessage("0/" + selectedItems.size() + " " + item);


            progressDialog.show();
        }
    }

    public class DeleteFiles extends AsyncTask<String, Integer, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute after the album checks.
         */
        public ProgressDialog progressDialog;
        public int index;

        @Override
        public String doInBackground(String... strings) {
            // Position of the current item in mediaObjects, derived from its id and the number of
            // entries already removed.
            int actualPosInArray = 0;

            for (index = 0; index < selectedItems.size(); index++) {
                File file = new File(selectedItems.get(index).getPath());

                // The database record and the grid entry are dropped only when the file itself was
                // deleted. The first file that cannot be deleted stops the task with unsucess.
                if (file.delete()) {


                    // Same index rule as MoveFiles: selected positions 1, 3 and 4 are removed at
                    // 1, 2 and 2, because each earlier removal shifts the later entries down by
                    // one.
                    actualPosInArray = (selectedItems.get(index).getId() - index);
                    // The database is opened and closed once for each file, not once for the whole
                    // run.
                    dbAdapter.open();

                    // The record is found by the selected entry's own path. The grid reads
                    // mediaObjects, so its entry goes on the UI thread (in order) and the grid is
                    // told at once.
                    dbAdapter.deleteImageByPath(selectedItems.get(index).getPath());
                    final int deletedIndex = actualPosInArray;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mediaObjects.remove(deletedIndex);
                            editAdapter.notifyDataSetChanged();
                        }
                    });
                    dbAdapter.closeDatabase();

                } else {
                    return "unsucess";
                }
                // An interrupted pause also ends the task with unsucess.
                try {
                    Thread.sleep(30);
                    publishProgress(index);
                } catch (Exception e) {

                    Log.i("makemachine", e.getMessage());
                    return "unsucess";

                }
            }

            return "success";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            // Unlike MoveFiles, the empty-album and thumbnail handling runs whatever the result,
            // because files removed before a failure are already gone from the list.
            if (mediaObjects.size() == 0) {
                rel_empty.setVisibility(View.VISIBLE);
                footer_layout.setVisibility(View.INVISIBLE);
            }


            if (mediaObjects.size() > 0) {
                dbAdapter.open();

                albumId = dbAdapter.getAlbumIdByName(albumName);
                String albumThumb = dbAdapter.getActiveImagePath(albumId);
                // Same thumbnail fallback as after a move, keyed on the album's id looked up by
                // name.
                if (TextUtils.isEmpty(albumThumb)) {

                    dbAdapter.setImageStatus(albumId, mediaObjects.get(0).getPath(), 1);
                }

                dbAdapter.closeDatabase();

            }

            // onPostExecute runs on the main thread, so the database work above also runs there,
            // before the dialog closes.
            progressDialog.dismiss();
            int count = selectedItems.size();
            String marked = getResources().getQuantityString(R.plurals.mark_del, count);
            if (result != null) {
                if (result.equals("success")) {
                    // On success the selection is cleared; on failure the remaining selection
                    // flags stay as they were.
                    Toast.makeText(ImageEditActivity.this, marked, Toast.LENGTH_SHORT).show();
                    editAdapter.notifyDataSetChanged();
                    resetSelectionUi();

                } else if (result.equals("unsucess")) {
                    Toast.makeText(ImageEditActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                }
            }


        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressDialog.setProgress(values[0]);

            int count = selectedItems.size();

            String item = getResources().getQuantityString(R.plurals.item_del, count);

            progressDialog.setMessage(values[0] + "/" + count + " " + item);

        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Max and message use the selection size read when the task starts.
            int count = selectedItems.size();
            String item = getResources().getQuantityString(R.plurals.item_del, count);

            String prog = getResources().getQuantityString(R.plurals.progg_title_del, count);
            progressDialog = new ProgressDialog(ImageEditActivity.this);
            progressDialog.setTitle(prog);
            progressDialog.setMax(count);
            progressDialog.setMessage("0/" + count + " " + item);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.setCancelable(false);


            progressDialog.show();
        }
    }

    /**
     * Returns to the no-selection state: clears allSelected and every item's flag through the
     * adapter, restores the Select All label, and greys import, move and delete. Called after each
     * successful task and when an emptied album gets items back.
     */
    public final void resetSelectionUi() {
        img_select_al.setImageResource(R.mipmap.select_all_image);
        btn_slct_all.setText("Select All");

        allSelected = false;
        editAdapter.selectAll(false);

        img_import.setImageResource(R.mipmap.import_icon);
        img_move.setImageResource(R.mipmap.move);
        img_delete.setImageResource(R.mipmap.delete);

        btn_slct_all.setTextColor(getResources().getColor(R.color.select_color));
        btn_import.setTextColor(getResources().getColor(R.color.unselect_color));
        btn_move.setTextColor(getResources().getColor(R.color.unselect_color));
        btn_delete_edit.setTextColor(getResources().getColor(R.color.unselect_color));
    }


    /**
     * Adds a row for a new file in the current album: the name after the last slash, and the size
     * from File.length, which is 0 for a missing file. The last argument is 1 only when
     * getActiveImagePath returns null, so a new file becomes the flagged image of an album that
     * has none. An empty string counts as present here, unlike the isEmpty checks in the tasks.
     */
    public void insertMediaRecord(String pth, MediaType type) {
        File file = new File(pth);
        dbAdapter.open();
        // DeleteFiles assigns albumId the same way for its thumbnail fallback.
        albumId = dbAdapter.getAlbumIdByName(albumName);
        long fileSize = file.length();
        int endIndex = pth.length();
        String fileName = pth.substring(pth.lastIndexOf("/") + 1, endIndex);
        String albumThumb = dbAdapter.getActiveImagePath(albumId);
        try {
            if (albumThumb != null) {

                dbAdapter.insertImage(albumId, fileName, pth, fileSize, type.toString(), 1, pth, 0);
            } else {
                dbAdapter.insertImage(albumId, fileName, pth, fileSize, type.toString(), 1, pth, 1);
            }
        } catch (Exception ex) {
            // A failed insert is only logged, and the database is still closed afterwards.
            FileUtil.logDebug("error", ex.getMessage());

        }
        dbAdapter.closeDatabase();
    }


    public void showAddOptions() {
        // Storage permission is requested with code 1. If it is not yet granted, the answer
        // continues in onRequestPermissionsResult: a grant shows the menu, a refusal leaves the
        // screen through onBackPressed.
        if (AppController.getInstance().checkAndRequestPermissions(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)) {
            final CharSequence[] singleoptions = {"Gallery", "Camera"};
            new MaterialDialog.Builder(this).title("Choose Action")
                    .items(singleoptions)
                    .positiveText("Choose")
                    .negativeText("Cancel")
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The isLock preference is cleared before either choice leads to
                            // another screen.
                            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
                            if (which == 0) {


                                // Below Android M no runtime check is made. Otherwise a refusal
                                // waits in onRequestPermissionsResult under 1425, which launches
                                // the import once permission is granted.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppController.getInstance().checkAndRequestPermissions(ImageEditActivity.this, 1425, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    launchAlbumImport();
                                }
                            } else if (which == 1) {
                                showCaptureChooser();

                            }
                            return true;
                        }
                    }).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void showCaptureChooser() {
        final CharSequence[] singleoptions = {"Image", "Video"};
        new MaterialDialog.Builder(this).title(R.string.text_dial)
                .items(singleoptions)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // The item text becomes captureType. Permission code 2451 covers camera
                        // and storage, and a later grant resumes at launchCapture.
                        captureType = text.toString();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppController.getInstance().checkAndRequestPermissions(ImageEditActivity.this, 2451, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            launchCapture(albumName);
                        }
                        return true;
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Prepares a camera intent whose output goes to a timestamped file in the external cache, such
     * as <cache>/12345_photoVaultImage.jpg, and starts it under 112 for photos or 110 for videos.
     */
    public void launchCapture(String albumName) {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
        // capturePath is cleared first, so an early return for no camera or no capture type leaves
        // it null.
        capturePath = null;
        createHiddenFolder(albumName);

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        if (!hasCamera())
            return;

        if (captureType == null)
            return;

        if (captureType.equals("Video")) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);


            long timeMs = timestamp.getTime();
            capturePath = getExternalCacheDir() + "/" + timeMs + "_" + "photoVaultVideo.mp4";
            File videoFile = new File(capturePath);
            Uri videoURI;
            // From Android N up, file URIs cannot be handed to other apps, so a FileProvider
            // content URI is used; its authority must match a provider declared for this app.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                videoURI = FileProvider.getUriForFile(this,
                        "com.dalsafen.photovault.provider", videoFile);

            } else {
                videoURI = Uri.fromFile(videoFile);
            }

            takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
            startActivityForResult(takeVideoIntent, 110);
        } else if (captureType.equals("Image")) {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            long timeMs = timestamp.getTime();
            capturePath = getExternalCacheDir() + "/" + timeMs + "_" + "photoVaultImage.jpg";
            File photoFile = new File(capturePath);
            Uri photoURI;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                photoURI = FileProvider.getUriForFile(this,
                        "com.dalsafen.photovault.provider", photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }

            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 112);
        }

    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Each code resumes the action that asked for it: 1 the add menu, 1425 the import, 2451
        // the capture and 1502 the directory chooser for a copy.
        switch (permsRequestCode) {
            case 1:
                if (AppController.allPermissionsGranted(grantResults)) {
                    showAddOptions();
                } else if (grantResults.length > 0) {
                    onBackPressed();
                }
                break;
            case 1425:
                if (AppController.allPermissionsGranted(grantResults)) {
                    launchAlbumImport();
                } else {
                    // If the system will no longer show a rationale for storage, the user is sent
                    // to the settings dialog; otherwise a toast explains the denial.
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        AppController.getInstance().showPermissionSettingsDialog(this);

                    } else {
                        Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2451:
                if (AppController.allPermissionsGranted(grantResults)) {
                    launchCapture(albumName);
                } else {
                    // Here the settings dialog appears when the rationale is off for either camera
                    // or storage.
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) || !(ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        AppController.getInstance().showPermissionSettingsDialog(this);

                    } else {
                        Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1502:
                if (AppController.allPermissionsGranted(grantResults)) {
                    openDirectoryChooser(1500);

                } else {
                    // Here both storage permissions must have their rationale off before the
                    // settings dialog is shown.
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            && (!(ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)))) {
                        AppController.getInstance().showPermissionSettingsDialog(this);

                    } else {
                        Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        }

    }

    /**
     * The request code doubles as the export kind: a 1500 answer starts CopyToCamera and a 1501
     * answer starts CopyToSD in onActivityResult. The chooser starts at chooserStartDir and lets
     * the user create and rename a New Folder.
     */
    public final void openDirectoryChooser(int exportType) {

        final Intent chooserIntent = new Intent(this, DirectoryChooserActivity.class);

        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("New Folder")
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .initialDirectory(this.chooserStartDir)
                .build();

        chooserIntent.putExtra("config", config);

        this.startActivityForResult(chooserIntent, exportType);
    }

    /**
     * The single option copies the selection into DCIM/Camera under public external storage
     * through CopyToCamera; Cancel only closes the dialog.
     */
    public final void showCameraExportDialog() {


        final CharSequence[] singleoptions = {"Camera folder"};
        new MaterialDialog.Builder(this).title(R.string.move_choose)
                .items(singleoptions)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        if (which == 0) {
                            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            File newDir = new File(dir + "/Camera");
                            new CopyToCamera(newDir).execute();

                        }


                        return true;
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * The plural message uses the selection size, and only Ok starts DeleteFiles.
     */
    public void showDeleteConfirm() {
        int count = selectedItems.size();
        String item = getResources().getQuantityString(R.plurals.del_sel, count);

        new MaterialDialog.Builder(this).title(R.string.dial_del_title)
                .content(item)
                .positiveText("Ok")
                .negativeText("Cancel")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // delete the files in a background task
                        new DeleteFiles().execute();

                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // The background flag is cleared before this screen hands off to the next one.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAppWentToBg, false);


        // The next screen depends on whether items remain. An empty album goes to TabsFragment and
        // has its stored count set to 0; otherwise AlbumInside opens for this album. The database
        // write still runs after finish, because finish only schedules the close.
        if (mediaObjects.size() == 0) {

            startActivity(new Intent(this, TabsFragment.class));
            finish();
            dbAdapter.open();
            dbAdapter.updateAlbumCount(0, albumName);
            dbAdapter.closeDatabase();


        } else {

            Intent i = new Intent(ImageEditActivity.this, AlbumInside.class);
            i.putExtra("current_albumname", albumName);
            startActivity(i);
            finish();
        }
    }
}
