/*
 * Loads the entries of one named album from the app database on a loader background thread and
 * delivers them as a list of MediaObject. The Vis listener is set visible when a load begins and
 * gone whenever a result is delivered, even one that is dropped. Each start forces a fresh load
 * with no cached result, while stopping or resetting cancels the running load.
 */
package com.dalsafen.photovault.services;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.loader.content.AsyncTaskLoader;

import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.Vis;
import com.dalsafen.photovault.ui.AlbumInside;
import com.dalsafen.photovault.util.FileUtil;

import java.util.ArrayList;

public class ImageInsideLoader extends AsyncTaskLoader<ArrayList<MediaObject>> {

    public boolean isLoaded = false;
    public Context context;
    public DBAdapter dbAdapter;
    public String albumName;
    public ArrayList<MediaObject> mediaList;
    public MediaObject currentMedia;
    public Vis visibilityListener;

    public ImageInsideLoader(Context context, String albumName, Vis listener) {
        super(context);
        this.context = context;
        this.albumName = albumName;
        this.visibilityListener = listener;
        dbAdapter = new DBAdapter(context);
        mediaList = new ArrayList<MediaObject>();
        currentMedia = new MediaObject();
    }

    public void loadAlbumMedia() {
        // A new list on every load, so entries from an earlier load never carry over.
        mediaList = new ArrayList<MediaObject>();
        dbAdapter.open();
        // Side effect: the album id is published to the static AlbumInside.albumId before the rows
        // are read.
        AlbumInside.albumId = dbAdapter.getAlbumIdByName(albumName);
        FileUtil.logDebug("ALBUMIDDDDD", String.valueOf(AlbumInside.albumId));
        Cursor imageInAlbumCursor = dbAdapter.getImagesInAlbum(dbAdapter.getAlbumIdByName(albumName));
        // A null or empty cursor yields an empty list, and the database is still closed below.
        if (imageInAlbumCursor != null && imageInAlbumCursor.getCount() > 0) {
            imageInAlbumCursor.moveToFirst();
            do{
                currentMedia = new MediaObject();
                currentMedia.setName(imageInAlbumCursor.getString(imageInAlbumCursor.getColumnIndex("PT")));
                currentMedia.setPosition(0);
                // Only the exact string "PHOTO" maps to PHOTO; any other value becomes VIDEO.
                if (imageInAlbumCursor.getString(imageInAlbumCursor.getColumnIndex("MT")).equals("PHOTO")) {
                    currentMedia.setType(MediaType.PHOTO);
                } else {
                    currentMedia.setType(MediaType.VIDEO);
                }
                currentMedia.setPath(imageInAlbumCursor.getString(imageInAlbumCursor.getColumnIndex("NFP")));
                // Every loaded entry starts selected, with position 0.
                currentMedia.setSelected(true);
                mediaList.add(currentMedia);
            }while(imageInAlbumCursor.moveToNext());
        }
        if (imageInAlbumCursor != null)
            imageInAlbumCursor.close();

        dbAdapter.closeDatabase();
    }

    @Override
    public void deliverResult(ArrayList<MediaObject> data) {
        // Hides the progress view first, even when the result is then discarded because the loader
        // was reset or not started.
        visibilityListener.setVisibility(View.GONE);
        if (isReset() && data != null) {
            return;
        }

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public ArrayList<MediaObject> loadInBackground() {
        visibilityListener.setVisibility(View.VISIBLE);
        loadAlbumMedia();
        return mediaList;
    }

    @Override
    public void onCanceled(ArrayList<MediaObject> data) {
        super.onCanceled(data);

        // Set only when a load is cancelled; a normal delivery leaves it unchanged.
        isLoaded = true;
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
        forceLoad();
    }

    @Override
    public void onStopLoading() {
        cancelLoad();
    }
}
