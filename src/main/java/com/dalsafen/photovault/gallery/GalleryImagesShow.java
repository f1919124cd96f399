/*
 * Lets the user pick items from the media list stored by FileUtil, shown in a four-column grid,
 * and passes the picks to SaveAndCopyPhotosAsync for the album named in the launching intent.
 * onCreate keeps only entries whose files still exist. The select all, inverse and none bars set
 * each MediaObject's selected flag. onTaskCompleted turns the Const status returned by the task
 * into a dialog, a toast or the next step. On SUCCESS the user is asked whether to delete the
 * originals: yes goes through the system deletion request (code 10) and then DeleteFileAsyncTask,
 * while no stores the picks in the database through SaveFileAsyncTask and closes the screen.
 * Request code 20 is the document-tree grant used when the folder cannot be written.
 */
package com.dalsafen.photovault.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.interfaces.OnTaskCompleted;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.util.Const;
import com.dalsafen.photovault.util.DeleteFileAsyncTask;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.SaveAndCopyPhotosAsync;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryImagesShow extends BaseActivity implements OnTaskCompleted, BaseActivity.BillingListener {
    /**
     * Static, so it is shared by every instance. It is read for dialog counts, deletion URIs,
     * database rows and the stored list, and it is emptied in finishWithResult.
     */
    public static ArrayList<MediaObject> selectedMedia;
    public static ArrayList<Integer> selectedPositions;
    @BindView(R.id.btn_select_all)
    public TextView btn_select_all;
    @BindView(R.id.btn_select_inverse)
    public TextView btn_select_inverse;
    @BindView(R.id.btn_select_none)
    public TextView btn_select_none;
    @BindView(R.id.img_select_all)
    public ImageView img_select_all;
    @BindView(R.id.img_select_inverse)
    public ImageView img_select_inverse;
    @BindView(R.id.img_select_none)
    public ImageView img_select_none;
    @BindView(R.id.selectall_layout)
    public LinearLayout layout_select_all;
    @BindView(R.id.select_inverse_layout)
    public LinearLayout layout_select_inverse;
    @BindView(R.id.select_none_layout)
    public LinearLayout layout_select_none;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.toolbar_gallery_images)
    public Toolbar toolbar;
    /**
     * Holds the entries of mediaItems whose files exist. The grid and the select handlers both
     * work on this list.
     */
    public ArrayList<MediaObject> allMedia = new ArrayList<>();
    public String albumName = null;
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public DBAdapter dbAdapter = null;
    /**
     * Set from saveSelectedToDatabase's argument and written into every row it inserts.
     */
    public int currentIndex = 0;
    public ImageAdapter imageAdapter = null;
    public ArrayList<MediaObject> mediaItems = null;
    public Set<Object> pendingSet = new HashSet<>();
    public Uri pendingUri = null;


    /**
     * Builds a media Uri, looked up from the entry's name used as a path, for each entry of
     * selectedMedia whose selected flag is set. For example, three entries with two flagged give a
     * list of two.
     */
    public void requestSelectedDeletion() {
        List<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            if (selectedMedia.get(i).isSelected()) {
                Uri uri = com.dalsafen.photovault.util.Utils.getMediaUri(String.valueOf(selectedMedia.get(i).getName()), this);
                Log.e(TAG, "showPopUpForDelete  array_select.get(i).getPath( ) : " + selectedMedia.get(i).getName());
                Log.e(TAG, "showPopUpForDelete uri.getPath(): " + uri.getPath());
                uriList.add(uri);
            }
        }
        // The consent request is only made on API 30 (R) and later. Below that nothing is asked,
        // so onActivityResult never sees code 10 and no deletion starts from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            com.dalsafen.photovault.util.Utils.requestMediaDeletion(uriList, this, 10);
        }
    }

    /**
     * Shown after a SUCCESS status.
     */
    public void showDeleteConfirmDialog() {
        int selectedCount = selectedMedia.size();

        // Get plural string title and content
        String title = getResources().getQuantityString(R.plurals.title_pop, selectedCount);
        // Both plural forms follow the full size of selectedMedia, flagged or not. In English, one
        // entry picks the singular form and three pick the plural.
        String content = getResources().getQuantityString(R.plurals.content_pop, selectedCount);

        new MaterialDialog.Builder(this).title(title).content(content)
                .positiveText(R.string.pos_pop).positiveColorRes(R.color.unselect_color)
                .negativeText(R.string.neg_pop).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.getActionButton(DialogAction.POSITIVE).setBackgroundColor(Color.parseColor("#FF4081"));
                // Yes: asks the system to delete the originals. The actual delete runs from
                // onActivityResult once consent comes back.
                requestSelectedDeletion();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
                // No: keeps the originals, stores the picks in the album database off the main
                // thread, then finishes with a result.
                new SaveFileAsyncTask(GalleryImagesShow.this).execute(new String[0]);
            }
        }).show();
    }

    /**
     * Runs on a PERMISSION status. If the folder cannot be written, it explains why and offers the
     * document-tree picker; otherwise it deletes at once.
     */
    public void checkPermissionAndDelete() {
        if (!FileUtil.canWriteToDirectory(this.selectedFiles.get(1), this)) {
            // Posted to the UI thread so the dialog is built there, whichever thread delivered the
            // status. The dialog cannot be cancelled, so the user must press one of its two
            // buttons.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = GalleryImagesShow.this.getLayoutInflater().inflate(R.layout.steps_layout, null);
                    final AlertDialog dialog = new AlertDialog.Builder(GalleryImagesShow.this).create();
                    dialog.setView(view);
                    dialog.setCancelable(false);
                    dialog.show();
                    TextView givePermissionView = view.findViewById(R.id.give_permission);
                    TextView cancelView = view.findViewById(R.id.cancel);
                    givePermissionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Granting leaves for the tree picker, and deletion resumes in
                            // onActivityResult with code 20.
                            GalleryImagesShow.this.requestStorageAccess();
                            dialog.dismiss();
                        }
                    });
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        } else {
            // The folder is already writable, so the delete starts without asking.
            new DeleteFileAsyncTask(this).execute(new String[0]);
        }
    }

    public void showStorageFullDialog() {
        new MaterialDialog.Builder(this).title(R.string.space_full).content(R.string.storage_full).positiveText(R.string.pos_delete).show();
    }

    public void showFileNotFoundDialog() {
        new MaterialDialog.Builder(this).title(R.string.file_not_ex).content(R.string.no_file).positiveText(R.string.pos_delete).show();
    }

    /**
     * Opens the system folder picker with request code 20.
     */
    public void requestStorageAccess() {
        // inSetting is set before leaving for the picker and cleared again in onActivityResult
        // when code 20 returns.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
        startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 20);
    }

    /**
     * imageAdapter is null when allMedia was empty in onCreate, so the refresh is skipped in that
     * case.
     */
    public void refreshAdapter() {
        if (this.imageAdapter != null) {
            this.imageAdapter.refresh();
        }
    }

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
        return R.layout.activity_show_gallery;
    }


    /**
     * Code 20 comes from the folder picker, and code 10 comes from the deletion consent request.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {
            FileUtil.handleTreeUriResult(requestCode, resultCode, data, this);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
            // After code 20, the delete starts whatever resultCode the picker returned.
            new DeleteFileAsyncTask(this).execute(new String[0]);
        }
        if (requestCode == 10) {
            // Deletion only follows consent.
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "onActivityResult: Allow");
                new DeleteFileAsyncTask(this).execute(new String[0]);
                imageAdapter.notifyDataSetChanged();
            }
            if (resultCode == RESULT_CANCELED) {
                Log.e(TAG, "onActivityResult: Deny");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * Fills allMedia before setupRecyclerView runs, because the grid is only built when that list
     * is not empty.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        this.dbAdapter = new DBAdapter(this);
        if (this.allMedia != null && this.allMedia.size() > 0) {
            this.allMedia.clear();
        }
        this.mediaItems = (ArrayList<MediaObject>) FileUtil.readImageList(this);
        // Drops entries whose files are gone. For example, five stored entries with two deleted
        // files leave three.
        for (int i = 0; i < this.mediaItems.size(); i++) {
            File file = new File(this.mediaItems.get(i).getName());
            if (file.exists()) {
                this.allMedia.add(this.mediaItems.get(i));
            }
        }
        // This album receives the picks. It is sent to SaveAndCopyPhotosAsync and returned in the
        // result intent.
        this.albumName = getIntent().getStringExtra("current_albumName");
        setupRecyclerView();
    }

    /**
     * Only the save item is handled here; other items go to the base class. This activity is
     * passed as both the Context and the OnTaskCompleted listener, so the task's status comes back
     * through onTaskCompleted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() != R.id.save_album) {
            return super.onOptionsItemSelected(menuItem);
        }
        new SaveAndCopyPhotosAsync(this, this, this.allMedia, this.albumName).execute(new String[0]);
        return true;
    }

    /**
     * Save is the only visible item on this screen; add and cancel are hidden.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.add_album).setVisible(false);
        menu.findItem(R.id.save_album).setVisible(true);
        menu.findItem(R.id.cancel).setVisible(false);
        return true;
    }

    /**
     * Refreshes the grid whenever the screen returns, for example from the folder picker or the
     * consent dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.imageAdapter != null) {
            this.imageAdapter.refresh();
        }
    }

    /**
     * Registers for billing updates once the layout exists, so onPurchaseUpdated can refresh the
     * grid.
     */
    @Override
    public void onAfterLayout() {
        setBillingListener(this);
    }

    /**
     * Highlights the all option, sets every flag in allMedia and passes the list back to the
     * adapter. The inverse and none handlers below follow the same pattern.
     */
    @OnClick(R.id.selectall_layout)
    public void selectAllClick() {
        this.btn_select_inverse.setTextColor(getResources().getColor(R.color.unselect_color));
        this.btn_select_all.setTextColor(getResources().getColor(R.color.select_color));
        this.btn_select_none.setTextColor(getResources().getColor(R.color.unselect_color));
        this.img_select_all.setImageResource(R.mipmap.select_all_icon_selected);
        this.img_select_none.setImageResource(R.mipmap.select_none_icon);
        this.img_select_inverse.setImageResource(R.mipmap.select_inverse_unselect);
        if (this.allMedia != null) {
            for (int i = 0; i < this.allMedia.size(); i++) {
                if (!this.allMedia.get(i).isSelected()) {
                    this.allMedia.get(i).setSelected(true);
                }
            }
            this.imageAdapter.setItems(this.allMedia, Boolean.TRUE, Boolean.FALSE);
        }
    }

    /**
     * Flips each flag. For example, selected, unselected, unselected becomes unselected, selected,
     * selected.
     */
    @OnClick(R.id.select_inverse_layout)
    public void selectInverseClick() {
        this.btn_select_inverse.setTextColor(getResources().getColor(R.color.select_color));
        this.btn_select_all.setTextColor(getResources().getColor(R.color.unselect_color));
        this.btn_select_none.setTextColor(getResources().getColor(R.color.unselect_color));
        this.img_select_all.setImageResource(R.mipmap.select_all);
        this.img_select_none.setImageResource(R.mipmap.select_none_icon);
        this.img_select_inverse.setImageResource(R.mipmap.select_inverse_icon);
        if (this.allMedia != null) {
            for (int i = 0; i < this.allMedia.size(); i++) {
                if (this.allMedia.get(i).isSelected()) {
                    this.allMedia.get(i).setSelected(false);
                } else {
                    this.allMedia.get(i).setSelected(true);
                }
            }
            this.imageAdapter.setItems(this.allMedia, Boolean.TRUE, Boolean.FALSE);
        }
    }

    /**
     * Clears every flag, so nothing stays selected, then hands the list back to the adapter.
     */
    @OnClick(R.id.select_none_layout)
    public void selectNoneClick() {
        this.btn_select_inverse.setTextColor(getResources().getColor(R.color.unselect_color));
        this.btn_select_all.setTextColor(getResources().getColor(R.color.unselect_color));
        this.btn_select_none.setTextColor(getResources().getColor(R.color.select_color));
        this.img_select_all.setImageResource(R.mipmap.select_all);
        this.img_select_none.setImageResource(R.mipmap.select_none_selected);
        this.img_select_inverse.setImageResource(R.mipmap.select_inverse_unselect);
        if (this.allMedia != null) {
            for (int i = 0; i < this.allMedia.size(); i++) {
                this.allMedia.get(i).isSelected();
                this.allMedia.get(i).setSelected(false);
            }
            this.imageAdapter.setItems(this.allMedia, Boolean.TRUE, Boolean.FALSE);
        }
    }

    /**
     * Billing callback that redraws the grid after a purchase change.
     */
    @Override
    public void onPurchaseUpdated() {
        refreshAdapter();
    }

    /**
     * Handles the NOTIFY status: updates the adapter, stores selectedMedia with FileUtil, returns
     * RESULT_OK with the album name and the backresult and show_rates flags, then finishes.
     */
    public void finishWithResult() {
        try {
            this.imageAdapter.setItems(this.allMedia, Boolean.TRUE, Boolean.FALSE);
            FileUtil.writeImageList(this, selectedMedia);
            Intent intent = new Intent();
            intent.putExtra("current_albumname", this.albumName);
            intent.putExtra("backresult", true);
            intent.putExtra("show_rates", true);
            setResult(RESULT_OK, intent);
            finish();
            // The lists are cleared only after writeImageList has stored them. finish() does not
            // return early, so these lines still run. Both lists are static, so this also empties
            // them for any later screen.
            selectedMedia.clear();
            selectedPositions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the Const status returned by the background tasks. A null status does nothing, and
     * any status not listed falls to default and is ignored.
     */
    @Override
    public void onTaskCompleted(Const resultStatus) {
        FileUtil.logDebug("INSIDEEEEE", "PPPPPPPPP");

        if (resultStatus != null) {
            FileUtil.logDebug("RESUKTTTTTTT", resultStatus.toString());

            switch (resultStatus) {

                case ENOSPC: {
                    showStorageFullDialog();

                    return;
                }

                // SUCCESS does not finish yet; it first asks whether to also delete the originals.
                case SUCCESS: {
                    showDeleteConfirmDialog();

                    return;
                }

                case NOCHECK: {
                    Toast.makeText(this, R.string.sel_file, Toast.LENGTH_SHORT).show();
                    return;
                }

                // ANOTHER and ENONT choose their message by the isSdCardMounted preference. When
                // it is set they report the error itself; otherwise they ask for the SD card to be
                // inserted.
                case ANOTHER: {
                    if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isSdCardMounted)) {
                        Toast.makeText(this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, R.string.sd_insert, Toast.LENGTH_SHORT).show();
                    return;
                }
                case ENONT: {
                    if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isSdCardMounted)) {
                        showFileNotFoundDialog();
                        return;
                    }
                    Toast.makeText(this, R.string.sd_insert, Toast.LENGTH_SHORT).show();
                    return;
                }
                case SDNOTPROPER: {
                    Toast.makeText(this, R.string.rest_sd, Toast.LENGTH_LONG).show();
                    return;
                }

                // NOTIFY and PERMISSION continue the flow: NOTIFY finishes with a result, and
                // PERMISSION checks write access before deleting.
                case NOTIFY: {

                    finishWithResult();

                    return;
                }


                case PERMISSION: {

                    checkPermissionAndDelete();

                    return;
                }

                default:
                    return;
            }
        }
    }


    /**
     * Stores the picks in the album database on a background thread behind a blocking spinner,
     * then returns the result and finishes. Unlike finishWithResult, it does not clear the static
     * lists.
     */
    public class SaveFileAsyncTask extends AsyncTask<String, Void, Void> {
        public Context context;
        public ProgressDialog progressDialog;

        public SaveFileAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * Always saves from index 0. Any error is logged and swallowed, so onPostExecute still
         * runs and closes the screen.
         */
        @Override
        public Void doInBackground(String... params) {
            try {
                GalleryImagesShow.this.saveSelectedToDatabase(0);
            } catch (Exception e) {
                FileUtil.logDebug("Error", " " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (this.progressDialog != null) {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                this.progressDialog = null;
            }
            Intent intent = new Intent();
            // Stores the same selectedMedia that doInBackground wrote to the database, with the
            // same result extras as finishWithResult.
            FileUtil.writeImageList(GalleryImagesShow.this, GalleryImagesShow.selectedMedia);
            intent.putExtra("current_albumname", GalleryImagesShow.this.albumName);
            intent.putExtra("show_rates", true);
            intent.putExtra("backresult", true);
            GalleryImagesShow.this.setResult(RESULT_OK, intent);
            GalleryImagesShow.this.finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread. The message is chosen by the number of picks, and the
            // spinner cannot be cancelled, so it stays until onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(this.context);
            int selectedCount = GalleryImagesShow.selectedMedia.size();
            String message = GalleryImagesShow.this.getResources().getQuantityString(R.plurals.msg_wait, selectedCount);
            this.progressDialog.setMessage(message);

            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * The title is set before setSupportActionBar, which then takes its title from the toolbar.
     */
    public void setupToolbar() {
        this.toolbar.setTitle("Select Images");

        setSupportActionBar(this.toolbar);
    }

    /**
     * Stores every entry of selectedMedia under albumName. It raises the stored album count by the
     * number of picks, looks up the album id, then inserts one image row per pick. An error inside
     * one insert is logged and the loop goes on; an error before the loop abandons the rest. It
     * runs on the SaveFileAsyncTask worker thread.
     */
    @SuppressLint({"Range"})
    public void saveSelectedToDatabase(int index) {
        this.currentIndex = index;
        this.dbAdapter.open();
        try {
            // The new count is the stored count plus the picks. For example, 7 already in the
            // album and 3 picked gives 10. It is written before any row is inserted.
            int childCount = this.dbAdapter.getAlbumCountByName(albumName) + selectedMedia.size();
            this.dbAdapter.updateAlbumCount(childCount, this.albumName);
            Cursor cursor = this.dbAdapter.getAllAlbums();
            cursor.moveToFirst();
            int albumId = 0;
            // Scans every album row. The last row whose NM matches gives ALBID, and with no match
            // albumId stays 0.
            do {
                if (cursor.getString(cursor.getColumnIndex("NM")).equals(this.albumName)) {
                    albumId = cursor.getInt(cursor.getColumnIndex("ALBID"));
                }
            } while (cursor.moveToNext());
            cursor.close();
            for (int j = 0; j < selectedMedia.size(); j++) {
                int length = selectedMedia.get(j).getName().length();
                File file = new File(selectedMedia.get(j).getName());
                long fileSize = file.length();
                // The file name is the text after the last slash, so /sdcard/DCIM/a.jpg gives
                // a.jpg. A name with no slash gives lastIndexOf -1, so the whole string is kept.
                // fileSize is 0 when the file does not exist, because File.length returns 0 then.
                String fileName = selectedMedia.get(j).getName().substring(selectedMedia.get(j).getName().lastIndexOf("/") + 1, length);
                try {
                    // The database is opened per item and closed in the finally below, so one
                    // failing insert neither leaves it open nor stops later items.
                    this.dbAdapter.open();
                    // Only the first pick can get the final flag 1, and only when the album has no
                    // active image path yet. Every other row gets 0.
                    if (j == 0) {
                        if (this.dbAdapter.getActiveImagePath(albumId) == null) {
                            this.dbAdapter.insertImage(albumId, fileName, selectedMedia.get(j).getName(), fileSize, String.valueOf(selectedMedia.get(j).getType()), this.currentIndex, selectedMedia.get(j).getPath(), 1);
                        } else {
                            String filePath = selectedMedia.get(j).getName();
                            String mediaType = String.valueOf(selectedMedia.get(j).getType());
                            this.dbAdapter.insertImage(albumId, fileName, filePath, fileSize, mediaType, this.currentIndex, selectedMedia.get(j).getPath(), 0);
                        }
                    } else {
                        String filePath = selectedMedia.get(j).getName();
                        String mediaType = String.valueOf(selectedMedia.get(j).getType());
                        this.dbAdapter.insertImage(albumId, fileName, filePath, fileSize, mediaType, this.currentIndex, selectedMedia.get(j).getPath(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.dbAdapter.closeDatabase();
                }
            }
        } catch (Exception e2) {
            FileUtil.logDebug("error", e2.getMessage());
            e2.printStackTrace();
        } finally {
            // Closes the database again after the loop, which also covers a failure before the
            // loop starts.
            this.dbAdapter.closeDatabase();
        }
    }

    /**
     * Builds a four-column grid over allMedia. With an empty list nothing is set up and
     * imageAdapter stays null, which refreshAdapter and onResume check for. Setup errors are only
     * logged.
     */
    public void setupRecyclerView() {
        if (!this.allMedia.isEmpty()) {
            try {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.imageAdapter = new ImageAdapter(this, this.allMedia);
                this.recyclerView.setAdapter(this.imageAdapter);
            } catch (Exception e) {
                FileUtil.logDebug("msg", e.getMessage());
            }
        }
    }
}
