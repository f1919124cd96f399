/*
 * Scans the device MediaStore for photos and then videos, grouping each file into a list keyed by
 * the name of its parent folder, and delivers that map. The stopped flag, set when a load is
 * cancelled, lets the scan leave early between queries and between rows. Each start forces a full
 * rescan into a fresh map, and stopping or resetting cancels it.
 */
package com.dalsafen.photovault.services;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.AsyncTaskLoader;

import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.Vis;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MediaLoader extends AsyncTaskLoader<HashMap<String, ArrayList<MediaObject>>> {
    /**
     * Maps a parent folder's name to the media found in it; loadInBackground replaces it before
     * each scan.
     */
    public HashMap<String, ArrayList<MediaObject>> mediaByFolder = new HashMap<String, ArrayList<MediaObject>>();
    public boolean stopped = false;
    public Context context;
    public Vis visibilityListener;

    public MediaLoader(Context context, Vis visibilityListener) {
        super(context);
        this.context = context;
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void deliverResult(HashMap<String, ArrayList<MediaObject>> data) {
        // Hides the progress view before deciding whether the result is delivered, so it is hidden
        // even when a reset loader drops the data.
        visibilityListener.setVisibility(View.GONE);
        if (isReset() && data != null) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    public final void loadMedia(MediaType type) {
        // stopped is checked before the query, after it, and on every row, so a cancelled load
        // stops at whichever point it has reached.
        if (stopped) return;
        Cursor cursor = null;
        String sortOrder = null;
        Uri allMedia = null;

        if (type == MediaType.PHOTO) {
            allMedia = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(allMedia, null, null, null, null);
        } else if (type == MediaType.VIDEO) {
            allMedia = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            cursor = context.getContentResolver().query(allMedia, null, null, null, null);
            sortOrder = MediaStore.Video.Media._ID;
        }

        if (cursor == null) return;
        if (stopped) {
            cursor.close();
            return;
        }
        // Query again with the sort order when the first query returned nothing
        if (cursor.getCount() == 0) {
            cursor.close();
            cursor = context.getContentResolver().query(allMedia, null, null, null, sortOrder);
            if (cursor.getCount() == 0) {
                cursor.close();
                return;
            }
        }

        MediaObject media;
        while (cursor.moveToNext()) {
            media = new MediaObject();
            try {
                if (stopped) break;
                // The Images DATA column name is the same MediaColumns column used by video rows,
                // so this lookup reads the file path for both types.
                String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no path are skipped, and the MediaObject made for them is discarded.
                if (TextUtils.isEmpty(mediaPath)) continue;
                File mediaFile = new File(mediaPath);
                media.setType(type);
                media.setSelected(false);
                // The full file path is stored as the name; no separate path is set.
                media.setName(mediaPath);
                // The key is only the last segment of the parent directory:
                // "/storage/emulated/0/DCIM/Camera/a.jpg" goes under "Camera", so same-named
                // folders in different places share one list.
                String parentDir = new File(mediaFile.getParent()).getName();
                if (mediaByFolder.containsKey(parentDir)) {
                    mediaByFolder.get(parentDir).add(media);
                } else {
                    ArrayList<MediaObject> list = new ArrayList<MediaObject>();
                    list.add(media);
                    mediaByFolder.put(parentDir, list);
                }
            } finally {

            }
        }
        cursor.close();
    }

    @Override
    public HashMap<String, ArrayList<MediaObject>> loadInBackground() {
        stopped = false;
        visibilityListener.setVisibility(View.VISIBLE);
        if (mediaByFolder != null || mediaByFolder.size() > 0)
            mediaByFolder = new HashMap<String, ArrayList<MediaObject>>();
        loadMedia(MediaType.PHOTO);
        // If cancelled during the photo scan, videos are skipped and the partial map is returned.
        if (stopped) {
            return mediaByFolder;
        }
        loadMedia(MediaType.VIDEO);
        return mediaByFolder;
    }

    @Override
    public void onCanceled(HashMap<String, ArrayList<MediaObject>> data) {
        // This runs once the cancelled load has returned; stopped then holds until the next load
        // clears it in loadInBackground.
        super.onCanceled(data);
        // stopped is only cleared at the start of loadInBackground, so it stays true while no load
        // is running.
        stopped = true;
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    @Override
    public void onReset() {
        onStopLoading();
    }

    @Override
    public void onStartLoading() {
        // Always starts a full rescan, because no previous result is kept to redeliver.
        forceLoad();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}
