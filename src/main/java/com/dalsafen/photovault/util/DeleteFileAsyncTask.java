/*
 * Deletes the gallery items the user selected, first recording them in the album database. The
 * selection and storage are shared statics: GalleryImagesShow's selectedMedia and
 * selectedPositions, and SaveAndCopyPhotosAsync's dbAdapter, folderName, mediaObjects and
 * taskListener. onPreExecute builds a horizontal progress dialog sized to the selection.
 * doInBackground inserts the records, removes the selected entries from mediaObjects and deletes
 * each file. onPostExecute dismisses the dialog and passes NOTIFY or ANOTHER to taskListener.
 */
package com.dalsafen.photovault.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.gallery.GalleryImagesShow;

import java.io.File;
import java.util.ArrayList;

public class DeleteFileAsyncTask extends AsyncTask<String, Integer, Const> {

    public ProgressDialog progressDialog;
    public Context context;
    public String lastPath = null;
    public ArrayList<File> mountPoints = new ArrayList<>();

    public DeleteFileAsyncTask(Context context) {
        this.context = context;
    }

    /**
     * Raises the count of the album named folderName by the selection size (5 stored plus 3
     * selected gives 8), finds that album's ALBID, then inserts one image row per selected item.
     * If no album name matches, albumId stays 0, and if several match, the last one wins.
     */
    public static void refreshAlbumRecords(int itemReference) {
        SaveAndCopyPhotosAsync.dbAdapter.open();
        Cursor albumCursor = SaveAndCopyPhotosAsync.dbAdapter.getAlbums();
        albumCursor.moveToFirst();
        String albumName = "";
        int albumId = 0;
        int albumCount = 0;

        try {
            // A failure while updating the count is logged, and the album lookup and inserts still
            // run.
            albumCount = SaveAndCopyPhotosAsync.dbAdapter.getAlbumCountByName(SaveAndCopyPhotosAsync.folderName);
            albumCount += GalleryImagesShow.selectedMedia.size();
            SaveAndCopyPhotosAsync.dbAdapter.updateAlbumCount(albumCount, SaveAndCopyPhotosAsync.folderName);
        } catch (Exception ex) {
            FileUtil.logDebug("error", ex.getMessage());
            ex.printStackTrace();
        }

        do {
            albumName = albumCursor.getString(albumCursor.getColumnIndex("NM"));
            if (albumName.equals(SaveAndCopyPhotosAsync.folderName)) {
                albumId = albumCursor.getInt(albumCursor.getColumnIndex("ALBID"));
            }
        } while (albumCursor.moveToNext());


        for (int j = 0; j < GalleryImagesShow.selectedMedia.size(); j++) {
            int len = GalleryImagesShow.selectedMedia.get(j).getPath().length();
            long size = new File(GalleryImagesShow.selectedMedia.get(j).getPath()).length();
            // Takes the text after the last '/', so "/storage/DCIM/a.jpg" yields "a.jpg";
            // File.length() gives 0 for a missing file.
            String name = GalleryImagesShow.selectedMedia.get(j).getPath().substring(GalleryImagesShow.selectedMedia.get(j).getPath().lastIndexOf("/") + 1, len);
            try {
                if (j == 0) {
                    // The first item is flagged only when the album has no active image yet
                    String activeImagePath = SaveAndCopyPhotosAsync.dbAdapter.getActiveImagePath(albumId);
                    if (activeImagePath == null) {
                        SaveAndCopyPhotosAsync.dbAdapter.insertImage(albumId, name, GalleryImagesShow.selectedMedia.get(j).getPath(), size, String.valueOf(GalleryImagesShow.selectedMedia.get(j).getType()), itemReference, GalleryImagesShow.selectedMedia.get(j).getPath(), 1);
                    } else {
                        SaveAndCopyPhotosAsync.dbAdapter.insertImage(albumId, name, GalleryImagesShow.selectedMedia.get(j).getPath(), size, String.valueOf(GalleryImagesShow.selectedMedia.get(j).getType()), itemReference, GalleryImagesShow.selectedMedia.get(j).getPath(), 0);
                    }
                } else {
                    SaveAndCopyPhotosAsync.dbAdapter.insertImage(albumId, name, GalleryImagesShow.selectedMedia.get(j).getPath(), size, String.valueOf(GalleryImagesShow.selectedMedia.get(j).getType()), itemReference, GalleryImagesShow.selectedMedia.get(j).getPath(), 0);
                }
            } catch (Exception ex) {
                // Insert failures are caught per item, so the rest of the selection is still
                // recorded.
                ex.printStackTrace();
            }


        }


        // The cursor and database are closed here, so the adapter must be reopened before any
        // later use.
        albumCursor.close();
        SaveAndCopyPhotosAsync.dbAdapter.closeDatabase();
    }

    @Override
    public Const doInBackground(String... param) {
        try {
            // Passed through as the item reference of every inserted row.
            int itemReference = 1;
            refreshAlbumRecords(itemReference);
            // Remove from the end so the remaining positions stay valid
            for (int i = GalleryImagesShow.selectedPositions.size() - 1; i >= 0; i--) {
                // intValue() selects remove(int) by index rather than remove(Object). Walking
                // backwards keeps indices valid only if selectedPositions is in ascending order.
                SaveAndCopyPhotosAsync.mediaObjects.remove(GalleryImagesShow.selectedPositions.get(i).intValue());
            }
            for (int i = 0; i < GalleryImagesShow.selectedMedia.size(); i++) {
                // Reports index i before item i is deleted, so the bar shows how many items are
                // already done.
                publishProgress(i);


                // Deletion uses each item's getName() as the file path, and the media scan is
                // broadcast only when deletion reports success.
                if (FileUtil.deleteFile(new File(GalleryImagesShow.selectedMedia.get(i).getName()), context)) {
                    scanMediaFile(GalleryImagesShow.selectedMedia.get(i).getName());
                }


            }

        } catch (Exception ex) {
            // Any exception ends the loop, leaving later items undeleted, and the result is
            // ANOTHER instead of NOTIFY.
            FileUtil.logDebug("Error", " " + ex.getMessage());
            ex.printStackTrace();
            return Const.ANOTHER;

        }
        return Const.NOTIFY;

    }

    @Override
    public void onPostExecute(Const result) {
        // Relies on the dialog created in onPreExecute; both methods run on the main thread.
        progressDialog.dismiss();
        FileUtil.logDebug("araaymodel size2",String.valueOf(SaveAndCopyPhotosAsync.mediaObjects.size()));
        SaveAndCopyPhotosAsync.taskListener.onTaskCompleted(result);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    public void scanMediaFile(String path) {
        Log.e("media_refresh_1", path);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);

        // Asks the media scanner to recheck this path so the system's media index reflects the
        // file's current state.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(mediaScanIntent);

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Mount points are collected on the main thread before the background work starts.
        mountPoints = new GetMountPoints().getMountPoints();
        progressDialog = new ProgressDialog(context);
        int selectedSize = GalleryImagesShow.selectedMedia.size();
        // The plural strings take their wording from the selection count, which also sets the
        // bar's maximum.
        String title = context.getResources().getQuantityString(R.plurals.progg_title_del, selectedSize);
        String description = context.getResources().getQuantityString(R.plurals.del_file, selectedSize);
        progressDialog.setTitle(title);
        progressDialog.setMessage(description);
        progressDialog.setMax(selectedSize);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
